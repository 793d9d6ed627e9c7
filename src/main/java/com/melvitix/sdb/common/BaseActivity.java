/*
 * Reads the screen metrics once and scales the shared UiHelper layout sizes to match. The first
 * onCreate that runs while UiHelper.isReady is false does several things in order. It stores
 * width, height and density in static fields, scales the UiHelper sizes by density bucket, marks
 * UiHelper ready and loads four sound tracks into AppState. Later activities only record
 * themselves as the current instance. The static getters return zero until that first onCreate has
 * run.
 */
package com.melvitix.sdb.common;

import android.app.Activity;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.melvitix.sdb.R;

import java.util.Map;

public class BaseActivity extends Activity
{
	private boolean backgroundMain = false;
	private static BaseActivity activity = null;
	private static int width;// 屏幕宽度
	private static int height;// 屏幕高度
	private static float density; // 屏幕的适当的逻辑密度
	private static int densityDpi; // 屏幕每英寸像素点(分辨率)

	/**
	 * 密度, 单位去掉后密度值(0.75, 1.5, 2)等于densityDpi除以160(120, 240, 320)
	 */
	public static float getDensity()
	{
		return density;
	}

	/**
	 * 分辨率
	 */
	public static int getDensityDpi()
	{
		return densityDpi;
	}

	/**
	 * 屏幕高度
	 */
	public static int getHeight()
	{
		return height;
	}

	public static BaseActivity getInstance()
	{
		// Returns the last instance that ran onCreate; before any has, it returns an object built
		// with new, which the system has not started and which has no window.
		return null == activity ? new BaseActivity() : activity;
	}

	/**
	 * 屏幕宽度(竖屏下较小值)
	 */
	public static int getWidth()
	{
		return width;
	}

	public static void setDensity(final float d)
	{
		density = d;
	}

	public static void setDensityDpi(final int d)
	{
		densityDpi = d;
	}

	public static void setHeight(final int h)
	{
		height = h;
	}

	public static void setWidth(final int w)
	{
		width = w;
	}

	public boolean isBackgroundMain()
	{
		return backgroundMain;
	}

	/**
	 * Runs TokenSubmitTask on ThreadPoolHolder's executor and returns without waiting for it to finish.
	 */
	public void loadDCToken(final Activity activity, final Map params)
	{
		ThreadPoolHolder.getExecutor().execute(new TokenSubmitTask(this, activity, params));
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Set before the isReady check, so every activity, not only the first, becomes the one
		// getInstance returns.
		activity = this;

		//只设置一次
		if (UiHelper.isReady) return;
		// 设置屏幕参数
		final DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		height = dm.heightPixels;
		density = dm.density;
		densityDpi = dm.densityDpi;
		System.out.println("width-----------" + width);
		System.out.println("height-----------" + height);
		System.out.println("density-----------" + density);
		System.out.println("densityDpi-----------" + densityDpi);
		// 界面各种大小的参数设置
		if (densityDpi == DisplayMetrics.DENSITY_LOW) // 低密度
		{

			// Low density (120 dpi) sets some sizes to fixed values and divides the rest by 1.5,
			// so a size of 30 becomes 20.
			UiHelper.layoutHeight = 360;
			
			UiHelper.listTopGap = UiHelper.columnGap = UiHelper.rowGap = UiHelper.sectionGap = 9;
			UiHelper.cellPadding = 2;
			UiHelper.wideColumnWidth /= 1.5;
			UiHelper.labelWidth /= 1.5;
			UiHelper.minRowHeight /= 1.5;
			UiHelper.headerHeight = 30;
			UiHelper.itemWidth /= 1.5;
			UiHelper.smallRowHeight /= 1.5;
			UiHelper.contentWidth = 200;
			UiHelper.narrowWidth /= 1.5;
			UiHelper.tableWidth = 180;
			UiHelper.cellWidth /= 1.5;
			UiHelper.smallGap /= 1.5;
			UiHelper.buttonHeight /= 1.5;
			UiHelper.tinyPadding /= 1.5;
			UiHelper.zeroSpacing = 0;
			UiHelper.columnStretch = 1;
		}
		else if (densityDpi == DisplayMetrics.DENSITY_HIGH)
		{
			// 设置各控件的宽度等参数

			final double h = (double) height / (double) 480;
			// These are ratios to a 320x480 baseline. On a 480x800 screen h is 800/480 ≈ 1.67 and
			// w is 480/320 = 1.5, so a few widths follow w and heights follow h, while most sizes
			// use a flat 1.5.
			final double w = (double) width / (double) 320;

			UiHelper.layoutHeight = 650;
			UiHelper.bigTextSize = 22;
			UiHelper.indexWidth *= w;
			UiHelper.iconSize *= h;
			UiHelper.wideRowHeight *= h;
			UiHelper.arrowHeight *= h;
			UiHelper.listTopGap *= 1.5;
			UiHelper.rowGap *= 1.5;
			UiHelper.columnGap *= h;
			UiHelper.sectionGap *= 1.5;
			UiHelper.cellPadding *= 1.5;
			UiHelper.columnStretch = 1;
			UiHelper.wideColumnWidth *= w;
			UiHelper.labelWidth *= 1.5;
			UiHelper.minRowHeight *= 1.5;
			UiHelper.textSize *= 1.2;
			UiHelper.headerHeight *= 1.5;
			UiHelper.itemWidth *= 1.5;
			UiHelper.smallRowHeight *= 1.5;
			UiHelper.contentWidth *= 1.5;
			UiHelper.narrowWidth *= 1.5;
			UiHelper.tableWidth = 550;
			UiHelper.cellWidth *= 1.5;
			UiHelper.smallGap *= 1.5;
			UiHelper.buttonHeight *= w;
			UiHelper.tinyPadding *= 1.5;
			UiHelper.zeroSpacing *= 1.5;
		}
		else if (densityDpi == DisplayMetrics.DENSITY_XHIGH)
		{
			// 设置各控件的宽度等参数
			final double h = (double) height / (double) 480;
			final double w = (double) width / (double) 320;

			// Extra-high density (320 dpi) uses the same h and w ratios for a few sizes and adds
			// 40 to iconSize after scaling it. Most other sizes are doubled.
			UiHelper.layoutHeight = 810;
			UiHelper.bigTextSize = 35;
			UiHelper.indexWidth *= w;
			UiHelper.iconSize *= h;
			UiHelper.iconSize += 40;
			UiHelper.wideRowHeight *= h;
			UiHelper.arrowHeight *= h;
			UiHelper.listTopGap *= 2;
			UiHelper.rowGap *= 2;
			UiHelper.columnGap *= h;
			UiHelper.sectionGap *= 2;
			UiHelper.cellPadding *= 2;
			UiHelper.columnStretch *= 2;
			UiHelper.wideColumnWidth *= 2;
			UiHelper.labelWidth *= 2;
			UiHelper.minRowHeight *= 2;
			UiHelper.textSize *= 1.2;
			UiHelper.headerHeight *= 2;
			UiHelper.itemWidth *= 2;
			UiHelper.smallRowHeight *= 2;
			UiHelper.contentWidth *= 2;
			UiHelper.narrowWidth *= 2;
			UiHelper.tableWidth *= 2;
			UiHelper.cellWidth *= 2;
			UiHelper.smallGap *= 2;
			UiHelper.buttonHeight *= 2;
			UiHelper.tinyPadding *= 2;
			UiHelper.zeroSpacing *= 2;
		}
		else if (densityDpi > DisplayMetrics.DENSITY_XHIGH)
		{
			// 各控件宽度
			UiHelper.listTopGap *= 2.5;
			// Above 320 dpi every listed size is multiplied by 2.5, and layoutHeight, textSize,
			// iconSize and the ratio-scaled values are left alone. A density that matches no
			// branch, such as 160 dpi, keeps every UiHelper default.
			UiHelper.rowGap *= 2.5;
			UiHelper.columnGap *= 2.5;
			UiHelper.sectionGap *= 2.5;

			UiHelper.cellPadding *= 2.5;
			UiHelper.columnStretch *= 2.5;
			UiHelper.wideColumnWidth *= 2.5;
			UiHelper.labelWidth *= 2.5;
			UiHelper.minRowHeight *= 2.5;
			UiHelper.headerHeight *= 2.5;
			UiHelper.itemWidth *= 2.5;
			UiHelper.zeroSpacing *= 2.5;
			UiHelper.smallRowHeight *= 2.5;
			UiHelper.contentWidth *= 2.5;
			UiHelper.narrowWidth *= 2.5;
			UiHelper.tableWidth *= 2.5;
			UiHelper.cellWidth *= 2.5;
			UiHelper.smallGap *= 2.5;
			UiHelper.buttonHeight *= 2.5;
			UiHelper.tinyPadding *= 2.5;
		}
		
		// Set only after scaling, so later onCreate calls return early instead of scaling the same
		// static values again.
		UiHelper.isReady = true;
		
		//初始化声音
		AppState.soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		// One slot per track, index 0 to 3 for track1 to track4, loaded with this first activity
		// as the context.
		AppState.soundIds = new int[4];

		// 装载声音文件 填入各个音效的id
		AppState.soundIds[0]=AppState.soundPool.load(this,R.raw.track1, 0);
		// The pool above plays at most one stream at a time. Each load returns the id later used
		// to play the sound, and loading finishes asynchronously.
		AppState.soundIds[1]=AppState.soundPool.load(this,R.raw.track2, 0);
		AppState.soundIds[2]=AppState.soundPool.load(this,R.raw.track3, 0);
		AppState.soundIds[3]=AppState.soundPool.load(this,R.raw.track4, 0);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		// Only asks for a collection; the runtime may ignore the request.
		System.gc();
	}
	
	public void setBackgroundMain(final boolean backgroundMain)
	{
		this.backgroundMain = backgroundMain;
	}
}

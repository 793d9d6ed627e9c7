/*
 * Puts tran_main as the window background when the group is created. For high density it returns
 * early unless the height is 800 or 854 or the screen is 640x960. For extra-high density it
 * returns early unless BaseActivity's static width is 640 and the height is 960. Each path sets
 * that same drawable before returning.
 */
package com.melvitix.sdb.common;

import android.app.ActivityGroup;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import com.melvitix.sdb.R;

public class BaseActivityGroup extends ActivityGroup
{
	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		System.out.println("in BaseActivityGroup");
		final DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;// 屏幕宽度
		final int height = dm.heightPixels;// 屏幕高度
		final int densityDpi = dm.densityDpi; // 屏幕每英寸像素点(分辨率)
		final View decorView = getWindow().getDecorView();
		decorView.setBackgroundDrawable(getResources().getDrawable(R.drawable.tran_main));
		if (densityDpi == DisplayMetrics.DENSITY_HIGH)
		{
			if (height != 800 && height != 854 && !(width == 640 && height == 960))
			{
				decorView.setBackgroundDrawable(getResources().getDrawable(R.drawable.tran_main));
				return;
			}
		}
		else if (densityDpi == DisplayMetrics.DENSITY_XHIGH && (BaseActivity.getWidth() != 640 || height != 960)) return;
		decorView.setBackgroundDrawable(getResources().getDrawable(R.drawable.tran_main));
	}
}

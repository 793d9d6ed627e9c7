/*
 * Circular main menu of five image buttons around a transparent centre image. clickother turns the
 * tapped button into a menu position, and switchMenu either opens a local screen or submits a
 * MenuRequestTask to the shared ThreadPoolHolder executor. The centre view and the five buttons
 * get listener objects that receive this activity, and onCreate records the screen size in fields.
 */
package com.melvitix.sdb.person;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melvitix.sdb.R;
import com.melvitix.sdb.Tab;
import com.melvitix.sdb.common.ThreadPoolHolder;
import com.melvitix.sdb.common.UiHelper;
import com.melvitix.sdb.person.login.ChangePassWord;
import com.melvitix.sdb.person.login.MenuActivity;

public class MainCirleMenu extends MenuActivity {
	private int screenWidth;
	private int screenHeight;
	private ImageButton leftButton;
	private ImageButton topLeftButton;
	private ImageButton topRightButton;
	private ImageButton rightButton;
	private ImageButton bottomButton;
	private ImageButton bugButton;
	private float downX = 0.0f, downY = 0.0f;
	private float moveThreshold = 10.0f;
	RelativeLayout circleLayout;
	/**
	 * Rotation offset used by clickother; each button maps to (currentPosition + k) mod
	 * menuItems.length, so the same button can lead to a different item if this changes.
	 */
	private int currentPosition = 0;
	/**
	 * Its length, 5, is the modulus in clickother, which keeps every computed position in 0 to 4.
	 */
	private String[] menuItems = { "余额查询", "交易查询", "变更账户", "关闭付款","变更密码" };

	/**
	 * Positions 3 and 4 open CloseAmount and ChangePassWord directly; every other position, 0 to 2
	 * in practice, is sent as a MenuRequestTask to the shared pool rather than run here.
	 */
	private void switchMenu(int position) {
		switch (position) {
		case 3:
			Intent intentA = new Intent(MainCirleMenu.this, CloseAmount.class);
			this.nextActivity(intentA);
			break;
		case 4:
			Intent intent = new Intent(MainCirleMenu.this, ChangePassWord.class);
			this.nextActivity(intent);
			break;
		default:
			ThreadPoolHolder.getExecutor().execute(new MenuRequestTask(this, position));
		}
	}

	/**
	 * With currentPosition 0: imgleft gives 1, imgtopleft 2, imgtopright 3 (CloseAmount), imgright
	 * 4 (ChangePassWord), imgbottom 0; any other view id does nothing.
	 */
	public void clickother(View v) {
		if (v.getId() == R.id.imgleft) {
			switchMenu((currentPosition + 1) % menuItems.length);
		} else if (v.getId() == R.id.imgtopleft) {
			switchMenu((currentPosition + 2) % menuItems.length);
		} else if (v.getId() == R.id.imgtopright) {
			switchMenu((currentPosition + 3) % menuItems.length);
		} else if (v.getId() == R.id.imgright) {
			switchMenu((currentPosition + 4) % menuItems.length);
		} else if (v.getId() == R.id.imgbottom) {
			switchMenu(currentPosition % menuItems.length);
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cirlemenu);
		UiHelper.setTitleAndBack(this, "主菜单");
		// The logout button lives in the Tab activity's layout, so Tab.instance must be set and
		// hold buttonLogout before this screen is created.
		Button buttonLogout = (Button) Tab.instance.findViewById(R.id.buttonLogout);
		buttonLogout.setVisibility(View.VISIBLE);
		circleLayout = (RelativeLayout) findViewById(R.id.cirle_relatlayout_Typec);
		ImageView centerView = (ImageView) findViewById(R.id.center);
		// Alpha 0 makes the centre image fully transparent, but it stays visible to touch, so its
		// click listener still fires.
		centerView.setAlpha(0);
		centerView.setOnClickListener(new MenuClickListener(this));
		bugButton = (ImageButton) findViewById(R.id.forbug);
		leftButton = (ImageButton) findViewById(R.id.imgleft);
		topLeftButton = (ImageButton) findViewById(R.id.imgtopleft);
		topRightButton = (ImageButton) findViewById(R.id.imgtopright);
		rightButton = (ImageButton) findViewById(R.id.imgright);
		bottomButton = (ImageButton) findViewById(R.id.imgbottom);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		// 设置触摸事件

		ImageButtonTouchListener imageButtonTouchListener = new ImageButtonTouchListener(this);
		leftButton.setOnTouchListener(imageButtonTouchListener);
		topLeftButton.setOnTouchListener(imageButtonTouchListener);
		topRightButton.setOnTouchListener(imageButtonTouchListener);
		rightButton.setOnTouchListener(imageButtonTouchListener);
		bottomButton.setOnTouchListener(imageButtonTouchListener);
	}
}

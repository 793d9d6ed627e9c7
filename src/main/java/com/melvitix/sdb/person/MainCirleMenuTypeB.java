/*
 * Three-button variant of the circular menu. clickother stores the tapped button's index in
 * selectedIndex and passes it to switchMenu, which opens the password screen locally or submits a
 * MenuTypeBRequestTask to the shared executor. The centre view and the three buttons get listeners
 * that receive this activity, and onCreate records the screen size in fields.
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

public class MainCirleMenuTypeB extends MenuActivity {
	private int screenWidth;
	private int screenHeight;
	private ImageButton leftButton;
	private ImageButton rightButton;
	private ImageButton bottomButton;
	private ImageView centerView;
	RelativeLayout circleLayout;
	private int menuType = 3;
	/**
	 * Last chosen index, set by clickother just before switchMenu; it holds 0, 1 or 2.
	 */
	private int selectedIndex = 0;

	/**
	 * Only position 1 opens ChangePassWord here; positions 0 and 2 go to the background pool as
	 * MenuTypeBRequestTask.
	 */
	private void switchMenu(int position) {
		switch (position) {
		case 1:
			Intent intent = new Intent(MainCirleMenuTypeB.this, ChangePassWord.class);
			this.nextActivity(intent);
			break;
		default:
			ThreadPoolHolder.getExecutor().execute(new MenuTypeBRequestTask(this, position));
		}
	}

	/**
	 * imgleft maps to 0, imgright to 1 (password change) and imgbottom to 2; other view ids leave
	 * selectedIndex unchanged.
	 */
	public void clickother(View v) {
		if (v.getId() == R.id.imgbottom) {
			selectedIndex = 2;
			switchMenu(selectedIndex);
		} else if (v.getId() == R.id.imgleft) {
			selectedIndex = 0;
			switchMenu(selectedIndex);
		} else if (v.getId() == R.id.imgright) {
			selectedIndex = 1;
			switchMenu(selectedIndex);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cirlemenu_type_b);
		UiHelper.setTitleAndBack(this, "主菜单");
		Button buttonLogout = (Button) Tab.instance.findViewById(R.id.buttonLogout);
		buttonLogout.setVisibility(View.VISIBLE);
		circleLayout = (RelativeLayout) findViewById(R.id.cirle_relatlayout);
		centerView = (ImageView) findViewById(R.id.center);
		// Fully transparent yet still clickable, so the centre acts as a hidden touch target.
		centerView.setAlpha(0);
		centerView.setOnClickListener(new MenuTypeBClickListener(this));
		leftButton = (ImageButton) findViewById(R.id.imgleft);
		rightButton = (ImageButton) findViewById(R.id.imgright);
		bottomButton = (ImageButton) findViewById(R.id.imgbottom);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		// 设置触摸事件
		MenuTypeBTouchListener imageButtonTouchListener = new MenuTypeBTouchListener(this);
		leftButton.setOnTouchListener(imageButtonTouchListener);
		rightButton.setOnTouchListener(imageButtonTouchListener);
		bottomButton.setOnTouchListener(imageButtonTouchListener);
	}

}

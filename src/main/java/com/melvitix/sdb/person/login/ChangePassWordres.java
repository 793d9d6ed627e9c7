/*
 * Shows the password-change result. Its button returns through UiHelper.goBack.
 */
package com.melvitix.sdb.person.login;

import android.os.Bundle;
import android.view.View;

import com.melvitix.sdb.R;
import com.melvitix.sdb.TabBankGroup;
import com.melvitix.sdb.common.UiHelper;

/**
 * 变更密码结果页面
 * 
 */
public class ChangePassWordres extends MenuActivity {

	public void gotonext(View v) {
		UiHelper.goBack(this);
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.change_password_res);

		UiHelper.setTitleAndBack(this, "变更密码结果");// 页面名称
		// Sets the shared page index to 2 whatever depth the flipper had, so later navigation
		// counts from that value.
		TabBankGroup.currentTabIndex = 2;
	}
}

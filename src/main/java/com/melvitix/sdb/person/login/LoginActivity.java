/*
 * Base for login-side pages. Each new screen is pushed as a child of the shared ViewFlipper in
 * TabBankGroup, at the position held in the static currentTabIndex, and the hardware back key is
 * routed to UiHelper.goBack.
 */
package com.melvitix.sdb.person.login;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.melvitix.sdb.TabBankGroup;
import com.melvitix.sdb.common.BaseActivity;
import com.melvitix.sdb.common.UiHelper;

/**
 * 使用ViewFlipper做界面切换
 * 
 */
public class LoginActivity extends BaseActivity {

	// 直接回退至登录页面
	public void goBackToViewLogin() {
		// Only the index is reset. The flipper's displayed child and its children are left as they
		// are.
		TabBankGroup.currentTabIndex = 0;
	}

	// 用来进行界面的前进(currentTabIndex加1)。
    // 也可以用来添加新的view时使用
	public void nextActivity(Intent intent) {
		
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		// 启动新的activity
		Window window = (TabBankGroup.instance).getLocalActivityManager()
				.startActivity("", intent);
		// 获取新的view
		View newView = window.getDecorView();
		// 向前切换，标签页增加
		TabBankGroup.currentTabIndex = ++TabBankGroup.currentTabIndex;
		// view存在的话，先删除该view
		if (null!=TabBankGroup.viewFlipper.getChildAt(
				TabBankGroup.currentTabIndex)) {
			// Example: from index 1 the counter becomes 2, and any older view in slot 2 is removed
			// before the new one is added there. Views in later slots are not touched.
			TabBankGroup.viewFlipper.removeViewAt(TabBankGroup.currentTabIndex);
		}
		// 添加新view并加入标签页
		TabBankGroup.viewFlipper.addView(newView,
				TabBankGroup.currentTabIndex);
		// 显示新view
		TabBankGroup.viewFlipper
				.setDisplayedChild(TabBankGroup.currentTabIndex);
	}

	// 监听物理返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			UiHelper.goBack(this);
		
			// Returning true consumes the back key, so the default handling in the superclass is
			// skipped.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}

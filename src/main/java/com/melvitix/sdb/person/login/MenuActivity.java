/*
 * Base for menu pages. nextActivity starts the target activity in TabBankGroup's
 * LocalActivityManager and places its decor view in the shared ViewFlipper at the next
 * currentTabIndex, with a push-left animation. The back key is consumed and handed to
 * UiHelper.goBack.
 */
package com.melvitix.sdb.person.login;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.melvitix.sdb.R;
import com.melvitix.sdb.TabBankGroup;
import com.melvitix.sdb.common.BaseActivity;
import com.melvitix.sdb.common.UiHelper;

/**
 * ViewFlipper二次封装类
 */
public class MenuActivity extends BaseActivity {

	/**
	 * The animations are set before the view is added and displayed, so the setDisplayedChild call
	 * below plays them.
	 */
	public void nextActivity(Intent intent) {

		// 进入画面设置效果
		TabBankGroup.viewFlipper.setInAnimation(
				TabBankGroup.instance, R.anim.push_left_in);// 进入动画
		TabBankGroup.viewFlipper
				.setOutAnimation(TabBankGroup.instance,
						R.anim.push_left_out);// 出去动画

		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Window window = (TabBankGroup.instance)
				.getLocalActivityManager().startActivity(
						"", intent);
		// 获取到window的顶层View对象
		View newView = window.getDecorView();

		// Slot handling works as in LoginActivity: the index rises by one, and any view already at
		// that slot is replaced while later slots are left alone.
		TabBankGroup.currentTabIndex = ++TabBankGroup.currentTabIndex;// 同时修改标签页

		// viewFlipper中某个ItemView已经存在，则先删除该已存在的ItemView
		if (null != TabBankGroup.viewFlipper
				.getChildAt(TabBankGroup.currentTabIndex)) {
			TabBankGroup.viewFlipper
					.removeViewAt(TabBankGroup.currentTabIndex);
		}

		// 添加新的
		TabBankGroup.viewFlipper.addView(newView,
				TabBankGroup.currentTabIndex);
		// 调整界面
		TabBankGroup.viewFlipper
				.setDisplayedChild(TabBankGroup.currentTabIndex);
	}

	// 监听物理返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 按下返回键
			UiHelper.goBack(this);
			
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}

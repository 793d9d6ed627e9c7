/*
 * Base for the registration screens: it pushes the next screen into the view flipper shared
 * through TabBankGroup's static fields and sends the back key to UiHelper.goBack.
 */
package com.melvitix.sdb.person.register;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.melvitix.sdb.R;
import com.melvitix.sdb.TabBankGroup;
import com.melvitix.sdb.common.BaseActivity;
import com.melvitix.sdb.common.UiHelper;

public class RegisterActivity extends BaseActivity {

    /**
     * 从其他Activity跳转到下一个注册Activity
     */
    public void nextActivity(Intent intent) {
        TabBankGroup.viewFlipper.setInAnimation(TabBankGroup.instance,
                R.anim.push_left_in);
        TabBankGroup.viewFlipper.setOutAnimation(TabBankGroup.instance,
                R.anim.push_left_out);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The activity is started under the embedded activity manager, and its window's decor view
        // becomes a page of the flipper.
        Window win = TabBankGroup.instance.getLocalActivityManager()
                .startActivity("", intent);
        View activityView = win.getDecorView();
        // lastTabIndex is the slot of the shown page; any view already in the next slot is
        // removed, so the new screen replaces it rather than shifting later pages.
        ++TabBankGroup.lastTabIndex;
        if (TabBankGroup.viewFlipper.getChildAt(TabBankGroup.lastTabIndex) != null) {
            TabBankGroup.viewFlipper.removeViewAt(TabBankGroup.lastTabIndex);
        }
        TabBankGroup.viewFlipper.addView(activityView, TabBankGroup.lastTabIndex);
        TabBankGroup.viewFlipper.setDisplayedChild(TabBankGroup.lastTabIndex);
    }

    /**
     * 返回登录页面
     */
    public void goBackToViewLogin() {
        // Only resets the slot counter; the flipper's displayed child is not changed here.
        TabBankGroup.lastTabIndex = 0;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 返回上一级
            UiHelper.goBack(this);
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

}

/*
 * Click feedback for the circle menu. It plays the first loaded sound, switches the circle
 * background to corner_bg_menu2, and schedules MenuButtonResetTask to restore corner_bg_menu one
 * second later.
 */
package com.melvitix.sdb.person;

import android.os.Handler;
import android.view.View;

import com.melvitix.sdb.R;
import com.melvitix.sdb.common.AppState;

import java.util.Timer;

final class MenuClickListener implements View.OnClickListener {
    /**
     * Package-visible so the reset runnable can reach circleLayout.
     */
    final MainCirleMenu menu;
    // 一个定时器线程供所有点击共用
    private final Timer timer = new Timer();

    MenuClickListener(MainCirleMenu owner) {
        menu = owner;
    }

    public final void onClick(View view) {
        AppState.soundPool.play(AppState.soundIds[0], AppState.alphaLevel,
                AppState.alphaLevel, 0, 0, AppState.scale);

        menu.circleLayout.setBackgroundResource(R.drawable.corner_bg_menu2);

        // Created on the click thread, the UI thread, so the timer's reset is posted back to it.
        Handler handler = new Handler();
        // 增加任务,并等待1000ms后执行
        timer.schedule(new MenuButtonResetTask(this, handler), 1000L);
    }
}

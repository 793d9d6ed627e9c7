package com.melvitix.sdb.person;

import android.os.Handler;

import java.util.TimerTask;

/**
 * TimerTask that runs on the Timer's thread and posts the background reset to the Handler captured
 * at click time, because views may only be changed on the UI thread.
 */
final class MenuButtonResetTask extends TimerTask{
    final MenuClickListener listener;
    private final Handler handler;

    MenuButtonResetTask(MenuClickListener owner, Handler handler) {
        this.listener = owner;
        this.handler = handler;
    }

    public final void run() {
        handler.post(new MenuButtonResetRunnable(this));
    }
}

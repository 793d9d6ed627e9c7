package com.melvitix.sdb.person;

import android.os.Handler;

import java.util.TimerTask;

/**
 * TimerTask run on the Timer thread that only posts MenuTypeBResetRunnable to the click-time
 * Handler, so the view change happens on the UI thread.
 */
final class MenuTypeBResetTask extends TimerTask {
	final MenuTypeBClickListener listener;
	private final Handler handler;

	MenuTypeBResetTask(MenuTypeBClickListener owner, Handler handler) {
		this.listener = owner;
		this.handler = handler;
	}

	public final void run() {
		handler.post(new MenuTypeBResetRunnable(this));
	}
}

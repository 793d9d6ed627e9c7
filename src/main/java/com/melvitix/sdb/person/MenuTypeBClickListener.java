/*
 * Click feedback for MainCirleMenuTypeB. It plays the first loaded sound, switches circleLayout to
 * corner_bg_menu2, and has the shared Timer run MenuTypeBResetTask one second later, which
 * restores corner_bg_menu on the UI thread.
 */
package com.melvitix.sdb.person;

import android.os.Handler;
import android.view.View;

import com.melvitix.sdb.R;
import com.melvitix.sdb.common.AppState;

import java.util.Timer;

final class MenuTypeBClickListener implements View.OnClickListener {
	final MainCirleMenuTypeB menu;
	// 一个定时器线程供所有点击共用
	private final Timer timer = new Timer();

	MenuTypeBClickListener(MainCirleMenuTypeB owner) {
		menu = owner;
	}

	public final void onClick(View view) {
		AppState.soundPool.play(AppState.soundIds[0], AppState.alphaLevel,
				AppState.alphaLevel, 0, 0, AppState.scale);
		menu.circleLayout.setBackgroundResource(R.drawable.corner_bg_menu2);
		// Bound to the click thread, the UI thread, so the later reset is posted there.
		Handler handler = new Handler();
		timer.schedule(new MenuTypeBResetTask(this, handler), 1000L);
	}
}

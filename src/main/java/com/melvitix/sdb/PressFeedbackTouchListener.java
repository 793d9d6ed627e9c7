/*
 * Gives the login next button press feedback: on ACTION_DOWN its drawable alpha drops to 150, and
 * on any other action it returns to 255. Returning false lets the click still be handled.
 */
package com.melvitix.sdb;

import android.view.MotionEvent;
import android.view.View;

final class PressFeedbackTouchListener implements View.OnTouchListener {
	private Login login;

	PressFeedbackTouchListener(Login login) {
		this.login = login;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			login.nextButton.getDrawable().setAlpha(150);
			login.nextButton.invalidate();
		} else {
			login.nextButton.getDrawable().setAlpha(255);
			login.nextButton.invalidate();
		}
		return false;
	}
}

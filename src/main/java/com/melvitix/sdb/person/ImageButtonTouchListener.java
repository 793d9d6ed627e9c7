/*
 * Touch feedback for an ImageButton: on ACTION_DOWN its drawable is dimmed to alpha 150 out of
 * 255, and on any other action it goes back to 255. Returning false lets the button's click
 * handling still receive the event.
 */
package com.melvitix.sdb.person;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

final class ImageButtonTouchListener implements View.OnTouchListener {
	private MainCirleMenu menu;

	ImageButtonTouchListener(MainCirleMenu owner) {
		this.menu = owner;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			((ImageButton) v).getDrawable().setAlpha(150);
			v.invalidate();
		} else {
			((ImageButton) v).getDrawable().setAlpha(255);
			v.invalidate();
		}
		return false;
	}
}

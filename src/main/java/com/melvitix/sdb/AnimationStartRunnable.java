package com.melvitix.sdb;

import android.graphics.drawable.AnimationDrawable;

final class AnimationStartRunnable implements Runnable {
	private StartImage owner;
	private final AnimationDrawable d;

	AnimationStartRunnable(StartImage owner, AnimationDrawable d) {
		this.owner = owner;
		this.d = d;
	}

	@Override
	public final void run() {
		// Runs through post() from StartImage, after the view is attached, so start() takes
		// effect.
		d.start();
	}
}

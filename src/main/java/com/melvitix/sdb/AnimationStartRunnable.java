/*
 * Starts a frame animation when run. StartImage posts it to its image view, so the start runs
 * later on the UI thread rather than inside onCreate.
 */
package com.melvitix.sdb;

import android.graphics.drawable.AnimationDrawable;

final class AnimationStartRunnable implements Runnable {
	private StartImage owner;
	private final AnimationDrawable animation;

	AnimationStartRunnable(StartImage owner, AnimationDrawable animation) {
		this.owner = owner;
		this.animation = animation;
	}

	@Override
	public final void run() {
		animation.start();
	}
}

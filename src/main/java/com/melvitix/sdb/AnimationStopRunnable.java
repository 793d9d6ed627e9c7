/*
 * Stops a frame animation when run, and does nothing if the animation has already stopped.
 * FaceLeftClickListener creates it with itself as owner.
 */
package com.melvitix.sdb;

import android.graphics.drawable.AnimationDrawable;

final class AnimationStopRunnable implements Runnable {
	private FaceLeftClickListener owner;
	private final AnimationDrawable animation;

	AnimationStopRunnable(FaceLeftClickListener owner, AnimationDrawable animation) {
		this.owner = owner;
		this.animation = animation;
	}

	@Override
	public final void run() {
		if (animation.isRunning()) {
			animation.stop();
		}
	}
}

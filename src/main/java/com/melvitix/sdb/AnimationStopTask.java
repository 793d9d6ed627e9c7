/*
 * Stops a frame animation when run, and does nothing if the animation is not running.
 * FaceCenterClickListener creates it with itself as owner.
 */
package com.melvitix.sdb;

import android.graphics.drawable.AnimationDrawable;

final class AnimationStopTask implements Runnable {
	private FaceCenterClickListener owner;
	private final AnimationDrawable animation;

	AnimationStopTask(FaceCenterClickListener owner, AnimationDrawable animation) {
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

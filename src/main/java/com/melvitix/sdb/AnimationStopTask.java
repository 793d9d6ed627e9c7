package com.melvitix.sdb;

import android.graphics.drawable.AnimationDrawable;

final class AnimationStopTask implements Runnable {
	private FaceCenterClickListener owner;
	private final AnimationDrawable d;

	AnimationStopTask(FaceCenterClickListener owner, AnimationDrawable d) {
		this.owner = owner;
		this.d = d;
	}

	@Override
	public final void run() {
		// Stops only if still running, so a late run after the animation ended does nothing.
		if (d.isRunning()) {
			d.stop();
		}
	}
}

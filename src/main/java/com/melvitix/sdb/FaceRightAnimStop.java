/*
 * Delayed stop for the right face animation. It stops the drawable only while it is still running,
 * so a call after the animation has already ended has no effect.
 */
package com.melvitix.sdb;

import android.graphics.drawable.AnimationDrawable;

/**
 * 按钮右移停止动画类
 */
final class FaceRightAnimStop implements Runnable {
	private FaceRightClickListener owner;
	private final AnimationDrawable animation;
	
	FaceRightAnimStop(FaceRightClickListener owner, AnimationDrawable animation) {
		this.owner = owner;
		this.animation = animation;
	}
	
    @Override
	public final void run() {
    	if (this.animation.isRunning()) {
    		this.animation.stop();
    	}
	}
}

/*
 * Runnable posted to the login image that starts the right face animation. It also plays sound
 * slot 2 from the shared pool at the shared volume and rate, at priority 0 with no looping.
 */
package com.melvitix.sdb;

import android.graphics.drawable.AnimationDrawable;

import com.melvitix.sdb.common.AppState;

/**
 * 按钮右移动画开始类
 */
final class FaceRightAnimStart implements Runnable {
	private FaceRightClickListener owner;
	private final AnimationDrawable animation;
	
	FaceRightAnimStart(FaceRightClickListener owner, AnimationDrawable animation) {
		this.owner = owner;
		this.animation = animation;
	}
	
    @Override
	public final void run() {
    	this.animation.start();
    	AppState.soundPool.play(AppState.soundIds[2], AppState.alphaLevel,  
				AppState.alphaLevel, 0, 0, AppState.scale);
	}
}

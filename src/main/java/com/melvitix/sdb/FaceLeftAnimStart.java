/*
 * Runnable posted to the login image that starts the left face animation. It also plays sound slot
 * 1 from the shared pool at the shared volume and rate, at priority 0 with no looping.
 */
package com.melvitix.sdb;

import android.graphics.drawable.AnimationDrawable;

import com.melvitix.sdb.common.AppState;

/**
 * 按钮左移动画开始类
 */
final class FaceLeftAnimStart implements Runnable {
	private FaceLeftClickListener owner;
	private final AnimationDrawable animation;
	
	FaceLeftAnimStart(FaceLeftClickListener owner, AnimationDrawable animation) {
		this.owner = owner;
		this.animation = animation;
	}
	
    @Override
	public final void run() {
    	animation.start();
    	AppState.soundPool.play(AppState.soundIds[1], AppState.alphaLevel,  
				AppState.alphaLevel, 0, 0, AppState.scale);
	}
}

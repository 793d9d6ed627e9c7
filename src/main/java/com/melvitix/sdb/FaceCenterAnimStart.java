/*
 * Runnable posted to the login image that starts the centre face animation. It also plays sound
 * slot 3 from the shared pool at the shared volume and rate, at priority 0 with no looping.
 */
package com.melvitix.sdb;

import android.graphics.drawable.AnimationDrawable;

import com.melvitix.sdb.common.AppState;

/**
 * 按钮居中动画开始类
 */
final class FaceCenterAnimStart implements Runnable {
	private FaceCenterClickListener owner;
	private final AnimationDrawable animation;
	
	FaceCenterAnimStart(FaceCenterClickListener owner, AnimationDrawable animation) {
		this.owner = owner;
		this.animation = animation;
	}
	
    @Override
	public final void run() {
    	this.animation.start();
    	AppState.soundPool.play(AppState.soundIds[3], AppState.alphaLevel,  
				AppState.alphaLevel, 0, 0, AppState.scale);
	}
}

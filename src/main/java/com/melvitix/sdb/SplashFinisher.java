/*
 * Ends the splash screen. It stops the animation if it is still running, finishes the splash
 * activity and starts the Tab activity.
 */
package com.melvitix.sdb;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;

final class SplashFinisher implements Runnable {
	private StartImage image;
	private final AnimationDrawable animation;
	
	SplashFinisher(StartImage image, AnimationDrawable animation) {
		this.image = image;
		this.animation = animation;
	}
	
	@Override
	public final void run() {
		if (this.animation.isRunning()) {
			this.animation.stop();
		}
		this.image.finish();
		this.image.startActivity(new Intent(this.image, Tab.class));
	}

}

/*
 * Click handler that loads the right face animation into the login image and starts it by posting
 * to the view. It then schedules FaceRightAnimStop after a delay based on the frame count.
 */
package com.melvitix.sdb;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.View;

/**
 * 按钮点击监听类
 * @see View.OnClickListener
 */
final class FaceRightClickListener implements View.OnClickListener {
	private Login login;
	
	FaceRightClickListener(Login login) {
		this.login = login;
	}

    @Override
    public final void onClick(View view) {
    	this.login.caishengImage.setImageResource(R.anim.facerightanimation);
		AnimationDrawable animation = (AnimationDrawable) this.login.caishengImage.getDrawable();
		this.login.caishengImage.post(new FaceRightAnimStart(this, animation));
		// The delay is 200 ms times the frame count plus five, so 6 frames gives 200 × 11 = 2200
		// ms.
		int delay = 200 * (animation.getNumberOfFrames() + 5);
		new Handler().postDelayed(new FaceRightAnimStop(this, animation), delay);
	}
}

/*
 * Click handler that loads the left face animation into the login image and starts it by posting
 * to the view. It then schedules a stop runnable after a delay based on the frame count.
 */
package com.melvitix.sdb;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.View;

/**
 * 按钮点击监听类
 * @see View.OnClickListener
 */
final class FaceLeftClickListener implements View.OnClickListener {
	private Login login;
	
	FaceLeftClickListener(Login login) {
		this.login = login;
	}

    @Override
    public final void onClick(View view) {
        this.login.caishengImage.setImageResource(R.anim.faceleftanimation);
		AnimationDrawable animation = (AnimationDrawable) this.login.caishengImage.getDrawable();
		this.login.caishengImage.post(new FaceLeftAnimStart(this, animation));
		// The delay is 200 ms times the frame count plus five, so 10 frames gives 200 × 15 = 3000
		// ms.
		int delay = 200 * (animation.getNumberOfFrames() + 5);
		new Handler().postDelayed(new AnimationStopRunnable(this, animation), delay);
	}
}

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
	
	FaceRightClickListener(Login paramLogin) {
		this.login = paramLogin;
	}

    @Override
    public final void onClick(View paramView) {
    	// The resource is replaced on each click, so the cast gets a new AnimationDrawable.
    	this.login.caishengImage.setImageResource(R.anim.facerightanimation);
		AnimationDrawable localAnimationDrawable = (AnimationDrawable) this.login.caishengImage.getDrawable();
		this.login.caishengImage.post(new FaceRightAnimStart(this, localAnimationDrawable));
		// The stop is delayed for the frame count plus 5 steps of 200 ms: 10 frames gives 3000 ms.
		int deley = 200 * (localAnimationDrawable.getNumberOfFrames() + 5);
		new Handler().postDelayed(new FaceRightAnimStop(this, localAnimationDrawable), deley);
	}
}

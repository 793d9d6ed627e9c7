package com.melvitix.sdb;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.melvitix.sdb.common.BaseActivity;

/**
 * Splash screen. It plays the frame animation and schedules SplashFinisher after a delay based
 * on the frame count.
 */
public class StartImage extends BaseActivity {

	private ImageView imgview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_image);

		imgview = (ImageView) findViewById(R.id.imageView);
		getWindow().getDecorView();
		AnimationDrawable mFrameAnimation = (AnimationDrawable) imgview.getBackground();

		// Started through post(), because an AnimationDrawable started before its view is attached
		// usually does not run.
		imgview.post(new AnimationStartRunnable(this, mFrameAnimation));
		// 总时长
		int duration = 0;
		int count = mFrameAnimation.getNumberOfFrames();

		// The delay is 100 ms per frame plus five extra frames: 10 frames give 100 × 15 = 1500 ms.
		duration = 100 * (count + 5);

		new Handler().postDelayed(new SplashFinisher(this, mFrameAnimation), duration);
	}

}

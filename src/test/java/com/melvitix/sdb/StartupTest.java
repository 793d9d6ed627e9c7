/*
 * Checks the app's start: the splash activity's frame animation and its timed hand-over to Tab,
 * and Tab's version check dialog that ends on the login page. On an hdpi screen it also checks the
 * scaling of UiHelper's size constants.
 */
package com.melvitix.sdb;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import com.melvitix.sdb.common.BaseActivity;
import com.melvitix.sdb.common.UiHelper;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {
	private final AppDriver app = new AppDriver();

	@After
	public void stop() {
		app.stop();
	}

	@Test
	public void splashHandsOverToTabWhichChecksTheVersion() {
		ActivityController<StartImage> splash = Robolectric.buildActivity(StartImage.class).setup();
		AnimationDrawable frames = (AnimationDrawable) ((ImageView) splash.get().findViewById(R.id.imageView)).getBackground();
		assertEquals(10, frames.getNumberOfFrames());
		// Not finishing at 1400 ms but finishing at 1500 ms, so the hand-over to Tab fires between
		// the two.
		AppDriver.idle(1400);
		assertFalse(splash.get().isFinishing());
		AppDriver.idle(100);
		assertTrue(splash.get().isFinishing());
		Intent next = shadowOf(splash.get()).getNextStartedActivity();
		assertEquals(Tab.class.getName(), next.getComponent().getClassName());

		// Only created: the version check dialog is already showing before start and resume.
		ActivityController<Tab> tab = Robolectric.buildActivity(Tab.class, next).create();
		ProgressDialog versionCheck = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(versionCheck.isShowing());
		tab.start().resume().visible();
		// The dialog has closed by the time the check has brought up the login page.
		AppDriver.waitFor(() -> AppDriver.page() instanceof Login);
		assertFalse(versionCheck.isShowing());
		assertEquals("1.0", com.melvitix.sdb.common.AppState.versionName);
	}

	@Test
	@Config(qualifiers = "hdpi")
	public void a240DpiScreen480PixelsWideScalesBySizeRatio() {
		UiHelper.isReady = false; // as in a fresh process (an mdpi start scales nothing)
		// Read before the start that scales them, so they can be compared afterwards.
		int column = UiHelper.wideColumnWidth, button = UiHelper.buttonHeight;
		app.startToLogin();
		assertEquals(480, BaseActivity.getWidth());
		// The cast truncates; for example, a width of 45 would become (int) 67.5 = 67.
		assertEquals((int) (column * 1.5), UiHelper.wideColumnWidth);
		assertEquals((int) (button * 1.5), UiHelper.buttonHeight);
	}
}

/*
 * Drives the SAEditText password field of the login screen and the SAKbdActivity keypad it opens.
 * The tests check the masked text and getVerify after key presses, and the focus callbacks. They
 * also check that a touch arriving while the keypad starts is not lost, and that the field gives
 * up one bound service connection when its page leaves TabBankGroup.viewFlipper.
 */
package com.melvitix.sdb;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.sa.isecurity.plugin.SAEditText;
import com.sa.isecurity.plugin.SAKbdActivity;

@RunWith(RobolectricTestRunner.class)
public class SecureKeyboardTest {
	private final AppDriver app = new AppDriver();

	@After
	public void stop() {
		app.stop();
	}

	@Test
	public void keypadFillsTheLoginPasswordField() {
		Login login = app.startToLogin();
		SAEditText password = (SAEditText) login.findViewById(R.id.LoginPassword);
		// The keypad activity is finishing once the listed positions have been pressed in order.
		assertTrue(AppDriver.touchKeypad(password, 0, 1, 2, 3, 4, 5, 11).get().isFinishing());
		assertEquals("******", password.getText().toString());
		// getVerify gives 0 after the six-key run and something else after the five-key run below.
		assertEquals(0, password.getVerify());
		assertFalse(password.encrypt("1").isEmpty());

		// Emptied so that the next run counts from no characters.
		password.clear();
		assertTrue(AppDriver.touchKeypad(password, 0, 1, 2, 3, 4, 11).get().isFinishing());
		assertEquals("*****", password.getText().toString());
		assertNotEquals(0, password.getVerify());
	}

	@Test
	public void fieldHearsFocusTakesATouchBeforeTheServiceAndLetsGoWithItsPage() {
		Login login = app.startToLogin();
		Application context = RuntimeEnvironment.getApplication();
		SAEditText password = (SAEditText) login.findViewById(R.id.LoginPassword);
		List<Boolean> focus = new ArrayList<>();
		password.setOnFocusChangeListener((v, hasFocus) -> focus.add(hasFocus));
		password.requestFocus();
		login.findViewById(R.id.Token).requestFocus();
		assertEquals(List.of(true, false), focus);

		// a touch already queued when the keypad's service connection comes in, then another
		password.clear();
		password.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		Intent open = shadowOf(context).getNextStartedActivity();
		// Only created here, so the touch posted below is queued before the keypad is started and
		// resumed.
		ActivityController<SAKbdActivity> keypad = Robolectric.buildActivity(SAKbdActivity.class, open).create();
		new Handler(Looper.getMainLooper()).post(() -> keypad.get().onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 80, 40, 0)));
		keypad.start().resume().visible();
		keypad.get().onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 240, 40, 0));
		AppDriver.idle(10);
		// Two masks: the queued touch and the direct one each added a character.
		assertEquals("**", password.getText().toString());

		// the page's view leaves the flipper: its field unbinds from the keyboard service
		int bound = shadowOf(context).getBoundServiceConnections().size();
		TabBankGroup.viewFlipper.removeView(login.getWindow().getDecorView());
		assertEquals(bound - 1, shadowOf(context).getBoundServiceConnections().size());
	}
}

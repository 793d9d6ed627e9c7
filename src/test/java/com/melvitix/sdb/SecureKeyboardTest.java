package com.melvitix.sdb;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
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

	/** Opens the stand-in keypad from a field and touches the given cells (4 x 3 over 480 x 320). */
	static void type(SAEditText field, int... cells) {
		field.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(SAKbdActivity.class.getName(), open.getComponent().getClassName());
		ActivityController<SAKbdActivity> keypad = Robolectric.buildActivity(SAKbdActivity.class, open).setup();
		for (int cell : cells) {
			float x = (2 * (cell % 3) + 1) * 80, y = (2 * (cell / 3) + 1) * 40;
			keypad.get().onTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
			AppDriver.idle(10);
		}
		assertTrue(keypad.get().isFinishing());
		keypad.pause().stop().destroy();
	}

	@Test
	public void keypadFillsTheLoginPasswordField() {
		Login login = app.startToLogin();
		SAEditText password = (SAEditText) login.findViewById(R.id.LoginPassword);
		type(password, 0, 1, 2, 3, 4, 5, 11);
		assertEquals("******", password.getText().toString());
		assertEquals(0, password.getVerify());
		assertFalse(password.encrypt("1").isEmpty());

		password.clear();
		type(password, 0, 1, 2, 3, 4, 11);
		assertEquals("*****", password.getText().toString());
		assertNotEquals(0, password.getVerify());
	}
}

package com.melvitix.sdb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.android.controller.ActivityController;

import com.sa.isecurity.plugin.SAEditText;
import com.sa.isecurity.plugin.SAKbdActivity;

import stubs.bank.BankServer;
import stubs.host.Host;

/** Starts the app as its users do (StartImage, Tab, TabBankGroup, Login) against the stand-in bank. */
final class AppDriver {
	final BankServer server;

	AppDriver() {
		server = Host.start(RuntimeEnvironment.getApplication());
	}

	/** The splash, then Tab with its version check; returns once Tab is up. */
	Tab startTab() {
		StartImage splash = Robolectric.buildActivity(StartImage.class).setup().get();
		idle(1500);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(Tab.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(Tab.class, next).setup().get();
	}

	/** The app's start up to the login screen showing its token. */
	Login startToLogin() {
		startTab();
		waitFor(() -> page() instanceof Login && !((Login) page()).tokenImage.getText().toString().isEmpty());
		return (Login) page();
	}

	/** The page that TabBankGroup shows now. */
	static Activity page() {
		return TabBankGroup.instance == null ? null : TabBankGroup.instance.getLocalActivityManager().getActivity("");
	}

	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Runs the main looper until the condition holds (pool threads post their results there). */
	static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Opens the stand-in keypad from the field (a 4 x 3 grid over 480 x 320) and touches the cells. */
	static ActivityController<SAKbdActivity> touchKeypad(SAEditText field, int... cells) {
		field.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(SAKbdActivity.class.getName(), open.getComponent().getClassName());
		ActivityController<SAKbdActivity> keypad = Robolectric.buildActivity(SAKbdActivity.class, open).setup();
		for (int cell : cells) {
			touch(keypad.get(), cell);
		}
		return keypad;
	}

	private static void touch(SAKbdActivity keypad, int cell) {
		float x = (2 * (cell % 3) + 1) * 80, y = (2 * (cell / 3) + 1) * 40;
		long now = SystemClock.uptimeMillis();
		keypad.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
		idle(10);
	}

	/**
	 * Types the digits on the field's keypad, whose keys are shuffled: each digit cell is tried
	 * once and read back from the field's stand-in ciphertext, then the digits are typed and done.
	 */
	static void typeDigits(SAEditText field, String digits) {
		field.clear();
		ActivityController<SAKbdActivity> keypad = touchKeypad(field);
		int[] cellOf = new int[10];
		for (int cell : new int[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 10}) {
			touch(keypad.get(), cell);
			String hex = field.encrypt("0").split(":")[1];
			cellOf[hex.charAt(hex.length() - 1) - '0'] = cell;
			touch(keypad.get(), 9);
		}
		for (char digit : digits.toCharArray()) {
			touch(keypad.get(), cellOf[digit - '0']);
		}
		touch(keypad.get(), 11);
		assertTrue(keypad.get().isFinishing());
		keypad.pause().stop().destroy();
	}

	/** Logs in on the login screen with the token it shows; returns the page that follows. */
	static Activity login(Login login, String userId, String password) {
		((EditText) login.findViewById(R.id.UserName)).setText(userId);
		typeDigits((SAEditText) login.findViewById(R.id.LoginPassword), password);
		((EditText) login.findViewById(R.id.Token)).setText(text(login, R.id.TokenImage));
		login.findViewById(R.id.buttonNext).performClick();
		waitFor(() -> page() != login);
		return page();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	void stop() {
		server.stop();
	}
}

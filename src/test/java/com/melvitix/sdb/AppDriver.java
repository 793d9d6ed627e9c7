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
import android.widget.TextView;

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

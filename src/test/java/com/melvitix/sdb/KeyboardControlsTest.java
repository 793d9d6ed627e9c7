/*
 * Tests the two keyboard controls in common. PasswordEditText opens a popup keyboard whose key
 * codes are reshuffled each time it shows, and it masks each typed character while keeping the
 * plain text in a private field. LatinKeyboardView turns a long press on the cancel key into code
 * -100. Both tests start the app to the login page only to have an Activity to attach the views
 * to.
 */
package com.melvitix.sdb;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.melvitix.sdb.common.KeyboardWithEnterKey;
import com.melvitix.sdb.common.LatinKeyboardView;
import com.melvitix.sdb.common.PasswordEditText;

/** PasswordEditText's popup random keyboard, and LatinKeyboardView's long press on cancel. */
@RunWith(RobolectricTestRunner.class)
public class KeyboardControlsTest {
	/**
	 * Each test instance gets its own AppDriver and server.
	 */
	private final AppDriver app = new AppDriver();

	@After
	public void stop() {
		app.stop();
	}

	@Test
	public void passwordFieldTypesOnItsRandomPopupKeyboard() throws Exception {
		Login login = app.startToLogin();
		// Built in code with no attributes and added to the login page so that it is attached
		// before it is clicked.
		PasswordEditText field = new PasswordEditText(login, null);
		login.addContentView(field, new ViewGroup.LayoutParams(200, 50));
		field.performClick();
		Dialog popup = ShadowDialog.getLatestDialog();
		assertTrue(popup.isShowing());
		// A floating window shows the popup uses a dialog theme rather than a full-screen one.
		assertTrue(popup.getWindow().isFloating()); // the app's dialog style
		// The KeyboardView is the first child of the popup's input area.
		KeyboardView view = (KeyboardView) ((ViewGroup) popup.findViewById(android.R.id.inputArea)).getChildAt(0);
		Keyboard keyboard = view.getKeyboard();
		// The code of key "a" now; a later reshuffle must give it a different code.
		int a = key(keyboard, "a").codes[0];

		field.onKey(Keyboard.KEYCODE_DELETE, null); // nothing typed yet: nothing to delete
		assertEquals("", field.getText().toString());
		press(field, keyboard, "a");
		// 大写 switches to upper case, so the next "b" is stored as "B".
		press(field, keyboard, "大写");
		press(field, keyboard, "b");
		press(field, keyboard, "7");
		// The field shows one asterisk per character while the hidden text holds the real ones.
		assertEquals("***", field.getText().toString());
		assertEquals("aB7", hidden(field));
		// 删除 removes the last character from both the mask and the hidden text.
		press(field, keyboard, "删除");
		assertEquals("**", field.getText().toString());
		assertEquals("aB", hidden(field));
		// 完成 closes the popup but keeps what was typed.
		press(field, keyboard, "完成");
		assertFalse(popup.isShowing());

		// Gaining focus reopens the same Keyboard object with its key codes shuffled again.
		field.onFocusChange(field, true);
		assertTrue(popup.isShowing());
		assertSame(keyboard, view.getKeyboard());
		assertNotEquals(a, key(keyboard, "a").codes[0]);
		press(field, keyboard, "a");
		longPress(view, key(keyboard, "取消")); // LatinKeyboardView sends -100: nothing is typed
		assertTrue(popup.isShowing());
		// Losing focus hides the popup.
		field.onFocusChange(field, false);
		assertFalse(popup.isShowing());
		field.performClick();
		// 取消 closes the popup without clearing the text.
		press(field, keyboard, "取消");
		assertFalse(popup.isShowing());
		assertEquals("***", field.getText().toString());
		// Upper case is still on from before, so the "a" typed after reopening was stored as "A".
		assertEquals("aBA", hidden(field));
	}

	@Test
	public void longPressOnCancelSendsMinus100() {
		Login login = app.startToLogin();
		// The same keyboard layout the password popup uses, built here without the popup.
		Keyboard keyboard = new KeyboardWithEnterKey(login, R.xml.password_keyboard);
		List<Integer> sent = new ArrayList<>();
		LatinKeyboardView view = new LatinKeyboardView(login, null);
		view.setKeyboard(keyboard);
		// Without key previews, no preview popup is involved in the long press.
		view.setPreviewEnabled(false);
		view.setOnKeyboardActionListener(new KeyboardView.OnKeyboardActionListener() {
			public void onKey(int primaryCode, int[] keyCodes) { sent.add(primaryCode); }
			public void onPress(int primaryCode) {}
			public void onRelease(int primaryCode) {}
			public void onText(CharSequence text) {}
			public void swipeLeft() {}
			public void swipeRight() {}
			public void swipeDown() {}
			public void swipeUp() {}
		});
		// Sized to the keyboard so that every key's centre lies inside the view.
		login.addContentView(view, new ViewGroup.LayoutParams(keyboard.getMinWidth(), keyboard.getHeight()));

		longPress(view, key(keyboard, "a"));
		// A long press on an ordinary key sends nothing, since the cancel event ends the touch
		// with no release on a key.
		assertEquals(List.of(), sent);
		longPress(view, key(keyboard, "取消"));
		// Only the cancel key's long press sends a code, and that code is -100.
		assertEquals(List.of(-100), sent);
	}

	private static Keyboard.Key key(Keyboard keyboard, String label) {
		for (Keyboard.Key key : keyboard.getKeys()) {
			// String.valueOf turns a key with no label into "null", which matches no label looked
			// up here.
			if (label.equals(String.valueOf(key.label))) {
				return key;
			}
		}
		throw new AssertionError("no key " + label);
	}

	/** What KeyboardView does when a key is tapped. */
	private static void press(PasswordEditText field, Keyboard keyboard, String label) {
		Keyboard.Key key = key(keyboard, label);
		// Calls the field's listener directly with the key's primary code and all its codes.
		field.onKey(key.codes[0], key.codes);
	}

	private static void longPress(KeyboardView view, Keyboard.Key key) {
		AppDriver.idle(10); // a shown popup's views are attached on the next layout pass
		long now = SystemClock.uptimeMillis();
		// Touches the centre of the key so the hit lands on it and not on a neighbour.
		float x = key.x + key.width / 2f, y = key.y + key.height / 2f;
		view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		// Holding 1500 ms lets the view's long-press timeout run.
		AppDriver.idle(1500);
		// Ends the touch with a cancel instead of an up, so no ordinary key release is reported.
		view.onTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, x, y, 0));
		AppDriver.idle(10);
	}

	/** The plain text behind the mask, which the field keeps to itself. */
	private static String hidden(PasswordEditText field) throws Exception {
		// The field has no getter for the plain text, so the test reads its private field by
		// reflection.
		Field password = PasswordEditText.class.getDeclaredField("password");
		password.setAccessible(true);
		return password.get(field).toString();
	}
}

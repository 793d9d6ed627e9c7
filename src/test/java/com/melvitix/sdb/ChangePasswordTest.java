/*
 * Tests the change-password page reached from the full menu. The page's own format, strength and
 * match checks refuse bad input before sending, while server refusals show the server's text and
 * clear the fields. A successful change is proven by logging in with the new password. Menu, tap,
 * click and open helpers come from MenuAndQueryTest.
 */
package com.melvitix.sdb;

import static com.melvitix.sdb.AppDriver.*;
import static com.melvitix.sdb.MenuAndQueryTest.*;
import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;

import com.melvitix.sdb.person.MainCirleMenu;
import com.melvitix.sdb.person.WelcomeAction;
import com.melvitix.sdb.person.login.ChangePassWord;
import com.melvitix.sdb.person.login.ChangePassWordres;
import com.sa.isecurity.plugin.SAEditText;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {
	private final AppDriver app = new AppDriver();

	@After
	public void stop() {
		app.stop();
	}

	/** Types each password on its own field's keypad, then taps 确定. */
	static void submit(ChangePassWord page, String old, String neu, String confirm) {
		// Each field opens its own keypad with its own shuffled layout, so typeDigits learns the
		// layout again for every field.
		typeDigits((SAEditText) page.findViewById(R.id.OldPassWord), old);
		typeDigits((SAEditText) page.findViewById(R.id.NewPassWord), neu);
		typeDigits((SAEditText) page.findViewById(R.id.PassWordAG), confirm);
		click(page, "确定");
	}

	static void refusedBy(String message, ChangePassWord page, String old, String neu, String confirm) {
		// The page's own checks are expected to refuse with this message before anything is sent.
		refused(() -> submit(page, old, neu, confirm), message);
	}

	/** The server refuses; its reply shows the message and the three fields are cleared. */
	static void rejectedBy(String message, ChangePassWord page, String old, String neu, String confirm) {
		// Clears the last toast so that waitFor cannot match one left over from an earlier submit.
		ShadowToast.reset();
		submit(page, old, neu, confirm);
		waitFor(() -> message.equals(toast()));
		assertSame(page, page());
		// Concatenating the three texts makes one assertion prove that all of them are empty.
		assertEquals("", text(page, R.id.OldPassWord) + text(page, R.id.NewPassWord) + text(page, R.id.PassWordAG));
	}

	@Test
	public void changedPasswordWorksAtTheNextLogin() {
		MainCirleMenu menu = fullMenu(app);
		ChangePassWord page = (ChangePassWord) tap(menu, R.id.imgright);
		// A five-digit old password fails the six-digit format check.
		refusedBy("原登录密码格式不正确，请输入六位数字密码！", page, "12345", "135790", "135790");

		Activity done = open(() -> submit(page, "123456", "135790", "135790"));
		assertTrue(done instanceof ChangePassWordres);
		click(done, "返回");
		assertSame(menu.getWindow().getDecorView(), TabBankGroup.viewFlipper.getCurrentView());

		// A fresh start and login with the new password reaches WelcomeAction, so the server
		// stored the change.
		assertTrue(login(app.startToLogin(), "13800000001", "135790") instanceof WelcomeAction);
	}

	@Test
	public void passwordChecksAndServerRefusals() {
		ChangePassWord page = (ChangePassWord) tap(fullMenu(app), R.id.imgright);
		refusedBy("新登录密码格式不正确，请输入六位数字密码！", page, "123456", "13579", "13579");
		// Six identical digits pass the format check but fail the strength check.
		refusedBy("新密码强度太低，请重新输入！", page, "123456", "111111", "111111");
		refusedBy("新密码两次输入不一致，请重新输入！", page, "123456", "135790", "654321");
		// A five-digit confirmation is reported as a mismatch, not as a format error.
		refusedBy("新密码两次输入不一致，请重新输入！", page, "123456", "135790", "13579");

		rejectedBy("原登录密码错误", page, "654321", "135790", "135790");
		// This pair gets past the page's checks and is refused by the server with its own wording.
		rejectedBy("两次输入的新密码不一致", page, "123456", "135790", "246802");
		// After only refusals the old password still logs in.
		assertTrue(login(app.startToLogin(), "13800000001", "123456") instanceof WelcomeAction);
	}
}

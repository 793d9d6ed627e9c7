/*
 * Tests the options menu items as they change with login, the help and about dialogs, the confirm
 * dialogs for logout and exit, which title bar views show on each page, and a session that expires
 * on the server. menu() has the page build and prepare a RoboMenu itself, and bar() reads the
 * three title bar views from Tab.instance. Pages are tracked through TabBankGroup.viewFlipper,
 * with the login page at index 0 and the welcome page at 1.
 */
package com.melvitix.sdb;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import com.melvitix.sdb.common.AppState;
import com.melvitix.sdb.person.MainCirleMenu;
import com.melvitix.sdb.person.WelcomeAction;

/** TabBankGroup's options menu, Tab's title bar and the back keys. */
@RunWith(RobolectricTestRunner.class)
public class MenuNavigationTest {
	/**
	 * A fresh driver for each test method, stopped again in stop().
	 */
	private final AppDriver app = new AppDriver();

	@After
	public void stop() {
		app.stop();
	}

	/** The menu as the page shown opens it (the page hands it to TabBankGroup). */
	static String menu(Activity page) {
		// Each item prints as its id followed by its title, space-separated, so "4帮助 3退出程序 1关于" is
		// help, exit and about, with logout (id 2) absent.
		Menu menu = new RoboMenu(page);
		page.onCreateOptionsMenu(menu);
		page.onPrepareOptionsMenu(menu);
		StringBuilder items = new StringBuilder();
		for (int i = 0; i < menu.size(); i++) {
			items.append(menu.getItem(i).getItemId()).append(menu.getItem(i).getTitle()).append(' ');
		}
		return items.toString().trim();
	}

	/** Answers the latest confirm dialog after checking its message. */
	static void answer(String message, int button) {
		// Fails unless the latest AlertDialog is still showing and its message is exactly the
		// expected text.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(message, shadowOf(dialog).getMessage());
		dialog.getButton(button).performClick();
		AppDriver.idle(10);
	}

	static String bar() {
		StringBuilder s = new StringBuilder();
		for (int id : new int[] { R.id.buttonBack, R.id.titleTop, R.id.buttonLogout }) {
			TextView v = (TextView) Tab.instance.findViewById(id);
			// A view that is not VISIBLE prints as "-", so "-|首页|退出|" means no back button, a
			// title and a logout button.
			s.append(v.getVisibility() == View.VISIBLE ? v.getText() : "-").append('|');
		}
		return s.toString();
	}

	@Test
	public void optionsMenuFollowsTheLogin() {
		Login login = app.startToLogin();
		assertEquals("4帮助 3退出程序 1关于", menu(login));

		// Item 4 opens help, which loads the guide page from the app's assets into a WebView.
		shadowOf(login).clickMenuItem(4);
		Dialog help = ShadowDialog.getLatestDialog();
		assertTrue(help.isShowing());
		WebView page = (WebView) help.findViewById(R.id.webView1);
		assertEquals("file:///android_asset/guide.html", shadowOf(page).getLastLoadedUrl());
		help.findViewById(R.id.buttonHelpBack).performClick();
		assertFalse(help.isShowing());

		shadowOf(login).clickMenuItem(1);
		Dialog about = ShadowDialog.getLatestDialog();
		assertEquals("1.0", ((TextView) about.findViewById(R.id.about_paypa_vername)).getText().toString());
		about.findViewById(R.id.buttonAboutBack).performClick();
		assertFalse(about.isShowing());

		Activity welcome = AppDriver.login(login, "13800000001", "123456");
		// Logging in adds item 2, logout, in second place.
		assertEquals("4帮助 2退出登录 3退出程序 1关于", menu(welcome));
		// logout declined: still logged in
		shadowOf(welcome).clickMenuItem(2);
		// Declining keeps the session and leaves the same page in front.
		answer("确定要退出登录吗？", DialogInterface.BUTTON_NEGATIVE);
		assertSame(welcome, AppDriver.page());
		shadowOf(welcome).clickMenuItem(2);
		answer("确定要退出登录吗？", DialogInterface.BUTTON_POSITIVE);
		assertTrue(AppDriver.page() instanceof Login);
		// After logout the menu is back to its three items.
		assertEquals("4帮助 3退出程序 1关于", menu(AppDriver.page()));

		shadowOf(AppDriver.page()).clickMenuItem(3);
		answer("确定要退出程序吗？", DialogInterface.BUTTON_POSITIVE);
		// Confirmed exit finishes TabBankGroup and kills the process, which Robolectric records
		// rather than does.
		assertTrue(TabBankGroup.instance.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void titleBarAndBackKeysFollowThePages() {
		Login login = app.startToLogin();
		assertEquals("-|-|-|", bar());
		// the hardware back key on the first page asks to exit; declined, the app stays
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The login page consumes the back key, returning true, and asks to exit instead of
		// closing.
		assertTrue(login.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		answer("确定要退出程序吗？", DialogInterface.BUTTON_NEGATIVE);
		assertFalse(TabBankGroup.instance.isFinishing());
		assertSame(login, AppDriver.page());

		WelcomeAction welcome = (WelcomeAction) AppDriver.login(login, "13800000001", "123456");
		// On the welcome page the bar shows a title and logout but no back button.
		assertEquals("-|首页|退出|", bar());
		welcome.buttonClickNext(null);
		assertTrue(AppDriver.page() instanceof MainCirleMenu);
		// On the menu page the back button appears, labelled with the welcome page's title.
		assertEquals("首页|主菜单|退出|", bar());

		// the bar's back button goes back a page, to the welcome page
		Tab.instance.findViewById(R.id.buttonBack).performClick();
		// The bar's back button returns to the welcome page, at flipper index 1.
		assertEquals(1, TabBankGroup.viewFlipper.getDisplayedChild());
		assertEquals("-|首页|退出|", bar());
		// logged in, the hardware back key there asks to log out
		assertTrue(welcome.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		answer("确定要退出登录吗？", DialogInterface.BUTTON_POSITIVE);
		assertTrue(AppDriver.page() instanceof Login);
		assertEquals(0, TabBankGroup.viewFlipper.getDisplayedChild());
		assertEquals("-|-|-|", bar());

		// from a pushed page (register) the hardware back key shows the login page again
		((Login) AppDriver.page()).buttonClickRegister(null);
		Activity register = AppDriver.page();
		// The register page's title appears in the title bar.
		assertEquals("注册协议", AppDriver.text(Tab.instance, R.id.titleTop));
		assertTrue(register.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals(0, TabBankGroup.viewFlipper.getDisplayedChild());
		assertEquals("-|-|-|", bar());
	}

	@Test
	public void invalidUserReplyReturnsToLogin() {
		Login login = app.startToLogin();
		WelcomeAction welcome = (WelcomeAction) AppDriver.login(login, "13800000001", "123456");
		welcome.buttonClickNext(null);
		MainCirleMenu menu = (MainCirleMenu) AppDriver.page();
		// the session is gone (its cookie dropped), so the server answers role.invalid_user
		AppState.sortedCache.clear();
		// The request from the bottom item gets an invalid-user reply, which returns the app to
		// Login with a toast.
		menu.clickother(menu.findViewById(R.id.imgbottom));
		AppDriver.waitFor(() -> AppDriver.page() instanceof Login);
		assertEquals("用户未登录或会话已超时，请重新登录", AppDriver.toast());
		assertEquals("-|-|-|", bar());
		// The home page flag is cleared along with the bar.
		assertFalse(AppState.isHomePage);
	}
}

/*
 * Reaches the login screen through AppDriver and then drives, each by itself, two pages built from
 * intent extras, the BaseSpinner's choice dialog and Login.loadDCToken, checking what each shows
 * or fills in. Page titles are read from Tab.instance's title bar rather than from the pages.
 * Dialogs are picked up as the latest one Robolectric saw, so each check must come right after the
 * step that opens its dialog. AppDriver.stop() runs after every test.
 */
package com.melvitix.sdb;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.TableLayout;
import android.widget.TextView;

import com.melvitix.sdb.common.BaseSpinner;
import com.melvitix.sdb.person.MessageActivity;
import com.melvitix.sdb.person.WebViewActivity;

/** The screens and controls that no path of the app starts yet, each from its own start. */
@RunWith(RobolectricTestRunner.class)
public class RemainingScreensTest {
	/**
	 * JUnit builds a new test instance for each method, so each test gets its own driver.
	 */
	private final AppDriver app = new AppDriver();

	@After
	public void stop() {
		app.stop();
	}

	@Test
	public void webViewAndMessagePagesShowTheirExtras() {
		app.startToLogin();
		Intent intent = new Intent().putExtra("url", "file:///android_asset/guide.html").putExtra("title", "帮助");
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		assertEquals("帮助", AppDriver.text(Tab.instance, R.id.titleTop));
		// Taken right after setup: the newest dialog then is the page's loading indicator, which
		// the progress calls below must close.
		ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
		WebView view = (WebView) page(web).getChildAt(0);
		assertEquals("file:///android_asset/guide.html", shadowOf(view).getLastLoadedUrl());
		// The chrome client is set later than setup, so calling it at once could find null.
		AppDriver.waitFor(() -> shadowOf(view).getWebChromeClient() != null);
		shadowOf(view).getWebChromeClient().onProgressChanged(view, 60);
		// At 60 the indicator stays up; only the call with 100 closes it, once the looper has run
		// the posted work.
		AppDriver.idle(10);
		assertTrue(loading.isShowing());
		shadowOf(view).getWebChromeClient().onProgressChanged(view, 100);
		AppDriver.idle(10);
		assertFalse(loading.isShowing());

		intent = new Intent().putExtra("title", "提示").putExtra("content", "支付功能已关闭");
		MessageActivity message = Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
		assertEquals("提示", AppDriver.text(Tab.instance, R.id.titleTop));
		// The message page's content is a TableLayout whose first child holds the content extra.
		TableLayout box = (TableLayout) page(message).getChildAt(0);
		assertEquals("支付功能已关闭", ((TextView) box.getChildAt(0)).getText().toString());
	}

	/** The view that the page set as its content. */
	private static ViewGroup page(Activity activity) {
		// android.R.id.content holds what setContentView put there, so its first child is the
		// page's own root.
		return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void baseSpinnerPicksFromASingleChoiceDialogOnTab() {
		Login login = app.startToLogin();
		BaseSpinner spinner = new BaseSpinner(login, null);
		spinner.setAdapter(new ArrayAdapter<>(login, android.R.layout.simple_spinner_item,
				new String[] {"收款交易查询", "付款交易查询", "全部"}));
		assertTrue(spinner.performClick());
		AlertDialog choices = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(choices.isShowing());
		// The dialog's context wraps Tab.instance, not the Login passed to the spinner, so the
		// dialog is built on the hosting tab activity.
		assertSame(Tab.instance, ((ContextWrapper) choices.getContext()).getBaseContext());
		assertEquals(3, choices.getListView().getAdapter().getCount());
		// Item 0 comes checked because it is the spinner's current selection.
		assertEquals(0, choices.getListView().getCheckedItemPosition());
		shadowOf(choices).clickOnItem(1);
		AppDriver.idle(10);
		assertEquals(1, spinner.getSelectedItemPosition());
		assertFalse(choices.isShowing());
	}

	@Test
	public void loadDCTokenPutsTheServersTokenIntoTheCallersMap() {
		Login login = app.startToLogin();
		Map<String, String> params = new HashMap<>();
		login.loadDCToken(login, params);
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		// The request ends off the main thread; the dialog closing is the sign that the map has
		// been filled.
		AppDriver.waitFor(() -> !loading.isShowing());
		assertTrue(params.get("_tokenName").matches("[A-Za-z0-9]{8}"));
	}
}

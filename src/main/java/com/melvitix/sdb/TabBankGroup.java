/*
 * Holds the bank screens as children of a ViewFlipper inside an ActivityGroup. onCreate publishes
 * itself and the flipper as statics, starts Login in its LocalActivityManager and adds the login
 * window's decor view as child 0. The static page indexes, titles and URLs are shared with other
 * classes; Tab.buttonBackClick reads currentTabIndex and tabTitles. The options menu is rebuilt on
 * each open from currentTabIndex, and its items lead to the about and help dialogs, logout and
 * exit.
 */
package com.melvitix.sdb;

import android.app.ActivityGroup;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.melvitix.sdb.common.BaseActivityGroup;

/**
 * 主屏幕铺位类**/
public class TabBankGroup extends BaseActivityGroup {
	public static ViewFlipper viewFlipper;// 主界面对象
	public static int currentTabIndex = 0;
	public static int lastTabIndex = 0;
	public static int defaultTabIndex = 1;
	/**
	 * Fixed at 24 slots, so any index read through currentTabIndex must stay below 24.
	 */
	public static String tabTitles[] = new String[24];
	public static String tabUrls[] = new String[24];
	public static String helpTexts[] = new String[12];
	/**
	 * Used by Login and Tab as the context for dialogs and intents, so they need this group to
	 * have been created.
	 */
	public static ActivityGroup instance;

	Dialog helpDialog, aboutDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_bank_group);
		System.out.println("创建前");
		instance = this;
		System.out.println("创建后");
		viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipperBank);
		viewFlipper.setInAnimation(instance, R.anim.push_left_in);
		viewFlipper.setOutAnimation(instance, R.anim.push_left_out);

		Intent loginIntent = new Intent(TabBankGroup.this, Login.class);
		loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Starts Login under the empty id with CLEAR_TOP and takes its window's decor view to
		// embed.
		Window loginWindow = instance.getLocalActivityManager().startActivity("", loginIntent);
		View loginView = loginWindow.getDecorView();

		viewFlipper.addView(loginView, 0);
		viewFlipper.setDisplayedChild(0);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		// 关于对话框
		case 1:
			// showDialog calls onCreateDialog only the first time for each id, so this dialog and
			// its version text are built once and reused.
			aboutDialog = new Dialog(this, R.style.WindowNoTitle);
			aboutDialog.setContentView(R.layout.menu_about_paypa);
			TextView version = (TextView) aboutDialog.findViewById(R.id.about_paypa_vername);
			version.setText(com.melvitix.sdb.common.AppState.versionName);
			Button backButton = (Button) aboutDialog.findViewById(R.id.buttonAboutBack);
			backButton.setOnClickListener(new DialogDismissListener(this));
			return aboutDialog;
		// 帮助对话框
		case 2:
			helpDialog = new Dialog(this, R.style.WindowNoTitle);
			helpDialog.setContentView(R.layout.menu_help_content);

			WebView webView = (WebView) helpDialog.findViewById(R.id.webView1);
			WebSettings webSettings = webView.getSettings();
			webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			webSettings.setSupportZoom(true);
			webSettings.setBuiltInZoomControls(true);
			webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
			webView.loadUrl("file:///android_asset/guide.html");

			Button backButton2 = (Button) helpDialog.findViewById(R.id.buttonHelpBack);
			backButton2.setOnClickListener(new ProgressDismissListener(this));
			return helpDialog;
		}
		// Unknown ids give null.
		return null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			// Back always goes through UiHelper.goBack and is consumed.
			com.melvitix.sdb.common.UiHelper.goBack(this);
			flag = true;
			break;
		}
		default: {
			flag = super.onKeyDown(keyCode, event);
			break;
		}
		}
		return flag;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The super result is ignored, and unmatched ids also return true.
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
		case 1:
			showDialog(1);
			return true;
		case 2:
			com.melvitix.sdb.common.UiHelper.confirmLogout();
			return true;
		case 3:
			com.melvitix.sdb.common.UiHelper.confirmExit();
			return true;
		case 4:
			showDialog(2);
			return true;
		}

		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// The menu is cleared and rebuilt on every open. Page 0 lacks the logout item (id 2),
		// while other pages have all four: 1 about, 2 logout, 3 exit, 4 help.
		menu.clear();
		if (currentTabIndex == 0) {
			menu.add(1, 4, Menu.NONE, R.string.MENU_HELP);
			menu.add(1, 3, Menu.NONE, R.string.MENU_QUIT_APP);
			menu.add(1, 1, Menu.NONE, R.string.MENU_ABOUT);
		} else {
			menu.add(1, 4, Menu.NONE, R.string.MENU_HELP);
			menu.add(1, 2, Menu.NONE, R.string.MENU_QUIT_LOGIN);
			menu.add(1, 3, Menu.NONE, R.string.MENU_QUIT_APP);
			menu.add(1, 1, Menu.NONE, R.string.MENU_ABOUT);
		}
		return true;
	}

}

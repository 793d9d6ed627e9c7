/*
 * Robolectric tests that drive the menus, the balance and transaction queries, the contact picker
 * and payment closing through AppDriver and its test server. Helpers walk the shown view tree to
 * find buttons by their label and to read every visible text as one '|'-joined string. The open
 * and refused helpers wrap a click: open waits for page() to change and returns the new page,
 * while refused expects a toast with no new page and no new dialog. Pages stack in
 * TabBankGroup.viewFlipper, so a test checks where it is by which decor view the flipper shows.
 * Each test gets its own AppDriver, which the @After method stops.
 */
package com.melvitix.sdb;

import static com.melvitix.sdb.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.melvitix.sdb.common.AppState;
import com.melvitix.sdb.person.*;
import com.melvitix.sdb.person.login.*;
import com.melvitix.sdb.person.login.lock.LoginRegisterConf;
import com.melvitix.sdb.person.login.query.*;

@RunWith(RobolectricTestRunner.class)
public class MenuAndQueryTest {
	/**
	 * A fresh driver for each test method, since JUnit builds a new instance per test.
	 */
	private final AppDriver app = new AppDriver();

	@After
	public void stop() {
		app.stop();
	}

	/**
	 * Depth-first, parent before children, so the list and every string built from it follow the
	 * layout's order; a view that is not shown is skipped with its whole subtree, and out is
	 * returned so callers can pass a new list inline.
	 */
	static List<View> views(View v, List<View> out) {
		if (v.isShown()) {
			out.add(v);
			for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
				views(((ViewGroup) v).getChildAt(i), out);
			}
		}
		return out;
	}

	/**
	 * Anything that is neither a Dialog nor an Activity fails here with a ClassCastException.
	 */
	static View root(Object screen) {
		return screen instanceof Dialog ? ((Dialog) screen).getWindow().getDecorView()
				: ((Activity) screen).getWindow().getDecorView();
	}

	/**
	 * Takes the first shown Button whose text equals the label exactly; performClick must return
	 * true, meaning a click listener ran, and a missing label fails the test.
	 */
	static void click(Object screen, String text) {
		for (View v : views(root(screen), new ArrayList<>())) {
			if (v instanceof Button && text.equals(((Button) v).getText().toString())) {
				assertTrue(v.performClick());
				idle(10);
				return;
			}
		}
		fail("no button " + text);
	}

	/** What the screen shows: its visible texts joined with '|'. */
	static String screen(Object screen) {
		// EditText and Button are TextViews too, so typed text and button labels are included;
		// each text is followed by '|', so texts A and B give "A|B|", and "|x|" matches one whole
		// text that is not the first.
		StringBuilder sb = new StringBuilder();
		for (View v : views(root(screen), new ArrayList<>())) {
			if (v instanceof TextView) {
				sb.append(((TextView) v).getText()).append('|');
			}
		}
		return sb.toString();
	}

	/** Runs the click and returns the page it opens. */
	static Activity open(Runnable click) {
		// Compares by identity, so reopening the same page class still counts as a change only if
		// a new instance is shown.
		Activity before = page();
		click.run();
		waitFor(() -> page() != before);
		return page();
	}

	/** The click shows the message, and nothing is sent: no loading dialog, no other page. */
	static void refused(Runnable click, String message) {
		Activity before = page();
		// The dialog in front before the click; if the click started a request, a newer dialog
		// would replace it.
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Clears earlier toasts so toast() reflects only this click; a null message means the
		// click must show no toast at all.
		ShadowToast.reset();
		click.run();
		idle(100);
		assertEquals(message, toast());
		assertSame(before, page());
		assertSame(dialog, ShadowDialog.getLatestDialog());
	}

	/** The title bar's back button: from any page back to the menu. */
	static void back() {
		Tab.instance.findViewById(R.id.buttonBack).performClick();
	}

	/** The phone's back key: one page back. */
	static void backKey() {
		// The key goes to TabBankGroup.instance, not to the page, so the group decides which page
		// to go back to.
		TabBankGroup.instance.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/**
	 * The first test account lands on WelcomeAction; its "进入" button opens the full circle menu,
	 * and the cast fails if another page opens.
	 */
	static MainCirleMenu fullMenu(AppDriver app) {
		Activity welcome = login(app.startToLogin(), "13800000001", "123456");
		assertTrue(welcome instanceof WelcomeAction);
		return (MainCirleMenu) open(() -> click(welcome, "进入"));
	}

	static Activity tap(Activity menu, int id) {
		return open(() -> menu.findViewById(id).performClick());
	}

	/**
	 * performItemClick needs a row view, so one is built from the adapter for that position, and
	 * the position is passed as the id too.
	 */
	static Activity cell(Activity grid, int position) {
		AdapterView<?> view = (AdapterView<?>) grid.findViewById(R.id.gv_MainMenu);
		return open(() -> view.performItemClick(view.getAdapter().getView(position, null, view), position, position));
	}

	/**
	 * The current page must be a MenuActivity, and nextActivity must show the new page at once,
	 * because page() is read without waiting.
	 */
	static Activity start(Class<?> screen) {
		MenuActivity from = (MenuActivity) page();
		from.nextActivity(new Intent(from, screen));
		return page();
	}

	static int background(View v) {
		// The drawable resource id the background was inflated from, so it can be compared with
		// R.drawable ids.
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	@Test
	public void circleMenuPicksItemsByRotationAndBalanceShowsTheAccount() {
		// The centre button plays the track and turns the ring to corner_bg_menu2; the waitFor
		// then expects it to turn back to corner_bg_menu by itself.
		MainCirleMenu menu = fullMenu(app);
		View ring = menu.findViewById(R.id.cirle_relatlayout_Typec);
		menu.findViewById(R.id.center).performClick();
		assertTrue(shadowOf(AppState.soundPool).wasResourcePlayed(R.raw.track1));
		assertEquals(R.drawable.corner_bg_menu2, background(ring));
		waitFor(() -> background(ring) == R.drawable.corner_bg_menu);

		Activity balance = tap(menu, R.id.imgbottom);
		assertTrue(balance instanceof QueryBalance);
		assertEquals("6222 0000 0000 0001", text(balance, R.id.AcNo_In_QueryBalance));
		assertEquals("52,680.35元", text(balance, R.id.Balance_In_QueryBalance));
		click(balance, "返回");
		// "返回" on the balance page brings back the menu's own decor view rather than a new menu.
		assertSame(menu.getWindow().getDecorView(), TabBankGroup.viewFlipper.getCurrentView());

		assertTrue(tap(menu, R.id.imgleft) instanceof QueryACInfo);
		back();
		Activity account = tap(menu, R.id.imgtopleft);
		assertTrue(account instanceof ChangeLockAC);
		assertTrue(screen(account).contains("6222000000000001"));
		back();
		assertTrue(tap(menu, R.id.imgtopright) instanceof CloseAmount);
		back();
		assertTrue(tap(menu, R.id.imgright) instanceof ChangePassWord);
		// After fullMenu the flipper holds login, welcome and menu at 0, 1 and 2, and back() pops
		// the item pages, so the menu is still child 2.
		assertSame(menu.getWindow().getDecorView(), TabBankGroup.viewFlipper.getChildAt(2));
	}

	@Test
	public void reducedMenuAndGridMenus() {
		// The third test account lands on LoginTypeB, whose reduced circle menu maps its items to
		// different pages than the full one.
		Activity home = login(app.startToLogin(), "13800000003", "123456");
		assertTrue(home instanceof LoginTypeB);
		MainCirleMenuTypeB menu = (MainCirleMenuTypeB) open(() -> click(home, "进入主菜单"));
		menu.findViewById(R.id.center).performClick();
		assertEquals(R.drawable.corner_bg_menu2, background(menu.findViewById(R.id.cirle_relatlayout)));
		assertTrue(tap(menu, R.id.imgleft) instanceof ChangeLockAC);
		back();
		assertTrue(tap(menu, R.id.imgright) instanceof ChangePassWord);
		back();
		assertTrue(tap(menu, R.id.imgbottom) instanceof QueryACInfo);

		// The grid menus are pushed straight from the current menu page; each cell's position
		// decides the page it opens.
		Activity gridB = start(MainMenuActionTypeB.class);
		assertTrue(cell(gridB, 0) instanceof QueryACInfo);
		assertTrue(cell(gridB, 1) instanceof ChangeLockAC);
		Activity grid = start(MainMenuAction.class);
		Activity balance = cell(grid, 0);
		// The balance belongs to the logged-in account, so it differs from the first account's
		// amount.
		assertEquals("1,888.00元", text(balance, R.id.Balance_In_QueryBalance));
		assertTrue(cell(grid, 1) instanceof ChangeLockAC);
		assertTrue(cell(grid, 2) instanceof QueryACInfo);
		assertTrue(cell(grid, 3) instanceof CloseAmount);
	}

	@Test
	public void unboundUserGetsNoBalanceAndTheBindingPage() {
		// The second account has no bound account: the balance cell still opens its page but shows
		// a failure toast and an empty balance, and the second cell opens the binding page
		// instead.
		assertTrue(login(app.startToLogin(), "13800000002", "123456") instanceof LoginTypeA);
		Activity grid = start(MainMenuAction.class);
		ShadowToast.reset();
		Activity balance = cell(grid, 0);
		assertEquals("付款账户余额查询失败！", toast());
		assertEquals("", text(balance, R.id.Balance_In_QueryBalance));
		assertTrue(cell(grid, 1) instanceof LoginRegisterConf);
	}

	static void pickDate(QueryACInfo query, int field, LocalDate date) {
		query.findViewById(field).performClick();
		// The field's click shows a DatePickerDialog, which is now the latest dialog.
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from 0 and LocalDate months from 1, so a date in March is set as
		// month 2.
		picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(10);
		assertFalse(picker.isShowing());
		// The field shows the date as LocalDate.toString prints it, yyyy-MM-dd.
		assertEquals(date.toString(), text(query, field));
	}

	static List<View> records(Activity list) {
		List<View> out = new ArrayList<>();
		for (View v : views(root(list), new ArrayList<>())) {
			// A record row is recognised as a shown LinearLayout with a click listener; other
			// layouts on the page have none.
			if (v instanceof LinearLayout && v.hasOnClickListeners()) {
				out.add(v);
			}
		}
		return out;
	}

	static void shows(Activity list, Runnable click, String page, String... amounts) {
		click.run();
		// Waits until the page label, such as "第2/2页", is among the shown texts.
		waitFor(() -> screen(list).contains(page));
		String shown = screen(list);
		for (String amount : amounts) {
			// Each amount must be a whole text, so "200.00" cannot match inside "1200.00"; the
			// shown string is the failure message.
			assertTrue(shown, shown.contains("|" + amount + "|"));
		}
		// The record count must equal the number of amounts, so no row may appear beyond the ones
		// listed.
		assertEquals(amounts.length, records(list).size());
	}

	@Test
	public void transactionQueryChecksDatesAndNumberThenPages() {
		QueryACInfo query = (QueryACInfo) tap(fullMenu(app), R.id.imgleft);
		LocalDate today = LocalDate.now();
		// The form defaults to the last 30 days, ending today.
		assertEquals(today.minusDays(30).toString(), text(query, R.id.BeginDate));
		assertEquals(today.toString(), text(query, R.id.EndDate));
		((Spinner) query.findViewById(R.id.TranType)).setSelection(1);
		idle(10);
		assertEquals(View.GONE, query.findViewById(R.id.PayeeMobileNum).getVisibility());
		assertEquals(View.VISIBLE, query.findViewById(R.id.PayerMobileNum).getVisibility());

		LocalDate early = today.minusDays(31);
		// An end date of today minus 31 falls before the default begin of today minus 30, so the
		// query is refused.
		pickDate(query, R.id.EndDate, early);
		refused(() -> click(query, "查询"), "开始日期大于结束日期");
		pickDate(query, R.id.EndDate, today);
		LocalDate begin = today.minusDays(29);
		pickDate(query, R.id.BeginDate, begin);
		EditText mobile = (EditText) query.findViewById(R.id.PayeeMobilePhoneId);
		// Ten digits, one short of a mobile number.
		mobile.setText("1390000000");
		refused(() -> click(query, "查询"), "手机号码格式不正确");
		mobile.setText("");

		Activity list = open(() -> click(query, "查询"));
		assertTrue(list instanceof QueryACInfoRes);
		shows(list, () -> {}, "第1/2页", "200.00", "300.00", "88.80", "1000.00", "150.00");
		// "跳转" with no page number typed does nothing: no toast, no request, no page change.
		refused(() -> click(list, "跳转"), null);
		shows(list, () -> click(list, "下一页"), "第2/2页", "35.50", "600.00", "420.00");
		shows(list, () -> click(list, "上一页"), "第1/2页", "200.00", "300.00", "88.80", "1000.00", "150.00");
		shows(list, () -> click(list, "尾页"), "第2/2页", "35.50", "600.00", "420.00");
		shows(list, () -> click(list, "首页"), "第1/2页", "200.00", "300.00", "88.80", "1000.00", "150.00");
		// A number too large for an int and a page past the last one are both ignored without a
		// message.
		refused(() -> jump(list, "99999999999"), null);
		refused(() -> jump(list, "3"), null);
		shows(list, () -> jump(list, "2"), "第2/2页", "35.50", "600.00", "420.00");
	}

	/** Types the page number into the page bar and presses 跳转. */
	static void jump(Activity list, String page) {
		// Sets the text of each shown EditText on the list page before pressing "跳转".
		for (View v : views(root(list), new ArrayList<>())) {
			if (v instanceof EditText) {
				((EditText) v).setText(page);
			}
		}
		click(list, "跳转");
	}

	@Test
	public void recordsOpenTheirDetailWithTheFeeOnlyForPayments() {
		// The payments query; index 0 of its list is a phone transfer and index 1 an ATM
		// withdrawal, each with its own fee.
		QueryACInfo query = (QueryACInfo) tap(fullMenu(app), R.id.imgleft);
		((Spinner) query.findViewById(R.id.TranType)).setSelection(1);
		idle(10);
		Activity payments = open(() -> click(query, "查询"));
		String atm = screen(open(() -> records(payments).get(1).performClick()));
		assertTrue(atm, atm.contains("交易类型: | ATM取款|") && atm.contains("交易状态: | 预约成功|"));
		assertTrue(atm, atm.contains("交易金额: | 300.00|") && atm.contains("手续费: | 5.00|"));
		// One back key returns from the detail page to the list.
		backKey();
		String transfer = screen(open(() -> records(payments).get(0).performClick()));
		assertTrue(transfer, transfer.contains("交易类型: | 手机转手机|") && transfer.contains("交易状态: | 交易成功|"));
		// Account numbers on the detail page show only their first four and last four digits.
		assertTrue(transfer, transfer.contains("付款帐号: |6222********0001|") && transfer.contains("收款帐号: | 6222********0102|"));
		assertTrue(transfer, transfer.contains("手续费: | 2.00|"));

		// Two back keys go from the detail page past the list to the query page.
		backKey();
		backKey();
		((Spinner) query.findViewById(R.id.TranType)).setSelection(0);
		idle(10);
		Activity receipts = open(() -> click(query, "查询"));
		// The list shows amounts without a thousands separator, while the detail page shows
		// 1,200.50.
		assertTrue(screen(receipts).contains("|1200.50|"));
		String receipt = screen(open(() -> records(receipts).get(1).performClick()));
		assertTrue(receipt, receipt.contains("交易金额: | 1,200.50|") && receipt.contains("手续费: | 0.00|"));

		// The detail pages opened below show the new state, so each open fetches the record again.
		app.server.setTxnStates("13800000001", 9); // a state with no text in the app
		backKey();
		String transfer9 = screen(open(() -> records(receipts).get(1).performClick()));
		// A state with no text is shown as its raw number.
		assertTrue(transfer9, transfer9.contains("交易状态: | 9|") && transfer9.contains("交易金额: | 1,200.50|"));
		backKey();
		String atm9 = screen(open(() -> records(receipts).get(0).performClick()));
		assertTrue(atm9, atm9.contains("交易状态: | 9|") && atm9.contains("交易金额: | 500.00|"));
	}

	@Test
	public void contactPickerSearchesAndFillsTheNumber() {
		QueryACInfo query = (QueryACInfo) tap(fullMenu(app), R.id.imgleft);
		// "通讯录" shows the contact picker dialog with a contact list, a letter index and a search
		// field.
		click(query, "通讯录");
		Dialog picker = ShadowDialog.getLatestDialog();
		ListView contacts = (ListView) picker.findViewById(R.id.searchlistview);
		ListView letters = (ListView) picker.findViewById(R.id.englishlistview);
		EditText search = (EditText) picker.findViewById(R.id.searcheditText);
		idle(10);
		assertEquals("李四|13900000003|王五|+8613900000004|张三|13900000002|赵六|13900000005|", names(contacts));
		// Clicking letter row 25 moves the contact list's selection to position 2.
		letters.performItemClick(letters.getAdapter().getView(25, null, letters), 25, 25);
		assertEquals(2, contacts.getSelectedItemPosition());

		// The search matches initials ("zs"), full pinyin ("zhaoliu"), Chinese characters and
		// digits within a number.
		search.setText("zs");
		assertEquals("张三|13900000002|", names(contacts));
		search.setText("zhaoliu");
		assertEquals("赵六|13900000005|", names(contacts));
		search.setText("李");
		assertEquals("李四|13900000003|", names(contacts));
		search.setText("ai");
		assertEquals("", names(contacts));
		// With no match the letter index is hidden.
		assertEquals(View.INVISIBLE, letters.getVisibility());
		search.setText("0004");
		idle(10);
		shadowOf(contacts).performItemClick(0);
		assertFalse(picker.isShowing());
		// The picked number carries a +86 prefix in the list, but the payer field receives it
		// without the prefix.
		assertEquals("13900000004", text(query, R.id.PayerMobilePhoneId));
		Activity list = open(() -> click(query, "查询"));
		assertEquals(1, records(list).size());
		assertTrue(screen(list), screen(list).contains("|1200.50|交易类型：|手机转手机|对方手机号：|13900000004|"));
	}

	static String names(ListView contacts) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < contacts.getAdapter().getCount(); i++) {
			// Rows are built fresh from the adapter, so contacts that are not scrolled into view
			// are read too.
			View row = contacts.getAdapter().getView(i, null, contacts);
			sb.append(((TextView) row.findViewById(R.id.name)).getText()).append('|')
					.append(((TextView) row.findViewById(R.id.number)).getText()).append('|');
		}
		return sb.toString();
	}

	@Test
	public void closePaymentAsksFirstThenReturnsToLogin() {
		// The close-payment page is reached from the top-right menu item.
		Activity close = tap(fullMenu(app), R.id.imgtopright);
		click(close, "关闭支付");
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		Dialog before = confirm;
		// Declining closes the dialog and sends nothing: no new dialog appears and the server
		// still shows payment open.
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle(100);
		assertFalse(confirm.isShowing());
		assertSame(before, ShadowDialog.getLatestDialog());
		assertFalse(app.server.isPaymentClosed("13800000001"));

		click(close, "关闭支付");
		AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
		// Only the confirmed dialog sends the request, and its result page offers the way back to
		// Login.
		Activity res = open(() -> again.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
		assertTrue(res instanceof CloseAmountRes);
		assertTrue(app.server.isPaymentClosed("13800000001"));
		assertTrue(open(() -> click(res, "返回登录")) instanceof Login);
	}
}

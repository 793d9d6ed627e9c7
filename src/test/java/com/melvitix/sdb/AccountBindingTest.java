/*
 * Robolectric tests that drive account binding through the app's own pages with AppDriver. They
 * check both what each page shows and what the BankServer recorded, so each step is tested on
 * screen and on the server. The first test binds an own-bank account from LoginTypeA, logs in
 * again to see the balance page use it, and reopens the change page from the full menu. The second
 * test replaces a binding with another bank's account from MenuTypeB, picking the branch through a
 * paged province/city/bank search. Pages live inside TabBankGroup, so they are read through
 * page(), and await and waitFor keep running the main looper until replies arrive.
 */
package com.melvitix.sdb;

import static com.melvitix.sdb.AppDriver.page;
import static com.melvitix.sdb.AppDriver.text;
import static com.melvitix.sdb.AppDriver.toast;
import static com.melvitix.sdb.AppDriver.waitFor;
import static org.junit.Assert.*;

import android.app.Activity;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.melvitix.sdb.common.AppState;
import com.melvitix.sdb.person.MainCirleMenu;
import com.melvitix.sdb.person.MainCirleMenuTypeB;
import com.melvitix.sdb.person.WelcomeAction;
import com.melvitix.sdb.person.login.ChangeLockAC;
import com.melvitix.sdb.person.login.LoginTypeA;
import com.melvitix.sdb.person.login.LoginTypeB;
import com.melvitix.sdb.person.login.lock.LoginInBankLock;
import com.melvitix.sdb.person.login.lock.LoginInBankLockRes;
import com.melvitix.sdb.person.login.lock.LoginOutBankLock;
import com.melvitix.sdb.person.login.lock.LoginOutBankLockRes;
import com.melvitix.sdb.person.login.lock.LoginQueryBankInfo;
import com.melvitix.sdb.person.login.lock.LoginQueryBankInfoRes;
import com.melvitix.sdb.person.login.lock.LoginRegisterConf;
import com.melvitix.sdb.person.login.query.QueryBalance;

/** Binding and changing the payment account after login. */
@RunWith(RobolectricTestRunner.class)
public class AccountBindingTest {
	/**
	 * JUnit builds a new instance for each test, so each test gets its own AppDriver and the
	 * server that Host.start returns for it.
	 */
	private final AppDriver app = new AppDriver();

	/**
	 * Runs after every test, pass or fail, so that test's server is stopped before the next test
	 * starts another.
	 */
	@After
	public void stop() {
		app.stop();
	}

	/** User 13800000002 (userState "0") binds an own-bank account, then logs in to the full menu. */
	@Test
	public void ownBankAccountIsBoundFromLoginTypeA() {
		// The cast checks that this user's login leads to LoginTypeA rather than WelcomeAction or
		// LoginTypeB.
		LoginTypeA welcome = (LoginTypeA) AppDriver.login(app.startToLogin(), "13800000002", "123456");
		assertEquals("李小红", text(welcome, R.id.UserName_In_TypeA));
		// Click handlers are called directly with a null View, so they must not read their
		// argument.
		welcome.gotolock(null);
		LoginRegisterConf conf = await(LoginRegisterConf.class);
		assertEquals("李小红", text(conf, R.id.UserName_In_Login_Lock));
		assertEquals("2", AppState.confirmFlag); // the Tflag of the submit: a new binding

		conf.findViewById(R.id.InBankUser_Button).performClick();
		LoginInBankLock lock = await(LoginInBankLock.class);
		// Only the account number is filled in, so the next submit trips the account-name check.
		type(lock, R.id.AcNoInBankLock, "6222000000000010");
		lock.gotolockres(null);
		assertEquals("账户名不能为空！", toast());
		// Lets any page switch the submit might have posted run first, so the next line proves the
		// page really stayed.
		AppDriver.idle(300);
		assertSame(lock, page());
		// No binding on the server shows that the empty-name check stops the submit before
		// anything is sent.
		assertNull(app.server.boundAcNo("13800000002"));

		type(lock, R.id.AcNameInBankLock, "张三");
		lock.gotolockres(null);
		LoginInBankLockRes res = await(LoginInBankLockRes.class);
		assertEquals("账号：6222000000000010", text(res, R.id.AcNo_In_InBankLockRes));
		assertEquals("账户名：张三", text(res, R.id.AcName_In_InBankLockRes));
		assertEquals("开户行：示例银行", text(res, R.id.Addar_In_InBankLockRes));
		// A successful binding moves the user's state from "0" to "3" on the server.
		assertEquals("3", app.server.userState("13800000002"));
		assertEquals("6222000000000010", app.server.boundAcNo("13800000002"));
		// userCode "0": only "返回登录" (gotologin2) is offered
		assertEquals(View.VISIBLE, res.findViewById(R.id.buttonNext3).getVisibility());
		// assertNotEquals accepts either GONE or INVISIBLE for the hidden button.
		assertNotEquals(View.VISIBLE, res.findViewById(R.id.buttonNext2).getVisibility());

		res.findViewById(R.id.buttonNext3).performClick();
		Login login = await(Login.class);
		// The login form copies the token it shows, so typing must wait until the new Login has
		// fetched one.
		waitFor(() -> !login.tokenImage.getText().toString().isEmpty());
		WelcomeAction home = (WelcomeAction) AppDriver.login(login, "13800000002", "123456");
		home.buttonClickNext(null);
		MainCirleMenu menu = await(MainCirleMenu.class);
		menu.findViewById(R.id.imgbottom).performClick(); // position 0: 余额查询
		QueryBalance balance = await(QueryBalance.class);
		// The balance page shows the newly bound account in groups of four and the amount with
		// separators and two decimals, e.g. 10000 becomes "10,000.00" followed by 元.
		assertEquals("6222 0000 0000 0010", text(balance, R.id.AcNo_In_QueryBalance));
		assertEquals("10,000.00元", text(balance, R.id.Balance_In_QueryBalance));

		// Tab's back button pops the balance page, leaving the menu's window as the flipper's
		// current view.
		Tab.instance.findViewById(R.id.buttonBack).performClick();
		assertSame(menu.getWindow().getDecorView(), TabBankGroup.viewFlipper.getCurrentView());
		menu.findViewById(R.id.imgtopleft).performClick(); // position 2: 变更账户
		ChangeLockAC change = await(ChangeLockAC.class);
		assertEquals("张三", text(change, R.id.AcNameInChange));
		assertEquals("6222000000000010", text(change, R.id.AcNoInChange));
		assertEquals("示例银行", text(change, R.id.AddarInChange));
		assertEquals("1", AppState.confirmFlag); // the Tflag of the submit: a change
		change.gotolockAC(null);
		// Submitting the change page leads back to the binding choice page, still headed with the
		// logged-in user's name.
		assertEquals("李小红", text(await(LoginRegisterConf.class), R.id.UserName_In_Login_Lock));
	}

	/**
	 * User 13800000003 changes from the reduced menu to another bank's account, with the branch
	 * looked up by province, city, bank and keyword.
	 */
	@Test
	public void otherBankAccountReplacesTheBindingFromMenuTypeB() {
		// This user's login leads to LoginTypeB, whose next button opens the reduced menu.
		LoginTypeB home = (LoginTypeB) AppDriver.login(app.startToLogin(), "13800000003", "123456");
		home.buttonClickNext(null);
		MainCirleMenuTypeB menu = await(MainCirleMenuTypeB.class);
		// On the reduced menu, imgleft opens the change-account page, which is filled from the
		// user's current binding.
		menu.findViewById(R.id.imgleft).performClick();
		ChangeLockAC change = await(ChangeLockAC.class);
		assertEquals("赵小刚", text(change, R.id.AcNameInChange));
		assertEquals("6222000000000003", text(change, R.id.AcNoInChange));
		assertEquals("1", AppState.confirmFlag);
		change.gotolockAC(null);
		await(LoginRegisterConf.class).findViewById(R.id.OutBankUser_Button).performClick();
		LoginOutBankLock lock = await(LoginOutBankLock.class);
		Spinner banks = (Spinner) lock.findViewById(R.id.bankList);
		// The bank list is filled by a request, so the test waits until all five banks are in the
		// spinner.
		waitFor(() -> banks.getCount() == 5);
		assertEquals("中国工商银行", banks.getItemAtPosition(0).toString());
		type(lock, R.id.AcNo_In_OutBankLock, "6217000011112222");
		type(lock, R.id.AcName_In_OutBankLock, "赵小刚");

		// Account number and name are typed before leaving for the branch search; the page they
		// return to must still hold them.
		lock.toquerybankinfo(null);
		LoginQueryBankInfo query = await(LoginQueryBankInfo.class);
		Spinner bank = (Spinner) query.findViewById(R.id.BankType_In_QueryBankInfo);
		Spinner province = (Spinner) query.findViewById(R.id.PovinceInInfo);
		Spinner city = (Spinner) query.findViewById(R.id.CityInInfo);
		assertEquals(5, bank.getCount());
		// Four provinces; choosing one loads its cities by another request.
		assertEquals(4, province.getCount());
		province.setSelection(2); // 浙江省: its cities are loaded
		// Selecting the province at index 2 starts the city request, which is complete once three
		// cities are listed.
		waitFor(() -> city.getCount() == 3);
		city.setSelection(1); // 宁波市
		bank.setSelection(3); // 中国建设银行
		// Gives the spinners' selection listeners time to run so the query reads the new choices.
		AppDriver.idle(100);
		query.queryinfo(null);
		LoginQueryBankInfoRes res = await(LoginQueryBankInfoRes.class);
		// One row for this province, city and bank.
		assertEquals(1, rows(res).getChildCount() - 2); // spacer, rows, page bar
		// lastResponse holds the raw reply text, so the branch name can be checked without reading
		// the row views.
		assertTrue(AppState.lastResponse.contains("中国建设银行宁波市分行营业部"));

		// The back key on the results page returns to the search page still in the flipper.
		res.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertSame(query.getWindow().getDecorView(), TabBankGroup.viewFlipper.getCurrentView());
		province.setSelection(0); // 北京市 again, 中国工商银行: 7 branches, 2 pages
		// The city list shrinks to the single city of the province at index 0 before the bank is
		// picked.
		waitFor(() -> city.getCount() == 1);
		bank.setSelection(0);
		type(query, R.id.PayeeAddr_In_QueryBankInfo, "支行");
		AppDriver.idle(100);
		query.queryinfo(null);
		// Each query opens a new results page, so the old instance is excluded while waiting.
		waitFor(() -> page() != res && page() instanceof LoginQueryBankInfoRes);
		LoginQueryBankInfoRes found = (LoginQueryBankInfoRes) page();
		// Seven branches at five rows a page: page 1 shows 5 and page 2 the remaining 2.
		assertEquals(5, rows(found).getChildCount() - 2);
		// A page number beyond int range and page 3 of two pages are both refused by the results
		// page's jump.
		MenuAndQueryTest.refused(() -> MenuAndQueryTest.jump(found, "99999999999"), null);
		MenuAndQueryTest.refused(() -> MenuAndQueryTest.jump(found, "3"), null);
		// buttonNext loads page 2, whose two rows replace the five.
		found.findViewById(R.id.buttonNext).performClick();
		waitFor(() -> rows(found).getChildCount() - 2 == 2);
		assertTrue(AppState.lastResponse.contains("中国工商银行北京市望京支行"));
		// Child 0 is the spacer, so child 2 is the second branch row; choosing a row returns to
		// the account page.
		tap(rows(found).getChildAt(2)); // the second row of page 2

		LoginOutBankLock back = await(LoginOutBankLock.class);
		// The chosen branch name is filled in while the typed account number and name are kept.
		assertEquals("中国工商银行北京市望京支行", text(back, R.id.BankName_In_OutBankLock));
		assertEquals("6217000011112222", text(back, R.id.AcNo_In_OutBankLock));
		assertEquals("赵小刚", text(back, R.id.AcName_In_OutBankLock));
		Spinner backBanks = (Spinner) back.findViewById(R.id.bankList);
		waitFor(() -> backBanks.getCount() == 5);
		// The bank picked here, index 3, is what the binding stores, not the bank used in the
		// search.
		backBanks.setSelection(3);
		// Clearing the name makes the submit fail its empty check; the server binding must stay
		// the old account.
		type(back, R.id.AcName_In_OutBankLock, "");
		back.gotores(null);
		assertEquals("账户名不能为空！", toast());
		AppDriver.idle(300);
		assertSame(back, page());
		assertEquals("6222000000000003", app.server.boundAcNo("13800000003"));

		type(back, R.id.AcName_In_OutBankLock, "赵小刚");
		back.gotores(null);
		LoginOutBankLockRes done = await(LoginOutBankLockRes.class);
		// Each id is checked against the text the result page puts in it: the account under
		// AcName_In_OutBankLockRes, the holder under AcNo_In_OutBankLockRes.
		assertEquals("账户：6217000011112222", text(done, R.id.AcName_In_OutBankLockRes));
		assertEquals("户名：赵小刚", text(done, R.id.AcNo_In_OutBankLockRes));
		assertEquals("开户行：中国建设银行", text(done, R.id.Addar_In_OutBankLockRes));
		assertEquals("6217000011112222", app.server.boundAcNo("13800000003"));
		// The stored branch pairs the chosen branch's code with the bank from the spinner at index
		// 3.
		assertEquals("011021000007|01105/中国建设银行", app.server.boundBranch("13800000003"));
		// userCode "1": "返回主菜单" (gotomainmenu) is offered
		assertEquals(View.VISIBLE, done.findViewById(R.id.buttonNext2).getVisibility());
		// gotomainmenu returns to the reduced menu, whose window becomes the flipper's current
		// view again.
		done.findViewById(R.id.buttonNext2).performClick();
		assertSame(menu.getWindow().getDecorView(), TabBankGroup.viewFlipper.getCurrentView());
		menu.findViewById(R.id.imgleft).performClick();
		// Reopening the change page creates a new instance, so the old one is excluded while
		// waiting.
		waitFor(() -> page() != change && page() instanceof ChangeLockAC);
		Activity changed = page();
		// The new page reads the binding from the server again and shows the new account and bank.
		assertEquals("6217000011112222", text(changed, R.id.AcNoInChange));
		assertEquals("中国建设银行", text(changed, R.id.AddarInChange));
	}

	/** Waits until TabBankGroup shows a page of the given class and returns it. */
	@SuppressWarnings("unchecked")
	private static <T extends Activity> T await(Class<T> type) {
		// A page of the expected class may only appear after a reply, so the looper keeps running
		// until it does.
		waitFor(() -> type.isInstance(page()));
		return (T) page();
	}

	/**
	 * Sets the text directly; no key events or text watchers beyond setText are involved.
	 */
	private static void type(Activity page, int id, String value) {
		((EditText) page.findViewById(id)).setText(value);
	}

	/** The container of the branch rows (a spacer first, the page bar last). */
	private static ViewGroup rows(Activity res) {
		// Walks a fixed layout: content, its first child, the ScrollView in it, then the
		// ScrollView's only child that holds the rows.
		ViewGroup content = (ViewGroup) res.findViewById(android.R.id.content);
		return (ViewGroup) ((ScrollView) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getChildAt(0);
	}

	private static void tap(View row) {
		long now = SystemClock.uptimeMillis();
		// Sends only an ACTION_UP at (1, 1); the test relies on the row reacting to the up event
		// alone.
		row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
	}
}

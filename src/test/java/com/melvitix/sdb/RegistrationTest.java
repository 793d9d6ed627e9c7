/*
 * Runs registration through its pages: the protocol page, the two step pages, the binding choice,
 * own-bank and other-bank binding, and the branch lookup that feeds back into the other-bank form.
 * Helpers find a visible view by its exact text, tap it with real touch events, and wait for a
 * page whose loading dialog has closed; register() chains all the steps up to the binding choice.
 * The test server supplies the SMS code and exposes the user state and bound account, so the tests
 * check what was stored, not just what the screen shows. MOBILE is a number that has not yet
 * registered; each test starts it from scratch with its own AppDriver.
 */
package com.melvitix.sdb;

import static com.melvitix.sdb.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.melvitix.sdb.person.login.LoginTypeA;
import com.melvitix.sdb.person.register.*;
import com.melvitix.sdb.person.register.lock.*;
import com.melvitix.sdb.person.register.query.*;
import com.sa.isecurity.plugin.SAEditText;

/** Registration from Login's "注册" button: protocol, the two steps, automatic login, binding. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {
	/**
	 * Unregistered at the start of each test; the server holds no user state for it until step two
	 * succeeds.
	 */
	private static final String MOBILE = "13800000009";
	private final AppDriver app = new AppDriver();

	@After
	public void stop() {
		app.stop();
	}

	/** The visible view showing this text, searched from the activity's window. */
	private static View view(Activity page, String text) {
		// Fails with the searched text as its message when no visible view shows it.
		View found = find(page.getWindow().getDecorView(), text);
		assertNotNull(text, found);
		return found;
	}

	private static View find(View v, String text) {
		// Only the view's own visibility is checked, so a GONE or INVISIBLE view hides its whole
		// subtree; the first match in depth-first order wins.
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View hit = find(((ViewGroup) v).getChildAt(i), text);
			if (hit != null) {
				return hit;
			}
		}
		return null;
	}

	private static void click(Activity page, String text) {
		view(page, text).performClick();
	}

	/** A finger tap: unlike performClick it is ignored by a view that is not clickable. */
	private static void tap(View v) {
		// A down and an up event at the same point, 50 ms apart, make one tap at the view's local
		// point (1, 1).
		long now = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
		idle(10);
	}

	/** Taps the branch row holding this text (the row's touch listener selects it). */
	private static void tapRow(View text) {
		View row = text;
		// Climbs until the parent's parent is the ScrollView, which stops at a child of the
		// ScrollView's single container; text inside a row layout, inside that container, stops at
		// the row layout.
		while (!(row.getParent().getParent() instanceof ScrollView)) {
			row = (View) row.getParent();
		}
		tap(row);
	}

	private static void type(Activity page, int id, String text) {
		((EditText) page.findViewById(id)).setText(text);
	}

	/** Clicks, expects the toast and that no request started (every request shows a loading dialog). */
	private static void expectRefusal(Activity page, String button, String message) {
		// No toast reset happens here, so the check relies on this click's toast being the latest
		// one.
		Dialog before = ShadowDialog.getLatestDialog();
		click(page, button);
		idle(10);
		assertEquals(message, toast());
		assertSame(before, ShadowDialog.getLatestDialog());
		assertSame(page, page());
	}

	private static <T extends Activity> T waitForPage(Class<T> type) {
		waitFor(() -> type.isInstance(page()));
		// Also waits for the loading dialog to close, so the next step does not race the request;
		// the null check covers pages reached without any dialog.
		waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
		return type.cast(page());
	}

	/** Login again, with its token loaded (its request must not outlive the test). */
	private static void expectLogin() {
		// The token image shows text once its request has finished, so waiting for it keeps that
		// request within the test.
		waitFor(() -> page() instanceof Login && !text(page(), R.id.TokenImage).isEmpty());
		// Login is again the flipper's first child, so the registration pages above it were
		// removed.
		assertEquals(0, TabBankGroup.viewFlipper.getDisplayedChild());
	}

	private RegisterStepOne toStepOne() {
		click(app.startToLogin(), "注册");
		RegisterProtocol protocol = waitForPage(RegisterProtocol.class);
		view(protocol, "我已阅读并同意以上协议").performClick();
		// A touch tap instead of performClick, because the next button only counts as clickable
		// once the box is checked.
		tap(protocol.findViewById(R.id.Button_Next));
		return waitForPage(RegisterStepOne.class);
	}

	private RegisterStepTwo toStepTwo() {
		RegisterStepOne one = toStepOne();
		type(one, R.id.MobileNum, MOBILE);
		// An 18-character ID number, which passes the length check.
		type(one, R.id.CardNum, "110101199001011234");
		type(one, R.id.UserName, "孙小美");
		click(one, "下一步");
		return waitForPage(RegisterStepTwo.class);
	}

	private static void passwords(RegisterStepTwo two, String password, String confirm) {
		typeDigits((SAEditText) two.findViewById(R.id.PassWord), password);
		typeDigits((SAEditText) two.findViewById(R.id.PassWordAG), confirm);
	}

	private RegisterLockSelect register() {
		RegisterStepTwo two = toStepTwo();
		click(two, "获取验证码");
		// The code exists on the test server only after this toast, so the wait must come before
		// reading it.
		waitFor(() -> "验证码获取成功,请稍后！".equals(toast()));
		passwords(two, "246810", "246810");
		type(two, R.id.Token, app.server.lastSmsCode(MOBILE));
		click(two, "注册");
		return waitForPage(RegisterLockSelect.class);
	}

	@Test
	public void protocolNextButtonWorksOnlyWhileAgreed() {
		click(app.startToLogin(), "注册");
		RegisterProtocol protocol = waitForPage(RegisterProtocol.class);
		WebView web = (WebView) protocol.findViewById(R.id.webViewPro);
		assertEquals("file:///android_asset/protocol.html", shadowOf(web).getLastLoadedUrl());
		View next = protocol.findViewById(R.id.Button_Next);
		View agree = view(protocol, "我已阅读并同意以上协议");

		// The next button is drawn at alpha 100 while the protocol is not agreed and at 255 once
		// it is.
		assertEquals(100, next.getBackground().getAlpha());
		tap(next); // the mistake: next before agreeing
		assertSame(protocol, page());

		agree.performClick();
		assertEquals(255, next.getBackground().getAlpha());
		// A second click clears the agreement and dims the button again.
		agree.performClick();
		assertEquals(100, next.getBackground().getAlpha());
		tap(next);
		assertSame(protocol, page());

		agree.performClick();
		tap(next);
		waitForPage(RegisterStepOne.class);
	}

	@Test
	public void stepOneConfirmsWithTheServerAndOpensStepTwo() {
		RegisterStepOne one = toStepOne();
		// Refused on the page itself; the length check runs before anything is sent.
		type(one, R.id.MobileNum, "1380000000"); // 10 digits
		type(one, R.id.CardNum, "110101199001011234");
		type(one, R.id.UserName, "孙小美");
		expectRefusal(one, "下一步", "手机号码格式不正确！");

		type(one, R.id.MobileNum, "13800000001");
		click(one, "下一步");
		// The first test account is already registered, which the server reports while step one
		// stays in front.
		waitFor(() -> "该手机号已注册".equals(toast()));
		assertSame(one, page());

		type(one, R.id.MobileNum, MOBILE);
		click(one, "下一步");
		RegisterStepTwo two = waitForPage(RegisterStepTwo.class);
		Intent extras = two.getIntent();
		// Step one hands its three fields to step two as intent extras.
		assertEquals(MOBILE, extras.getStringExtra("MobileNum"));
		assertEquals("110101199001011234", extras.getStringExtra("CardNum"));
		assertEquals("孙小美", extras.getStringExtra("UserName"));
	}

	@Test
	public void stepOneChecksOneFieldAtATime() {
		RegisterStepOne one = toStepOne();
		// Empty fields are reported one at a time in the order mobile, ID, name, and only then is
		// the ID length checked, so the 16-character ID is refused only after the name is filled
		// in.
		expectRefusal(one, "下一步", "手机号码不能为空！");
		type(one, R.id.MobileNum, MOBILE);
		expectRefusal(one, "下一步", "身份证号不能为空！");
		type(one, R.id.CardNum, "1101011990010112"); // 16 characters
		expectRefusal(one, "下一步", "姓名不能为空！");
		type(one, R.id.UserName, "孙小美");
		expectRefusal(one, "下一步", "身份证号码长度不正确！");
		// A 15-character ID passes the length check, just as 18 does.
		type(one, R.id.CardNum, "110101900101123"); // 15 characters pass
		click(one, "下一步");
		waitForPage(RegisterStepTwo.class);
	}

	@Test
	public void stepTwoRegistersWithTheSmsCodeAndLogsIn() {
		RegisterStepTwo two = toStepTwo();
		click(two, "获取验证码");
		waitFor(() -> "验证码获取成功,请稍后！".equals(toast()));
		String code = app.server.lastSmsCode(MOBILE);
		assertNotNull(code);

		passwords(two, "246810", "246810");
		// Passwords are entered but no SMS code, so the page refuses without sending.
		expectRefusal(two, "注册", "请输入短信验证码！"); // the mistake: no code typed

		// A six-digit code that is sure to differ from the real one: 000001 if the real code is
		// 000000, otherwise 000000.
		type(two, R.id.Token, code.equals("000000") ? "000001" : "000000");
		click(two, "注册");
		waitFor(() -> "短信验证码输入错误".equals(toast()));
		assertSame(two, page());
		assertEquals("", text(two, R.id.PassWord)); // the handler clears both passwords
		// Null state means the server created no user after the wrong code.
		assertNull(app.server.userState(MOBILE));

		passwords(two, "246810", "246810");
		type(two, R.id.Token, code);
		click(two, "注册");
		waitForPage(RegisterLockSelect.class);
		// State "0" means the user now exists.
		assertEquals("0", app.server.userState(MOBILE));
	}

	@Test
	public void stepTwoChecksPasswordsThenCode() {
		RegisterStepTwo two = toStepTwo();
		type(two, R.id.Token, "123456");
		// The password checks come before the code check: missing, too weak ("111111"), then an
		// empty or unequal confirmation.
		expectRefusal(two, "注册", "请输入六位数字的登录密码！");
		passwords(two, "111111", "");
		expectRefusal(two, "注册", "登录密码强度太低，请重新输入！");
		passwords(two, "246810", "");
		expectRefusal(two, "注册", "确认密码与登录密码不一致，请重新输入！");
		passwords(two, "246810", "654321");
		expectRefusal(two, "注册", "确认密码与登录密码不一致，请重新输入！");

		// Equal passwords are the server's check: the app cannot compare ciphertexts.
		click(two, "获取验证码");
		waitFor(() -> "验证码获取成功,请稍后！".equals(toast()));
		// Different passwords typed this way reach the server, which refuses them.
		passwords(two, "246810", "135790");
		type(two, R.id.Token, app.server.lastSmsCode(MOBILE));
		click(two, "注册");
		waitFor(() -> "两次输入的密码不一致".equals(toast()));
		assertNull(app.server.userState(MOBILE));
	}

	@Test
	public void notBindingYetReturnsToLoginWhereTheNewUserLogsIn() {
		click(register(), "暂不绑定");
		expectLogin();
		Login login = (Login) page();

		// Nine digits after dropping the first character of an eleven-digit number.
		type(login, R.id.UserName, MOBILE.substring(1)); // the mistake: 10 digits
		typeDigits((SAEditText) login.findViewById(R.id.LoginPassword), "246810");
		// The token image shows the expected token as text, so copying it passes the token check.
		type(login, R.id.Token, text(login, R.id.TokenImage));
		Dialog before = ShadowDialog.getLatestDialog();
		login.findViewById(R.id.buttonNext).performClick();
		assertEquals("请输入11位手机号码！", toast());
		assertSame(before, ShadowDialog.getLatestDialog());

		assertTrue(login(login, MOBILE, "246810") instanceof LoginTypeA);
		// The new user has no bound account yet, so login lands on LoginTypeA, showing the name
		// from step one.
		assertEquals("孙小美", text(page(), R.id.UserName_In_TypeA));
	}

	@Test
	public void ownBankAccountIsBound() {
		click(register(), "本行账户");
		InBankLock lock = waitForPage(InBankLock.class);
		type(lock, R.id.AcNoInBankLock, "6222000000000010");
		// An empty account name is refused on the page; a name that does not match the account is
		// refused by the server.
		expectRefusal(lock, "绑定", "账户名不能为空！");

		type(lock, R.id.AcNameInBankLock, "李四");
		click(lock, "绑定");
		waitFor(() -> "账号与户名不符".equals(toast()));
		assertSame(lock, page());

		type(lock, R.id.AcNameInBankLock, "张三");
		click(lock, "绑定");
		InBankLockRes res = waitForPage(InBankLockRes.class);
		assertEquals("账号：6222000000000010", text(res, R.id.AcNo_In_InBankLockRes));
		assertEquals("账户名：张三", text(res, R.id.AcName_In_InBankLockRes));
		assertEquals("开户行：示例银行", text(res, R.id.Addar_In_InBankLockRes));
		// The server stored the bound account for the new user.
		assertEquals("6222000000000010", app.server.boundAcNo(MOBILE));

		res.findViewById(R.id.buttonNext).performClick();
		expectLogin();
	}

	@Test
	public void otherBankAccountIsBoundWithABranchLookedUp() {
		click(register(), "他行账户");
		OutBankLock lock = waitForPage(OutBankLock.class);
		Spinner banks = (Spinner) lock.findViewById(R.id.bankList);
		// The bank list fills in four entries beyond its first after a request, so the test waits
		// for five.
		waitFor(() -> banks.getCount() == 5);
		type(lock, R.id.AcName_In_OutBankLock, "孙小美");
		expectRefusal(lock, "提交", "账号不能为空！");

		type(lock, R.id.AcNo_In_OutBankLock, "6228480000000001");
		click(lock, "查询开户行");
		QueryBankInfo query = waitForPage(QueryBankInfo.class);
		click(query, "查询");
		QueryBankInfoRes branches = waitForPage(QueryBankInfoRes.class);
		assertNotNull(find(branches.getWindow().getDecorView(), "第1/2页"));
		click(branches, "下一页");
		waitFor(() -> find(branches.getWindow().getDecorView(), "第2/2页") != null);
		// The wanted branch is on page 2; its row's touch listener picks it.
		tapRow(view(branches, "中国工商银行北京市丰台支行"));

		// Picking a branch returns to a new OutBankLock page that keeps the account number and
		// name typed earlier and fills in the branch name.
		OutBankLock filled = waitForPage(OutBankLock.class);
		assertEquals("中国工商银行北京市丰台支行", text(filled, R.id.BankName_In_OutBankLock));
		assertEquals("6228480000000001", text(filled, R.id.AcNo_In_OutBankLock));
		assertEquals("孙小美", text(filled, R.id.AcName_In_OutBankLock));
		Spinner banks2 = (Spinner) filled.findViewById(R.id.bankList);
		// The new page loads its bank list again.
		waitFor(() -> banks2.getCount() == 5);
		banks2.setSelection(2);
		click(filled, "提交");
		OutBankLockRes res = waitForPage(OutBankLockRes.class);
		assertEquals("户名：孙小美", text(res, R.id.AcName_In_OutBankLockRes));
		assertEquals("账户：6228480000000001", text(res, R.id.AcNo_In_OutBankLockRes));
		assertEquals("开户行：中国银行", text(res, R.id.Addar_In_OutBankLockRes));
		assertEquals("6228480000000001", app.server.boundAcNo(MOBILE));

		res.findViewById(R.id.buttonNext).performClick();
		expectLogin();
	}

	@Test
	public void branchLookupReloadsCitiesAndSearches() {
		click(register(), "他行账户");
		OutBankLock lock = waitForPage(OutBankLock.class);
		type(lock, R.id.AcNo_In_OutBankLock, "6228480000000001");
		click(lock, "查询开户行");
		QueryBankInfo query = waitForPage(QueryBankInfo.class);
		Spinner provinces = (Spinner) query.findViewById(R.id.PovinceInInfo);
		Spinner cities = (Spinner) query.findViewById(R.id.CityInInfo);
		// Before a province is picked, the city list holds one entry.
		assertEquals(1, cities.getCount());
		// Province 2 loads two cities beyond that first entry, so the count becomes 3.
		provinces.setSelection(2); // 浙江省
		waitFor(() -> cities.getCount() == 3);
		assertEquals("宁波市", cities.getItemAtPosition(1).toString());
		cities.setSelection(1);
		idle(100); // a layout pass reports the selection
		click(query, "查询");
		QueryBankInfoRes res = waitForPage(QueryBankInfoRes.class);
		assertNotNull(find(res.getWindow().getDecorView(), "中国工商银行宁波市分行营业部"));
		assertNotNull(find(res.getWindow().getDecorView(), "第1/1页"));

		Tab.instance.findViewById(R.id.buttonBack).performClick(); // the title bar's back
		// The title bar's back shows the same query page again, with its spinners as they were
		// left.
		assertSame(query.getWindow().getDecorView(), TabBankGroup.viewFlipper.getCurrentView());
		provinces.setSelection(0); // 北京市
		// Province 0 brings the city list back to one entry; the wait also lets its loading dialog
		// close before the next query.
		waitFor(() -> cities.getCount() == 1 && !ShadowDialog.getLatestDialog().isShowing());
		type(query, R.id.PayeeAddr_In_QueryBankInfo, "望京");
		click(query, "查询");
		// A new result page must appear, not the earlier one still in the flipper.
		waitFor(() -> page() != res && page() instanceof QueryBankInfoRes);
		Activity found = page();
		assertNotNull(find(found.getWindow().getDecorView(), "中国工商银行北京市望京支行"));
		// The address keyword narrows the branches, so a branch from the earlier result is gone.
		assertNull(find(found.getWindow().getDecorView(), "中国工商银行北京市丰台支行"));
	}

	@Test
	public void pagesNothingStartsShowWhatTheirCodeBuilds() {
		Login login = app.startToLogin();
		// Pages no flow reaches are pushed directly to check the content they build themselves.
		login.nextActivity(new Intent(TabBankGroup.instance, TransDetial.class));
		Activity trans = page();
		assertEquals("交易明细", text(Tab.instance, R.id.titleTop));
		assertNotNull(find(trans.getWindow().getDecorView(), "0027101619821289"));
		assertNotNull(find(trans.getWindow().getDecorView(), "59.00"));

		((RegisterActivity) trans).nextActivity(new Intent(TabBankGroup.instance, TodayDetial.class));
		TodayDetial today = (TodayDetial) page();
		assertEquals("当日明细", text(Tab.instance, R.id.titleTop));
		assertNotNull(find(today.getWindow().getDecorView(), "第1/1页"));
		assertNotNull(find(today.getWindow().getDecorView(), "9"));
		assertNotNull(find(today.getWindow().getDecorView(), "中国人民银行XXX省XX市"));
		// With a single page, "下一页" is disabled.
		assertFalse(view(today, "下一页").isEnabled());
		click(today, "跳转"); // the mistake: no page number
		assertEquals(0, today.getCurrentIndex());
		// The page number field is the second child of the row that holds "跳转".
		EditText pageInput = (EditText) ((ViewGroup) view(today, "跳转").getParent()).getChildAt(1);
		// A page past the only one and a number too large for an int both leave the index at 0.
		for (String page : new String[] {"2", "9999999999"}) { // past the one page
			pageInput.setText(page);
			click(today, "跳转");
			assertEquals(0, today.getCurrentIndex());
		}

		// The message page takes its title and text from the intent extras.
		today.nextActivity(new Intent(TabBankGroup.instance, RegisterMessageActivity.class)
				.putExtra("title", "注册结果").putExtra("content", "注册成功"));
		Activity message = page();
		assertEquals("注册结果", text(Tab.instance, R.id.titleTop));
		assertNotNull(find(message.getWindow().getDecorView(), "注册成功"));
		// The back key on the message page returns to the login page at the flipper's root.
		message.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		expectLogin();
	}
}

/*
 * Tests the login page from app start. The token it shows is fetched on start and on tap, and each
 * server refusal fetches a new one, while local checks send nothing. Those local checks run in a
 * fixed order, and the remember box stores or clears the user name in shared preferences. The
 * user's state on the server chooses WelcomeAction, LoginTypeA or LoginTypeB. The mascot hot spots
 * each play a frame animation and a sound for a fixed time. tapLogin only idles briefly, so tests
 * that expect a server reply follow it with waitFor.
 */
package com.melvitix.sdb;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSoundPool;

import com.melvitix.sdb.common.AppState;
import com.melvitix.sdb.person.MainCirleMenu;
import com.melvitix.sdb.person.MainCirleMenuTypeB;
import com.melvitix.sdb.person.WelcomeAction;
import com.melvitix.sdb.person.login.LoginTypeA;
import com.melvitix.sdb.person.login.LoginTypeB;
import com.sa.isecurity.plugin.SAEditText;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {
	/**
	 * Each test instance gets its own AppDriver and server.
	 */
	private final AppDriver app = new AppDriver();

	@After
	public void stop() {
		app.stop();
	}

	/** Fills the three fields and taps the login button. */
	static void tapLogin(Login login, String userId, String password, String token) {
		((EditText) login.findViewById(R.id.UserName)).setText(userId);
		// An empty password clears the field instead of opening the keypad, so empty-password
		// checks can be reached.
		SAEditText field = (SAEditText) login.findViewById(R.id.LoginPassword);
		if (password.isEmpty()) {
			field.clear();
		} else {
			AppDriver.typeDigits(field, password);
		}
		((EditText) login.findViewById(R.id.Token)).setText(token);
		login.findViewById(R.id.buttonNext).performClick();
		// Long enough for the click's local checks and toast; any server reply comes later.
		AppDriver.idle(10);
	}

	static String token(Login login) {
		return AppDriver.text(login, R.id.TokenImage);
	}

	static String savedName(Activity activity) {
		// The preferences file and key the login page writes the remembered name to; null means
		// nothing was ever stored.
		return activity.getSharedPreferences("SETTING_Infos", Context.MODE_PRIVATE).getString("userName", null);
	}

	@Test
	public void tokenIsFetchedOnStartAndTapAndCheckedByTheLogin() {
		Login login = app.startToLogin();
		String first = token(login);
		// A token is four characters.
		assertEquals(4, first.length());

		login.findViewById(R.id.TokenImage).performClick();
		// Tapping the token image fetches a new token, so the first one is stale afterwards.
		AppDriver.waitFor(() -> !token(login).equals(first));
		String second = token(login);

		// the token refused by the server: its message, cleared fields and a new token
		tapLogin(login, "13800000001", "123456", first);
		// A refused login fetches another new token, so the shown token changes again.
		AppDriver.waitFor(() -> !token(login).equals(second));
		assertEquals("附加码输入错误或已失效，请重新输入", AppDriver.toast());
		assertSame(login, AppDriver.page());
		assertEquals("", AppDriver.text(login, R.id.Token));
		// The refusal also clears the password field.
		assertEquals("", AppDriver.text(login, R.id.LoginPassword));

		// an empty token: its message, and nothing is sent (the shown token stays valid)
		String third = token(login);
		tapLogin(login, "13800000001", "123456", "");
		assertEquals("验证码不能为空！", AppDriver.toast());
		// The password stays typed, shown as six asterisks, because the empty-token check sends
		// nothing.
		assertEquals("******", AppDriver.text(login, R.id.LoginPassword));
		assertTrue(AppDriver.login(login, "13800000001", "123456") instanceof WelcomeAction);
		// A successful login leaves the shown token unchanged on this page.
		assertEquals(third, token(login));
	}

	@Test
	public void loginScreenIsStartedAndLogsInBesideAPlainEmptyCookie() {
		// Records each started activity to show the Login page goes through onStart, not only
		// creation.
		List<Activity> started = new ArrayList<>();
		RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			public void onActivityStarted(Activity a) { started.add(a); }
			public void onActivityCreated(Activity a, Bundle b) {}
			public void onActivityResumed(Activity a) {}
			public void onActivityPaused(Activity a) {}
			public void onActivityStopped(Activity a) {}
			public void onActivitySaveInstanceState(Activity a, Bundle b) {}
			public void onActivityDestroyed(Activity a) {}
		});
		// a cookie with no attributes and an empty value beside the session cookie
		app.server.extraCookie = "TRACE=";
		Login login = app.startToLogin();
		// The Login page was started through the normal lifecycle.
		assertTrue(started.contains(login));
		assertTrue(AppDriver.login(login, "13800000001", "123456") instanceof WelcomeAction);
	}

	@Test
	public void loginChecksRunInOrderAndSendNothing() {
		Login login = app.startToLogin();
		// Empty phone number: the first check.
		tapLogin(login, "", "12345", "");
		assertEquals("手机号码不能为空！", AppDriver.toast());
		// Ten digits fail the eleven-digit check that comes next.
		tapLogin(login, "1380000000", "12345", "");
		assertEquals("请输入11位手机号码！", AppDriver.toast());
		// Five digits fail the six-digit password check.
		tapLogin(login, "13800000001", "12345", "");
		assertEquals("请输入六位数字密码！", AppDriver.toast());
		// Empty token is the last check; reaching it means the three before passed.
		tapLogin(login, "13800000001", "123456", "");
		assertEquals("验证码不能为空！", AppDriver.toast());
		// none of them reached the server: the one-use token is still good
		assertTrue(AppDriver.login(login, "13800000001", "123456") instanceof WelcomeAction);
	}

	@Test
	public void rememberedNameIsStoredFilledInAndCleared() {
		Login login = app.startToLogin();
		ImageView remember = (ImageView) login.findViewById(R.id.login_img_click);
		// One tap ticks the remember box and swaps its image.
		remember.performClick();
		assertEquals(R.drawable.yes_click, shadowOf(remember.getDrawable()).getCreatedFromResId());
		// a 10-digit name: its message, and nothing is stored
		tapLogin(login, "1380000000", "123456", token(login));
		assertEquals("请输入11位手机号码！", AppDriver.toast());
		// The name is stored only when a login passes the local checks, so nothing is written
		// here.
		assertNull(savedName(login));

		AppDriver.login(login, "13800000002", "123456");
		// A successful login with the box ticked stores the name.
		assertEquals("13800000002", savedName(login));
		((LoginTypeA) AppDriver.page()).cancel(null);
		// A new Login shows the placeholder "点击刷新" until its token arrives.
		AppDriver.waitFor(() -> AppDriver.page() instanceof Login && !token((Login) AppDriver.page()).equals("点击刷新"));
		Login again = (Login) AppDriver.page();
		// Cancel on LoginTypeA opens a new Login page rather than returning to the old one.
		assertNotSame(login, again);
		// The new page fills in the stored name and starts with the box ticked.
		assertEquals("13800000002", AppDriver.text(again, R.id.UserName));
		ImageView ticked = (ImageView) again.findViewById(R.id.login_img_click);
		assertEquals(R.drawable.yes_click, shadowOf(ticked.getDrawable()).getCreatedFromResId());

		// Unticking asks whether to clear the saved name.
		ticked.performClick();
		assertEquals(R.drawable.no_click, shadowOf(ticked.getDrawable()).getCreatedFromResId());
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否清除已保存的用户名？", shadowOf(ask).getMessage());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.idle(10);
		// Agreeing clears the name field and stores "".
		assertEquals("", AppDriver.text(again, R.id.UserName));
		assertEquals("", savedName(again));

		// unticked, a login stores ""
		AppDriver.login(again, "13800000002", "123456");
		// With the box unticked, a login keeps storing "".
		assertEquals("", savedName(again));
	}

	@Test
	public void loginOpensThePageOfTheUserState() {
		Login login = app.startToLogin();
		// a wrong password: the server's message, cleared fields, still on the login page
		tapLogin(login, "13800000001", "654321", token(login));
		// The server's message arrives asynchronously, so the test waits for it.
		AppDriver.waitFor(() -> "登录密码错误".equals(AppDriver.toast()));
		assertSame(login, AppDriver.page());
		assertEquals("", AppDriver.text(login, R.id.LoginPassword));
		assertEquals("", AppDriver.text(login, R.id.Token));
		// The refusal also fetches a new token; the next login needs it before typing.
		AppDriver.waitFor(() -> token(login).length() == 4);

		WelcomeAction welcome = (WelcomeAction) AppDriver.login(login, "13800000001", "123456");
		// Name, last login time and message come from the server reply for this user.
		assertEquals("王小明", AppDriver.text(welcome, R.id.UserName));
		assertFalse(AppDriver.text(welcome, R.id.LastLoginTime).isEmpty());
		assertEquals("天道酬勤", AppDriver.text(welcome, R.id.LeaveMessage));
		welcome.buttonClickNext(null);
		assertTrue(AppDriver.page() instanceof MainCirleMenu);
	}

	@Test
	public void otherUserStatesOpenLoginTypeAOrB() {
		Login login = app.startToLogin();
		LoginTypeA typeA = (LoginTypeA) AppDriver.login(login, "13800000002", "123456");
		assertEquals("李小红", AppDriver.text(typeA, R.id.UserName_In_TypeA));
		typeA.cancel(null);
		// Waits for the new Login to have its token before logging in as the next user.
		AppDriver.waitFor(() -> AppDriver.page() instanceof Login && token((Login) AppDriver.page()).length() == 4);

		LoginTypeB typeB = (LoginTypeB) AppDriver.login((Login) AppDriver.page(), "13800000003", "123456");
		assertEquals("赵小刚", AppDriver.text(typeB, R.id.UserName_In_TypeB));
		assertFalse(AppDriver.text(typeB, R.id.LastLoginTime_In_TypeB).isEmpty());
		assertFalse(AppDriver.text(typeB, R.id.LeaveMessage_In_TypeB).isEmpty());
		typeB.buttonClickNext(null);
		assertTrue(AppDriver.page() instanceof MainCirleMenuTypeB);
	}

	@Test
	public void mascotHotSpotsPlayTheirAnimationAndSound() {
		Login login = app.startToLogin();
		ImageView face = (ImageView) login.findViewById(R.id.login_caisheng);
		ShadowSoundPool sounds = shadowOf(AppState.soundPool);
		// For each hot spot: its view id, the sound it plays and the number of animation frames.
		int[][] spots = { { R.id.loginleft, R.raw.track2, 10 }, { R.id.logincenter, R.raw.track4, 8 },
				{ R.id.loginright, R.raw.track3, 10 } };
		for (int[] spot : spots) {
			// Clears the record of played sounds so each spot's sound is checked on its own.
			sounds.clearPlayed();
			login.findViewById(spot[0]).performClick();
			AnimationDrawable frames = (AnimationDrawable) face.getDrawable();
			assertEquals(spot[2], frames.getNumberOfFrames());
			// The animation starts on the next looper turn, not inside the click.
			AppDriver.idle(1);
			assertTrue(frames.isRunning());
			assertTrue(sounds.wasResourcePlayed(spot[1]));
			// Ends 1 ms before the total of 200 ms times (frames + 5); for 10 frames the animation
			// still runs at 2999 ms and stops at 3000 ms.
			AppDriver.idle(200 * (spot[2] + 5) - 2);
			assertTrue(frames.isRunning());
			AppDriver.idle(1);
			assertFalse(frames.isRunning());
		}
	}
}

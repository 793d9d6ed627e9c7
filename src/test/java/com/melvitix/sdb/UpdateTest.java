/*
 * Runs the app's update paths under Robolectric against AppDriver's server and, where timing
 * matters, against a local HttpServer. These cover Tab's version check when nothing newer exists,
 * when it is cancelled early or when it offers version 2, and the download, which is installed
 * only if signed like the app. They also cover the download's cancellation, the welcome page's
 * 检查更新 and the no-network prompt. Signed APKs are made at run time: keys() creates two PKCS12
 * keystores once, and apkSignedBy() signs a small jar with one of them. The latch release holds
 * server and pool threads until a test frees them, and stop() counts it down before stopping the
 * local server and the driver.
 */
package com.melvitix.sdb;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.melvitix.sdb.common.AppState;
import com.melvitix.sdb.common.HttpClient2;
import com.melvitix.sdb.common.ThreadPoolHolder;
import com.melvitix.sdb.person.WelcomeAction;
import com.melvitix.sdb.system.update.UpdateActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The update jobs: Tab's version check, its update prompt, the download and its signature check; the welcome page's 检查更新. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
	/**
	 * Password of both keystores, also given to jarsigner.
	 */
	private static final String PASS = "secret1";
	/**
	 * Static so keytool runs only once for all tests in the JVM; set only by keys().
	 */
	private static File keys;
	private final AppDriver app = new AppDriver();
	private final Application context = RuntimeEnvironment.getApplication();
	private final CountDownLatch release = new CountDownLatch(1);
	/**
	 * Set only by tests that need a server with their own timing.
	 */
	private HttpServer slowNetwork;

	@After
	public void stop() {
		// Done first so that a handler blocked on the latch can return before stop(0) closes the
		// server.
		release.countDown();
		if (slowNetwork != null) {
			slowNetwork.stop(0);
		}
		app.stop();
		// Removes the installable copy a download may leave, so later tests do not find it.
		new File(System.getProperty("java.io.tmpdir"), "PAYPA.apk").delete();
	}

	@Test
	public void noNewerVersionGoesStraightToTheLoginScreen() {
		Tab tab = app.startTab();
		loginOf(tab);
		// the only dialog was the version check's own, now closed: the seeded version equals the app's
		AppDriver.waitFor(() -> !ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
		assertEquals(1, tab.remoteVersionCode);
	}

	@Test
	public void cancellingTheVersionCheckBeforeItsRequestStillShowsTheTabs() throws Exception {
		// as in a fresh process: no request made yet, and the pool's one thread still busy
		Field connection = HttpClient2.class.getDeclaredField("connection");
		connection.setAccessible(true);
		connection.set(null, null);
		// This task holds the pool thread until release, so the version check's request cannot
		// start before the dialog is cancelled.
		ThreadPoolHolder.getExecutor().execute(() -> {
			try {
				release.await();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		});
		Tab tab = app.startTab();
		ShadowDialog.getLatestDialog().cancel();
		// idle(0) runs the work that the cancel posted to the main looper.
		AppDriver.idle(0);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Frees the pool thread; the tabs must still appear though the check was cancelled.
		release.countDown();
		loginOf(tab);
	}

	@Test
	public void twoRequestsAtOnceEachReadTheirOwnReply() throws Exception {
		app.startToLogin();
		// a server that answers the first request only after the second
		CountDownLatch firstArrived = new CountDownLatch(1);
		slowNetwork = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// A pool lets the second request be answered while the first handler waits; without an
		// executor the server handles exchanges on its own dispatcher thread, so Second.do would
		// queue behind First.do.
		slowNetwork.setExecutor(Executors.newCachedThreadPool());
		slowNetwork.createContext("/", ex -> {
			// The reply echoes the path without its slash, e.g. /Second.do gives
			// {"ReturnCode":"Second.do"}, so each caller can tell whose reply it read.
			String name = ex.getRequestURI().getPath().substring(1);
			if (name.equals("First.do")) {
				firstArrived.countDown();
				try {
					release.await();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
			byte[] body = ("{\"ReturnCode\":\"" + name + "\"}").getBytes();
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		slowNetwork.start();
		System.setProperty("sdb.server.url", "http://127.0.0.1:" + slowNetwork.getAddress().getPort() + "/");
		FutureTask<String> first = new FutureTask<>(() -> HttpClient2.post("First.do"));
		new Thread(first).start();
		// Waits until First.do is held in its handler, so Second.do is really sent while the first
		// is still open.
		firstArrived.await();
		assertEquals("{\"ReturnCode\":\"Second.do\"}", HttpClient2.post("Second.do"));
		release.countDown();
		assertEquals("{\"ReturnCode\":\"First.do\"}", first.get());
	}

	@Test
	public void newerVersionPromptsAndNotNowShowsTheTabs() {
		app.server.setVersion("2.0", 2, "修复若干问题");
		Tab tab = app.startTab();
		AlertDialog prompt = prompt("软件更新");
		// The message begins with the version name and the notes set above.
		assertTrue(shadowOf(prompt).getMessage().toString().startsWith("发现版本：2.0 修复若干问题"));
		prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		loginOf(tab);
		assertFalse(prompt.isShowing());
		// No activity started: nothing was downloaded or handed to an installer.
		assertNull(shadowOf(context).getNextStartedActivity());
	}

	@Test
	public void updateSignedLikeTheAppIsDownloadedAndInstalled() throws Exception {
		// Signed with the key whose certificate startUpdate gives the package manager, so the
		// signature check passes.
		byte[] served = apkSignedBy("app");
		app.server.setApk(served);
		Tab tab = startUpdate();
		ProgressDialog progress = tab.progressDialog;
		AppDriver.waitFor(() -> !progress.isShowing());
		assertEquals(100, progress.getProgress());
		Intent install = shadowOf(context).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		// The installer is handed PAYPA.apk in the same directory as AppState.downloadFilePath.
		File apk = new File(new File(AppState.downloadFilePath).getParent(), "PAYPA.apk");
		assertEquals(Uri.fromFile(apk), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertArrayEquals(served, Files.readAllBytes(apk.toPath()));
		assertTrue(tab.isFinishing());
	}

	@Test
	public void updateSignedWithAnotherKeyIsDeletedAndNotInstalled() throws Exception {
		// This certificate does not match the one startUpdate registers, so the signature check
		// fails.
		app.server.setApk(apkSignedBy("other"));
		Tab tab = startUpdate();
		AppDriver.waitFor(() -> !tab.progressDialog.isShowing());
		assertNull(shadowOf(context).getNextStartedActivity());
		// Neither the downloaded part nor the installable copy is left behind.
		assertFalse(new File(AppState.downloadFilePath).exists());
		assertFalse(new File(new File(AppState.downloadFilePath).getParent(), "PAYPA.apk").exists());
		assertFalse(tab.isFinishing());
	}

	@Test
	public void cancelDuringTheDownloadDeletesThePartAndShowsTheTabs() throws Exception {
		byte[] apk = apkSignedBy("app");
		// a slow network: the headers and half the file at once, then a byte every 50 ms (the JDK's
		// disconnect() waits for a read in progress to return, Android's does not)
		slowNetwork = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		slowNetwork.createContext("/", ex -> {
			ex.sendResponseHeaders(200, apk.length);
			OutputStream body = ex.getResponseBody();
			body.write(apk, 0, apk.length / 2);
			body.flush();
			try {
				// Stops when the file is complete or as soon as release is counted down, since
				// await then returns true; otherwise one byte is sent per 50 ms wait.
				for (int i = apk.length / 2; i < apk.length && !release.await(50, TimeUnit.MILLISECONDS); i++) {
					body.write(apk[i]);
					body.flush();
				}
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			ex.close();
		});
		slowNetwork.start();
		// Points the download at this server.
		System.setProperty("sdb.apk.url", "http://127.0.0.1:" + slowNetwork.getAddress().getPort() + "/aspapp/download/PAYPA.apk");
		Tab tab = startUpdate();
		ProgressDialog progress = tab.progressDialog;
		// Some bytes have arrived, so the part file exists on disk.
		AppDriver.waitFor(() -> progress.getProgress() > 0);
		File part = new File(AppState.downloadFilePath);
		assertTrue(part.exists());

		// On the download's progress dialog, the positive button cancels.
		progress.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.idle(0);
		Login login = loginOf(tab);
		assertFalse(progress.isShowing());
		// the login screen's token comes from the same single pool thread, so the download has ended
		AppDriver.waitFor(() -> login.tokenImage.length() > 0);
		assertFalse(part.exists());
		assertNull(shadowOf(context).getNextStartedActivity());
	}

	@Test
	public void checkForUpdateOnTheWelcomePageDownloadsTheApkAndStartsItsInstaller() throws Exception {
		// Plain bytes, not a signed APK: this path installs what it receives, as the asserts below
		// show.
		byte[] apk = new byte[3000];
		Arrays.fill(apk, (byte) 7);
		app.server.setApk(apk);
		WelcomeAction welcome = (WelcomeAction) AppDriver.login(app.startToLogin(), "13800000001", "123456");
		UpdateActivity update = checkForUpdate(welcome);
		AlertDialog offer = prompt("软件更新");
		assertEquals("是否下载最新版本？", shadowOf(offer).getMessage().toString());
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		AppDriver.waitFor(update::isFinishing);
		assertFalse(progress.isShowing());
		// Saved in the activity's cache directory and not on external storage.
		File file = new File(update.getCacheDir(), "ApkUpdateAndroid.apk");
		assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
		assertFalse(new File(Environment.getExternalStorageDirectory(), "ApkUpdateAndroid.apk").exists());
		Intent install = shadowOf(context).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(file.getPath(), install.getData().getPath());
		assertEquals("application/vnd.android.package-archive", install.getType());

		// Both other buttons decline, so the update activity just finishes.
		for (int button : new int[] {DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_NEGATIVE}) {
			UpdateActivity declined = checkForUpdate(welcome);
			prompt("软件更新").getButton(button).performClick();
			AppDriver.waitFor(declined::isFinishing);
		}
		assertNull(shadowOf(context).getNextStartedActivity());

		// the update server unreachable: the progress closes with the message
		System.setProperty("sdb.update.url", "http://127.0.0.1:1/ApkUpdateService/ApkUpdateAndroid.apk");
		checkForUpdate(welcome);
		prompt("软件更新").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Waits for the toast; after it, the progress dialog must be closed too.
		AppDriver.waitFor(() -> "通信异常，请稍后再试！".equals(AppDriver.toast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void withoutNetworkNoOrAReturnFromSettingsShowsTheTabs() {
		// No active network, so Tab asks to turn on the network instead of checking the version.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Tab tab = app.startTab();
		prompt("开启网络服务").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		loginOf(tab);

		Tab again = app.startTab();
		// Accepting opens the system settings for a result.
		prompt("开启网络服务").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.idle(0);
		ShadowActivity.IntentForResult settings = shadowOf((Activity) again).getNextStartedActivityForResult();
		assertEquals(Settings.ACTION_SETTINGS, settings.intent.getAction());
		assertNull(tabsOf(again));
		// Even a cancelled return from settings goes on to the tabs.
		shadowOf((Activity) again).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
		loginOf(again);
	}

	/** The update prompt for version 2 with the app's signing certificate known to the package manager, as on a phone; "更新" pressed. */
	private Tab startUpdate() throws Exception {
		// Reads the certificate from app.p12 and puts its encoded form into the package info's
		// signatures.
		KeyStore store = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(new File(keys(), "app.p12"))) {
			store.load(in, PASS.toCharArray());
		}
		shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures =
				new Signature[] {new Signature(store.getCertificate("app").getEncoded())};
		app.server.setVersion("2.0", 2, "修复若干问题");
		Tab tab = app.startTab();
		prompt("软件更新").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.idle(0);
		assertTrue(ShadowDialog.getShownDialogs().contains(tab.progressDialog));
		assertEquals("正在更新，请稍候...", ((TextView) tab.progressDialog.findViewById(android.R.id.message)).getText().toString());
		return tab;
	}

	/** Taps 检查更新 on the welcome page and starts the activity that the tap opens. */
	private UpdateActivity checkForUpdate(WelcomeAction welcome) {
		// Walks every view under the welcome page's root and clicks each TextView with that text.
		for (View v : MenuAndQueryTest.views(MenuAndQueryTest.root(welcome), new ArrayList<>())) {
			if (v instanceof TextView && "检查更新".equals(((TextView) v).getText().toString())) {
				assertTrue(v.performClick());
			}
		}
		// Robolectric only records the start, so the activity is built and set up here from that
		// intent.
		Intent open = shadowOf(context).getNextStartedActivity();
		assertEquals(UpdateActivity.class.getName(), open.getComponent().getClassName());
		return Robolectric.buildActivity(UpdateActivity.class, open).setup().get();
	}

	private static AlertDialog prompt(String title) {
		// Dialogs appear after background work, so this waits until the newest one is showing and
		// has this title.
		AppDriver.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& title.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static Login loginOf(Tab tab) {
		// Requires both the Login page and Tab's bank activity being TabBankGroup.instance, so the
		// tabs are up and not just the login page.
		AppDriver.waitFor(() -> AppDriver.page() instanceof Login && tabsOf(tab) == TabBankGroup.instance);
		return (Login) AppDriver.page();
	}

	private static Activity tabsOf(Tab tab) {
		// Null while the tabs are not built, as during the settings detour.
		return tab.getLocalActivityManager().getActivity("bank");
	}

	/** A small APK (a jar with a manifest entry) signed by jarsigner with the key of that name. */
	private static byte[] apkSignedBy(String alias) throws Exception {
		// Written into the key directory, replacing any earlier APK for the same alias.
		File apk = new File(keys(), alias + ".apk");
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(apk))) {
			for (String name : new String[] {"AndroidManifest.xml", "classes.dex"}) {
				out.putNextEntry(new JarEntry(name));
				out.write(("stand-in " + name).getBytes());
			}
		}
		// Reads the field keys directly, relying on the keys() call above having set it; jarsigner
		// signs the jar in place.
		run("jarsigner", "-keystore", new File(keys, alias + ".p12").getPath(), "-storepass", PASS, apk.getPath(), alias);
		return Files.readAllBytes(apk.toPath());
	}

	/** Two keys made once by keytool: "app" (the app's signing key) and "other". */
	private static synchronized File keys() throws Exception {
		// Because the method is synchronized, the keystores are made only once even if tests call
		// in at the same time.
		if (keys == null) {
			File dir = Files.createTempDirectory("sdb-keys").toFile();
			for (String alias : new String[] {"app", "other"}) {
				// Each alias gets its own PKCS12 store holding a 2048-bit RSA key pair with a
				// certificate valid for 3650 days, named after the alias.
				run("keytool", "-genkeypair", "-keystore", new File(dir, alias + ".p12").getPath(), "-storetype", "PKCS12",
						"-storepass", PASS, "-alias", alias, "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "CN=" + alias);
			}
			keys = dir;
		}
		return keys;
	}

	private static void run(String tool, String... args) throws Exception {
		String[] cmd = new String[args.length + 1];
		cmd[0] = System.getProperty("java.home") + "/bin/" + tool;
		System.arraycopy(args, 0, cmd, 1, args.length);
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		// All output is read before waitFor so the process cannot stall on a full pipe; if the
		// exit code is not 0, the output becomes the failure message.
		String out = new String(p.getInputStream().readAllBytes());
		assertEquals(out, 0, p.waitFor());
	}
}

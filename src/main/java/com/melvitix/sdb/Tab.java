/*
 * Hosts the app's tab activity and its update flow. onCreate loads error.properties into
 * AppState.config once, records the installed version, and runs VersionCheckTask only when an
 * active network exists. showUpdateDialog then either shows the single bank tab or offers an
 * update. Confirming leads to downloadFile, which shows the progress dialog and runs DownloadTask
 * on the executor; downloadApk streams the file to a temp path held in AppState.downloadFilePath.
 * replaceFile then checks the signature and hands the file to a VIEW intent, or delFile removes
 * it. onPause and onResume move the window for the secure keyboard and reset it.
 */
package com.melvitix.sdb;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TabHost;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.cert.Certificate;
import java.util.Arrays;
import java.util.Properties;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class Tab extends TabActivity implements TabHost.OnTabChangeListener {
	
	/**
	 * Only bankTabTag is used, by showTabs; defaultTabTag is initialised to the site tag.
	 */
	private static String siteTabTag = "site", bankTabTag = "bank", defaultTabTag = siteTabTag;
	/**
	 * Statics filled in onCreate. showTabs relies on tabHost and indicatorView already being set,
	 * and each newly created Tab overwrites them.
	 */
	private static TabHost tabHost;
	public static Tab instance;
	private static ImageView indicatorIcon;
	private static View indicatorView;
	int versionCode;
	private String versionName, unusedName;

	/**
	 * Defaults to 0. With that value showUpdateDialog never offers an update when versionCode is
	 * positive.
	 */
	int remoteVersionCode = 0;// 新版本代码
	String remoteVersion;// 新版本号
	String remoteVersionNotes;// 新版本说明
	Handler handler;
	/**
	 * Created by showWaitDialog, cancelled by CancelDownloadListener, and dismissed by downloadApk
	 * once the file is installed or deleted.
	 */
	ProgressDialog progressDialog;
	HttpURLConnection connection;
	String downloadExtension, downloadBaseName;
	// 下载文件已下载字节数
	int downloadedBytes = 0;
	// 下载文件总字节数
	int totalBytes = 100;
	
	/**
	 * 更新进度条handler
	 */
	private Handler updateHandler = new ProgressHandler(this);
	
	{
		// Empty until downloadFile cuts the extension and base name from the URL.
		unusedName = "";
		downloadExtension = downloadBaseName = "";
	}

	/**
	 * 显示标签
	 */
	final void showTabs() {
		// A single tab is added, using the shared indicatorView, with TabBankGroup as its content.
		TabHost.TabSpec tabSpec = tabHost.newTabSpec(bankTabTag).setIndicator(indicatorView)
				.setContent(new Intent(Tab.this, TabBankGroup.class));
		tabHost.addTab(tabSpec);

		tabHost.setCurrentTab(0);
		tabHost.setup(getLocalActivityManager());
		// Resets TabBankGroup's static page indexes so the group starts on page 0, where it places
		// the login view.
		TabBankGroup.currentTabIndex = 0;
		TabBankGroup.lastTabIndex = 0;
		TabBankGroup.defaultTabIndex = 1;
	}
	
	/**
	 * 传递进度
	 * 
	 * @param progress
	 *            进度
	 */
	final void postProgress(int progress) {
		// The value travels to updateHandler in msg.what, with no other payload.
		Message msg = new Message();
		msg.what = progress;
		updateHandler.sendMessage(msg);
	}

	/**
	 * 下载更新文件到临时文件，完成后安装或删除
	 */
	static void downloadApk(Tab tab, String downloadUrl) throws IOException {
		Log.i("UpdateFile", "Download  start...");
		// Connect and read each time out after 15000 ms, in which case the exception propagates
		// out of downloadApk.
		tab.connection = (HttpURLConnection) new URL(downloadUrl).openConnection();
		tab.connection.setConnectTimeout(15000);
		tab.connection.setReadTimeout(15000);
		tab.connection.setAllowUserInteraction(true);
		tab.connection.connect();
		// getContentLength gives -1 when the length is unknown, and the fixed fallback then takes
		// its place.
		tab.totalBytes = tab.connection.getContentLength();
		// 无法获取文件长度时使用默认值
		if (-1 == tab.totalBytes) {
			tab.totalBytes = 4700000;
		}
		InputStream is = tab.connection.getInputStream();
		// File.createTempFile needs a prefix of at least three characters, so a base name like
		// "ab" throws IllegalArgumentException. "update" with extension "apk" yields a file like
		// update12345.apk in the default temp directory.
		File tempFile = File.createTempFile(tab.downloadBaseName, "." + tab.downloadExtension);
		// Stored in AppState so replaceFile and delFile, which take no path argument, can find the
		// file.
		com.melvitix.sdb.common.AppState.downloadFilePath = tempFile.getAbsolutePath();
		System.out.println("临时路径" + tempFile.getAbsolutePath() + " size:" + tab.totalBytes);
		FileOutputStream fos = new FileOutputStream(tempFile);
		try {
			byte[] buf = new byte[10000];
			tab.downloadedBytes = 0;
			// Reads up to 10000 bytes per pass and stops when read returns 0 or less, before
			// anything is written for that pass. Each written chunk posts the fixed value 4660.
			while (true) {
				int numread = is.read(buf);
				tab.downloadedBytes += numread;
				if (numread <= 0) {
					break;
				}
				fos.write(buf, 0, numread);
				tab.postProgress(4660);
			}
			// Checked once, after the whole copy, to choose between installing and deleting.
			// onResume sets it true.
			if (com.melvitix.sdb.common.AppState.downloadAllowed) {
				tab.postProgress(4369);
				tab.replaceFile();
			} else {
				tab.delFile();
			}
			Log.i("UpdateFile", "Download  end...");
			// The dialog is dismissed only after the install or delete; the streams are closed last, on
			// every path, so a timeout, a cancel or a failed write leaves none open.
			tab.progressDialog.dismiss();
		} finally {
			fos.close();
			is.close();
		}
	}

	/**
	 * 有新版本时显示更新对话框，否则显示标签
	 */
	static void showUpdateDialog(Tab tab) {
		// The comparison is strictly greater: equal codes, e.g. 5 and 5, go straight to showTabs.
		if (tab.remoteVersionCode > tab.versionCode) {
			StringBuffer sb = new StringBuffer().append("发现版本：")
					.append(tab.remoteVersion + " ").append(tab.remoteVersionNotes)
					.append("\n建议您使用WIFI进行升级。您现在要更新吗？");
			Dialog dialog = new AlertDialog.Builder(tab).setTitle("软件更新")
					.setMessage(sb.toString()).setPositiveButton("更新", new UpdateConfirmListener(tab))
					.setNegativeButton("暂不更新", new TabDialogOkListener(tab)).create();
			// Not cancelable, so back cannot dismiss it without choosing a button.
			dialog.setCancelable(false);
			dialog.show();
		} else {
			tab.showTabs();
		}
	}
	
	/**
	 * 后退按钮事件监听
	 */
	public void buttonBackClick(View v) {
		// The right-slide animations are set before either branch, so they apply to both the page
		// switch and goBack.
		TabBankGroup.viewFlipper.setInAnimation(TabBankGroup.instance, R.anim.push_right_in);
		TabBankGroup.viewFlipper.setOutAnimation(TabBankGroup.instance, R.anim.push_right_out);
		// When logged in and not on page 2, back jumps to page 2 with a right slide. Otherwise
		// UiHelper.goBack handles it.
		if (TabBankGroup.currentTabIndex != 2 && com.melvitix.sdb.common.AppState.isHomePage) {
			TabBankGroup.currentTabIndex = 2;
			com.melvitix.sdb.common.UiHelper.showTitle(TabBankGroup.tabTitles[TabBankGroup.currentTabIndex]);
			TabBankGroup.viewFlipper.setDisplayedChild(TabBankGroup.currentTabIndex);
		} else {
			com.melvitix.sdb.common.UiHelper.goBack(null);
		}

	}

	public void buttonLogoutClick(View v) {
		com.melvitix.sdb.common.UiHelper.confirmLogout();
	}
	
	/**
	 * 删除文件
	 */
	public void delFile() {
		// 保存文件路径
		File tempFile = new File(com.melvitix.sdb.common.AppState.downloadFilePath);
		// The result of delete is not checked.
		if (tempFile.exists()) {
			tempFile.delete();
		}
	}
	
	/**
	 * 下载文件
	 * 
	 * @param downloadUrl
	 *            下載路徑
	 */
	public void downloadFile(String downloadUrl) {
		// The wait dialog appears first. The extension and base name are then cut from the URL, so
		// "a/b/update.APK" gives "apk" and "update", which downloadApk uses to name the temp file.
		showWaitDialog();
		// 截取文件扩展名
		downloadExtension = downloadUrl.substring(downloadUrl.lastIndexOf(".") + 1, downloadUrl.length()).toLowerCase();

		// 截取文件名
		downloadBaseName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1, downloadUrl.lastIndexOf("."));
		// Handler bound to the calling thread, created before the task is queued.
		handler = new Handler();
		com.melvitix.sdb.common.ThreadPoolHolder.getExecutor().execute(new DownloadTask(this, downloadUrl));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result for request 103 shows the tabs, whatever the result code.
		if (103 == requestCode) {
			showTabs();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Loaded once per process. If reading fails, the empty Properties stays set and is not
		// retried.
		if (com.melvitix.sdb.common.AppState.config == null) {
			com.melvitix.sdb.common.AppState.config = new Properties();
			try {
				InputStream is = getResources().getAssets().open("error.properties");
				com.melvitix.sdb.common.AppState.config.load(is);
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// showWaitDialog builds its dialog on this static instance.
		instance = this;
		setContentView(R.layout.main);
		tabHost = getTabHost();
		indicatorView = LayoutInflater.from(this).inflate(R.layout.tab_indicator,
				tabHost.getTabWidget(), false);
		indicatorIcon = (ImageView) indicatorView.findViewById(R.id.icon);

		// 获取版本信息
		PackageManager manager = getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
			versionName = info.versionName;
			versionCode = info.versionCode;
			// Mirrored into AppState, where TabBankGroup's about dialog reads versionName.
			com.melvitix.sdb.common.AppState.versionCode = versionCode;
			com.melvitix.sdb.common.AppState.versionName = versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("版本信息获取异常", e.getMessage());
			e.printStackTrace();
		}

		// 判断是否连接网络
		ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(
				Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			com.melvitix.sdb.common.UiHelper.showToast(this, "获取网络设置异常！");
		} else {
			// With no active network the user is asked to open settings instead; the version check
			// runs only on the other branch.
			if (cm.getActiveNetworkInfo() == null) {
				new AlertDialog.Builder(this).setTitle("开启网络服务").setMessage("本软件需要使用网络资源，是否开启网络？")
				.setPositiveButton("确定", new SettingsClickListener(this))
				.setNegativeButton("否", new TabRetryClickListener(this)).show();
			} else {
				// VersionCheckTask shows its progress dialog in its constructor, on this thread,
				// before the executor runs it.
				com.melvitix.sdb.common.ThreadPoolHolder.getExecutor().execute(new VersionCheckTask(this));
			}
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		com.melvitix.sdb.common.CommonUtil.onActivityPaused(this);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		int[] location = new int[2];
		if (com.melvitix.sdb.common.AppState.passwordField != null) {
			com.melvitix.sdb.common.AppState.passwordField.getLocationOnScreen(location);
			// Landscape uses half the height; portrait uses width*64*4/10/48. For example, on a
			// 480x800 screen this gives 256. If the field sits at y=600 with height 50, the room
			// below is 800-600-50=150, which is less than 256, so y becomes 150-256=-106 and the
			// no-limits flag lets the window move past the screen edge.
			int keyboardHeight = screenWidth > screenHeight? screenHeight/2 : (screenWidth*64*4/10/48);
			if (keyboardHeight > screenHeight - location[1] - com.melvitix.sdb.common.AppState.passwordField.getHeight()) {
				params.y = screenHeight - location[1] - com.melvitix.sdb.common.AppState.passwordField.getHeight() - keyboardHeight;
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
				getWindow().setAttributes(params);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		com.melvitix.sdb.common.CommonUtil.onActivityResumed();
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// Undoes the onPause shift by setting y back to 16 and clearing the no-limits flag.
		// Downloads are allowed again from here.
		params.y = 16;
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		getWindow().setAttributes(params);
		com.melvitix.sdb.common.AppState.downloadAllowed = true;
	}

	@Override
	public void onTabChanged(String tabId) {
	}
	
	/**
	 * 安装文件
	 */
	public void replaceFile() {
		// 保存文件路径
		String savePath = com.melvitix.sdb.common.AppState.downloadFilePath.substring(0, com.melvitix.sdb.common.AppState.downloadFilePath.lastIndexOf('/')) + "/" + "PAYPA.apk";
		// The temp file is renamed to a fixed name in the same directory. The rename result is
		// ignored, and the exists checks below decide what happens next.
		File newFile = new File(savePath);
		File myFile = new File(com.melvitix.sdb.common.AppState.downloadFilePath);
		myFile.renameTo(newFile);
		// A file that fails the signature check is deleted, so the install step is skipped.
		if (newFile.exists() && !hasAppSignature(newFile)) {
			newFile.delete();
		}
		if (newFile.exists()) {
			// Starts a VIEW intent with the file's MIME type in a new task, then finishes this
			// activity.
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction("android.intent.action.VIEW");
			String type = com.melvitix.sdb.common.CommonUtil.getMimeType(newFile);
			intent.setDataAndType(Uri.fromFile(newFile), type);
			startActivity(intent);
			finish();
		}
	}
	
	/**
	 * 校验安装包签名与当前应用一致
	 */
	private boolean hasAppSignature(File apk) {
		try {
			// Signatures of the running app; when there are none, no match is possible.
			Signature[] own = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES).signatures;
			if (own == null || own.length == 0) {
				return false;
			}
			// Opened with verification on, so entry certificates are checked against the jar
			// signature.
			JarFile jar = new JarFile(apk, true);
			try {
				JarEntry entry = jar.getJarEntry("AndroidManifest.xml");
				if (entry == null) {
					return false;
				}
				InputStream in = jar.getInputStream(entry);
				byte[] buf = new byte[8192];
				// The entry must be read to the end before getCertificates returns anything; until
				// then it returns null.
				while (in.read(buf) != -1) {
				}
				in.close();
				Certificate[] certs = entry.getCertificates();
				// The certificate count must equal the signature count, and each app signature
				// must match some certificate's encoded bytes. Any exception along the way yields
				// false.
				if (certs == null || certs.length != own.length) {
					return false;
				}
				for (Signature sig : own) {
					boolean found = false;
					for (Certificate cert : certs) {
						if (Arrays.equals(sig.toByteArray(), cert.getEncoded())) {
							found = true;
							break;
						}
					}
					if (!found) {
						return false;
					}
				}
				return true;
			} finally {
				jar.close();
			}
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 显示等待对话框
	 */
	public void showWaitDialog() {
		progressDialog = new ProgressDialog(instance);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMessage("正在更新，请稍候...");
		progressDialog.setIndeterminate(false);
		progressDialog.setMax(100);
		// Cancelable, so back and the cancel button both reach TabCancelListener through cancel.
		progressDialog.setCancelable(true);
		progressDialog.setButton("取消", new CancelDownloadListener(this));
		progressDialog.setOnCancelListener(new TabCancelListener(this));
		progressDialog.show();
	}
}

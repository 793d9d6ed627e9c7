package com.melvitix.sdb.system.update;

import java.io.File;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

/**
 * Offers the latest version: downloads the APK to the app's own cache folder and then opens the installer.
 */
public class UpdateActivity extends Activity {
	String apkFileName = "ApkUpdateAndroid.apk";
	Handler handler = new UpdateHandler(this);
	ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new AlertDialog.Builder(this).setTitle("软件更新").setMessage("是否下载最新版本？")
				.setPositiveButton("更新", new DownloadClickListener(this))
				.setNeutralButton("暂不更新", new FinishClickListener(this))
				.setNegativeButton("退出", new ExitClickListener(this)).setCancelable(false).show();
	}

	void downloadFile(String url) {
		progressDialog.show();
		new ApkDownloadThread(this, url).start();
	}

	/** Called on the download thread once the file is written; a failure sends message 1 to handler instead. */
	void downloadDone() {
		new MessageSenderThread(this).start();
	}

	void update() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(getCacheDir(), apkFileName)),
				"application/vnd.android.package-archive");
		startActivity(intent);
		finish();
	}
}

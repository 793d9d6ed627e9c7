/*
 * Built on the UI thread by Tab.onCreate, where it shows a cancelable progress dialog and binds
 * its handler to that thread. run, on a pool thread, posts an empty form to getVersion.do, hands
 * the result to VersionResponseHandler through that handler, then dismisses the dialog.
 */
package com.melvitix.sdb;

import android.app.ProgressDialog;
import android.os.Handler;

import java.util.HashMap;

/**
 * 版本检查任务
 */
final class VersionCheckTask implements Runnable {
	final Tab tab;
	ProgressDialog progressDialog;
	private Handler handler;

	VersionCheckTask(Tab tab) {
		this.tab = tab;
		/*
		 * 显示进度条
		 */
		progressDialog = ProgressDialog.show(tab, "请稍等...", "获取数据中...", true, true, new LoadingCancelListener(this));
		handler = new Handler();
	}

	@Override
	public final void run() {
		String path = "getVersion.do";
		HashMap<String, String> params = new HashMap<String, String>();
		String result = com.melvitix.sdb.common.HttpClient2.postForm(path, params);
		handler.post(new VersionResponseHandler(this, result));
		progressDialog.dismiss();
	}
}

/*
 * Opens a cancellable loading dialog when it is built. When run on the UI thread, it installs
 * ProgressChromeClient, which dismisses that dialog once the page reaches full progress.
 */
package com.melvitix.sdb.person;

import android.app.ProgressDialog;

import com.melvitix.sdb.common.UiHelper;

final class WebViewLoadTask implements Runnable {
	ProgressDialog progressDialog;
	private WebViewActivity activity;

	WebViewLoadTask(WebViewActivity activity) {
		this.activity = activity;
		this.progressDialog = UiHelper.showCancellableLoadingDialog();
	}

	public final void run() {
		activity.webView.setWebChromeClient(new ProgressChromeClient(this));
	}
}

/*
 * Puts a token into the caller's request parameters behind a loading dialog: construction opens
 * the dialog, and run stores the token and then dismisses it.
 */
package com.melvitix.sdb.common;

import android.app.Activity;
import android.app.ProgressDialog;

import java.util.Map;

/**token处理任务 */
final class TokenSubmitTask implements Runnable {

	private BaseActivity activity;
	private final Activity context;
	/** 请求参数 */
	private final Map params;
	/** 进度条对话框 */
	private ProgressDialog progressDialog;

	TokenSubmitTask(BaseActivity activity, Activity context, Map params) {
		this.activity = activity;
		this.context = context;
		this.params = params;
		this.progressDialog = UiHelper.showLoadingDialog();
	}

	@Override
	public final void run() {
		// params is the caller's map, changed in place under _tokenName, so the caller sees the
		// token once run has returned.
		params.put("_tokenName", UiHelper.fetchToken());
		progressDialog.dismiss();
	}
}

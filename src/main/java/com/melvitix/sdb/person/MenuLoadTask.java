/*
 * Runs one of two server requests off the UI thread and posts the raw reply, with the type, to a
 * ResponseNavTask. A loading dialog is shown from construction until the request returns.
 */
package com.melvitix.sdb.person;

import android.app.ProgressDialog;
import android.os.Handler;

import com.melvitix.sdb.common.HttpClient2;
import com.melvitix.sdb.common.UiHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 与服务端进行交互
 */	
final class MenuLoadTask implements Runnable {
	final MainMenuActionTypeB activity;
	private String result;
	private ProgressDialog progressDialog;
	private Handler handler;
	private final int type;

	MenuLoadTask(MainMenuActionTypeB activity, int type) {
		this.activity = activity;
		this.type= type;
		progressDialog = UiHelper.showLoadingDialog();
		// This Handler binds to the Looper of the thread that constructs the task, so the
		// ResponseNavTask runs on that thread.
		this.handler = new Handler();
	}

	/**
	 * 向服务端发送请求，并处理服务器返回的数据
	 */
	@Override
	public final void run() {
		// Type 1 posts a form with Tflag "3" to the card information query; any other type posts
		// to the other query with no form fields.
		if (type == 1) {
			Map params = new HashMap();
			params.put("Tflag", "3");

			result = HttpClient2.postForm("IAcctCardInforQry.do", params);
		} else {
			result = HttpClient2.post("IActTrsQryPre.do");
		}
		progressDialog.dismiss();
		handler.post(new ResponseNavTask(this, result, type));

	}
}

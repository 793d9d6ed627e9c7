/*
 * Posts an empty form to IAcctCardPre.do from a pool thread and passes the reply to
 * BankCardPreResultTask. The constructor shows the loading dialog and creates the Handler, so it
 * must be built on a thread with a Looper, such as the UI thread.
 */
package com.melvitix.sdb.person.login.lock;

import android.app.ProgressDialog;
import android.os.Handler;

import com.melvitix.sdb.common.HttpClient2;
import com.melvitix.sdb.common.UiHelper;

import java.util.HashMap;
import java.util.Map;

final class BankCardPreTask implements Runnable {

	private Handler handler;
	private ProgressDialog progressDialog;

	final LoginOutBankLock activity;

	BankCardPreTask(LoginOutBankLock activity) {
		this.activity = activity;
		progressDialog = UiHelper.showLoadingDialog();
		// A no-argument Handler binds to the constructing thread's Looper, which is how the result
		// task runs back on that thread.
		handler = new Handler();
	}

	@Override
	public final void run() {

		final Map<String, String> params = new HashMap<String, String>();

		final String response = 
				HttpClient2.postForm("IAcctCardPre.do", params);

		handler.post(new BankCardPreResultTask(this, response));

		// The dismissal comes after the post, which only queues the result task.
		progressDialog.dismiss();
	}
}

/*
 * Sends the preliminary bank query off the UI thread and posts the raw reply to a
 * BankQueryResultTask. The Handler is made in the constructor, which must therefore run on a
 * Looper thread. The loading dialog shown at construction is dismissed after posting.
 */
package com.melvitix.sdb.person.login.lock;

import android.app.ProgressDialog;
import android.os.Handler;

import com.melvitix.sdb.common.HttpClient2;
import com.melvitix.sdb.common.UiHelper;

//发送银行查询预请求
final class BankInfoPreQueryTask implements Runnable {
	final LoginOutBankLock activity;

	private Handler handler;
	private ProgressDialog progressDialog;

	BankInfoPreQueryTask(LoginOutBankLock activity) {
		this.activity = activity;
		progressDialog = UiHelper.showLoadingDialog();
		handler = new Handler();
	}

	@Override
	public final void run() {
		String responseStr = HttpClient2.post("ITransBankQryPre.do");
		handler.post(new BankQueryResultTask(this, responseStr));
		progressDialog.dismiss();
	}
}

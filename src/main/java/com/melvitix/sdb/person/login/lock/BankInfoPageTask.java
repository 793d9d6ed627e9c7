/*
 * Fetches one page of bank branch results on a worker thread and posts the reply to a
 * BankInfoRefreshTask through a Handler. The constructor shows a loading dialog and creates that
 * Handler, so it has to run on a thread with a Looper.
 */
package com.melvitix.sdb.person.login.lock;

import android.app.ProgressDialog;
import android.os.Handler;

import com.melvitix.sdb.common.AppState;
import com.melvitix.sdb.common.HttpClient2;
import com.melvitix.sdb.common.UiHelper;

import java.util.HashMap;
import java.util.Map;

//查询银行信息后，分页显示
final class BankInfoPageTask implements Runnable {
	final LoginQueryBankInfoRes activity;

	private ProgressDialog progressDialog;
	private Handler handler;

	BankInfoPageTask(LoginQueryBankInfoRes activity) {
		this.activity = activity;
		progressDialog = UiHelper.showLoadingDialog();
		handler = new Handler();
	}

	@Override
	public final void run() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("PayeeBankId", activity.bankCode);
		params.put("ProvinceCode", activity.provinceCode);
		params.put("CityCode", activity.cityCode);
		params.put("PayeeAddr", activity.payeeAddress);
		// The page sent is whatever index the activity reports when run executes, not when the
		// task was built.
		params.put("currentIndex", String.valueOf(activity.getCurrentIndex()));
		// The reply is stored in the shared AppState.lastResponse as well as passed on, and other
		// screens read that field.
		AppState.lastResponse = HttpClient2.postForm("ITransBankQry.do", params);
		progressDialog.dismiss();
		handler.post(new BankInfoRefreshTask(this, AppState.lastResponse));
	}
}

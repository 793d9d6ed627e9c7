/*
 * Background step of the first list query: it posts the begin date, end date, mobile number and
 * AppState.defaultFlag as QueryType to IActTrsQryList.do, then hands the raw reply to
 * QueryResponseHandler through the Handler. Unlike the page and detail tasks, it does not write
 * AppState.lastResponse; the handler stores the reply only on success.
 */
package com.melvitix.sdb.person.login.query;

import android.app.ProgressDialog;
import android.os.Handler;

import com.melvitix.sdb.common.AppState;
import com.melvitix.sdb.common.HttpClient2;
import com.melvitix.sdb.common.UiHelper;

import java.util.HashMap;
import java.util.Map;

final class QueryRequestTask implements Runnable {
	final QueryACInfo activity;
	private ProgressDialog progressDialog;
	private Handler handler;

	QueryRequestTask(QueryACInfo activity) {
		this.activity = activity;
		this.progressDialog = UiHelper.showLoadingDialog();
		this.handler = new Handler();
	}

	@Override
	public final void run() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("BeginDate", activity.beginDate);
		params.put("EndDate", activity.endDate);
		params.put("MobilePhoneId", activity.mobileNo);
		params.put("QueryType", AppState.defaultFlag);

		final String response = HttpClient2.postForm(
				"IActTrsQryList.do", params);
		handler.post(new QueryResponseHandler(this, response));
		progressDialog.dismiss();
	}
}

/*
 * Background step of the detail lookup for one list record: it sends the record's JnlNo and
 * TransCode to IActTrsQryList.do, dismisses the loading dialog and passes the reply to
 * DetailResponseHandler through the Handler. The dialog and the Handler are both created in the
 * constructor, so the task must be built on a thread with a Looper, as RecordClickListener's click
 * callback is, and only run() goes to the pool thread.
 */
package com.melvitix.sdb.person.login.query;

import org.json.JSONObject;
import android.app.ProgressDialog;
import android.os.Handler;


import com.melvitix.sdb.common.AppState;
import com.melvitix.sdb.common.HttpClient2;
import com.melvitix.sdb.common.JsonUtil;
import com.melvitix.sdb.common.UiHelper;

import java.util.HashMap;
import java.util.Map;

final class DetailQueryTask implements Runnable {
	final RecordClickListener owner;
	private final JSONObject request;
	private ProgressDialog progressDialog;
	private Handler handler;

	DetailQueryTask(RecordClickListener owner, JSONObject request) {
		this.owner = owner;
		this.request = request;
		this.progressDialog = UiHelper.showLoadingDialog();
		this.handler = new Handler();
	}

	@Override
	public final void run() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("JnlNo", JsonUtil.getString(request, "JnlNo"));
		params.put("TransCode", JsonUtil.getString(request, "TransCode"));
		// This overwrites the list response held in AppState.lastResponse before DetailResponseHandler
		// sees it.
		AppState.lastResponse = HttpClient2.postForm("IActTrsQryList.do", params);
		this.progressDialog.dismiss();
		handler.post(new DetailResponseHandler(this, AppState.lastResponse));
	}
}

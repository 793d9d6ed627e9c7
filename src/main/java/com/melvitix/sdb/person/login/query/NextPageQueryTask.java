/*
 * Background step for another page of the record list: it resends the list screen's dates, phone,
 * query type and record number with its current index to IActTrsQryList.do, then posts the reply
 * to PageRefreshTask through the Handler. The loading dialog and Handler come from the
 * constructor, so the task is built on a Looper thread.
 */
package com.melvitix.sdb.person.login.query;

import org.json.JSONException;
import org.json.JSONObject;
import android.app.ProgressDialog;
import android.os.Handler;


import com.melvitix.sdb.R;
import com.melvitix.sdb.common.AppState;
import com.melvitix.sdb.common.HttpClient2;
import com.melvitix.sdb.common.UiHelper;

import java.util.HashMap;
import java.util.Map;

final class NextPageQueryTask implements Runnable {
	final QueryACInfoRes activity;
	private ProgressDialog progressDialog;
	private Handler handler;

	NextPageQueryTask(QueryACInfoRes activity) {
		this.activity = activity;
		this.progressDialog = UiHelper.showLoadingDialog();
		this.handler = new Handler();
	}

	@Override
	public final void run() {
		try {
			// The stored response is parsed only as a check; if it is not valid JSON, no request
			// goes out, the dialog closes and a communication-error toast is posted instead.
			new JSONObject(AppState.lastResponse);
			Map<String, String> params = new HashMap<String, String>();

			params.put("BeginDate", activity.beginDate);
			params.put("EndDate", activity.endDate);
			params.put("MobilePhoneId", activity.mobilePhone);
			params.put("QueryType", activity.queryType);
			params.put("recordNumber", activity.recordNumber);
			// The index is read from the list screen when run() executes, not when the task is
			// built.
			params.put("currentIndex", String.valueOf(activity.getCurrentIndex()));

			// AppState.lastResponse is replaced by the new page before PageRefreshTask runs, even when
			// the return code is not normal.
			AppState.lastResponse = HttpClient2.postForm("IActTrsQryList.do", params);
			handler.post(new PageRefreshTask(this, AppState.lastResponse));
			progressDialog.dismiss();
		} catch (JSONException e) {
			e.printStackTrace();
			progressDialog.dismiss();
			handler.post(new Runnable() {
				public void run() {
					UiHelper.showToast(activity, activity.getString(R.string.CommError));
				}
			});
		}
	}
}

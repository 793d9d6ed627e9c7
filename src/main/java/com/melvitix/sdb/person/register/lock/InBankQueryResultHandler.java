/*
 * Handles the reply for an account of this bank. A normal return code saves the raw reply to
 * AppState.lastResponse and opens InBankLockRes, which reads it from there. Another code shows the
 * server message, and bad JSON shows the CommError toast.
 */
package com.melvitix.sdb.person.register.lock;

import org.json.JSONException;
import org.json.JSONObject;
import android.content.Intent;

import com.melvitix.sdb.R;
import com.melvitix.sdb.common.AppState;
import com.melvitix.sdb.common.UiHelper;

final class InBankQueryResultHandler implements Runnable {
	private InBankQueryRequestTask queryTask;
    private final String response;

	InBankQueryResultHandler(InBankQueryRequestTask inBankQueryRequestTask,
			String responseText) {
		this.queryTask = inBankQueryRequestTask;
		response = responseText;
	}

    @Override
    public final void run() {
        try {
            JSONObject responseJson = new JSONObject(response);
            if (responseJson.getString(AppState.returnCodeKey).equals(AppState.normalCode)) {// 查询成功
            	// Saved only on success, so a failed query leaves the previous lastResponse in
            	// place, unlike BankQueryResultHandler, which stores every reply.
            	AppState.lastResponse = response;
                Intent result = new Intent(queryTask.activity, InBankLockRes.class);
                queryTask.activity.nextActivity(result);
            } else {// 返回错误信息，提示界面显示
                UiHelper.showResponseMessage(queryTask.activity, responseJson);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            UiHelper.showToast(queryTask.activity, queryTask.activity.getString(R.string.CommError));
        }
    }
}

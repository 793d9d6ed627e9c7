/*
 * Handles the ITransBankQryPre.do reply: a normal return code opens QueryBankInfo, another code
 * shows the server message, and bad JSON or a missing code shows the CommError toast.
 */
package com.melvitix.sdb.person.register.lock;

import org.json.JSONException;
import org.json.JSONObject;
import android.content.Intent;

import com.melvitix.sdb.R;
import com.melvitix.sdb.common.AppState;
import com.melvitix.sdb.common.UiHelper;
import com.melvitix.sdb.person.register.query.QueryBankInfo;

final class BankQueryResultHandler implements Runnable {
	private BankQueryRequestTask queryTask;
    private final String response;

    BankQueryResultHandler(BankQueryRequestTask bankQueryRequestTask, String responseText) {
        queryTask = bankQueryRequestTask;
        response = responseText;
    }

    @Override
    public final void run() {
        try {
        	// The reply is stored in AppState.lastResponse before it is parsed, so it replaces the
        	// previous value even when the request failed or the text is not JSON;
        	// OutBankLock.onCreate later reads this shared slot.
        	AppState.lastResponse = response;
        	JSONObject responseJson = new JSONObject(response);
        	if (responseJson.getString(AppState.returnCodeKey).equals(AppState.normalCode)) {// 请求成功
        	Intent result = new Intent(queryTask.activity, QueryBankInfo.class);
        	queryTask.activity.nextActivity(result);
        	} else {// 失败
        	UiHelper.showResponseMessage(queryTask.activity, responseJson);
        	}
        } catch (JSONException e) {
        	e.printStackTrace();
        	UiHelper.showToast(queryTask.activity, queryTask.activity.getString(R.string.CommError));
        }
        }
        }

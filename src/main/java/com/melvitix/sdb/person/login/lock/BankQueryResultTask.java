/*
 * Takes the reply from BankInfoPreQueryTask and stores it in AppState.lastResponse. On the normal
 * code it opens LoginQueryBankInfo, whose onCreate reads PovinceList and BankList from that stored
 * text.
 */
package com.melvitix.sdb.person.login.lock;

import org.json.JSONException;
import org.json.JSONObject;
import android.content.Intent;

import com.melvitix.sdb.common.AppState;
import com.melvitix.sdb.common.UiHelper;

final class BankQueryResultTask implements Runnable {

	private BankInfoPreQueryTask task;
	private final String response;

	BankQueryResultTask(BankInfoPreQueryTask task, String response) {
		this.task = task;
		this.response = response;
	}

	@Override
	public final void run() {

		try {
			JSONObject bankInfo = new JSONObject(response);
			// This stores the re-serialized object rather than the raw text, and only after
			// parsing has succeeded.
			AppState.lastResponse = bankInfo.toString();

			if (bankInfo.getString(AppState.returnCodeKey).equals(
					AppState.normalCode))
				task.activity.nextActivity(new Intent(task.activity,
						LoginQueryBankInfo.class));

			else
				UiHelper.showResponseMessage(task.activity, bankInfo);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}

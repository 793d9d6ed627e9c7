/*
 * Handles a paging reply for LoginQueryBankInfoRes that BankInfoPageTask posts. A normal code
 * rebuilds the list, and any other code goes to UiHelper.handleResponse.
 */
package com.melvitix.sdb.person.login.lock;

import org.json.JSONException;
import org.json.JSONObject;
import com.melvitix.sdb.common.AppState;
import com.melvitix.sdb.common.UiHelper;

final class BankInfoRefreshTask implements Runnable {

	private BankInfoPageTask task;
	private final String response;

	BankInfoRefreshTask(BankInfoPageTask task, String response) {
		this.task = task;
		this.response = response;
	}

	@Override
	public final void run() {

		try {
			JSONObject bankInfo = new JSONObject(response);

			// On success, loadBankList rereads AppState.lastResponse instead of this response.
			if (bankInfo.getString(AppState.returnCodeKey).equals(
					AppState.normalCode))

				task.activity.loadBankList();

			else
				UiHelper.handleResponse(task.activity, bankInfo);

		} catch (JSONException e) {
			// A parse failure is only logged, so the current page stays as shown.
			e.printStackTrace();
		}
	}

}

/*
 * Runs on the Handler's thread with the ITransBankQry.do reply from BankInfoQueryTask. On the
 * normal return code it opens LoginQueryBankInfoRes, which reads the stored reply; otherwise it
 * shows the server's message.
 */
package com.melvitix.sdb.person.login.lock;

import org.json.JSONException;
import org.json.JSONObject;
import android.content.Intent;

import com.melvitix.sdb.common.AppState;
import com.melvitix.sdb.common.UiHelper;

final class BankInfoQueryResultTask implements Runnable {

	private final String response;
	private BankInfoQueryTask task;

	BankInfoQueryResultTask(BankInfoQueryTask task, String response) {
		this.task = task;
		this.response = response;
	}

	@Override
	public final void run() {

		try {
			// Stored before the code is checked, so AppState.lastResponse is replaced even by an
			// error reply.
			AppState.lastResponse = response;

			JSONObject bank_info = new JSONObject(response);

			if (bank_info.getString(AppState.returnCodeKey).equals(
					AppState.normalCode))
				task.activity.nextActivity(new Intent(task.activity, LoginQueryBankInfoRes.class));

			else
				UiHelper.showResponseMessage(task.activity, bank_info);

		} catch (JSONException e) {
			// Malformed JSON or a missing return code is only logged, so the user stays on the
			// form and sees no message.
			e.printStackTrace();
		}
	}

}

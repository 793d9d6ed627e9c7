/*
 * Handles the in-bank binding reply from InBankLockSubmitTask on the Handler's thread. A normal
 * code opens LoginInBankLockRes, which shows AcNo, AcName and BankName from the stored reply; any
 * other code shows the server's message.
 */
package com.melvitix.sdb.person.login.lock;

import org.json.JSONException;
import org.json.JSONObject;
import android.content.Intent;

import com.melvitix.sdb.common.AppState;
import com.melvitix.sdb.common.UiHelper;

final class InBankLockResultTask implements Runnable {

	private final String response;
	private InBankLockSubmitTask task;

	InBankLockResultTask(InBankLockSubmitTask task, String response) {
		this.task = task;
		this.response = response;
	}

	@Override
	public final void run() {

		try {
			JSONObject resObj = new JSONObject(response);

			// AppState.lastResponse is replaced only on success, so a failed binding leaves the previous
			// data in place.
			if (resObj.getString(AppState.returnCodeKey).equals(
					AppState.normalCode)) {

				AppState.lastResponse = response;
				task.activity.nextActivity(new Intent(task.activity,
						LoginInBankLockRes.class));
			} else
				UiHelper.showResponseMessage(task.activity, resObj);

		} catch (JSONException e) {
			// Bad JSON or a missing code is only logged, and the page does not change.
			e.printStackTrace();
		}
	}

}

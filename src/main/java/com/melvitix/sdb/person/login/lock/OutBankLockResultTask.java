/*
 * Handles the other-bank binding reply from OutBankLockSubmitTask on the Handler's thread. A
 * normal code opens LoginOutBankLockRes, which reads the stored reply; any other code shows the
 * server's message.
 */
package com.melvitix.sdb.person.login.lock;

import org.json.JSONException;
import org.json.JSONObject;
import android.content.Intent;

import com.melvitix.sdb.common.AppState;
import com.melvitix.sdb.common.UiHelper;

final class OutBankLockResultTask implements Runnable {

	private OutBankLockSubmitTask task;
	private final String response;

	OutBankLockResultTask(OutBankLockSubmitTask task, String response) {
		this.task = task;
		this.response = response;
	}

	@Override
	public final void run() {

		try {
			// Stored before parsing, so AppState.lastResponse holds this reply even when the code
			// is not normal.
			AppState.lastResponse = response;
			JSONObject resObj = new JSONObject(response);

			if (resObj.getString(AppState.returnCodeKey).equals(
					AppState.normalCode)) {

				task.activity.nextActivity(new Intent(task.activity,
						LoginOutBankLockRes.class));

			} else
				UiHelper.showResponseMessage(task.activity, resObj);

		} catch (JSONException e) {
			// Bad JSON or a missing code is only logged, so no page opens and no message is shown.
			e.printStackTrace();
		}
	}

}

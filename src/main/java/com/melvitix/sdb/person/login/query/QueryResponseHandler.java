package com.melvitix.sdb.person.login.query;

import org.json.JSONException;
import org.json.JSONObject;
import android.content.Intent;


import com.melvitix.sdb.common.AppState;
import com.melvitix.sdb.common.UiHelper;

/**
 * Posted to the UI thread by QueryRequestTask.
 */
final class QueryResponseHandler implements Runnable {

	private final String response;

	private QueryRequestTask owner;

	QueryResponseHandler(QueryRequestTask owner, String response) {
		this.owner = owner;
		this.response = response;
	}

	@Override
	public final void run() {
		try {
			final JSONObject json = new JSONObject(response);

			if (json.getString(AppState.returnCodeKey).equals(
					AppState.normalCode)) {

				// The response is stored only on the normal return code, just before the result
				// screen opens. Otherwise the server message is shown and AppState.lastResponse is left
				// unchanged.
				AppState.lastResponse = json.toString();

				Intent intent = new Intent(owner.activity,
						QueryACInfoRes.class);
				owner.activity.nextActivity(intent);
			} else {
				UiHelper.showResponseMessage(
						owner.activity, json);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}

/*
 * Runs through the Handler after the detail request: it parses the reply, opens TranDatil from the
 * record list screen on the normal return code, and otherwise shows the server message there.
 */
package com.melvitix.sdb.person.login.query;

import org.json.JSONException;
import org.json.JSONObject;
import android.content.Intent;


import com.melvitix.sdb.common.AppState;
import com.melvitix.sdb.common.UiHelper;

final class DetailResponseHandler implements Runnable {
	private final String response;
	private DetailQueryTask owner;

	DetailResponseHandler(DetailQueryTask owner, String response) {
		this.owner = owner;
		this.response = response;
	}

	@Override
	public final void run() {
		try {
			JSONObject json = new JSONObject(response);
			// Stored again because TranDatil reads its detail from AppState.lastResponse; an
			// unparsable reply throws first and skips this.
			AppState.lastResponse = response;
			if (json.getString(AppState.returnCodeKey).equals(AppState.normalCode)) {
				Intent intent = new Intent(owner.owner.activity, TranDatil.class);
				owner.owner.activity.nextActivity(intent);
			} else  {
				UiHelper.showResponseMessage(owner.owner.activity, json);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}

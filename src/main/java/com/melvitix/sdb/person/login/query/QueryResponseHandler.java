package com.melvitix.sdb.person.login.query;

import android.content.Intent;

import a.a.b;
import a.a.e;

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
			final e json = new e(response);

			if (json.d(AppState.returnCodeKey).equals(
					AppState.normalCode)) {

				// The response is stored only on the normal return code, just before the result
				// screen opens. Otherwise the server message is shown and AppState.lValue is left
				// unchanged.
				AppState.lValue = json.toString();

				Intent intent = new Intent(owner.activity,
						QueryACInfoRes.class);
				owner.activity.nextActivity(intent);
			} else {
				UiHelper.showResponseMessage(
						owner.activity, json);
			}
		} catch (b e) {
			e.printStackTrace();
		}
	}
}

/*
 * Runs through the Handler after a page request and has the list screen rebuild its record views
 * only on the normal return code; other or unparsable replies leave the screen as it is.
 */
package com.melvitix.sdb.person.login.query;


import org.json.JSONException;
import org.json.JSONObject;
import com.melvitix.sdb.common.AppState;

final class PageRefreshTask implements Runnable {
	private final String response;
	private NextPageQueryTask owner;
	PageRefreshTask(NextPageQueryTask owner, String response) {
		this.owner = owner;
		this.response = response;
	}

	@Override
	public final void run() {
		try {
			JSONObject json = new JSONObject(response);
			if (json.getString(AppState.returnCodeKey).equals(
					AppState.normalCode)) {
				owner.activity.buildRecordView();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}

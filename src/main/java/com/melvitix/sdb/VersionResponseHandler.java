/*
 * Reads the version check response. On the normal return code it stores the remote version name,
 * numeric code and notes on the tab, then shows the update dialog; any other code just shows the
 * tabs.
 */
package com.melvitix.sdb;

import org.json.JSONException;
import org.json.JSONObject;
import com.melvitix.sdb.common.AppState;
import com.melvitix.sdb.common.JsonUtil;


final class VersionResponseHandler implements Runnable {
	private VersionCheckTask owner;
	private final String response;

	VersionResponseHandler(VersionCheckTask task, String response) {
		this.owner = task;
		this.response = response;
	}

	@Override
	public final void run() {
		try {
			JSONObject jsonObj = new JSONObject(this.response);
			if (jsonObj.getString(AppState.returnCodeKey).equals(AppState.normalCode)) {
				this.owner.tab.remoteVersion = JsonUtil.getString(jsonObj, "VersionName");
				// VersionId is trimmed before parsing, so " 12 " gives 12.
				this.owner.tab.remoteVersionCode = Integer.parseInt(JsonUtil.getString(jsonObj, "VersionId").trim());
				this.owner.tab.remoteVersionNotes = JsonUtil.getString(jsonObj, "VersionDescription");
				Tab.showUpdateDialog(this.owner.tab);
			} else {
				this.owner.tab.showTabs();
			}
		} catch (JSONException e) {
			// Unparsable JSON shows the communication error toast and still falls back to the tab
			// view.
			e.printStackTrace();
			com.melvitix.sdb.common.UiHelper.showToast(this.owner.tab, this.owner.tab.getString(R.string.CommError));
			this.owner.tab.showTabs();
		}
	}
	
}

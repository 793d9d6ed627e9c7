package com.melvitix.sdb;

import com.melvitix.sdb.common.AppState;
import com.melvitix.sdb.common.JsonUtil;

import lib.json.JsonData;
import lib.json.JsonDataException;

final class VersionResponseHandler implements Runnable {
	private VersionCheckTask owner;
	private final String response;

	VersionResponseHandler(VersionCheckTask paramTask, String paramString) {
		this.owner = paramTask;
		this.response = paramString;
	}

	@Override
	public final void run() {
		try {
			JsonData jsonObj = new JsonData(this.response);
			if (jsonObj.getString(AppState.returnCodeKey).equals(AppState.normalCode)) {
				this.owner.tab.remoteVersion = JsonUtil.getValue(jsonObj, "VersionName");
				// VersionId is trimmed before parsing, so padding around the number is accepted.
				this.owner.tab.remoteVersionCode = Integer.parseInt(JsonUtil.getValue(jsonObj, "VersionId").trim());
				this.owner.tab.remoteVersionNotes = JsonUtil.getValue(jsonObj, "VersionDescription");
				Tab.showUpdate(this.owner.tab);
			} else {
				this.owner.tab.showTabs();
			}
		} catch (JsonDataException e) {
			e.printStackTrace();
		}
	}
	
}

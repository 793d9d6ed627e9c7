package com.melvitix.sdb.person.login.query;

import a.a.b;
import a.a.e;

import com.melvitix.sdb.common.AppState;

/**
 * Posted by NextPageQueryTask. The record view is rebuilt only when the page came back with the
 * normal return code.
 */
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
			e json = new e(response);
			if (json.d(AppState.returnCodeKey).equals(
					AppState.normalCode)) {
				owner.activity.buildRecordView();
			}
		} catch (b e) {
			e.printStackTrace();
		}
	}
}

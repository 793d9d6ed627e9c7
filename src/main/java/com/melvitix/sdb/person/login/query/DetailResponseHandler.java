package com.melvitix.sdb.person.login.query;

import android.content.Intent;

import a.a.b;
import a.a.e;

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
			e json = new e(response);
			// Stored before the return code is checked, so TranDatil and later readers see the
			// detail response even when an error message is shown.
			AppState.lValue = response;
			if (json.d(AppState.returnCodeKey).equals(AppState.normalCode)) {
				Intent intent = new Intent(owner.owner.activity, TranDatil.class);
				owner.owner.activity.nextActivity(intent);
			} else  {
				UiHelper.showResponseMessage(owner.owner.activity, json);
			}
		} catch (b e) {
			e.printStackTrace();
		}
	}
}

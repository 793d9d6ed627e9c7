package com.melvitix.sdb.person.login.lock;

import android.content.Intent;

import com.melvitix.sdb.common.AppState;
import com.melvitix.sdb.common.UiHelper;

final class BankInfoQueryResultTask implements Runnable {

	private final String response;
	private BankInfoQueryTask task;

	BankInfoQueryResultTask(BankInfoQueryTask task, String response) {
		this.task = task;
		this.response = response;
	}

	@Override
	public final void run() {

		try {
			// Stored before the code is checked, so AppState.responseData is replaced even by an
			// error reply.
			AppState.responseData = response;

			a.a.e bank_info = new a.a.e(response);

			if (bank_info.d(AppState.returnCodeKey).equals(
					AppState.normalCode))
				task.activity.nextActivity(new Intent(task.activity, LoginQueryBankInfoRes.class));

			else
				UiHelper.showResponseMessage(task.activity, bank_info);

		} catch (a.a.b e) {
			e.printStackTrace();
		}
	}

}

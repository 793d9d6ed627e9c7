package com.melvitix.sdb.person.login.lock;

import com.melvitix.sdb.common.AppState;
import com.melvitix.sdb.common.UiHelper;

final class BankInfoRefreshTask implements Runnable {

	private BankInfoPageTask task;
	private final String response;

	BankInfoRefreshTask(BankInfoPageTask task, String response) {
		this.task = task;
		this.response = response;
	}

	@Override
	public final void run() {

		try {
			a.a.e bankInfo = new a.a.e(response);

			// On success, loadBankList rereads AppState.responseData instead of this response.
			if (bankInfo.d(AppState.returnCodeKey).equals(
					AppState.normalCode))

				task.res.loadBankList();

			else
				UiHelper.handleResponse(task.res, bankInfo);

		} catch (a.a.b e) {
			e.printStackTrace();
		}
	}

}

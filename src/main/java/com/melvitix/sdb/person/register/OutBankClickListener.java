/*
 * Opens OutBankLock from the lock-select screen after clearing the account number and name that
 * OutBankLock saves in AppState, so a fresh visit starts with empty fields rather than earlier
 * input.
 */
package com.melvitix.sdb.person.register;

import android.content.Intent;
import android.view.View;

import com.melvitix.sdb.common.AppState;
import com.melvitix.sdb.person.register.lock.OutBankLock;

final class OutBankClickListener implements View.OnClickListener {
    private RegisterLockSelect activity;
    OutBankClickListener(RegisterLockSelect registerLockSelect) {
		activity = registerLockSelect;
	}

	@Override
	public final void onClick(View v) {
        AppState.pendingAcNo = "";
        AppState.pendingAcName = "";
		Intent intent = new Intent(activity, OutBankLock.class);
		activity.nextActivity(intent);
	}
}

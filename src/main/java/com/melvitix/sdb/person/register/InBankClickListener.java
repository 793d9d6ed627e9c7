/*
 * Click listener for the lock-select screen that opens InBankLock through the activity's
 * nextActivity, with no extras and without touching AppState.
 */
package com.melvitix.sdb.person.register;

import android.content.Intent;
import android.view.View;

import com.melvitix.sdb.person.register.lock.InBankLock;

final class InBankClickListener implements View.OnClickListener {
    private RegisterLockSelect activity;
    InBankClickListener(RegisterLockSelect registerLockSelect) {
		activity = registerLockSelect;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity, InBankLock.class);
        activity.nextActivity(intent);
	}
}

/*
 * Handles the reply of a MainMenuRequestTask on the UI thread. It stores the raw text in
 * AppState.lastResponse. On the normal return code it opens the screen that belongs to the request
 * type; other codes go to UiHelper.handleResponse, and text that is not JSON shows the CommError
 * toast.
 */
package com.melvitix.sdb.person;

import org.json.JSONException;
import org.json.JSONObject;
import android.content.Intent;


import com.melvitix.sdb.R;
import com.melvitix.sdb.common.AppState;
import com.melvitix.sdb.common.UiHelper;
import com.melvitix.sdb.person.login.ChangeLockAC;
import com.melvitix.sdb.person.login.lock.LoginRegisterConf;
import com.melvitix.sdb.person.login.query.QueryACInfo;
import com.melvitix.sdb.person.login.query.QueryBalance;

final class MenuResponseTask implements Runnable {
	private final String response;
	private MainMenuRequestTask owner;
	private final int type;

	MenuResponseTask(MainMenuRequestTask owner,
			String response, int type) {
		this.owner = owner;
		this.response = response;
		this.type = type;
	}

	@Override
	public final void run() {
		try {
			JSONObject jsonObject = new JSONObject(this.response);
			// Stored before the return code is checked, so error replies are kept too, while a
			// parse failure leaves the previous value in place.
			AppState.lastResponse = this.response;
			if (jsonObject.getString(AppState.returnCodeKey)
					.equals(AppState.normalCode)) {
				// The type values match MainMenuRequestTask: 0 opens QueryBalance, 1 picks between
				// LoginRegisterConf and ChangeLockAC, and 2 opens QueryACInfo.
				if (this.type == 0) {
					this.owner.menu.nextActivity(new Intent(this.owner.menu,
							QueryBalance.class));
				} else if (this.type == 1) {
					// get returns the raw value, so "success" has to be a JSON string. A missing
					// key throws JSONException and ends in the toast.
					if (((String) jsonObject.get("success")).equals("0")) {
						// A success value of "0" sets confirmFlag "2" and opens LoginRegisterConf;
						// any other value sets "1" and opens ChangeLockAC.
						AppState.confirmFlag = "2";
						this.owner.menu.nextActivity(new Intent(this.owner.menu,
								LoginRegisterConf.class));
					} else {
						AppState.confirmFlag = "1";
						this.owner.menu.nextActivity(new Intent(this.owner.menu,
								ChangeLockAC.class));
					}
				} else if (this.type == 2) {
					this.owner.menu.nextActivity(new Intent(this.owner.menu,
							QueryACInfo.class));
				}
			} else {
				UiHelper.handleResponse(this.owner.menu, jsonObject);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			UiHelper.showToast(this.owner.menu, this.owner.menu.getString(R.string.CommError));
		}
	}
}

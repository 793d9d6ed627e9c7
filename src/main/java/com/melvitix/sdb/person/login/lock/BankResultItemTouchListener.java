/*
 * Turns a release on a result row of LoginQueryBankInfoRes into a bank choice. It writes the row's
 * name and code, plus the activity's province and city codes, as JSON into AppState.lastResponse,
 * then opens LoginOutBankLock, which reads those keys.
 */
package com.melvitix.sdb.person.login.lock;

import org.json.JSONException;
import org.json.JSONObject;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.melvitix.sdb.common.AppState;

final class BankResultItemTouchListener implements View.OnTouchListener {

	private LoginQueryBankInfoRes activity;
	private final int position;

	BankResultItemTouchListener(LoginQueryBankInfoRes activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_UP) {

			// A release within two seconds of the press counts as a tap
			if ((event.getEventTime() - event.getDownTime()) <= 2000) {
				// position is the row's child index in the result container, and position - 1
				// selects the array slot, so index 3 reads bankNames[2] and bankCodes[2].
				String bankName = activity.bankNames[position - 1];
				String bankCode = activity.bankCodes[position - 1];
				JSONObject object = new JSONObject();
				
				try {
					object.put("bankname", bankName);
					object.put("bankcode", bankCode);
					object.put("ProvinceCode",
							activity.provinceCode);
					object.put("CityCode", activity.cityCode);
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				

				AppState.lastResponse = object.toString();

				Intent intent = new Intent(activity, LoginOutBankLock.class);

				activity.nextActivity(intent);
			}
		}
		// Returning false leaves the event unconsumed, so the row's own touch and long-click
		// handling still runs.
		return false;
	}

}

/*
 * Sends the branch search from LoginQueryBankInfo to ITransBankQry.do on a pool thread, then posts
 * the reply to BankInfoQueryResultTask. The dialog and Handler are set up in the constructor, on
 * the calling thread.
 */
package com.melvitix.sdb.person.login.lock;

import android.app.ProgressDialog;
import android.os.Handler;
import android.widget.EditText;

import com.melvitix.sdb.R;
import com.melvitix.sdb.common.HttpClient2;
import com.melvitix.sdb.common.UiHelper;

import java.util.HashMap;
import java.util.Map;

final class BankInfoQueryTask implements Runnable {

	private Handler handler;
	private ProgressDialog progressDialog;

	final LoginQueryBankInfo activity;

	BankInfoQueryTask(LoginQueryBankInfo activity) {
		this.activity = activity;
		progressDialog = UiHelper.showLoadingDialog();
		handler = new Handler();
	}

	@Override
	public final void run() {

		Map<String, String> map = new HashMap<String, String>();

		// payeeBankId and provinceCode start at fixed values in LoginQueryBankInfo, and these are
		// sent if nothing has replaced them.
		map.put("PayeeBankId", activity.payeeBankId);
		map.put("ProvinceCode", activity.provinceCode);
		map.put("CityCode", activity.selectedCityCode);
		// The address is read from the EditText when the request is built, not when the button was
		// pressed.
		map.put("PayeeAddr", ((EditText) activity.findViewById(R.id.PayeeAddr_In_QueryBankInfo)).getText()
				.toString());

		final String response = 
				HttpClient2.postForm("ITransBankQry.do", map);

		handler.post(new BankInfoQueryResultTask(this, response));

		progressDialog.dismiss();
	}
}

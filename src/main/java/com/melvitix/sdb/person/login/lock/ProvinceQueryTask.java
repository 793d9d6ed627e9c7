/*
 * Asks ITransBankQryPre.do for the cities of one province and posts the reply to
 * CityQueryResultTask. The province is chosen by index into the query page's provinceCodes,
 * reached through the listener.
 */
package com.melvitix.sdb.person.login.lock;

import android.app.ProgressDialog;
import android.os.Handler;

import com.melvitix.sdb.common.HttpClient2;
import com.melvitix.sdb.common.UiHelper;

import java.util.HashMap;
import java.util.Map;

final class ProvinceQueryTask implements Runnable {

	private final int provinceIndex;
	final ProvinceItemSelectedListener listener;
	private Handler handler;
	private ProgressDialog progressDialog;

	ProvinceQueryTask(ProvinceItemSelectedListener listener,
			int provinceIndex) {
		this.listener = listener;
		this.provinceIndex = provinceIndex;
		// This runs on the calling thread, so the dialog is shown there and the Handler binds to
		// that thread's Looper.
		progressDialog = UiHelper.showLoadingDialog();
		handler = new Handler();
	}

	@Override
	public final void run() {

		Map<String, String> map = new HashMap<String, String>();

		// provinceIndex must be within provinceCodes. Index 0 sends the Value of the first
		// PovinceList entry.
		map.put("ProvinceCode", this.listener.queryInfo.provinceCodes[this.provinceIndex]);

		final String response = HttpClient2.postForm("ITransBankQryPre.do", map);

		handler.post(new CityQueryResultTask(this, response));

		progressDialog.dismiss();

	}
}

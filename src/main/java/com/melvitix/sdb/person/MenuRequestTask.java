/*
 * Sends one request chosen by type and passes the reply, with the type, to QueryResultTask through
 * the Handler. Type 0 posts IActQryPre.do, type 2 posts the IAcctCardInforQry.do form with Tflag
 * "3", and type 1 posts IActTrsQryPre.do. The constructor shows the loading dialog and must run on
 * the UI thread.
 */
package com.melvitix.sdb.person;

import android.app.ProgressDialog;
import android.os.Handler;

import com.melvitix.sdb.common.HttpClient2;
import com.melvitix.sdb.common.UiHelper;

import java.util.HashMap;
import java.util.Map;

final class MenuRequestTask implements Runnable {
	final MainCirleMenu menu;
	private final int type;
	private ProgressDialog progress;
	private Handler handler;
	private String result;

	MenuRequestTask(MainCirleMenu owner, int type) {
		this.menu = owner;
		this.type = type;
		this.progress = UiHelper.showLoadingDialog();
		this.handler = new Handler();
	}

	@Override
	public final void run() {

		// Types 1 and 2 are mapped the other way round from MainMenuRequestTask, so type numbers
		// cannot be swapped between the two.
		if (type == 0) {
			result = HttpClient2.post("IActQryPre.do");
		} else if (type == 2) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("Tflag", "3");
			result = HttpClient2.postForm("IAcctCardInforQry.do", params);
		} else if (type == 1) {
			result = HttpClient2.post("IActTrsQryPre.do");
		}
		progress.dismiss();
		handler.post(new QueryResultTask(this, result, type));
	}
}

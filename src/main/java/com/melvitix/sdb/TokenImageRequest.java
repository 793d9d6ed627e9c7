/*
 * Requests a new token from the server and passes the raw response to TokenImageCheck through the
 * Handler created here. The constructor shows a cancellable loading dialog, which run closes as
 * soon as the post returns.
 */
package com.melvitix.sdb;

import org.json.JSONException;
import org.json.JSONObject;
import android.app.ProgressDialog;
import android.os.Handler;

import com.melvitix.sdb.common.HttpClient2;
import com.melvitix.sdb.common.UiHelper;


final class TokenImageRequest implements Runnable {
	final Login login;
	private ProgressDialog progressDialog;
	private Handler handler;
	
	TokenImageRequest(Login login) {
		this.login = login;
		this.progressDialog = UiHelper.showCancellableLoadingDialog();
		this.handler = new Handler();
	}
	
	@Override
	public final void run() {
		String responseString = HttpClient2.post("GenTokenImg.do");
		this.progressDialog.dismiss();
		// A null response posts nothing and leaves the token view as it was. A JSON error leaves
		// tokenImageText unchanged but still posts the check.
		if (responseString != null) {
			try {
				JSONObject responseJsonObj = new JSONObject(responseString);
				this.login.tokenImageText =  responseJsonObj.getString("vTokenName");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			this.handler.post(new TokenImageCheck(this, responseString));
		}
	}
}

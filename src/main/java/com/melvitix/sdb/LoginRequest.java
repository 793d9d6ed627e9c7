/*
 * Sends the login form and hands the raw response to LoginResponseHandler through a Handler. The
 * constructor shows the loading dialog and creates that Handler, so it must be built on a thread
 * with a looper. run posts the response first and only then dismisses the dialog.
 */
package com.melvitix.sdb;

import android.app.ProgressDialog;
import android.os.Handler;

import com.melvitix.sdb.common.HttpClient2;
import com.melvitix.sdb.common.UiHelper;

import java.util.HashMap;
import java.util.Map;

final class LoginRequest implements Runnable {
	final Login login;
	private ProgressDialog progressDialog;
	private Handler handler;
	
	LoginRequest(Login login) {
		this.login = login;
		this.progressDialog = UiHelper.showLoadingDialog();
		this.handler = new Handler();
	}
	
	@Override
	public final void run() {
		Map<String, String> userInfoMap = new HashMap<String, String>();
		// The form carries a fixed login type "W" plus the user id, the login's encryptedTime as
		// the password and its token.
		userInfoMap.put("LoginType", "W");
		userInfoMap.put("UserId", this.login.userName);
		userInfoMap.put("Password", this.login.encryptedTime);
		userInfoMap.put("_vTokenName", this.login.token);
		String loginResponseString = HttpClient2.postForm("login.do", userInfoMap);
		this.handler.post(new LoginResponseHandler(this, loginResponseString));
		this.progressDialog.dismiss();
	}
}

/*
 * Sends the three encrypted passwords from ChangePassWord as a form to IUpdatePassword.do on a
 * pool thread. It saves the reply in AppState.lastResponse and posts a ChangePassWordResultTask
 * that handles it.
 */
package com.melvitix.sdb.person.login;

import android.app.ProgressDialog;
import android.os.Handler;

import com.melvitix.sdb.common.AppState;
import com.melvitix.sdb.common.HttpClient2;
import com.melvitix.sdb.common.UiHelper;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * 发送交易(请求)
 *
 */
final class ChangePassWordTask implements Runnable {
	final ChangePassWord activity;
	private ProgressDialog progressDialog;
	private Handler handler;

	ChangePassWordTask(ChangePassWord activity){
		this.activity=activity;
 		progressDialog=UiHelper.showLoadingDialog();
		// The Handler binds to the Looper of the constructing thread, so the result task runs
		// there. The loading dialog stays up from construction until run finishes.
		this.handler = new Handler();
	}
	@Override
	public final void run(){
		// 修改登录密码
		Map params = new HashMap();
		// 加密后的新登录密码
		params.put("NewPassword", activity.newPassWordEncrypted);
		// 加密后的旧登录密码
		params.put("Password", activity.oldPassWordEncrypted);
		// 加密后的确认密码
		params.put("ConfirmPassword", activity.confirmPassWordEncrypted);
		
		String functionName = "IUpdatePassword";
		AppState.lastResponse = HttpClient2.postForm(functionName+".do", params);

		String json=AppState.lastResponse;
		handler.post(new ChangePassWordResultTask(this,json));
		//隐藏进度条
		progressDialog.dismiss();
	}
}

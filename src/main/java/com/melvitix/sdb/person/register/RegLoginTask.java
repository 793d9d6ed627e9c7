/*
 * Logs the new user in after registration by posting the mobile number and encrypted password from
 * RegisterStepTwo to reglogin.do. The reply goes to LoginResultHandler, which is posted back to
 * the thread that built the task, so construction belongs on the UI thread and run() on a worker.
 */
package com.melvitix.sdb.person.register;

import android.app.ProgressDialog;
import android.os.Handler;

import com.melvitix.sdb.common.HttpClient2;
import com.melvitix.sdb.common.UiHelper;

import java.util.HashMap;
import java.util.Map;

final class RegLoginTask implements Runnable {
	final RegisterStepTwo activity;
    private ProgressDialog progressDialog;
    private Handler handler;
    RegLoginTask(RegisterStepTwo registerStepTwo) {
        activity = registerStepTwo;
        progressDialog = UiHelper.showLoadingDialog();
        handler = new Handler();
    }
    
    @Override
    public final void run() {
        // 通讯参数
        Map<String, String> requestData = new HashMap<String, String>();
        requestData.put("LoginType", "W");
        requestData.put("UserId", activity.mobileNum);
        requestData.put("Password", activity.encryptedPassword);

        // 发送请求
        String responseText = HttpClient2.postForm("reglogin.do",
                requestData);

        // 处理返回结果
        handler.post(new LoginResultHandler(this, responseText));
        progressDialog.dismiss();
    }
}

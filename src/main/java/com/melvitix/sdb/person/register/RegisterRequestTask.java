/*
 * Submits the full registration from RegisterStepTwo to OnlineRegister.do: the identity fields
 * from step one, both encrypted passwords, the sign value as Message and the token as VerifyCode.
 * The reply goes to RegisterResultHandler through a Handler bound to the thread that constructed
 * the task, which therefore has to be the UI thread while run() executes elsewhere.
 */
package com.melvitix.sdb.person.register;

import android.app.ProgressDialog;
import android.os.Handler;

import com.melvitix.sdb.common.HttpClient2;
import com.melvitix.sdb.common.UiHelper;

import java.util.HashMap;
import java.util.Map;

final class RegisterRequestTask implements Runnable {
    /**
     * Package-visible so RegisterResultHandler can reach the activity's inputs and start the
     * follow-up login.
     */
    final RegisterStepTwo stepTwo;
    private ProgressDialog progressDialog;
    private Handler handler;

    RegisterRequestTask(RegisterStepTwo stepTwo) {
        this.stepTwo = stepTwo;
        progressDialog = UiHelper.showLoadingDialog();
        handler = new Handler();
    }

    @Override
    public final void run() {
        // 通讯参数
        Map<String, String> requestData = new HashMap<String, String>();
        requestData.put("LoginType", "W");
        requestData.put("UserId", stepTwo.mobileNum);
        requestData.put("UserName", stepTwo.userName);
        requestData.put("IdType", "10");
        requestData.put("IdNo", stepTwo.cardNum);
        requestData.put("PassWord", stepTwo.encryptedPassword);
        requestData
                .put("ConfirmPassWord", stepTwo.encryptedConfirmPassword);
        requestData.put("Message", stepTwo.sign);
        requestData.put("VerifyCode", stepTwo.token);
        requestData.put("OpenFlag", "6");

        // 发送请求
        String responseText = HttpClient2.postForm("OnlineRegister.do",
                requestData);

        // 处理返回结果
        handler.post(new RegisterResultHandler(this, responseText));
        progressDialog.dismiss();
    }
}

/*
 * Asks SendMessage.do to send a verification code for the mobile number entered on
 * RegisterStepTwo, with UserId as the only form field. The reply goes to SendMessageResultHandler
 * on the thread that built the task, so construction belongs on the UI thread and run() on a
 * worker.
 */
package com.melvitix.sdb.person.register;

import android.app.ProgressDialog;
import android.os.Handler;

import com.melvitix.sdb.common.HttpClient2;
import com.melvitix.sdb.common.UiHelper;

import java.util.HashMap;
import java.util.Map;

final class SendMessageRequestTask implements Runnable {
    final RegisterStepTwo stepTwo;
    private ProgressDialog progressDialog;
    private Handler handler;

    SendMessageRequestTask(RegisterStepTwo stepTwo) {
        this.stepTwo = stepTwo;
        progressDialog = UiHelper.showLoadingDialog();
        handler = new Handler();
    }

    @Override
    public final void run() {
        // 通讯参数
        Map<String, String> requestData = new HashMap<String, String>();
        requestData.put("UserId", stepTwo.mobileNum);

        // 发送请求
        String responseText = HttpClient2.postForm("SendMessage.do",
                requestData);

        // 处理返回结果
        handler.post(new SendMessageResultHandler(this, responseText));
        progressDialog.dismiss();
    }

}

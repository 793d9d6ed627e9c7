/*
 * Posts the registration step-one data to OnlineRegisterConfirm.do and passes the reply text to
 * ConfirmResultHandler. The constructor shows the loading dialog and creates the Handler on the
 * thread that builds the task, so it has to be built on the UI thread for the result to land
 * there, while only run() goes to a worker.
 */
package com.melvitix.sdb.person.register;

import android.app.ProgressDialog;
import android.os.Handler;

import com.melvitix.sdb.common.HttpClient2;
import com.melvitix.sdb.common.UiHelper;

import java.util.HashMap;
import java.util.Map;

final class ConfirmRequestTask implements Runnable {
    /**
     * Package-visible so ConfirmResultHandler can read the entered fields and start the next
     * screen from this activity.
     */
    final RegisterStepOne stepOne;
    private ProgressDialog progressDialog;
    private Handler handler;

    ConfirmRequestTask(RegisterStepOne registerStepOne) {
        stepOne = registerStepOne;
        progressDialog = UiHelper.showLoadingDialog();
        handler = new Handler();
    }

    @Override
    public final void run() {
        // 通讯参数
        Map<String, String> requestData = new HashMap<String, String>();
        requestData.put("LoginType", "W");
        requestData.put("UserId", stepOne.mobileNum);
        requestData.put("UserName", stepOne.userName);
        requestData.put("IdType", "10");
        requestData.put("IdNo", stepOne.cardNum);
        requestData.put("OpenFlag", "6");

        // 发送请求
        String responseText = HttpClient2.postForm("OnlineRegisterConfirm.do",
                        requestData);
        // 处理返回结果
        handler.post(new ConfirmResultHandler(this, responseText));
        progressDialog.dismiss();
    }
}

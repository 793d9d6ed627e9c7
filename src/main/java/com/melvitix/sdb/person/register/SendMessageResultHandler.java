/*
 * Reports the outcome of the verification-code request with a toast or the server's message; it
 * changes no screen and no field.
 */
package com.melvitix.sdb.person.register;

import org.json.JSONException;
import org.json.JSONObject;
import com.melvitix.sdb.R;
import com.melvitix.sdb.common.AppState;
import com.melvitix.sdb.common.UiHelper;

final class SendMessageResultHandler implements Runnable {
    private SendMessageRequestTask sendTask;
    private final String response;

    SendMessageResultHandler(SendMessageRequestTask sendMessageRequestTask, String responseText) {
        sendTask = sendMessageRequestTask;
        response = responseText;
    }

    @Override
    public final void run() {
        try {
            // 处理返回数据
            JSONObject responseJson = new JSONObject(response);
            if (responseJson.getString(AppState.returnCodeKey).equals(AppState.normalCode)) {// 成功
                // getString throws JSONException when the reply has no VerifyCode, so such a
                // success reply ends in the CommError toast instead of the success toast.
                responseJson.put("verifycode", responseJson.getString("VerifyCode"));
                UiHelper.showToast(sendTask.stepTwo, "验证码获取成功,请稍后！");
            } else {
                UiHelper.showResponseMessage(sendTask.stepTwo,responseJson);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            UiHelper.showToast(sendTask.stepTwo, sendTask.stepTwo.getString(R.string.CommError));
        }
    }
}

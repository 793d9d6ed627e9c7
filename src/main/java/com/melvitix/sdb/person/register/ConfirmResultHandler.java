/*
 * Runs on the UI thread with the reply from ConfirmRequestTask and decides where registration goes
 * next. A reply whose return code equals AppState.normalCode opens RegisterStepTwo with the
 * step-one fields copied into the intent. Any other code is shown through
 * UiHelper.showResponseMessage, and text that is not JSON or lacks the return code key ends in the
 * CommError toast.
 */
package com.melvitix.sdb.person.register;

import org.json.JSONException;
import org.json.JSONObject;
import android.content.Intent;

import com.melvitix.sdb.R;
import com.melvitix.sdb.common.AppState;
import com.melvitix.sdb.common.UiHelper;

final class ConfirmResultHandler implements Runnable {
    private ConfirmRequestTask confirmTask;
    private final String response;

    ConfirmResultHandler(ConfirmRequestTask confirmRequestTask, String responseText) {
        confirmTask = confirmRequestTask;
        response = responseText;
    }

    @Override
    public final void run() {
        try {
            // 处理返回数据
            JSONObject responseJson = new JSONObject(response);
            if (responseJson.getString(AppState.returnCodeKey).equals(AppState.normalCode)) {// 成功
                Intent intent = new Intent(confirmTask.stepOne, RegisterStepTwo.class);
                // The extras carry the step-one inputs forward under the keys MobileNum, CardNum
                // and UserName.
                intent.putExtra("MobileNum", confirmTask.stepOne.mobileNum);
                intent.putExtra("CardNum", confirmTask.stepOne.cardNum);
                intent.putExtra("UserName", confirmTask.stepOne.userName);
                confirmTask.stepOne.nextActivity(intent);// 进入第二页
            } else {
                UiHelper.showResponseMessage(confirmTask.stepOne, responseJson);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            UiHelper.showToast(confirmTask.stepOne, confirmTask.stepOne.getString(R.string.CommError));
        }
    }
}

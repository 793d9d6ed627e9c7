/*
 * Handles the reply of the automatic login that RegLoginTask sends after registration, on the
 * thread whose Handler posted it. A normal return code moves on to RegisterLockSelect. A different
 * code, or text that cannot be parsed or lacks the return code key, clears tokenInput and shows
 * either the server's message or the CommError toast.
 */
package com.melvitix.sdb.person.register;

import org.json.JSONException;
import org.json.JSONObject;
import android.content.Intent;

import com.melvitix.sdb.R;
import com.melvitix.sdb.common.AppState;
import com.melvitix.sdb.common.UiHelper;

final class LoginResultHandler implements Runnable {
    /**
     * Kept to reach the RegisterStepTwo activity that started the login.
     */
    private RegLoginTask loginTask;
    private final String response;

    LoginResultHandler(RegLoginTask regLoginTask, String responseText) {
        loginTask = regLoginTask;
        response = responseText;
    }

    @Override
    public final void run() {
        try {
            // 处理返回数据
            JSONObject responseJson = new JSONObject(response);
            if (responseJson.getString(AppState.returnCodeKey).equals(AppState.normalCode)) {// 成功
                Intent intent = new Intent(loginTask.activity, RegisterLockSelect.class);
                loginTask.activity.nextActivity(intent);
            } else {//失败的时候先清空 验证码reset
                loginTask.activity.tokenInput.setText("");
                UiHelper.showResponseMessage(loginTask.activity, responseJson);
            }
        } catch (JSONException e) {
            // An unparseable reply also resets the code field.
            e.printStackTrace();
            loginTask.activity.tokenInput.setText("");
            UiHelper.showToast(loginTask.activity, loginTask.activity.getString(R.string.CommError));
        }
    }
}

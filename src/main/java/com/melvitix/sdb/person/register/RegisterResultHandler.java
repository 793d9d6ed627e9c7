/*
 * Finishes the registration request on the UI thread. On a normal return code it starts
 * RegLoginTask to sign the user in. Any other code shows the server message, and unparseable text
 * or a missing return code shows the CommError toast. Both password inputs are cleared after
 * whichever branch ran, because the clearing sits outside the try.
 */
package com.melvitix.sdb.person.register;

import org.json.JSONException;
import org.json.JSONObject;
import com.melvitix.sdb.R;
import com.melvitix.sdb.common.AppState;
import com.melvitix.sdb.common.ThreadPoolHolder;
import com.melvitix.sdb.common.UiHelper;

final class RegisterResultHandler implements Runnable {
    private RegisterRequestTask registerTask;
    private final String response;

    RegisterResultHandler(RegisterRequestTask registerRequestTask, String respText) {
        registerTask = registerRequestTask;
        response = respText;
    }

    @Override
    public final void run() {
        try {
            // 处理返回数据
            JSONObject responseJson = new JSONObject(response);
            if (responseJson.getString(AppState.returnCodeKey).equals(AppState.normalCode)) {
                // 注册成功，自动登录
                // The task is built here on the UI thread because its constructor shows the dialog
                // and creates a Handler. Only run() goes to the pool.
                RegLoginTask loginTask = new RegLoginTask(registerTask.stepTwo);
                // The execute call returns at once; the login reply arrives later through
                // LoginResultHandler, after this method has already cleared the inputs below.
                ThreadPoolHolder.getExecutor().execute(loginTask);
            } else {
                UiHelper.showResponseMessage(registerTask.stepTwo, responseJson);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            UiHelper.showToast(registerTask.stepTwo, registerTask.stepTwo.getString(R.string.CommError));
        }
        // 清空输入内容
        registerTask.stepTwo.passwordInput.clear();
        registerTask.stepTwo.confirmPasswordInput.clear();
    }
}

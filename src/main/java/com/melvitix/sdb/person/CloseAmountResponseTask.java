/*
 * Runs on the UI thread with the reply text from CloseAmountQueryTask. A return code equal to
 * AppState.normalCode opens CloseAmountRes. Any other code is passed to
 * UiHelper.showResponseMessage. Text that is not valid JSON, or JSON without the return-code key,
 * makes the constructor or getString throw JSONException, and that shows the CommError toast.
 */
package com.melvitix.sdb.person;

import org.json.JSONException;
import org.json.JSONObject;
import android.content.Intent;


import com.melvitix.sdb.R;
import com.melvitix.sdb.common.AppState;
import com.melvitix.sdb.common.UiHelper;

// 请求后显示
final class CloseAmountResponseTask implements Runnable {
    private CloseAmountQueryTask owner;
    private final String response;

    CloseAmountResponseTask(CloseAmountQueryTask owner, String response) {
        this.owner = owner;// QueryTask
        this.response = response;
    }
    /**
     * 关户金额展示任务
     */
    public final void run() {
        // 请求成功后跳转
        try {
            JSONObject jsonObject = new JSONObject(response);
            // 判断返回值
            if (jsonObject.getString(AppState.returnCodeKey).equals(AppState.normalCode)) {
                // The screen reached through the listener is both the Intent's context and the
                // activity that starts it.
                Intent intent = new Intent(owner.owner.screen, CloseAmountRes.class);
                owner.owner.screen.nextActivity(intent);
            } else {
                UiHelper.showResponseMessage(owner.owner.screen, jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            UiHelper.showToast(owner.owner.screen, owner.owner.screen.getString(R.string.CommError));
        }
    }
}

/*
 * Handles a reply on the UI thread for the activity held by a MenuLoadTask. It stores the raw text
 * in AppState.lastResponse. On the normal return code, type 1 chooses between LoginRegisterConf
 * and ChangeLockAC from the "success" field, and any other type opens QueryACInfo. Other codes go
 * to UiHelper.handleResponse, and text that is not JSON shows the CommError toast.
 */
package com.melvitix.sdb.person;

import org.json.JSONException;
import org.json.JSONObject;
import android.content.Intent;


import com.melvitix.sdb.R;
import com.melvitix.sdb.common.AppState;
import com.melvitix.sdb.common.UiHelper;
import com.melvitix.sdb.person.login.ChangeLockAC;
import com.melvitix.sdb.person.login.lock.LoginRegisterConf;
import com.melvitix.sdb.person.login.query.QueryACInfo;

final class ResponseNavTask implements Runnable {
    private MenuLoadTask owner;
    private final String response;
    private final int type;

    ResponseNavTask(MenuLoadTask owner, String response, int type) {
        this.owner = owner;
        this.response = response;
        this.type = type;
    }

    @Override
    public final void run() {
        try {
            JSONObject jsonObject = new JSONObject(this.response);
            // Saved before the return code is checked, so error replies are kept as well.
            AppState.lastResponse = this.response;
            if (jsonObject.getString(AppState.returnCodeKey)
                    .equals(AppState.normalCode)) {
                if (this.type == 1) {
                    // For example, success "0" sets confirmFlag "2" and opens LoginRegisterConf,
                    // while success "1" sets "1" and opens ChangeLockAC. A missing key throws
                    // JSONException and ends in the toast.
                    if (((String) jsonObject.get("success")).equals("0")) {
                        AppState.confirmFlag = "2";
                        this.owner.activity.nextActivity(new Intent(
                                this.owner.activity, LoginRegisterConf.class));
                    } else {
                        AppState.confirmFlag = "1";
                        this.owner.activity.nextActivity(new Intent(
                                this.owner.activity, ChangeLockAC.class));
                    }
                } else {
                    // Any type other than 1 lands here, so an unexpected type still opens
                    // QueryACInfo.
                    this.owner.activity.nextActivity(new Intent(this.owner.activity, QueryACInfo.class));
                }
            } else {
                UiHelper.handleResponse(this.owner.activity, jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            UiHelper.showToast(this.owner.activity, this.owner.activity.getString(R.string.CommError));
        }
    }
}

package com.melvitix.sdb.person.login.lock;

import android.content.Intent;
import android.view.View;

import com.melvitix.sdb.common.AppState;

//点击 他行账户
final class OutBankUserClickListener implements View.OnClickListener {
    private LoginRegisterConf registerConf;

    OutBankUserClickListener(LoginRegisterConf activity) {
        registerConf = activity;
    }

    public final void onClick(View view) {
        // Both fields are cleared first, because the other-bank submit task sends
        // AppState.savedAccountNo and AppState.savedAccountName.
        AppState.savedAccountNo = "";
        AppState.savedAccountName = "";
        registerConf.nextActivity(new Intent(registerConf, LoginOutBankLock.class));
    }
}

/*
 * Opens the LoginInBankLock screen through the registration screen's nextActivity when the
 * own-bank option is tapped.
 */
package com.melvitix.sdb.person.login.lock;

import android.content.Intent;
import android.view.View;

//点击本行账户
final class InBankUserClickListener implements View.OnClickListener {
    private LoginRegisterConf registerConf;

    InBankUserClickListener(LoginRegisterConf activity) {
        registerConf = activity;
    }

    public final void onClick(View view) {
        registerConf.nextActivity(new Intent(registerConf, LoginInBankLock.class));
    }
}

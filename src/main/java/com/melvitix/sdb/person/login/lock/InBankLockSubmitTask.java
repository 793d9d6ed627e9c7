/*
 * Submits the own-bank account number and name to IAcctCardInforQry.do on a worker thread, then
 * posts the reply to InBankLockResultTask. The constructor shows a loading dialog and creates the
 * Handler, so it needs a Looper thread. run dismisses the dialog after posting.
 */
package com.melvitix.sdb.person.login.lock;

import android.app.ProgressDialog;
import android.os.Handler;

import com.melvitix.sdb.common.AppState;
import com.melvitix.sdb.common.HttpClient2;
import com.melvitix.sdb.common.UiHelper;

import java.util.HashMap;
import java.util.Map;

//绑定本行账户提交服务器信息
final class InBankLockSubmitTask implements Runnable {
    final LoginInBankLock activity;

    private Handler handler;
    private ProgressDialog progressDialog;

    InBankLockSubmitTask(LoginInBankLock activity) {
        this.activity = activity;
        progressDialog = UiHelper.showLoadingDialog();
        handler = new Handler();
    }

    @Override
    public final void run() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("AcNo", activity.accountNo);
        params.put("AcName", activity.accountName);
        // BankType "0" marks the own-bank case; the other-bank submit sends "1" together with unit
        // and branch codes.
        params.put("BankType", "0");
        params.put("Tflag", AppState.confirmFlag);
        String response = HttpClient2.postForm("IAcctCardInforQry.do", params);
        handler.post(new InBankLockResultTask(this, response));
        progressDialog.dismiss();
    }
}

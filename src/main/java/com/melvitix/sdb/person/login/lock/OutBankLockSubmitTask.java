/*
 * Submits an other-bank account for binding on a worker thread and posts the reply to
 * OutBankLockResultTask. The constructor shows a loading dialog and creates the Handler, so it
 * must run on a Looper thread. Account number and name come from shared AppState fields, while the
 * bank codes come from the activity.
 */
package com.melvitix.sdb.person.login.lock;

import android.app.ProgressDialog;
import android.os.Handler;

import com.melvitix.sdb.common.AppState;
import com.melvitix.sdb.common.HttpClient2;
import com.melvitix.sdb.common.UiHelper;

import java.util.HashMap;
import java.util.Map;

//绑定行外账户提交服务器信息
final class OutBankLockSubmitTask implements Runnable {
    final LoginOutBankLock activity;

    private Handler handler;
    private ProgressDialog progressDialog;

    OutBankLockSubmitTask(LoginOutBankLock activity) {
        this.activity = activity;
        progressDialog = UiHelper.showLoadingDialog();
        handler = new Handler();
    }

    public final void run() {
        Map<String, String> params = new HashMap<String, String>();
        // These shared fields are reset to empty when the other-bank option is tapped, so they are
        // empty unless set after that tap.
        params.put("AcNo", AppState.savedAccountNo);
        params.put("AcName", AppState.savedAccountName);
        params.put("BankType", "1");
        params.put("Tflag", AppState.confirmFlag);
        // bankCode is sent as UnitNo and selectedBankCode as BankBranchNo, alongside BankType "1".
        params.put("UnitNo", activity.bankCode);
        params.put("BankBranchNo", activity.selectedBankCode);
        String response = HttpClient2.postForm("IAcctCardInforQry.do", params);
        handler.post(new OutBankLockResultTask(this, response));
        progressDialog.dismiss();
    }
}

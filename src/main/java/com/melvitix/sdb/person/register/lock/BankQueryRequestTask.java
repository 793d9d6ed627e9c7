/*
 * Sends a post with no form fields to ITransBankQryPre.do for OutBankLock and hands the reply to
 * BankQueryResultHandler on the thread that built the task, so construction belongs on the UI
 * thread.
 */
package com.melvitix.sdb.person.register.lock;

import android.app.ProgressDialog;
import android.os.Handler;

import com.melvitix.sdb.common.HttpClient2;
import com.melvitix.sdb.common.UiHelper;

final class BankQueryRequestTask implements Runnable {
    final OutBankLock activity;
    private ProgressDialog progressDialog;
    private Handler handler;

    BankQueryRequestTask(OutBankLock activity) {
        this.activity = activity;
        progressDialog = UiHelper.showLoadingDialog();
        handler = new Handler();
    }

    @Override
    public final void run() {
        // 发送请求
        String responseText = HttpClient2.post("ITransBankQryPre.do");
        
        // 处理返回结果
        handler.post(new BankQueryResultHandler(this, responseText));
        progressDialog.dismiss();
    }

}

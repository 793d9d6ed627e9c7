/*
 * Queries IAcctCardInforQry.do with the account number and name from InBankLock and BankType 0,
 * then posts the reply to InBankQueryResultHandler on the thread that built the task.
 * OutBankQueryRequestTask calls the same endpoint with BankType 1 and extra bank fields.
 */
package com.melvitix.sdb.person.register.lock;

import android.app.ProgressDialog;
import android.os.Handler;

import com.melvitix.sdb.common.HttpClient2;
import com.melvitix.sdb.common.UiHelper;

import java.util.HashMap;
import java.util.Map;

final class InBankQueryRequestTask implements Runnable {
    final InBankLock activity;
    private ProgressDialog progressDialog;
    private Handler handler;

    InBankQueryRequestTask(InBankLock activity) {
        this.activity = activity;
        progressDialog = UiHelper.showLoadingDialog();
        handler = new Handler();
    }

    @Override
    public final void run() {
        // 通讯参数
        Map<String, String> requestData = new HashMap<String, String>();
        // acNo and acName are read at run time, so they hold what InBankLock.getValue last stored.
        requestData.put("AcNo", activity.acNo);
        requestData.put("AcName", activity.acName);
        requestData.put("BankType","0");
        
        // 发送请求
        String responseText = HttpClient2.postForm("IAcctCardInforQry.do",
                        requestData);

        // 处理返回结果
        handler.post(new InBankQueryResultHandler(this, responseText));
        progressDialog.dismiss();
    }

}

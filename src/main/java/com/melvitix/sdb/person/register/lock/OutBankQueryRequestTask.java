/*
 * Queries IAcctCardInforQry.do for an account at another bank, sending the inputs and bank fields
 * that OutBankLock holds, and posts the reply to BankLockResultTask on the thread that built the
 * task.
 */
package com.melvitix.sdb.person.register.lock;

import android.app.ProgressDialog;
import android.os.Handler;

import com.melvitix.sdb.common.HttpClient2;
import com.melvitix.sdb.common.UiHelper;

import java.util.HashMap;
import java.util.Map;

final class OutBankQueryRequestTask implements Runnable {
    final OutBankLock activity;
    private ProgressDialog progressDialog;
    private Handler handler;

    OutBankQueryRequestTask(OutBankLock activity) {
        this.activity = activity;
        progressDialog = UiHelper.showLoadingDialog();
        handler = new Handler();
    }

    @Override
    public final void run() {
        // 通讯参数
        Map<String, String> requestData = new HashMap<String, String>();
        requestData.put("AcNo", activity.acNo);
        requestData.put("AcName", activity.acName);
        // BankType 1 and Tflag 2 are fixed here; the in-bank query sends BankType 0 and no Tflag.
        requestData.put("BankType", "1");
		requestData.put("Tflag", "2");
        // bankCode is null unless the stored reply had a bankname field when OutBankLock was
        // created.
        requestData.put("UnitNo", activity.bankCode);
        requestData.put("BankBranchNo", activity.bankBranchNo);
        // 发送请求
        String responseText = HttpClient2.postForm("IAcctCardInforQry.do",
                requestData);

        // 处理返回结果
        handler.post(new BankLockResultTask(this, responseText));
        progressDialog.dismiss();
    }
}

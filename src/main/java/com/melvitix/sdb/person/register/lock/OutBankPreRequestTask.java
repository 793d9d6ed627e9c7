/*
 * Posts an empty form to IAcctCardPre.do when OutBankLock opens and hands the reply to
 * BankBranchLoadTask on the thread that built this task. Construction needs a thread with a Looper
 * for the Handler, which onCreate provides, while run() executes on the pool.
 */
package com.melvitix.sdb.person.register.lock;

import android.app.ProgressDialog;
import android.os.Handler;

import com.melvitix.sdb.common.HttpClient2;
import com.melvitix.sdb.common.UiHelper;

import java.util.HashMap;
import java.util.Map;

final class OutBankPreRequestTask implements Runnable {
    final OutBankLock activity;
    private ProgressDialog progressDialog;
    private Handler handler;

    OutBankPreRequestTask(OutBankLock activity) {
        this.activity = activity;
        progressDialog = UiHelper.showLoadingDialog();
        handler = new Handler();
    }

    @Override
    public final void run() {
        // 通讯参数
        Map<String, String> requestData = new HashMap<String, String>();
        // 发送请求
        String responseText = HttpClient2.postForm("IAcctCardPre.do",
                requestData);

		// 处理返回结果
		handler.post(new BankBranchLoadTask(this, responseText));
        progressDialog.dismiss();

    }

}

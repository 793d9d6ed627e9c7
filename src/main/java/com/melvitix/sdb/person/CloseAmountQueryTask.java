/*
 * Posts a card-information form with Tflag "0" to IAcctCardInforQry.do and hands the raw reply
 * string to CloseAmountResponseTask through the Handler. The constructor opens the loading dialog
 * and binds that Handler to the calling thread, so it must be built on a thread with a Looper,
 * normally the UI thread.
 */
package com.melvitix.sdb.person;

import android.app.ProgressDialog;
import android.os.Handler;

import com.melvitix.sdb.common.HttpClient2;
import com.melvitix.sdb.common.UiHelper;

import java.util.HashMap;
import java.util.Map;

//后台查询任务,完成后在主线程处理返回结果
final class CloseAmountQueryTask implements Runnable {
    /**
     * Package-visible so CloseAmountResponseTask can reach the screen through owner.owner.screen.
     */
    final CloseAmountClickListener owner;
    private ProgressDialog progress;
    private Handler handler;

    CloseAmountQueryTask(CloseAmountClickListener owner) {
        this.owner = owner;
        this.progress = UiHelper.showLoadingDialog();
        this.handler = new Handler();
    }

    public final void run() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("Tflag", "0");
        String responseString =  HttpClient2.postForm("IAcctCardInforQry.do", params);
        // The reply goes back through the handler, so the next screen or message is shown on the
        // thread that created this task.
        handler.post(new CloseAmountResponseTask(this,responseString));
        //隐藏该进程框
        progress.dismiss();
    }

}

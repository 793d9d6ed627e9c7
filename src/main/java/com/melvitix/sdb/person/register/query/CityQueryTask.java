package com.melvitix.sdb.person.register.query;

import android.app.ProgressDialog;
import android.os.Handler;

import com.melvitix.sdb.common.HttpClient2;
import com.melvitix.sdb.common.UiHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 根据省获取市的值
 */
final class CityQueryTask implements Runnable {

    /** The selected province position. */
    private final int provinceIndex;

    /** The progress dialog. */
    private ProgressDialog progressDialog;

    /** The handler. */
    private Handler handler;

    /** The listener. */
    final ProvinceSelectListener owner;

    /**
     * Instantiates a new city query task.
     * 
     * @param listener
     *            the listener
     * @param provinceIndex
     *            the province position
     */
    CityQueryTask(ProvinceSelectListener listener, int provinceIndex) {
        // Must be built on the UI thread: the Handler binds to the creating thread's looper, and
        // the dialog is shown here.
        this.owner = listener;
        this.provinceIndex = provinceIndex;
        this.progressDialog = UiHelper.showLoadingDialog();
        this.handler = new Handler();
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Runnable#run()
     */
    public final void run() {
        // 请求指定省份的城市列表
        Map m = new HashMap();
        // provinceIndex is a spinner position. It indexes provinceCodes, which has one entry per
        // province spinner item.
        m.put("ProvinceCode", this.owner.owner.provinceCodes[provinceIndex]);
        String result = HttpClient2.postForm("ITransBankQryPre.do", m);
        this.handler.post(new CityListResultTask(this, result));
        // The dialog is dismissed from the pool thread, after the result has been posted.
        progressDialog.dismiss();
    }
}

package com.melvitix.sdb.person.register.query;

import android.app.ProgressDialog;
import android.os.Handler;
import android.widget.EditText;

import com.melvitix.sdb.R;
import com.melvitix.sdb.common.HttpClient2;
import com.melvitix.sdb.common.UiHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Takes the EditText value as part of the bank request parameters, sends
 * the request to the server and posts the response handling to the UI thread.
 */
final class BankQueryTask implements Runnable {
    
    /** The progress dialog. */
    private ProgressDialog progressDialog;
    
    /** The handler. */
    private Handler handler;

    /** The activity. */
    final QueryBankInfo owner;

    /**
     * Instantiates a new bank query task.
     * 
     * @param info
     *            the activity
     */
    BankQueryTask(QueryBankInfo info) {
        // Must be built on the UI thread: the Handler binds to the creating thread's looper, and
        // the dialog is shown here.
        this.owner = info;
        this.progressDialog = UiHelper.showLoadingDialog();
        this.handler = new Handler();
    }

    /*
     * 向服务器提交一个请求
     */
    public final void run() {
        Map<String, String> m = new HashMap<String, String>();
        m.put("PayeeBankId", owner.bankCode);
        m.put("ProvinceCode", owner.provinceCode);
        m.put("CityCode", owner.cityCode);
        // The address is read from the view at send time, not from QueryBankInfo.payeeAddr.
        m.put("PayeeAddr",
                ((EditText) owner
                        .findViewById(R.id.PayeeAddr_In_QueryBankInfo))
                        .getText().toString());
        // The network call runs here on the pool thread. Only the result handling is posted back.
        String response = HttpClient2.postForm("ITransBankQry.do", m);
        this.handler.post(new QueryResultTask(this,
                response));
        // The dialog is dismissed after the result task has been posted.
        progressDialog.dismiss();
    }
}

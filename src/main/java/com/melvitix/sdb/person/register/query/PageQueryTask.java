package com.melvitix.sdb.person.register.query;

import android.app.ProgressDialog;
import android.os.Handler;

import com.melvitix.sdb.common.AppState;
import com.melvitix.sdb.common.HttpClient2;
import com.melvitix.sdb.common.UiHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Requests the selected page of the bank query.
 */
final class PageQueryTask implements Runnable
{
  
  /** The handler. */
  private Handler handler;
  
  /** The progressDialog. */
  private ProgressDialog progressDialog;

  /** The activity. */
  final QueryBankInfoRes owner;

    /**
     * Instantiates a new page query task.
     *
     * @param res the result activity
     */
    PageQueryTask(QueryBankInfoRes res)
    {
      this.owner=res;
      // Built on the UI thread so the Handler posts results back to it.
      this.progressDialog = UiHelper.showLoadingDialog();
      this.handler = new Handler();
    }

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    public final void run()
    {
      Map m = new HashMap();
      // These values come from the last entry of the previous page, plus the page index kept by
      // PageActivity.
      m.put("PayeeBankId", owner.payeeBankId);
      m.put("ProvinceCode", owner.provinceCode);
      m.put("CityCode", owner.cityCode);
      m.put("PayeeAddr", owner.payeeAddr);
      m.put("currentIndex", String.valueOf(owner.getCurrentIndex()));
      String response = HttpClient2.postForm("ITransBankQry.do", m);
      // Stored before posting, because showBankList parses AppState.lastResponse, not the response
      // passed to the result task.
      AppState.lastResponse = response;
      this.progressDialog.dismiss();
      response = AppState.lastResponse;
      this.handler.post(new BankQueryResultTask(this, response ));
    }
}

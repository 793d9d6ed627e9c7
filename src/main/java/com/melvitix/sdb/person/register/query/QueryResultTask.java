package com.melvitix.sdb.person.register.query;

import org.json.JSONException;
import org.json.JSONObject;
import android.content.Intent;

import com.melvitix.sdb.R;
import com.melvitix.sdb.common.AppState;
import com.melvitix.sdb.common.UiHelper;


/**
 * Opens the result page when the bank query succeeded.
 */
final class QueryResultTask implements Runnable
{
  
  /** The server response. */
  private final String response;
  
  /** The task that sent the request. */
  private BankQueryTask owner;

    /**
     * Instantiates a new query result task.
     *
     * @param owner the task that sent the request
     * @param response the server response
     */
    QueryResultTask(BankQueryTask owner, String response)
    {
      this.owner=owner;
      this.response = response;
    }

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    public final void run()
    {
      try
      {
        // Stored before the activity is started, because QueryBankInfoRes parses
        // AppState.lastResponse in onCreate.
        AppState.lastResponse = response;
        JSONObject json = new JSONObject(response);
        if (json.getString(AppState.returnCodeKey).equals(AppState.normalCode))
        {
          // owner.owner is the QueryBankInfo activity that started the query.
          this.owner.owner.nextActivity(new Intent(this.owner.owner, QueryBankInfoRes.class));
          return;
        }
        UiHelper.showResponseMessage(this.owner.owner,json);
        return;
      }catch (JSONException e)
      {
    	  e.printStackTrace();
    	  UiHelper.showToast(this.owner.owner, this.owner.owner.getString(R.string.CommError));
      }
    }
}

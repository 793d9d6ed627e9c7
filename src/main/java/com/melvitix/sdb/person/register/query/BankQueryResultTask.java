package com.melvitix.sdb.person.register.query;

import org.json.JSONException;
import org.json.JSONObject;
import com.melvitix.sdb.R;
import com.melvitix.sdb.common.AppState;
import com.melvitix.sdb.common.UiHelper;


/**
 * Refreshes the bank list after a page request.
 */
final class BankQueryResultTask implements Runnable
{
  
  /** The server response. */
  private final String response;
  
  /** The task that sent the request. */
  private PageQueryTask owner;

    /**
     * Instantiates a new bank query result task.
     *
     * @param owner
     *            the task that sent the request
     * @param response
     *            the server response
     */
    BankQueryResultTask(PageQueryTask owner, String response)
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
        JSONObject json = new JSONObject(response);
        if (json.getString(AppState.returnCodeKey).equals(AppState.normalCode))
        {
          // showBankList parses AppState.lastResponse, which PageQueryTask set to this same
          // response.
          owner.owner.showBankList();
          return;
        }
        // On a failure code the current page and its rows stay as they were.
        UiHelper.handleResponse(owner.owner,json);
      }catch (JSONException e)
      {
    	  e.printStackTrace();
    	  UiHelper.showToast(owner.owner, owner.owner.getString(R.string.CommError));
      }
    }
}

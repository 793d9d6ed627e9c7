package com.melvitix.sdb.person.register.query;

import android.content.Intent;

import com.melvitix.sdb.common.AppState;
import com.melvitix.sdb.common.UiHelper;

import lib.json.JsonException;
import lib.json.JsonObject;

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
        // AppState.sharedJson in onCreate.
        AppState.sharedJson = response;
        JsonObject json = new JsonObject(response);
        if (json.getString(AppState.returnCodeKey).equals(AppState.normalCode))
        {
          // owner.owner is the QueryBankInfo activity that started the query.
          this.owner.owner.nextActivity(new Intent(this.owner.owner, QueryBankInfoRes.class));
          return;
        }
        UiHelper.showResponseMessage(this.owner.owner,json);
        return;
      }catch (JsonException e)
      {
    	  e.printStackTrace();
      }
    }
}

package com.melvitix.sdb.person.register.lock;

import org.json.JSONException;
import org.json.JSONObject;
import android.content.Intent;

import com.melvitix.sdb.R;
import com.melvitix.sdb.common.AppState;
import com.melvitix.sdb.common.UiHelper;


/**
 * Handles the response of the lock request.
 */
final class BankLockResultTask implements Runnable
{
  
  /** The server response. */
  private final String response;
  
  /** The task that sent the request. */
  private OutBankQueryRequestTask owner;

    /**
     * Instantiates a new bank lock result task.
     *
     * @param owner the task that sent the request
     * @param response the server response
     */
    BankLockResultTask( OutBankQueryRequestTask owner, String response)
    {
      this.owner = owner;
      this.response = response;
    }

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    public final void run()
    {
      try
      {
        // The response is stored before parsing, so AppState.lastResponse holds it even when parsing
        // fails or the code is not normal.
        AppState.lastResponse = response;
        JSONObject json = new JSONObject(response);
        if (json.getString(AppState.returnCodeKey).equals(AppState.normalCode))
        {
          this.owner.activity.nextActivity(new Intent(this.owner.activity, OutBankLockRes.class));
          // The pending lock data is cleared only after a normal return code. On any other code it
          // is kept.
          AppState.pendingAcNo = "";
          AppState.pendingAcName = "";
          return;
        }
        UiHelper.showResponseMessage(this.owner.activity,json);
        return;
      }catch (JSONException e)
      {
    	  e.printStackTrace();
    	  UiHelper.showToast(this.owner.activity, this.owner.activity.getString(R.string.CommError));
      }
    }
}

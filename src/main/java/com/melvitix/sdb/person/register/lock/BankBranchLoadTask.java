/*
 * Turns a branch-list response from OutBankPreRequestTask into the items of the owner activity's
 * bankList spinner. With a normal return code, each element of BankBranchNoList becomes one item.
 * An empty list or any other return code gives a single placeholder item with an empty second
 * value. A JSONException leaves the spinner as it was and shows the CommError toast instead.
 */
package com.melvitix.sdb.person.register.lock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.widget.ArrayAdapter;

import com.melvitix.sdb.R;
import com.melvitix.sdb.TabBankGroup;
import com.melvitix.sdb.common.AppState;
import com.melvitix.sdb.common.JsonUtil;
import com.melvitix.sdb.common.KeyValueItem;
import com.melvitix.sdb.common.UiHelper;


/**
 * Fills the bank spinner with the branches from the server response.
 */
final class BankBranchLoadTask implements Runnable
{
  
  /** The server response. */
  private final String response;
  
  /** The task that sent the request. */
  private OutBankPreRequestTask owner;

    /**
     * Instantiates a new bank branch load task.
     *
     * @param owner the task that sent the request
     * @param response the server response
     */
    BankBranchLoadTask( OutBankPreRequestTask owner, String response )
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
        JSONObject json = new JSONObject(this.response);
        KeyValueItem[] items;
        if (json.getString(AppState.returnCodeKey).equals(AppState.normalCode))
        {
          JSONArray branchList = json.getJSONArray("BankBranchNoList");
          // The list can be empty even when the return code is normal, so this case gets the same
          // placeholder as a failed response.
          if (branchList.length() != 0)
          {
            items = new KeyValueItem[branchList.length()];
            for (int i = 0; i < branchList.length(); i++)
            {
              JSONObject branch = branchList.getJSONObject(i);
              // The first argument is the bare name and the second joins number and name, so
              // BankNo "0105" with BankName "Central" gives "0105/Central".
              items[i] = new KeyValueItem(JsonUtil.getString(branch, "BankName"), 
                  JsonUtil.getString(branch, "BankNo") + "/" + JsonUtil.getString(branch, "BankName"));
            }
          }else
          {
            items = new KeyValueItem[] { new KeyValueItem("无可选银行", "") };

          }
          
        }else
        {
          // After the response is handled, the spinner is still replaced with the placeholder, so
          // no branches from an earlier load remain.
          UiHelper.handleResponse(owner.activity,json);
          items = new KeyValueItem[] { new KeyValueItem("无可选银行", "") };
        }
        // The adapter's context is TabBankGroup.instance, not the owner activity whose spinner
        // receives it.
        ArrayAdapter adapter = new ArrayAdapter(TabBankGroup.instance, android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.owner.activity.bankList.setAdapter(adapter);
        return;
      }catch (JSONException e)
      {
        e.printStackTrace();
        UiHelper.showToast(owner.activity, owner.activity.getString(R.string.CommError));
        return;
      }
    }
}

package com.melvitix.sdb.person.register.query;

import org.json.JSONException;
import org.json.JSONObject;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.melvitix.sdb.common.AppState;
import com.melvitix.sdb.person.register.lock.OutBankLock;


/**
 * Opens the lock page for the tapped bank row.
 */
final class BankItemTouchListener implements View.OnTouchListener
{
	/** The activity. */
	private QueryBankInfoRes owner;
	
	/** The child index of the row in the list container. */
	private final int bankIndex;

    /**
     * Instantiates a new bank item touch listener.
     * @param res the result activity
     * @param bankIndex the child index of the row
     */
    BankItemTouchListener(QueryBankInfoRes res, int bankIndex)
    {
      this.owner=res;
      this.bankIndex = bankIndex;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
     */
    public final boolean onTouch(View view, MotionEvent motionEvent)
    {
      // a short tap (released within 2 seconds) selects the bank
      if ((motionEvent.getAction() == MotionEvent.ACTION_UP) && (motionEvent.getEventTime() - motionEvent.getDownTime() <= 2000L))
      {
        // Action 1 is MotionEvent.ACTION_UP. bankIndex is a container child index, so child 3 maps
        // to bank 2 in the arrays.
        String bankName = this.owner.bankNames[(this.bankIndex - 1)];
        String bankCode = this.owner.unionDeptIds[(this.bankIndex - 1)];
        JSONObject selection = new JSONObject();
        try
        {
          selection.put("bankname", bankName);
          selection.put("bankcode", bankCode);
          // The city and province codes are the values from the list's last entry, not necessarily
          // from the tapped row.
          selection.put("CityCode",this.owner.cityCode);
          selection.put("ProvinceCode",this.owner.provinceCode);
        }catch (JSONException e)
        {
          e.printStackTrace();
        }
        // The selection replaces AppState.lastResponse before the lock page is started.
        AppState.lastResponse = selection.toString();
        this.owner.nextActivity(new Intent(this.owner, OutBankLock.class));
      }
      // Every touch is consumed, including long presses and events that select nothing.
      return true;
    }
}

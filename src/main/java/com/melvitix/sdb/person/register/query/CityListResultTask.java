package com.melvitix.sdb.person.register.query;

import org.json.JSONException;
import org.json.JSONObject;
import com.melvitix.sdb.R;
import com.melvitix.sdb.common.AppState;
import com.melvitix.sdb.common.UiHelper;


/**
 * Fills the city spinner from the city list response.
 */
final class CityListResultTask implements Runnable
{
  
  /** The server response. */
  private final String response;
  
  /** The task that sent the request. */
  private CityQueryTask owner;

    /**
     * Instantiates a new city list result task.
     *
     * @param owner the task that sent the request
     * @param response the server response
     */
    CityListResultTask(CityQueryTask owner, String response)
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
        // This replaces the province and bank JSON in AppState.lastResponse. The page parsed that
        // JSON only once, in onCreate.
        AppState.lastResponse = response;
        JSONObject json = new JSONObject(response);
        if (json.getString(AppState.returnCodeKey).equals(AppState.normalCode))
        {
          // owner.owner.owner is the QueryBankInfo activity.
          this.owner.owner.owner.cityList = json.getJSONArray("CityList");
          // Names and codes are rebuilt together at the same index, so CitySelectListener can map
          // a position to its code.
          this.owner.owner.owner.cityNames = new String[this.owner.owner.owner.cityList.length()];
          this.owner.owner.owner.cityCodes = new String[this.owner.owner.owner.cityList.length()];
          for (int i = 0; i < this.owner.owner.owner.cityList.length(); i++)
          {
            this.owner.owner.owner.cityItem = this.owner.owner.owner.cityList.getJSONObject(i);
            this.owner.owner.owner.cityNames[i] = this.owner.owner.owner.cityItem.getString("Name");
            this.owner.owner.owner.cityCodes[i] = this.owner.owner.owner.cityItem.getString("Value");
          }
          UiHelper.fillSpinner(this.owner.owner.owner, this.owner.owner.owner.cityNames, this.owner.owner.owner.citySpinner);
          return;
        }
        // On a failure code the city spinner, names and codes keep the previous province's values.
        UiHelper.showResponseMessage(this.owner.owner.owner,json);
        return;
      }catch (JSONException e)
      {
    	  e.printStackTrace();
    	  UiHelper.showToast(this.owner.owner.owner, this.owner.owner.owner.getString(R.string.CommError));
      }
    }
}

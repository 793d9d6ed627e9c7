package com.melvitix.sdb.person.register.query;

import android.view.View;
import android.widget.AdapterView;

/**
 * Stores the code of the selected city.
 */
final class CitySelectListener implements AdapterView.OnItemSelectedListener
{
    
    /** The activity. */
    private QueryBankInfo owner;

    /**
     * Instantiates a new city select listener.
     *
     * @param activity the activity
     */
    CitySelectListener(QueryBankInfo activity)
    {
      this.owner = activity;
    }

    /* (non-Javadoc)
     * @see android.widget.AdapterView.OnItemSelectedListener#onItemSelected(android.widget.AdapterView, android.view.View, int, long)
     */
    public final void onItemSelected(AdapterView parent, View view, int pos, long id)
    {
      // With an empty city list, cityCode keeps its earlier value. Otherwise pos indexes
      // cityCodes, which follows cityNames by index.
      if (this.owner.cityNames.length != 0)
      {
       this.owner.cityCode =this.owner.cityCodes[pos];
      }
    }

    /* (non-Javadoc)
     * @see android.widget.AdapterView.OnItemSelectedListener#onNothingSelected(android.widget.AdapterView)
     */
    public final void onNothingSelected(AdapterView parent)
    {
    }
}

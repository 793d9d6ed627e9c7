package com.melvitix.sdb.person.register.query;

import android.view.View;
import android.widget.AdapterView;

import com.melvitix.sdb.common.ThreadPoolHolder;

/**
 * Stores the selected province code and loads its cities.
 */
final class ProvinceSelectListener implements AdapterView.OnItemSelectedListener
{
	
	/** The activity. */
	final QueryBankInfo owner;

    /**
     * Instantiates a new province select listener.
     *
     * @param info
     *            QueryBankInfo
     */
    ProvinceSelectListener(QueryBankInfo info)
    {
      this.owner = info;
    }

    /* (non-Javadoc)
     * @see android.widget.AdapterView.OnItemSelectedListener#onItemSelected(android.widget.AdapterView, android.view.View, int, long)
     */
    public final void onItemSelected(AdapterView parent, View view, int pos, long id)
    {
      // The province code changes at once. cityCode keeps the previous province's city until a new
      // city is selected.
      this.owner.provinceCode = this.owner.provinceCodes[pos];
      // Every selection sends a new request. Each response refills the city spinner in the order
      // it arrives.
      ThreadPoolHolder.getExecutor().execute(new CityQueryTask(this, pos));
    }

    /* (non-Javadoc)
     * @see android.widget.AdapterView.OnItemSelectedListener#onNothingSelected(android.widget.AdapterView)
     */
    public final void onNothingSelected(AdapterView parent)
    {
    }
}

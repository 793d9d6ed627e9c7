package com.melvitix.sdb.person.register.query;

import android.view.View;
import android.widget.AdapterView;

/**
 * Stores the code of the selected bank type.
 */
final class BankSelectListener implements AdapterView.OnItemSelectedListener {
    
    /** The activity. */
    private QueryBankInfo owner;


    /**
     * Instantiates a new bank select listener.
     *
     * @param activity the activity
     */
    BankSelectListener(QueryBankInfo activity) {
      this.owner = activity;
    }

    /* (non-Javadoc)
     * @see android.widget.AdapterView.OnItemSelectedListener#onItemSelected(android.widget.AdapterView, android.view.View, int, long)
     */
    public final void onItemSelected( AdapterView parent, View view, int pos, long id) {
      // With an empty bank list, bankCode keeps its earlier value ("01102" by default). Otherwise
      // pos indexes bankCodes, which follows bankNames by index.
      if (this.owner.bankNames.length != 0) {
         this.owner.bankCode = this.owner.bankCodes[pos];
      }
    }
    
    /* (non-Javadoc)
     * @see android.widget.AdapterView.OnItemSelectedListener#onNothingSelected(android.widget.AdapterView)
     */
    public final void onNothingSelected( AdapterView parent) {
    }
}

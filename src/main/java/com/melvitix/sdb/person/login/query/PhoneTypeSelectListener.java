/*
 * Reacts to the query-type dropdown: item id 0 or 1 shows one of the two mobile-number rows, hides
 * the other, records the choice in AppState.defaultFlag and repoints activity.mobileInput, the
 * field that contact picks fill.
 */
package com.melvitix.sdb.person.login.query;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TableRow;

import com.melvitix.sdb.R;
import com.melvitix.sdb.common.AppState;

//下拉列表选择
final class PhoneTypeSelectListener implements AdapterView.OnItemSelectedListener {
	private QueryACInfo activity;

	PhoneTypeSelectListener(QueryACInfo activity) {
		this.activity = activity;
	}

	public final void onItemSelected(AdapterView<?> adapterView, View view,
			int position, long id) {
		TableRow payeeMobileNum = (TableRow) activity
				.findViewById(R.id.PayeeMobileNum);
		TableRow payerMobileNum = (TableRow) activity
				.findViewById(R.id.PayerMobileNum);

		// AppState.defaultFlag is later sent as QueryType by QueryRequestTask and decides whether
		// TranDatil shows a zero fee; any id other than 0 or 1 changes nothing.
		if (id == 0) {
			payeeMobileNum.setVisibility(View.VISIBLE);
			payerMobileNum.setVisibility(View.GONE);
			AppState.defaultFlag = "0";
			activity.mobileInput = ((EditText) activity
					.findViewById(R.id.PayerMobilePhoneId));
		}
		if (id == 1) {
			payeeMobileNum.setVisibility(View.GONE);
			payerMobileNum.setVisibility(View.VISIBLE);
			AppState.defaultFlag = "1";
			activity.mobileInput = ((EditText) activity
					.findViewById(R.id.PayeeMobilePhoneId));
		}
	}

	public final void onNothingSelected(AdapterView<?> adapterView) {
	}
}

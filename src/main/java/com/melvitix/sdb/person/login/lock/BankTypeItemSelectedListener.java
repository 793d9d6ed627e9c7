/*
 * Records the bank code at the chosen spinner position on the LoginQueryBankInfo screen.
 */
package com.melvitix.sdb.person.login.lock;

import android.view.View;
import android.widget.AdapterView;

//选择银行后，获取银行行号
final class BankTypeItemSelectedListener implements AdapterView.OnItemSelectedListener {
	public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
		// The guard checks bankNames but indexes bankCodes, so both arrays must share order and
		// length for the position to map to the right code.
		if (queryInfo.bankNames.length != 0) {
			queryInfo.payeeBankId = queryInfo.bankCodes[position];
		}
	}

	public final void onNothingSelected(AdapterView<?> adapterView) {}

	private LoginQueryBankInfo queryInfo;

	BankTypeItemSelectedListener(LoginQueryBankInfo activity) {
		queryInfo = activity;
	}
}

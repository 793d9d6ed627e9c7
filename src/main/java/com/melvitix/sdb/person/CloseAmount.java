/*
 * Shows the close_amount screen; gotores takes a View, as an onClick handler does, and opens a
 * Yes/No confirmation whose two listeners both receive this activity.
 */
package com.melvitix.sdb.person;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;

import com.melvitix.sdb.R;
import com.melvitix.sdb.TabBankGroup;
import com.melvitix.sdb.common.UiHelper;
import com.melvitix.sdb.person.login.MenuActivity;

public class CloseAmount extends MenuActivity {

	/**
	 * The dialog is built on TabBankGroup.instance rather than on this activity, so that group
	 * activity must exist when it is shown.
	 */
	public void showConfirmDlg(String message) {
		new AlertDialog.Builder(TabBankGroup.instance)
				.setTitle(R.string.Hint)
				.setMessage(message)
				.setPositiveButton(R.string.Yes, new CloseAmountClickListener(this))
				.setNegativeButton(R.string.No, new CloseAmountDismissListener(this)).show();
	}

	public void gotores(View v) {
		showConfirmDlg(this.getString(R.string.ClosePayMsg));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		UiHelper.setTitleAndBack(this, "关闭支付");
		this.setContentView(R.layout.close_amount);

	}
}

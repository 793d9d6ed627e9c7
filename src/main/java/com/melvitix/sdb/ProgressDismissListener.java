/*
 * View click handler that closes the tab group's help dialog and does nothing else.
 */
package com.melvitix.sdb;

import android.view.View;

final class ProgressDismissListener implements View.OnClickListener {
	private TabBankGroup group;
	
	ProgressDismissListener(TabBankGroup group) {
		this.group = group;
	}
	
	@Override
	public final void onClick(View view) {
		this.group.helpDialog.dismiss();
	}
}

/*
 * View click handler that closes the tab group's about dialog and does nothing else.
 */
package com.melvitix.sdb;

import android.view.View;

final class DialogDismissListener implements View.OnClickListener {
	private TabBankGroup group;
	
	DialogDismissListener(TabBankGroup group) {
		this.group = group;
	}
	
	@Override
	public final void onClick(View view) {
		this.group.aboutDialog.dismiss();
	}
}

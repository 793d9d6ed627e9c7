package com.melvitix.sdb;

import android.view.View;

final class DialogDismissListener implements View.OnClickListener {
	private TabBankGroup group;
	
	DialogDismissListener(TabBankGroup paramTabBankGroup) {
		this.group = paramTabBankGroup;
	}
	
	@Override
	public final void onClick(View paramView) {
		// Closes the group's about dialog.
		this.group.aboutDialog.dismiss();
	}
}

package com.melvitix.sdb;

import android.view.View;

final class ProgressDismissListener implements View.OnClickListener {
	private TabBankGroup group;
	
	ProgressDismissListener(TabBankGroup paramTabBankGroup) {
		this.group = paramTabBankGroup;
	}
	
	@Override
	public final void onClick(View paramView) {
		// Closes the group's help dialog.
		this.group.helpDialog.dismiss();
	}
}

/*
 * Confirm button of the update dialog: it dismisses the dialog and starts the download from the
 * sdb.apk.url system property or a built-in default.
 */
package com.melvitix.sdb;

import android.content.DialogInterface;

final class UpdateConfirmListener implements DialogInterface.OnClickListener {
	private Tab tab;

	UpdateConfirmListener(Tab tab) {
		this.tab = tab;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		tab.downloadFile(System.getProperty("sdb.apk.url", "http://www.bank.example/aspapp/download/PAYPA.apk"));
	}
}

/*
 * Cancel button of the update progress dialog: it cancels the Tab's progressDialog, which fires
 * that dialog's cancel listener.
 */
package com.melvitix.sdb;

import android.content.DialogInterface;

final class CancelDownloadListener implements DialogInterface.OnClickListener {
	private Tab tab;

	CancelDownloadListener(Tab tab) {
		this.tab = tab;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		tab.progressDialog.cancel();
	}
}

/*
 * Cancel handler for the version check's loading dialog. It calls the HTTP client's static
 * disconnect, then dismisses the task's progress dialog.
 */
package com.melvitix.sdb;

import android.content.DialogInterface;

import com.melvitix.sdb.common.HttpClient2;

final class LoadingCancelListener implements DialogInterface.OnCancelListener {
	private VersionCheckTask owner;
	
	LoadingCancelListener(VersionCheckTask task) {
		this.owner = task;
	}
	
	@Override
	public final void onCancel(DialogInterface dialog) {
		HttpClient2.disconnect();
		this.owner.progressDialog.dismiss();
	}
}

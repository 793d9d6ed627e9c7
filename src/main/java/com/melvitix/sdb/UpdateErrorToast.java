/*
 * Posted from DownloadTask's failure path to show a short update-error toast, using the task's tab
 * as context.
 */
package com.melvitix.sdb;

import android.widget.Toast;

final class UpdateErrorToast implements Runnable {
	private DownloadTask owner;
	
	UpdateErrorToast(DownloadTask task) {
		this.owner = task;
	}
	
	@Override
	public final void run() {
		Toast.makeText(this.owner.tab, this.owner.tab.getString(R.string.UpdateError), Toast.LENGTH_SHORT).show();
	}
}

/*
 * Dialog button handler that opens a system settings screen with request code 103 so that the tab
 * gets a result back. It then dismisses the dialog.
 */
package com.melvitix.sdb;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;

final class SettingsClickListener implements DialogInterface.OnClickListener {
	private Tab tab;
	
	SettingsClickListener(Tab tab) {
		this.tab = tab;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// SDK levels above 10 open the general settings screen, and levels 10 and below open the
		// wireless settings screen.
		if (Build.VERSION.SDK_INT > 10) {
            this.tab.startActivityForResult(new Intent(
                    android.provider.Settings.ACTION_SETTINGS), 103);
        } else {
        	this.tab.startActivityForResult(new Intent(
                    android.provider.Settings.ACTION_WIRELESS_SETTINGS),
                    103);
        }
		dialog.dismiss();
	}
}

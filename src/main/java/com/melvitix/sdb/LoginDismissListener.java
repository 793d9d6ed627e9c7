/*
 * Dialog button handler that just dismisses the dialog whose button was clicked.
 */
package com.melvitix.sdb;

import android.content.DialogInterface;

final class LoginDismissListener implements DialogInterface.OnClickListener {
	private Login login;
	
	LoginDismissListener(Login login) {
		this.login = login;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

package com.melvitix.sdb;

import android.content.DialogInterface;

final class LoginDismissListener implements DialogInterface.OnClickListener {
	private Login login;
	
	LoginDismissListener(Login paramLogin) {
		this.login = paramLogin;
	}
	
	@Override
	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		// Only closes the dialog and changes nothing on the login screen.
		paramDialogInterface.dismiss();
	}
}

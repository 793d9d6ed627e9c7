/*
 * Dialog button handler that forgets the remembered user name. It empties the login screen's name
 * field and commits an empty string over the saved "userName" entry in the private settings.
 */
package com.melvitix.sdb;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

final class ClearUserNameListener implements DialogInterface.OnClickListener {
	private Login login;
	
	ClearUserNameListener(Login login) {
		this.login = login;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		SharedPreferences prefs = this.login.getSharedPreferences("SETTING_Infos", Context.MODE_PRIVATE);
		this.login.userNameInput.setText("");
		prefs.edit().putString("userName", "").commit();
	}
}

/*
 * Shows the close_amount_res layout; its only action, gotomain, takes a View and goes back to the
 * login page through UiHelper.
 */
package com.melvitix.sdb.person;

import android.os.Bundle;
import android.view.View;

import com.melvitix.sdb.R;
import com.melvitix.sdb.common.UiHelper;
import com.melvitix.sdb.person.login.MenuActivity;

public class CloseAmountRes extends MenuActivity {

	public void gotomain(View v) {
		UiHelper.returnToLogin();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.close_amount_res);

	}
}

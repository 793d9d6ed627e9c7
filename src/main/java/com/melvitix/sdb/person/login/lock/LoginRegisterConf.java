/*
 * Account-change menu that shows AppState.userName in red and offers in-bank and other-bank
 * binding through InBankUserClickListener and OutBankUserClickListener. When userCode is "0", it
 * also shows the logout button.
 */
package com.melvitix.sdb.person.login.lock;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melvitix.sdb.R;
import com.melvitix.sdb.Tab;
import com.melvitix.sdb.common.AppState;
import com.melvitix.sdb.common.UiHelper;
import com.melvitix.sdb.person.login.MenuActivity;

public class LoginRegisterConf extends MenuActivity {

	private Button inBankButton = null;
	private Button outBankButton = null;
	private View.OnClickListener inBankListener = null;
	private View.OnClickListener outBankListener = null;

	public void exitbutton(View view) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.login_lock_select);
		UiHelper.setTitleAndBack(this, "账户变更");

		TextView userNameView = (TextView) findViewById(R.id.UserName_In_Login_Lock);

		userNameView.setTextColor(Color.RED);

		userNameView.setText(AppState.userName);

		((Button) this.findViewById(R.id.buttonNext)).setVisibility(View.GONE);
		// The logout button lives in Tab.instance's view, not in this activity, so Tab.instance
		// must already exist. "0".equals tolerates a null userCode.
		if ("0".equals(AppState.userCode)) {
			((Button) Tab.instance.findViewById(R.id.buttonLogout))
					.setVisibility(View.VISIBLE);
		}

		inBankListener = new InBankUserClickListener(this);
		outBankListener = new OutBankUserClickListener(this);

		inBankButton = (Button) findViewById(R.id.InBankUser_Button);
		inBankButton.setOnClickListener(inBankListener);

		outBankButton = (Button) findViewById(R.id.OutBankUser_Button);
		outBankButton.setOnClickListener(outBankListener);

	}

}

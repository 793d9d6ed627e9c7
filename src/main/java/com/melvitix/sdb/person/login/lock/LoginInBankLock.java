/*
 * Form for binding an account at this bank. The button handler reads the account number and name,
 * requires both to be non-empty, and passes the activity to InBankLockSubmitTask on the shared
 * pool.
 */
package com.melvitix.sdb.person.login.lock;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.melvitix.sdb.R;
import com.melvitix.sdb.common.JsonUtil;
import com.melvitix.sdb.common.ThreadPoolHolder;
import com.melvitix.sdb.common.UiHelper;
import com.melvitix.sdb.person.login.MenuActivity;

public class LoginInBankLock extends MenuActivity {

	private EditText accountNoInput;

	private EditText accountNameInput;

	String accountNo;
	String accountName;

	/**
	 * The views are looked up on each press. accountNo and accountName are package-visible, so
	 * other classes in this package can read the values captured here.
	 */
	public void gotolockres(View view) {
		accountNoInput = (EditText) findViewById(R.id.AcNoInBankLock);
		accountNameInput = (EditText) findViewById(R.id.AcNameInBankLock);

		accountNo = accountNoInput.getText().toString();
		accountName = accountNameInput.getText().toString();

		boolean inputValid = JsonUtil
				.checkNotEmpty(this, "账号", accountNo);
		// Because of &&, the name is not checked once the number has failed its check.
		inputValid = inputValid
				&& JsonUtil.checkNotEmpty(this,
						"账户名", accountName);

		if (inputValid)
			ThreadPoolHolder.getExecutor().execute(
					new InBankLockSubmitTask(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.inbank_lock);
		UiHelper.setTitleAndBack(this, "绑定银行账户");

	}

}

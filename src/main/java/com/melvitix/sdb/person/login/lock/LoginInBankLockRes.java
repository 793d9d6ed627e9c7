/*
 * Chooses its buttons by AppState.userCode and routes the Back key the same way. With code "0",
 * Back asks to log out; with any other code, it goes back through UiHelper.
 */
package com.melvitix.sdb.person.login.lock;

import org.json.JSONException;
import org.json.JSONObject;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melvitix.sdb.R;
import com.melvitix.sdb.TabBankGroup;
import com.melvitix.sdb.common.AppState;
import com.melvitix.sdb.common.JsonUtil;
import com.melvitix.sdb.common.UiHelper;
import com.melvitix.sdb.person.login.MenuActivity;

/**
 * Result page after an in-bank binding. It shows the fields that InBankLockResultTask stored in
 * AppState.lastResponse.
 */
public class LoginInBankLockRes extends MenuActivity {

	private TextView accountNameView;
	private TextView accountNoView;
	private TextView addressView;

	private JSONObject accountInfo;

	public void gotologin2(View view) {

		UiHelper.returnToLogin();
	}

	public void gotomain(View view) {

		// Clearing userCode before goBack(null) means a reopened result page would show
		// buttonNext2, and Back would no longer ask to log out.
		AppState.userCode = "";

		UiHelper.goBack(null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.inbank_lock_res);
		UiHelper.setTitleAndBack(this, "示例商行账户绑定结果");

		((Button) this.findViewById(R.id.buttonNext)).setVisibility(View.GONE);
		// userCode "0" shows buttonNext3 and any other value shows buttonNext2, while buttonNext
		// stays hidden in both cases. equals is called on userCode itself, so userCode must not be
		// null here.
		if (AppState.userCode.equals("0"))
			((Button) this.findViewById(R.id.buttonNext3))
					.setVisibility(View.VISIBLE);
		else
			((Button) this.findViewById(R.id.buttonNext2))
					.setVisibility(View.VISIBLE);

		accountNameView = (TextView) findViewById(R.id.AcName_In_InBankLockRes);
		accountNoView = (TextView) findViewById(R.id.AcNo_In_InBankLockRes);
		addressView = (TextView) findViewById(R.id.Addar_In_InBankLockRes);

		try {
			// If lastResponse is not valid JSON, the three labels keep their layout text, and the
			// tab index below is still set.
			accountInfo = new JSONObject(AppState.lastResponse);

			accountNoView.setText("账号：" + JsonUtil.getString(accountInfo, "AcNo"));
			accountNameView.setText("账户名：" + JsonUtil.getString(accountInfo, "AcName"));
			addressView
					.setText("开户行：" + JsonUtil.getString(accountInfo, "BankName"));

		} catch (JSONException e) {
			e.printStackTrace();
		}

		TabBankGroup.currentTabIndex = 2;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean processed = false;

		// Back with userCode "0" goes to the logout prompt, and Back with any other code goes
		// back. Both Back paths report the key as handled, and all other keys go to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& "0".equals(AppState.userCode)) {

			UiHelper.confirmLogout();
			processed = true;

		} else if (keyCode == KeyEvent.KEYCODE_BACK) {

			UiHelper.goBack(this);
			processed = true;

		} else
			processed = super.onKeyDown(keyCode, event);

		return processed;
	}

}

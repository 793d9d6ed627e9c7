/*
 * The buttons and the Back key follow AppState.userCode. "0" shows buttonNext3 and sends Back to
 * the logout prompt; any other value shows buttonNext2 and goes back through UiHelper.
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
 * Result page after an other-bank binding. It is filled from the AppState.lastResponse stored by
 * OutBankLockResultTask.
 */
public class LoginOutBankLockRes extends MenuActivity {

	private TextView accountNameView;
	private TextView accountNoView;
	private TextView addressView;

	private JSONObject accountInfo;

	public void gotologin(View view) {

		UiHelper.returnToLogin();
	}

	public void gotomainmenu(View view) {

		UiHelper.goBack(null);
	}

	/**
	 * Clears userCode and then returns to login, whereas gotologin returns without clearing it.
	 */
	public void gototypebmainmenu(View view) {

		AppState.userCode = "";
		UiHelper.returnToLogin();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.out_bank_lock_res);

		// equals is called on userCode itself, so userCode must be non-null when the page opens.
		if (AppState.userCode.equals("0"))

			((Button) this.findViewById(R.id.buttonNext3))
					.setVisibility(View.VISIBLE);
		else
			((Button) this.findViewById(R.id.buttonNext2))
					.setVisibility(View.VISIBLE);

		Button nextButton = (Button) this.findViewById(R.id.buttonNext);

		accountNameView = (TextView) findViewById(R.id.AcName_In_OutBankLockRes);
		accountNoView = (TextView) findViewById(R.id.AcNo_In_OutBankLockRes);
		addressView = (TextView) findViewById(R.id.Addar_In_OutBankLockRes);

		try {
			accountInfo = new JSONObject(AppState.lastResponse);

			// The view held in accountNameView shows the AcNo value, and accountNoView shows
			// AcName.
			accountNameView.setText("账户："
					+ JsonUtil.getString(accountInfo, "AcNo"));
			accountNoView.setText("户名："
					+ JsonUtil.getString(accountInfo, "AcName"));
			addressView.setText("开户行："
					+ JsonUtil.getString(accountInfo, "BankName"));

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// buttonNext is hidden after the try block, so it is hidden even when parsing fails.
		nextButton.setVisibility(View.GONE);

		UiHelper.setTitleAndBack(this, "他行绑定结果");

		TabBankGroup.currentTabIndex = 2;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean processed = false;

		// Back with userCode "0" goes to the logout prompt, and any other Back goes back. Both
		// Back paths report the key as handled, and all other keys go to the superclass.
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

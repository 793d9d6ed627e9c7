/*
 * Saves the typed account number and name in AppState before leaving for the branch search, and
 * restores them when the page is rebuilt, so the input survives the round trip. Submitting checks
 * both fields and passes the activity to OutBankLockSubmitTask. Each onCreate starts
 * BankCardPreTask.
 */
package com.melvitix.sdb.person.login.lock;

import org.json.JSONException;
import org.json.JSONObject;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.melvitix.sdb.R;
import com.melvitix.sdb.common.AppState;
import com.melvitix.sdb.common.JsonUtil;
import com.melvitix.sdb.common.KeyValueItem;
import com.melvitix.sdb.common.ThreadPoolHolder;
import com.melvitix.sdb.common.UiHelper;
import com.melvitix.sdb.person.login.MenuActivity;

/**
 * Form for binding an account at another bank. The bank name, code and region come from
 * AppState.lastResponse, which BankResultItemTouchListener fills after a bank is picked.
 */
public class LoginOutBankLock extends MenuActivity {

	private EditText accountNoInput;
	private EditText accountNameInput;

	String bankCode;
	private String provinceCode;
	private String cityCode;

	Spinner bankSpinner;

	private String accountNo;
	private String accountName;
	private JSONObject bankInfo;

	String selectedBankCode;

	/**
	 * Copies both inputs into AppState.savedAccountNo and savedAccountName and into the local
	 * fields, then records the selected spinner item's value. bankSpinner needs a selected
	 * KeyValueItem, or the cast or the field read fails. gotores and toquerybankinfo both call
	 * this first.
	 */
	private void readInputs() {
		AppState.savedAccountNo = this.accountNoInput.getText().toString();
		AppState.savedAccountName = this.accountNameInput.getText().toString();

		accountNo = AppState.savedAccountNo;
		accountName = AppState.savedAccountName;

		selectedBankCode = ((KeyValueItem) bankSpinner.getSelectedItem()).value;
	}

	public void gotores(View view) {

		readInputs();

		boolean inputValid = JsonUtil
				.checkNotEmpty(this, "账号", accountNo);
		inputValid = inputValid
				&& JsonUtil.checkNotEmpty(this,
						"账户名", accountName);

		if (inputValid)
			ThreadPoolHolder.getExecutor().execute(
					new OutBankLockSubmitTask(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.outbank_lock_new);
		UiHelper.setTitleAndBack(this, "绑定银行账户");

		accountNoInput = (EditText) findViewById(R.id.AcNo_In_OutBankLock);
		accountNameInput = (EditText) findViewById(R.id.AcName_In_OutBankLock);
		bankSpinner = (Spinner) this.findViewById(R.id.bankList);

		// Restores the saved input, then resets both values to empty strings. Because "" is not
		// null, later creates also take this branch and write empty text into the fields.
		if ((AppState.savedAccountNo != null) || (AppState.savedAccountName != null)) {
			accountNoInput.setText(AppState.savedAccountNo);
			accountNameInput.setText(AppState.savedAccountName);
			AppState.savedAccountNo = "";
			AppState.savedAccountName = "";
		}

		try {
			// lastResponse holds the picked bank only after BankResultItemTouchListener has
			// written it. Without a bankname key, the bank label and the three codes stay unset.
			bankInfo = new JSONObject(AppState.lastResponse);

			if (bankInfo.has("bankname")) {
				TextView bankNameView = (TextView) findViewById(R.id.BankName_In_OutBankLock);
				bankNameView.setText(JsonUtil
						.getString(bankInfo, "bankname"));
				bankCode = JsonUtil
						.getString(bankInfo, "bankcode");
				cityCode = JsonUtil
						.getString(bankInfo, "CityCode");
				provinceCode = JsonUtil
						.getString(bankInfo, "ProvinceCode");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// This runs on every create, after the fields have been filled. BankCardPreResultTask
		// receives its reply.
		ThreadPoolHolder.getExecutor().execute(
				new BankCardPreTask(this));

	}

	/**
	 * Input is saved first so that it reappears when this page is rebuilt after the search.
	 */
	public void toquerybankinfo(View view) {

		readInputs();

		ThreadPoolHolder.getExecutor().execute(
				new BankInfoPreQueryTask(this));
	}

}

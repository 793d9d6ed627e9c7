/*
 * Collects an account number and name for binding an account at another bank, with a branch picked
 * from bankList and bank fields taken from AppState.lastResponse. getValue saves the typed input
 * to AppState and onCreate restores it, so recreating the screen after toquerybankinfo brings it
 * back. onCreate also starts OutBankPreRequestTask, and gotores starts OutBankQueryRequestTask
 * once both inputs pass JsonUtil.checkNotEmpty.
 */
package com.melvitix.sdb.person.register.lock;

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
import com.melvitix.sdb.person.register.RegisterActivity;

public class OutBankLock extends RegisterActivity {

	private JSONObject jsonObject;
	private EditText AcNo;// 账号
	private EditText AcName;// 账户名
	Spinner bankList;
	/**
	 * bankCode, bankBranchNo, acNo and acName are package-visible because OutBankQueryRequestTask
	 * reads them when it runs.
	 */
	String bankCode; // 开户行行号
	String bankBranchNo; // 其他银行行号
	String acNo; // 账号
	String acName; // 账户名
	private String cityCode;
	private String provinceCode;

	public void gotores(View v) {
		getValue();
		if (JsonUtil.checkNotEmpty(this, "账号", acNo) && JsonUtil.checkNotEmpty(this, "账户名", acName)) {
			OutBankQueryRequestTask pt = new OutBankQueryRequestTask(this);
			ThreadPoolHolder.getExecutor().execute(pt);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.outbank_lock_new);
		UiHelper.setTitleAndBack(this, "绑定银行账户");
		AcNo = (EditText) findViewById(R.id.AcNo_In_OutBankLock);
		AcName = (EditText) findViewById(R.id.AcName_In_OutBankLock);
		bankList = (Spinner) findViewById(R.id.bankList);// spinner
		// The test passes whenever either saved value is non-null, including the empty strings
		// left by OutBankClickListener and by the reset below, so the fields are filled from
		// AppState on every creation unless both are null.
		if(AppState.pendingAcNo!=null||AppState.pendingAcName!=null){
			AcNo.setText(AppState.pendingAcNo);
			AcName.setText(AppState.pendingAcName);
			// Resetting right after restoring means the saved input is used once.
			AppState.pendingAcNo="";
			AppState.pendingAcName="";
		}
		try {
			jsonObject = new JSONObject(AppState.lastResponse);
			// Only a reply carrying bankname fills the bank fields. Otherwise bankCode, cityCode
			// and provinceCode stay null.
			if (jsonObject.has("bankname")) {
				TextView bankNameLabel;
				bankNameLabel = (TextView) findViewById(R.id.BankName_In_OutBankLock);
				bankNameLabel.setText(JsonUtil.getString(jsonObject, "bankname"));
				bankCode = JsonUtil.getString(jsonObject, "bankcode");
				cityCode=JsonUtil.getString(jsonObject, "CityCode");
			    provinceCode=JsonUtil.getString(jsonObject, "ProvinceCode");
		
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		OutBankPreRequestTask pre = new OutBankPreRequestTask(this);
		ThreadPoolHolder.getExecutor().execute(pre);
	}

	
	public void toquerybankinfo(View v) {
		getValue();
		BankQueryRequestTask bankQueryTask = new BankQueryRequestTask(this);
		ThreadPoolHolder.getExecutor().execute(bankQueryTask);
	}

	private void getValue() {
		AppState.pendingAcNo=AcNo.getText().toString();// 暂存输入，返回本页时恢复
		AppState.pendingAcName=AcName.getText().toString();
		
		acNo =AcNo.getText().toString();
		acName = AcName.getText().toString();
		// bankList must have a selected KeyValueItem; getSelectedItem returns null when nothing is
		// selected, and reading item.value would then throw.
		KeyValueItem item = (KeyValueItem) bankList.getSelectedItem();
		bankBranchNo = item.value;
	}


}

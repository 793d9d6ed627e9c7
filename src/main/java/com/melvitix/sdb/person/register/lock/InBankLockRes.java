/*
 * Shows the result of binding an account of this bank, reading AcNo, AcName and BankName from
 * AppState.lastResponse, which InBankQueryResultHandler fills only on a successful query. If that
 * text does not parse, the three labels keep their layout text and the screen still opens. The
 * next button is made visible, and gotologin leaves for the login screen.
 */
package com.melvitix.sdb.person.register.lock;

import org.json.JSONException;
import org.json.JSONObject;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melvitix.sdb.R;
import com.melvitix.sdb.common.AppState;
import com.melvitix.sdb.common.JsonUtil;
import com.melvitix.sdb.common.UiHelper;
import com.melvitix.sdb.person.register.RegisterActivity;

public class InBankLockRes extends RegisterActivity {
	private TextView acNameLabel;
	private TextView acNoLabel;
	private TextView bankNameLabel;
	private JSONObject jsonObj;
	
	
	public void gotologin(View v){
		UiHelper.returnToLogin();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inbank_lock_res);
		UiHelper.setTitleAndBack(this, "示例行账户绑定结果");
		
		Button nextButton = (Button)findViewById(R.id.buttonNext);
		nextButton.setVisibility(View.VISIBLE);
		
		acNameLabel =(TextView) findViewById(R.id.AcName_In_InBankLockRes);
		acNoLabel = (TextView)findViewById(R.id.AcNo_In_InBankLockRes);
		bankNameLabel = (TextView) findViewById(R.id.Addar_In_InBankLockRes);
		
		try {
			jsonObj = new JSONObject(AppState.lastResponse);
			acNoLabel.setText("账号：" + JsonUtil.getString(jsonObj, "AcNo"));
			acNameLabel.setText("账户名：" + JsonUtil.getString(jsonObj, "AcName"));
			bankNameLabel.setText("开户行：" + JsonUtil.getString(jsonObj, "BankName"));
					
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}

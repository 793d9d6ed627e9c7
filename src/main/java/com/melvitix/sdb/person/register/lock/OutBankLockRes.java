/*
 * Shows the result of binding an account at another bank, reading AcName, AcNo and BankName from
 * the JSON held in AppState.lastResponse. Text that does not parse leaves the three labels with
 * their layout text, and the title is still set afterwards. The next button is made visible, and
 * gotologin returns to the login screen through UiHelper.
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

public class OutBankLockRes extends RegisterActivity {

	private JSONObject jsonObject;
	private TextView acNameLabel;//户名
	private TextView acNoLabel;//账号
	private TextView bankNameLabel;//开户行
	
	public void gotologin(View v){
		UiHelper.returnToLogin();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.out_bank_lock_res);

		Button nextButton = (Button)findViewById(R.id.buttonNext);
		nextButton.setVisibility(View.VISIBLE);
		
		acNameLabel = (TextView) findViewById(R.id.AcName_In_OutBankLockRes);
		acNoLabel = (TextView) findViewById(R.id.AcNo_In_OutBankLockRes);
		bankNameLabel = (TextView) findViewById(R.id.Addar_In_OutBankLockRes);
		try {
			// lastResponse is shared app-wide, so this shows whichever reply was stored last.
			jsonObject = new JSONObject(AppState.lastResponse);
			acNameLabel.setText("户名：" + JsonUtil.getString(jsonObject, "AcName"));
			acNoLabel.setText("账户：" + JsonUtil.getString(jsonObject, "AcNo"));
			bankNameLabel.setText("开户行：" + JsonUtil.getString(jsonObject, "BankName"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		UiHelper.setTitleAndBack(this, "其他行绑定结果");
	}

}

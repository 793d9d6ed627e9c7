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

/**
 * Shows the other-bank binding result. AppState.lValue must hold that reply when this screen
 * is created.
 */
public class OutBankLockRes extends RegisterActivity {

	private JSONObject jsonObject;
	private TextView AcName;//户名
	private TextView AcNo;//账号
	private TextView Addar;//开户行
	
	public void gotologin(View v){
		UiHelper.returnToLogin();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.out_bank_lock_res);

		Button buttonobj = (Button)findViewById(R.id.buttonNext);
		buttonobj.setVisibility(View.VISIBLE);
		
		AcName = (TextView) findViewById(R.id.AcName_In_OutBankLockRes);
		AcNo = (TextView) findViewById(R.id.AcNo_In_OutBankLockRes);
		Addar = (TextView) findViewById(R.id.Addar_In_OutBankLockRes);
		// On a parse failure the three labels are left unset.
		try {
			jsonObject = new JSONObject(AppState.lValue);
			// The labels show the reply fields AcName, AcNo and BankName.
			AcName.setText("户名：" + JsonUtil.getString(jsonObject, "AcName"));
			AcNo.setText("账户：" + JsonUtil.getString(jsonObject, "AcNo"));
			Addar.setText("开户行：" + JsonUtil.getString(jsonObject, "BankName"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		UiHelper.setTitleAndBack(this, "其他行绑定结果");
	}

}

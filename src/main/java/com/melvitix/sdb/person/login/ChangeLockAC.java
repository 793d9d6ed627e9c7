package com.melvitix.sdb.person.login;


import org.json.JSONException;
import org.json.JSONObject;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melvitix.sdb.R;
import com.melvitix.sdb.common.AppState;
import com.melvitix.sdb.common.JsonUtil;
import com.melvitix.sdb.common.UiHelper;
import com.melvitix.sdb.person.login.lock.LoginRegisterConf;

/**
 * 账户变更页面
 * 
 */
public class ChangeLockAC extends MenuActivity {
	private TextView AcNoView;// 帐号
	private TextView AcNameView;// 账户名称
	private TextView BankNameView;// 银行名称

	private JSONObject accountInfo;

	/**
	 * Does not touch confirmFlag, so the confirm page sees the value the caller left, e.g. "1"
	 * from QueryResultTask.
	 */
	public void gotolockAC(View v) {
		
		// 登录挂失：确认页面
		nextActivity(new Intent(ChangeLockAC.this,
				LoginRegisterConf.class));
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		UiHelper.setTitleAndBack(this, "账户变更");// 页面名称

		this.setContentView(R.layout.change_lock_ac);

		try {
			// Depends on AppState.lastResponse already holding the account reply when this page is
			// created. If an JSONException is thrown, the views stay at their layout text.
			accountInfo = new JSONObject(AppState.lastResponse);
			// 账户名称
			AcNameView = ((TextView) this.findViewById(R.id.AcNameInChange));
			// 账户号码
			AcNoView = ((TextView) this.findViewById(R.id.AcNoInChange));
			// 银行名称
			BankNameView = ((TextView) this.findViewById(R.id.AddarInChange));
			
			String AcNameString=JsonUtil.getString(accountInfo, "AcName");
			String AcNoString=JsonUtil.getString(accountInfo, "AcNo");
			String BankNameString=JsonUtil.getString(accountInfo, "BankName");
			
			AcNameView.setText(JsonUtil.toDisplayString(AcNameString));
			AcNoView.setText(AcNoString);
			BankNameView.setText(BankNameString);
			
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
	}
}

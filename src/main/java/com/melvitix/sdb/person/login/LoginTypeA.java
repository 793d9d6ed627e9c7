package com.melvitix.sdb.person.login;


import org.json.JSONException;
import org.json.JSONObject;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melvitix.sdb.R;
import com.melvitix.sdb.Tab;
import com.melvitix.sdb.common.AppState;
import com.melvitix.sdb.common.JsonUtil;
import com.melvitix.sdb.common.UiHelper;
import com.melvitix.sdb.person.login.lock.LoginRegisterConf;

/**
 * 欢迎登录页面
 * 
 */
public class LoginTypeA extends MenuActivity {
	private JSONObject userInfo;
	private int textColor = Color.RED;

	public void cancel(View v) {
		
		UiHelper.returnToLogin();
	}

	public void gotolock(View v) {
		// userCode and confirmFlag must be set before nextActivity, because the confirm page is
		// started inside that call.
		AppState.userCode="0";
		// 记录确认页面需要的标志信息
		AppState.confirmFlag="2";
		// 登录挂失：确认页面
		nextActivity(new Intent(LoginTypeA.this,
				LoginRegisterConf.class));

		// The back button belongs to the outer Tab activity, so Tab.instance must exist. It is
		// hidden only after the new page is shown.
		Button buttonBack = (Button) Tab.instance.findViewById(R.id.buttonBack);// 找控件
		buttonBack.setVisibility(View.GONE);
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.login_in_type_a);
		UiHelper.setTitleAndBack(this, "欢迎登录");// 页面名称

		Intent intent = getIntent();
		// The caller passes the login reply under the jsonObjString extra. If an JSONException is thrown,
		// the name view keeps its layout text.
		String json = intent.getStringExtra("jsonObjString");// 获取上页面传过来的参数

		TextView UserNameView = ((TextView) this
				.findViewById(R.id.UserName_In_TypeA));// 用户名称

		try {

			userInfo = new JSONObject(json);
			String UserNameString=JsonUtil.getString(userInfo, "UserName");
			
			UserNameView.setTextColor(textColor);
			UserNameView.setText(UserNameString);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
	}
}

/*
 * Welcome screen that reads login details from the JSON string in the "jsonObjString" extra and
 * shows the user name, last login time and motto in red. It hides the shared tab's back button and
 * shows its logout button. The next button clears AppState.userCode and opens MainCirleMenu, and
 * the update text opens UpdateActivity.
 */
package com.melvitix.sdb.person;

import org.json.JSONException;
import org.json.JSONObject;
import android.app.NotificationManager;
import android.content.Context;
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
import com.melvitix.sdb.person.login.MenuActivity;
import com.melvitix.sdb.system.update.UpdateActivity;

public class WelcomeAction extends MenuActivity {
	private JSONObject userInfo;
	private int textColor = Color.RED;
	private NotificationManager notificationManager;

	/**
	 * Public with a single View parameter, the signature a layout onClick attribute requires.
	 */
	public void buttonClickNext(View view) {
		AppState.userCode = "";
		// nextActivity comes from MenuActivity, while the update screen below is started directly
		// with startActivity.
		Intent intent = new Intent(this, MainCirleMenu.class);
		nextActivity(intent);
	}

	public void textClickUpdate(View view) {
		startActivity(new Intent(this, UpdateActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setBackgroundMain(true);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);
		UiHelper.setTitleAndBack(this, "首页");
		String json = this.getIntent().getStringExtra("jsonObjString");
		TextView tvUserName = (TextView) findViewById(R.id.UserName);
		TextView tvLoginTime = (TextView) findViewById(R.id.LastLoginTime);
		TextView tvMotto = (TextView) findViewById(R.id.LeaveMessage);

		// The colour is applied before parsing, so the labels are red even when the JSON fails.
		tvUserName.setTextColor(textColor);
		tvLoginTime.setTextColor(textColor);
		tvMotto.setTextColor(textColor);
		// If the extra is not valid JSON, the exception is printed and the three labels keep their
		// layout text; the button changes below still run.
		try {
			// 展示登录信息
			userInfo = new JSONObject(json);
			tvUserName.setText(JsonUtil.getString(userInfo, "UserName"));
			tvLoginTime
					.setText(JsonUtil.getString(userInfo, "lastLoginTime"));
			tvMotto.setText(JsonUtil.getString(userInfo, "motto"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		((Button) Tab.instance.findViewById(R.id.buttonBack)).setVisibility(View.GONE);
		((Button) Tab.instance.findViewById(R.id.buttonLogout)).setVisibility(View.VISIBLE);
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	}
}

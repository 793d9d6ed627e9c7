/*
 * Home page shown after login. It fills the user name, last login time and motto, all in red, from
 * the JSON text passed in the jsonObjString extra. It then changes the shared Tab header to hide
 * the back button and show the logout button. Its button opens the circular menu page through
 * nextActivity.
 */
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
import com.melvitix.sdb.common.JsonUtil;
import com.melvitix.sdb.common.UiHelper;
import com.melvitix.sdb.person.MainCirleMenuTypeB;

/**
 * 首页
 * 
 */
public class LoginTypeB extends MenuActivity {


	private JSONObject userInfo;
	private int textColor=Color.RED;

	public void buttonClickNext(View v) {
		
			// 跳转界面到智能菜单
		nextActivity(new Intent(LoginTypeB.this,
				MainCirleMenuTypeB.class));
	
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.login_in_type_b);

		UiHelper.setTitleAndBack(this, "首页");
		Intent intent = getIntent();
		String json=intent.getStringExtra("jsonObjString");//获取上页面传过来的参数
		
		TextView UserNameView=((TextView)this.findViewById(R.id.UserName_In_TypeB));//用户名称
		TextView lastLoginTimeView=((TextView)this.findViewById(R.id.LastLoginTime_In_TypeB));//用户最后一次登录时间
		TextView messageView=((TextView)this.findViewById(R.id.LeaveMessage_In_TypeB));//用户留言
		
		// On JSONException the text views keep their layout text, but the header buttons below are
		// still changed.
		try {
			userInfo =new JSONObject(json);
			
			String UserNameString=JsonUtil.getString(userInfo, "UserName");
			String lastLoginTimeString=JsonUtil.getString(userInfo, "lastLoginTime");
			String messageString=JsonUtil.getString(userInfo, "motto");
		
			UserNameView.setTextColor(textColor);
			lastLoginTimeView.setTextColor(textColor);
			messageView.setTextColor(textColor);
			
			UserNameView.setText(UserNameString);
			lastLoginTimeView.setText(lastLoginTimeString);
			messageView.setText(messageString);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		// Tab.instance is a static host shared by the pages. These visibility changes therefore
		// stay in effect after this page is left, until some page sets them again.
		Button buttonBack = (Button)Tab.instance.findViewById(R.id.buttonBack);//找控件
		buttonBack.setVisibility(View.GONE);//变成不显示

		Button buttonLogout=(Button)Tab.instance.findViewById(R.id.buttonLogout);
		buttonLogout.setVisibility(View.VISIBLE);

	}
}

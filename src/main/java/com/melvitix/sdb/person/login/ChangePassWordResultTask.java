package com.melvitix.sdb.person.login;


import org.json.JSONException;
import org.json.JSONObject;
import android.content.Intent;

import com.melvitix.sdb.common.AppState;
import com.melvitix.sdb.common.UiHelper;

/**
 * 
 * 变更登录密码
 */
final class ChangePassWordResultTask implements Runnable {
	private ChangePassWordTask activity;
    private final String json;

    //the data received from net
	ChangePassWordResultTask(ChangePassWordTask activity,String json) {
		this.activity = activity;
		this.json = json;
	}

	@Override
	public final void run(){

			try {
				JSONObject jsonObject = new JSONObject(json);
				
				if (jsonObject.getString(AppState.returnCodeKey).equals(
						AppState.normalCode)) {
			    	// Stored only on success, and before the result page starts.
			    	AppState.lValue = jsonObject.toString();
			    	
			    	// 变更登录密码：结果页面(成功)
			    	activity.activity.nextActivity(new Intent(activity.activity,
			    			ChangePassWordres.class));

				} else {

			    	// Only this exact server message is swapped for a local toast. Every other
			    	// message goes to showResponseMessage.
			    	if(jsonObject.getString(AppState.returnMessageKey)
			    			.equals("密码输入错误。")){
				    	UiHelper.showToast(activity.activity,
				    			"原登录密码错误");
			    	} else {
			    		UiHelper.showResponseMessage(activity.activity, jsonObject);		
			    	}
					
				}
			} catch (JSONException ex) {
				ex.printStackTrace();
			}
		
			// 清空密码
	    	activity.activity.oldPassWordEdit.clear();
	    	activity.activity.newPassWordEdit.clear();
	    	activity.activity.confirmPassWordEdit.clear();
    			
	}
}

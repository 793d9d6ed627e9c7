/*
 * Handles the password-change reply. A normal return code opens ChangePassWordres, and an error
 * shows a message. In every case the three password fields of the owning page are cleared
 * afterwards, even when the reply cannot be parsed.
 */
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
	private ChangePassWordTask task;
    private final String json;

    //the data received from net
	ChangePassWordResultTask(ChangePassWordTask task,String json) {
		this.task = task;
		this.json = json;
	}

	@Override
	public final void run(){

			try {
				JSONObject jsonObject = new JSONObject(json);
				
				if (jsonObject.getString(AppState.returnCodeKey).equals(
						AppState.normalCode)) {
			    	AppState.lastResponse = jsonObject.toString();
			    	
			    	// 变更登录密码：结果页面(成功)
			    	task.activity.nextActivity(new Intent(task.activity,
			    			ChangePassWordres.class));

				} else {

			    	// A return message equal to this exact text is shown as a wrong original
			    	// password. Any other error text goes to UiHelper.showResponseMessage.
			    	if(jsonObject.getString(AppState.returnMessageKey)
			    			.equals("密码输入错误。")){
				    	UiHelper.showToast(task.activity,
				    			"原登录密码错误");
			    	} else {
			    		UiHelper.showResponseMessage(task.activity, jsonObject);		
			    	}
					
				}
			} catch (JSONException ex) {
				ex.printStackTrace();
			}
		
			// 清空密码
	    	task.activity.oldPassWordEdit.clear();
	    	task.activity.newPassWordEdit.clear();
	    	task.activity.confirmPassWordEdit.clear();
    			
	}
}

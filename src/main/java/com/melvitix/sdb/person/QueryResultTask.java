/*
 * Parses a server reply and, when the return code is normal, opens the page chosen by mode through
 * the menu held by the MenuRequestTask. Any other return code goes to UiHelper.handleResponse, and
 * text that cannot be parsed shows a communication-error toast.
 */
package com.melvitix.sdb.person;

import org.json.JSONException;
import org.json.JSONObject;
import android.content.Intent;

import com.melvitix.sdb.R;
import com.melvitix.sdb.common.AppState;
import com.melvitix.sdb.common.UiHelper;
import com.melvitix.sdb.person.login.ChangeLockAC;
import com.melvitix.sdb.person.login.lock.LoginRegisterConf;
import com.melvitix.sdb.person.login.query.QueryACInfo;
import com.melvitix.sdb.person.login.query.QueryBalance;

/**
 * 请求服务后响应处理.
 */
final class QueryResultTask implements Runnable {
    private MenuRequestTask holder;
    private final String json;
    private final int mode;


    QueryResultTask(MenuRequestTask holder, String json, int mode) {
 
		this.holder = holder;
		this.json = json;
		this.mode = mode;
	}
    
	@Override
	public final void run() {
		try {
			JSONObject jsonObject = new JSONObject(json);
			// This is stored before the return code is checked. Pages opened below, such as
			// ChangeLockAC, which builds its view from AppState.lastResponse, therefore read this
			// reply.
			AppState.lastResponse = json;
			if (jsonObject.getString(AppState.returnCodeKey).equals(
					AppState.normalCode)) {

				// Mode 0 opens the balance page and mode 1 the account information page. Mode 2
				// sends a success value of "0" to the confirmation page with confirmFlag "2", and
				// any other value to ChangeLockAC with confirmFlag "1". Other modes open nothing.
				if (mode == 0) {
					// 余额查询
					holder.menu.nextActivity(new Intent(holder.menu,
							QueryBalance.class));
				} else if (mode == 2) {
					String successFlag=(String) jsonObject.get("success");
					if(successFlag.equals("0")){
						AppState.confirmFlag="2";
						// 登录挂失：确认页面
						holder.menu.nextActivity(new Intent(holder.menu,
								LoginRegisterConf.class));
					}else {
						// 账户变更页面
						AppState.confirmFlag="1";
						holder.menu.nextActivity(new Intent(holder.menu,
								ChangeLockAC.class));
					}

				}else if (mode==1) {
					// 账户信息查询
					holder.menu.nextActivity(new Intent(holder.menu,
							QueryACInfo.class));
				}
					
			}else {
				UiHelper.handleResponse(holder.menu, jsonObject);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			UiHelper.showToast(holder.menu, holder.menu.getString(R.string.CommError));
		}
	}
}

/*
 * Applied on the handler's thread after the token request. On the normal return code it shows the
 * stored token text in the token view at size 25. Otherwise UiHelper handles the error response,
 * and a parse error is only printed.
 */
package com.melvitix.sdb;

import org.json.JSONException;
import org.json.JSONObject;
import com.melvitix.sdb.common.AppState;
import com.melvitix.sdb.common.UiHelper;


final class TokenImageCheck implements Runnable {
	private TokenImageRequest owner;
	private final String json;
	
	TokenImageCheck(TokenImageRequest request, String json) {
		this.owner = request;
		this.json = json;
	}
	
	@Override
	public final void run() {
		try {
			JSONObject jsonObj = new JSONObject(this.json);
			if (jsonObj.getString(AppState.returnCodeKey).equals(AppState.normalCode)) {
				this.owner.login.tokenImage.setTextSize(25.0F);
				this.owner.login.tokenImage.setText(this.owner.login.tokenImageText);
			} else {
				UiHelper.handleResponse(this.owner.login, jsonObj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}

package com.melvitix.sdb;

import com.melvitix.sdb.common.AppState;
import com.melvitix.sdb.common.UiHelper;

import lib.json.JsonData;
import lib.json.JsonDataException;

final class TokenImageCheck implements Runnable {
	private TokenImageRequest owner;
	private final String json;
	
	TokenImageCheck(TokenImageRequest paramLoadTokenImage, String paramString) {
		this.owner = paramLoadTokenImage;
		this.json = paramString;
	}
	
	@Override
	public final void run() {
		// Runs with a response that has already been checked for null.
		try {
			JsonData jsonObj = new JsonData(this.json);
			// On success, shows the saved token at text size 25; otherwise the shared handler
			// reports the server error.
			if (jsonObj.getString(AppState.returnCodeKey).equals(AppState.normalCode)) {
				this.owner.login.tokenImage.setTextSize(25.0F);
				this.owner.login.tokenImage.setText(this.owner.login.savedValue);
			} else {
				UiHelper.handleResponse(this.owner.login, jsonObj);
			}
		} catch (JsonDataException e) {
			e.printStackTrace();
		}
	}
}

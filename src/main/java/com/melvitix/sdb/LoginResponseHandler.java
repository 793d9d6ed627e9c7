/*
 * Interprets the login response on the handler's thread. On the normal return code it saves the
 * user name and state to AppState, opens the matching screen inside TabBankGroup and remembers the
 * name. Any other code reloads the token image and clears the inputs before UiHelper reports the
 * response.
 */
package com.melvitix.sdb;

import org.json.JSONException;
import org.json.JSONObject;
import android.content.Intent;
import android.view.View;
import android.view.Window;

import com.melvitix.sdb.common.AppState;
import com.melvitix.sdb.common.UiHelper;
import com.melvitix.sdb.person.WelcomeAction;
import com.melvitix.sdb.person.login.LoginTypeA;
import com.melvitix.sdb.person.login.LoginTypeB;


final class LoginResponseHandler implements Runnable {
	private LoginRequest owner;
	private final String response;

	LoginResponseHandler(LoginRequest request, String response) {
		this.owner = request;
		this.response = response;
	}

	@Override
	public final void run() {
		try {
			JSONObject jsonObj = new JSONObject(this.response);
			if (jsonObj.getString(AppState.returnCodeKey).equals(
					AppState.normalCode)) {
				AppState.userName = (String) jsonObj.get("UserName");
				AppState.isHomePage = true;
				AppState.userCode = (String) jsonObj.get("userState");
				// State "0" opens LoginTypeA, state "3" opens WelcomeAction and any other value
				// opens LoginTypeB. Each one receives the full response as jsonObjString.
				if (AppState.userCode.equals("0")) {
					this.owner.login.nextIntent = new Intent(TabBankGroup.instance, LoginTypeA.class)
							.putExtra("jsonObjString", this.response);
				} else if (AppState.userCode.equals("3")) {
					this.owner.login.nextIntent = new Intent(TabBankGroup.instance, WelcomeAction.class)
							.putExtra("jsonObjString", this.response);
				} else {
					this.owner.login.nextIntent = new Intent(
							TabBankGroup.instance, LoginTypeB.class).putExtra(
							"jsonObjString", this.response);
				}
				Window mWindow = TabBankGroup.instance
						.getLocalActivityManager().startActivity("",
								this.owner.login.nextIntent);
				View mView = mWindow.getDecorView();
				// The index is raised before addView, so the new page is both inserted and shown
				// one past the current one; from index 0 it lands at 1.
				TabBankGroup.currentTabIndex++;

				TabBankGroup.viewFlipper.addView(mView,
						TabBankGroup.currentTabIndex);
				TabBankGroup.viewFlipper
						.setDisplayedChild(TabBankGroup.currentTabIndex);
				this.owner.login.passwordInput.clear();
				this.owner.login.storeName();
			} else {
				this.owner.login.loadTokenImage();
				this.owner.login.passwordInput.clear();
				this.owner.login.tokenInput.setText("");
				UiHelper.handleResponse(this.owner.login, jsonObj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			this.owner.login.loadTokenImage();
			this.owner.login.tokenInput.setText("");
			UiHelper.showToast(this.owner.login, this.owner.login.getString(R.string.CommError));
		}
	}

}

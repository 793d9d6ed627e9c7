/*
 * Shows the account number and available balance from the first entry of the List array in
 * AppState.lastResponse, formatted through JsonUtil, or a failure toast when that list is empty.
 * The back handler clears AppState.userCode before going back.
 */
package com.melvitix.sdb.person.login.query;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melvitix.sdb.R;
import com.melvitix.sdb.common.AppState;
import com.melvitix.sdb.common.JsonUtil;
import com.melvitix.sdb.common.UiHelper;
import com.melvitix.sdb.person.login.MenuActivity;


public class QueryBalance extends MenuActivity {

	private JSONArray listResult;
	private JSONObject response;

	private TextView acNoText,balanceText;
	

	public void buttonClickBack(View v) {
		AppState.userCode = "";
		UiHelper.goBack(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.query_balance);

		acNoText = (TextView) findViewById(R.id.AcNo_In_QueryBalance);
		balanceText = (TextView) findViewById(R.id.Balance_In_QueryBalance);
		
		try {
			response = new JSONObject(AppState.lastResponse);
			listResult = response.getJSONArray("List");
			if(listResult.length() == 0 && listResult != null){
				UiHelper.showToast(this, "付款账户余额查询失败！");
			}else{
				// Only the first entry is shown and any others are ignored; the currency unit is
				// appended to the formatted balance.
				JSONObject object = listResult.getJSONObject(0);
				acNoText.setText(JsonUtil.formatAccountNo(JsonUtil.getString(object, "AcNo")));
				balanceText.setText(JsonUtil.formatAmount(JsonUtil.getString(object, "AvailBal")) + "元");
			}
		} catch (JSONException e) {
			// A reply that does not parse, or has no List array, leaves both text views unchanged.
			e.printStackTrace();
		}
		UiHelper.setTitleAndBack(this,"余额查询");
	}
}

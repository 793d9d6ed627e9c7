package com.melvitix.sdb.person.login.query;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melvitix.sdb.R;
import com.melvitix.sdb.common.AppState;
import com.melvitix.sdb.common.JsonUtil;
import com.melvitix.sdb.common.UiHelper;
import com.melvitix.sdb.person.login.MenuActivity;

import lib.json.JsonArray;
import lib.json.JsonException;
import lib.json.JsonObject;

public class QueryBalance extends MenuActivity {

	private JsonArray listResult;
	private JsonObject response;

	private TextView acNoText,balanceText;
	

	/**
	 * Clears AppState.userCode before leaving this screen.
	 */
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
			response = new JsonObject(AppState.lastResponse);
			listResult = response.getArray("List");
			if(listResult.length() == 0 && listResult != null){
				UiHelper.showToast(this, "付款账户余额查询失败！");
			}else{
				// Only the first List entry is shown: the formatted account number and the
				// available balance, followed by "元".
				JsonObject object = listResult.getObject(0);
				acNoText.setText(JsonUtil.formatAccountNo(JsonUtil.getString(object, "AcNo")));
				balanceText.setText(JsonUtil.formatAmount(JsonUtil.getString(object, "AvailBal")) + "元");
			}
		} catch (JsonException e) {
			e.printStackTrace();
		}
		UiHelper.setTitleAndBack(this,"余额查询");
	}
}

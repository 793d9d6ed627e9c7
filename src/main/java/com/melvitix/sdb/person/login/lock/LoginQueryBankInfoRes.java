/*
 * Lists branch search results from AppState.lastResponse as tappable records with a paging footer.
 * loadBankList parses the List array into the parallel bankNames and bankCodes arrays, builds the
 * record view, attaches a BankResultItemTouchListener to each LinearLayout row, and replaces the
 * content view. sendTransForPage starts BankInfoPageTask, whose reply returns through
 * BankInfoRefreshTask.
 */
package com.melvitix.sdb.person.login.lock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.melvitix.sdb.common.AppState;
import com.melvitix.sdb.common.JsonUtil;
import com.melvitix.sdb.common.ThreadPoolHolder;
import com.melvitix.sdb.common.UiHelper;
import com.melvitix.sdb.person.login.PageActivity;

public class LoginQueryBankInfoRes extends PageActivity {

	private LinearLayout pageView;
	private LinearLayout resultContainer;
	private LinearLayout resultView;
	private JSONObject bankInfo;
	private JSONArray bankList;

	String[] bankNames;
	String[] bankCodes;
	String bankCode;
	String provinceCode;
	String cityCode;
	String payeeAddress;

	/**
	 * Rebuilds the whole content view from AppState.lastResponse. BankInfoRefreshTask calls it
	 * again after paging.
	 */
	final void loadBankList() {

		// The first pair is a label with no key, and the second maps BankFullName with an empty
		// label. buildWrappedRecordList decides how they render.
		String[][] mappings = { { "", "收款人行别全称：" },
				{ "BankFullName", "" }, };

		try {
			bankInfo = new JSONObject(AppState.lastResponse);
			payeeAddress = JsonUtil
					.getString(bankInfo, "PayeeAddr");

			bankList = bankInfo.getJSONArray("List");

			bankNames = new String[bankList.length()];
			bankCodes = new String[bankList.length()];

			for (int i = 0; i < bankList.length(); i++) {

				JSONObject itemObject = bankList.getJSONObject(i);
				// BankFullName is copied from PayeeAddr into each item so that the mapping above
				// can show it.
				itemObject.put("BankFullName", JsonUtil.getString(
						itemObject, "PayeeAddr"));

				bankNames[i] = JsonUtil.getString(itemObject,
						"PayeeAddr");
				bankCodes[i] = JsonUtil.getString(itemObject,
						"UnionDeptId");
				// bankCode, provinceCode and cityCode are overwritten on each pass, so after the
				// loop they hold the last item's values. With an empty List they keep their
				// earlier values.
				bankCode = JsonUtil.getString(itemObject,
						"PayeeBankId");
				provinceCode = JsonUtil.getString(itemObject,
						"ProvinceCode");
				cityCode = JsonUtil
						.getString(itemObject, "CityCode");
			}
			
			resultView = UiHelper.buildWrappedRecordList(this, mappings, bankList);

			// This assumes resultView's first child is a ScrollView whose first child is the row
			// container.
			resultContainer = (LinearLayout) ((ScrollView) resultView
					.getChildAt(0)).getChildAt(0);

			// Each record row opens the binding page for the tapped bank
			for (int index = 0; index < resultContainer.getChildCount(); index++) {

				// index counts every child of the container, whether or not it is a LinearLayout,
				// and becomes the listener's position.
				View item = resultContainer.getChildAt(index);
				
				if (item instanceof LinearLayout) {
					
					item.setLongClickable(true);
					((LinearLayout) item)
							.setOnTouchListener(new BankResultItemTouchListener(
									this, index));

				}
			}

			// The page footer is added after the loop, so it gets no BankResultItemTouchListener.
			resultContainer.addView(buildPageView(this, bankInfo));

			this.setContentView(resultView);

		} catch (JSONException e) {
			// On a parse error bankInfo becomes an empty object, and the previous content view
			// stays.
			bankInfo = new JSONObject();
			e.printStackTrace();
		}

	}

	public void onButtonClick() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		loadBankList();

		UiHelper.setTitleAndBack(this, "开户行查询结果");

	}

	@Override
	public void sendTransForPage() {

		// pageView is pointed at the current result view before the page request starts.
		pageView = resultView;

		ThreadPoolHolder.getExecutor().execute(
				new BankInfoPageTask(this));

	}

}

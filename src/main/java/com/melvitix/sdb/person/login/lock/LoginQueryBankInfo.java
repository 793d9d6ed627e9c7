/*
 * Sets up three spinners (bank type, province and city) and gives each a selection listener. The
 * search button runs BankInfoQueryTask, which sends payeeBankId, provinceCode, selectedCityCode
 * and the typed address. The city spinner starts with one placeholder name, and
 * CityQueryResultTask refills it when a ProvinceQueryTask completes.
 */
package com.melvitix.sdb.person.login.lock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.os.Bundle;
import android.view.View;
import android.widget.Spinner;

import com.melvitix.sdb.R;
import com.melvitix.sdb.common.AppState;
import com.melvitix.sdb.common.ThreadPoolHolder;
import com.melvitix.sdb.common.UiHelper;
import com.melvitix.sdb.person.login.MenuActivity;

/**
 * Bank-branch search form, built from the PovinceList and BankList in AppState.lastResponse. Each
 * entry's Name fills a spinner, and its Value sits at the same index in the matching codes array.
 */
public class LoginQueryBankInfo extends MenuActivity {

	private JSONArray provinceList;
	private JSONArray bankList;
	private JSONObject provinceItem;
	private JSONObject bankItem;
	private String[] provinceNames;
	String[] bankNames;
	String[] provinceCodes;
	String bankCodes[];

	private Spinner provinceSpinner;
	Spinner citySpinner;
	private Spinner bankTypeSpinner;
	JSONObject cityItem;
	private JSONObject bankInfoRoot;
	JSONArray cityList;
	/**
	 * This array holds one fixed name, and cityCodes stays null until a city reply replaces both
	 * arrays.
	 */
	String cityNames[] = { "北京市" };
	String cityCodes[];
	/**
	 * selectedCityCode has no value until something sets it. BankInfoQueryTask sends it as
	 * CityCode.
	 */
	String selectedCityCode;

	/**
	 * These starting values are sent by BankInfoQueryTask unless they are replaced before the
	 * search.
	 */
	String payeeBankId = "01102";
	String provinceCode = "1000";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.query_bank_info);

		bankTypeSpinner = (Spinner) findViewById(R.id.BankType_In_QueryBankInfo);
		provinceSpinner = (Spinner) findViewById(R.id.PovinceInInfo);
		citySpinner = (Spinner) findViewById(R.id.CityInInfo);

		try {
			bankInfoRoot = new JSONObject(AppState.lastResponse);
			this.provinceList = bankInfoRoot.getJSONArray("PovinceList");
			bankList = bankInfoRoot.getJSONArray("BankList");

			provinceNames = new String[provinceList.length()];
			provinceCodes = new String[provinceList.length()];

			for (int i = 0; i < provinceList.length(); ++i) {

				provinceItem = provinceList.getJSONObject(i);
				provinceNames[i] = provinceItem.getString("Name");
				provinceCodes[i] = provinceItem.getString("Value");
			}

			bankNames = new String[bankList.length()];
			bankCodes = new String[bankList.length()];

			for (int j = 0; j < bankList.length(); ++j) {

				bankItem = bankList.getJSONObject(j);

				bankNames[j] = bankItem.getString("Name");
				bankCodes[j] = bankItem.getString("Value");
			}

		} catch (JSONException e) {
			// After a parse error, the name arrays may be null or partly filled, and fillSpinner
			// below still receives them.
			e.printStackTrace();
		}

		UiHelper.fillSpinner(this, bankNames, bankTypeSpinner);
		UiHelper.fillSpinner(this, provinceNames, provinceSpinner);
		UiHelper.fillSpinner(this, cityNames, citySpinner);

		provinceSpinner
				.setOnItemSelectedListener(new ProvinceItemSelectedListener(
						this));

		bankTypeSpinner
				.setOnItemSelectedListener(new BankTypeItemSelectedListener(
						this));

		citySpinner.setOnItemSelectedListener(new CityItemSelectedListener(this));

		UiHelper.setTitleAndBack(this, "开户行查询");

	}

	/**
	 * The search runs on the pool. BankInfoQueryTask's constructor shows the loading dialog on
	 * this thread first.
	 */
	public void queryinfo(View view) {

		ThreadPoolHolder.getExecutor().execute(
				new BankInfoQueryTask(this));
	}

}

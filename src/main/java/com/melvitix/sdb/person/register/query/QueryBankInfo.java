package com.melvitix.sdb.person.register.query;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.melvitix.sdb.R;
import com.melvitix.sdb.common.AppState;
import com.melvitix.sdb.common.ThreadPoolHolder;
import com.melvitix.sdb.common.UiHelper;
import com.melvitix.sdb.person.register.RegisterActivity;


/**
 * 开户行信息查询页面
 */
public class QueryBankInfo extends RegisterActivity {

    /** The bank type spinner. */
    private Spinner bankTypeSpinner;

    /** The city spinner. */
    Spinner citySpinner;

    /** The province spinner. */
    private Spinner provinceSpinner;

    /** 收款人地址 */
    private String payeeAddr;

    /** The bank code. */
    String bankCode = "01102";

    /** The province code. */
    String provinceCode = "1000";

    /** The city code. */
    String cityCode = "1000";

    /** The bank names. */
    String[] bankNames;

    /** The province names. */
    private String[] provinceNames;

    /** The city names. */
    String[] cityNames = { "北京市" };

    /** The bank codes. */
    String[] bankCodes;

    /** The province codes. */
    String[] provinceCodes;

    /** The city codes. */
    String[] cityCodes;

    /** The parsed response with provinces and banks. */
    private JSONObject provinceResponse;

    /** The province and bank lists. */
    private JSONArray provinceList, bankList;

    /** The city list. */
    JSONArray cityList;

    /** The current province and bank entries. */
    private JSONObject provinceItem, bankItem;

    /** The current city entry. */
    JSONObject cityItem;

    /**
     * Builds the bank and province spinners from the JSON in AppState.lastResponse. The city spinner
     * starts with the one default city until a province's cities arrive.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.query_bank_info);
        bankTypeSpinner = (Spinner) findViewById(R.id.BankType_In_QueryBankInfo);
        provinceSpinner = (Spinner) findViewById(R.id.PovinceInInfo);
        citySpinner = (Spinner) findViewById(R.id.CityInInfo);
        try {
            provinceResponse = new JSONObject(AppState.lastResponse);
            provinceList = provinceResponse.getJSONArray("PovinceList");
            bankList = provinceResponse.getJSONArray("BankList");
            // Names and codes are filled at the same index, so a spinner position maps straight to
            // its code in the listeners.
            provinceNames = new String[provinceList.length()];
            provinceCodes = new String[provinceList.length()];
            for (int i = 0; i < provinceList.length(); i++) {
                provinceItem = provinceList.getJSONObject(i);
                provinceNames[i] = provinceItem.getString("Name");
                provinceCodes[i] = provinceItem.getString("Value");
            }
            bankNames = new String[bankList.length()];
            bankCodes = new String[bankList.length()];
            for (int i = 0; i < bankList.length(); i++) {
                bankItem = bankList.getJSONObject(i);
                bankNames[i] = bankItem.getString("Name");
                bankCodes[i] = bankItem.getString("Value");
            }
        } catch (JSONException e) {
            // A parse failure still reaches the fillSpinner calls below with whatever arrays were
            // built before it.
            e.printStackTrace();
        }
        UiHelper.fillSpinner(this, bankNames, bankTypeSpinner);
        UiHelper.fillSpinner(this, provinceNames, provinceSpinner);
        UiHelper.fillSpinner(this, cityNames, citySpinner);
        // A spinner reports its initial selection once it is laid out. So the province listener
        // also requests cities for the first province when the page opens.
        provinceSpinner.setOnItemSelectedListener(new ProvinceSelectListener(
                this));
        bankTypeSpinner
                .setOnItemSelectedListener(new BankSelectListener(this));
        citySpinner.setOnItemSelectedListener(new CitySelectListener(this));
        UiHelper.setTitleAndBack(this, "开户行查询");
    }

    /**
     * 提交查询请求给服务端.
     *
     * @param view
     *            the view
     */
    public void queryinfo(View view) {
        // BankQueryTask reads the address text from the view again itself rather than from this
        // field.
        payeeAddr = ((EditText) findViewById(R.id.PayeeAddr_In_QueryBankInfo))
                .getText().toString();
        // BankQueryTask is created here on the UI thread, so its Handler and loading dialog belong
        // to this thread. Only its run() goes to the pool.
        ThreadPoolHolder.getExecutor().execute(new BankQueryTask(this));
    }
}

/*
 * Shows one page of bank query results, read from AppState.lastResponse, and opens the lock page
 * when a row is tapped. showBankList parses the List array into bankNames and unionDeptIds in row
 * order, builds the rows with UiHelper and gives each row a BankItemTouchListener. It then appends
 * a paging view. sendTransForPage starts PageQueryTask, which stores the next page in
 * AppState.lastResponse. BankQueryResultTask then calls showBankList again, and that call rebuilds
 * the whole content view.
 */
package com.melvitix.sdb.person.register.query;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.melvitix.sdb.R;
import com.melvitix.sdb.common.AppState;
import com.melvitix.sdb.common.JsonUtil;
import com.melvitix.sdb.common.ThreadPoolHolder;
import com.melvitix.sdb.common.UiHelper;
import com.melvitix.sdb.person.register.PageActivity;


import java.util.HashMap;
import java.util.Map;

/**
 * The Class QueryBankInfoRes. 开户行查询结果
 */
public class QueryBankInfoRes extends PageActivity {

    /** The container holding the result rows. */
    private LinearLayout listContainer;

    /** The parsed response. */
    private JSONObject response;
    private JSONArray bankList;

    /**
     * Taken from the top level of the response, not from any row.
     */
    String payeeAddr; // 收款人地址
    /**
     * This field, provinceCode and cityCode are overwritten on every pass of the row loop, so they
     * keep the last row's values; PageQueryTask sends them with the next page request.
     */
    String payeeBankId; // The select bank id
    String provinceCode; // 省份代码
    String cityCode; // 城市代码
    String[] bankNames; // 开户行名称
    /**
     * For the row at child index j, BankItemTouchListener reads entry j - 1 of this array and of
     * bankNames.
     */
    String[] unionDeptIds; // 开户行编码

    /** Bank name to union dept id. */
    private Map bankMap;

    /**
     * The page is built entirely from AppState.lastResponse, which QueryResultTask sets just before
     * starting this activity.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showBankList();
        UiHelper.setTitleAndBack(this, "开户行查询结果");
    }

    /**
     * Parses the stored response and shows the bank list with a paging view.
     */
    final void showBankList() {
        // Each pair is a row key and its label for buildWrappedRecordList; BankFullName is not in
        // the server rows but is added to each one by the loop below.
        String[][] keyOriginNames = { { "", "收款人行别全称：" },
                { "BankFullName", "" } };
        try {
            response = new JSONObject(AppState.lastResponse);
            payeeAddr = JsonUtil.getString(response, "PayeeAddr");
            bankList = response.getJSONArray("List");
            bankNames = new String[bankList.length()];
            unionDeptIds = new String[bankList.length()];
            bankMap = new HashMap();
            for (int i = 0; i < bankList.length(); i++) {
                JSONObject bank = bankList.getJSONObject(i);
                // This writes into the row objects of bankList, which buildWrappedRecordList then
                // displays under the BankFullName key.
                bank.put("BankFullName",
                        JsonUtil.getString(bank, "PayeeAddr"));
                this.bankNames[i] = JsonUtil.getString(bank,
                        "PayeeAddr");
                this.unionDeptIds[i] = JsonUtil.getString(bank,
                        "UnionDeptId");
                this.payeeBankId = JsonUtil.getString(bank,
                        "PayeeBankId");
                this.provinceCode = JsonUtil.getString(bank,
                        "ProvinceCode");
                this.cityCode = JsonUtil.getString(bank, "CityCode");
                // If two rows share the same PayeeAddr, the entry for the later row replaces the
                // earlier one.
                this.bankMap.put(JsonUtil.getString(bank, "PayeeAddr"),
                        JsonUtil.getString(bank, "UnionDeptId"));
            }
            LinearLayout layout = UiHelper
                    .buildWrappedRecordList(this, keyOriginNames, bankList);
            // These casts rely on the layout's first child being a ScrollView whose first child
            // holds the rows.
            ScrollView scrollView = (ScrollView) layout
                    .getChildAt(0);
            this.listContainer = ((LinearLayout) scrollView
                    .getChildAt(0));
            for (int j = 0; j < this.listContainer.getChildCount(); j++) {
                View child = this.listContainer
                        .getChildAt(j);
                // Children that are not LinearLayouts get no listener, but the loop still counts
                // them in j, so j is each row's child index.
                if (!(child instanceof LinearLayout))
                    continue;
                child.setLongClickable(true);
                child.setOnTouchListener(new BankItemTouchListener(this, j));
            }
            // The paging view is added after the listener loop, so it never gets a
            // BankItemTouchListener.
            this.listContainer.addView(createPageView(this, this.response));
            // On a page refresh, this replaces the previous page's view.
            setContentView(layout);
        } catch (JSONException e) {
            // On a parse failure no new content view is set, so a refresh keeps the old page on
            // screen.
            response = new JSONObject();
            e.printStackTrace();
            UiHelper.showToast(this, getString(R.string.CommError));
        }
    }

    @Override
    public void sendTransForPage() {
       ThreadPoolHolder.getExecutor().execute(new PageQueryTask(this));
    }
}

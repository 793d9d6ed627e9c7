/*
 * Turns a server reply listing bank branch numbers into items for the bank spinner on the owning
 * task's activity. It parses the JSON reply and checks the return code. A normal code gives one
 * key-value item per branch entry, while any other code, or an empty list, gives a single
 * placeholder item. Either way a new ArrayAdapter is installed on the spinner, and the non-normal
 * branch first passes the reply to UiHelper.handleResponse.
 */
package com.melvitix.sdb.person.login.lock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.widget.ArrayAdapter;

import com.melvitix.sdb.TabBankGroup;
import com.melvitix.sdb.common.AppState;
import com.melvitix.sdb.common.JsonUtil;
import com.melvitix.sdb.common.KeyValueItem;
import com.melvitix.sdb.common.UiHelper;


//查询行号
final class BankCardPreResultTask implements Runnable {

    /**
     * Gives access to the activity whose bankSpinner is replaced and which receives error
     * handling.
     */
    private BankCardPreTask owner;
    private final String response;

    BankCardPreResultTask(BankCardPreTask task, String response) {
        owner = task;
        this.response = response;
    }

    public final void run() {
        KeyValueItem[] cardBanks;
        try {
            JSONObject json = new JSONObject(response);
            // BankBranchNoList is read only for the normal return code.
            if (json.getString(AppState.returnCodeKey).equals(AppState.normalCode)) {

                JSONArray jBankList = json.getJSONArray("BankBranchNoList");
                if (jBankList.length() != 0) {
                    cardBanks = new KeyValueItem[jBankList.length()];
                    for (int i = 0; i < jBankList.length(); i++) {
                        JSONObject jBank = jBankList.getJSONObject(i);
                        // The item's first value is BankName, and its second joins number and name
                        // with a slash, e.g. number 102 and name X give "102/X".
                        cardBanks[i] = new KeyValueItem(JsonUtil.getString(jBank, "BankName"), JsonUtil.getString(jBank, "BankNo") + "/" + JsonUtil.getString(jBank, "BankName"));
                    }
                } else {
                    // An empty list still yields one placeholder item with an empty value, so the
                    // new adapter always has an entry.
                    cardBanks = new KeyValueItem[]{
                            new KeyValueItem("无可选银行", "")
                    };
                }
            } else {
                UiHelper.handleResponse(owner.activity, json);
                cardBanks = new KeyValueItem[]{
                        new KeyValueItem("无可选银行", "")
                };
            }

            ArrayAdapter<KeyValueItem> adapter = new ArrayAdapter<KeyValueItem>(TabBankGroup.instance, android.R.layout.simple_spinner_item, cardBanks);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            owner.activity.bankSpinner.setAdapter(adapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

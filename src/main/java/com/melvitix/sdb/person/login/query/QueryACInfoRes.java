/*
 * Shows transaction detail results from AppState.lastResponse as a clickable record list with a
 * paging control, and keeps the query parameters from the same reply for later pages.
 * buildRecordView adds display fields to each record and builds the layout through
 * UiHelper.buildWrappedRecordList. It attaches a RecordClickListener to each row and appends the
 * page view from createPageView. sendTransForPage runs a NextPageQueryTask on the thread pool.
 */
package com.melvitix.sdb.person.login.query;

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
import com.melvitix.sdb.person.PageActivity;


public class QueryACInfoRes extends PageActivity {

    private JSONObject response;
    JSONArray listResult;
    String recordNumber;
    String beginDate,endDate,mobilePhone,queryType;
    private LinearLayout listContainer;

    final void buildRecordView() {
        // Each pair links a record key to its label text; all three keys are filled in on each
        // record below.
        String[][] recDesc = new String[][]{
                {"TranAmount", "交易金额："},
                {"TranType", "交易类型："},
                {"MobilePhone", "对方手机号："}
        };
        try {
            response = new JSONObject(AppState.lastResponse);
            recordNumber = JsonUtil.getString(response, "recordNumber");
            // Without a List key the method returns before setContentView, so no content view is
            // set here.
            if (response.has("List")) {
                listResult = response.getJSONArray("List");
                for (int i = 0; i < listResult.length(); i++) {
                    JSONObject record = listResult.getJSONObject(i);
                    // Amount and PayeeMobile are copied under the keys that recDesc names, and the
                    // records are changed in place.
                    record.put("TranAmount", JsonUtil.getString(record, "Amount"));
                    record.put("MobilePhone", JsonUtil.getString(record, "PayeeMobile"));
                    // Only TransCode IMobileTransfer gets the phone-to-phone label; every other
                    // code is labelled as an ATM withdrawal.
                    if (JsonUtil.getString(record, "TransCode").equals("IMobileTransfer")) {
                        record.put("TranType", "手机转手机");
                    } else {
                        record.put("TranType", "ATM取款");
                    }
                }
            } else {
                return;
            }
            LinearLayout containerLayout = UiHelper.buildWrappedRecordList(this, recDesc, listResult);
            // This assumes the returned layout's first child is a ScrollView whose first child is
            // the container of rows.
            ScrollView sv = (ScrollView) containerLayout.getChildAt(0);
            listContainer = (LinearLayout) sv.getChildAt(0);
            // Child index i becomes the listener's index. Children that are not LinearLayouts get
            // no listener but still count, so indexes follow children rather than records.
            for (int i = 0; i < listContainer.getChildCount(); i++) {
                View record = listContainer.getChildAt(i);
                if (record instanceof LinearLayout) {
                    ((LinearLayout) record).setOnClickListener(new RecordClickListener(this, i));
                }
            }
            // The page view is added after the rows, so it sits at the end of the scrolled list.
            listContainer.addView(createPageView(this, response));
            setContentView(containerLayout);
        } catch (JSONException e) {
            // On a parse failure, response is reset to an empty object.
            response = new JSONObject();
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // buildRecordView runs before the fields below are read, and the same reply is parsed a
        // second time.
        buildRecordView();
        
        try {
            JSONObject object = new JSONObject(AppState.lastResponse);
            // Each key is read only if present, so a missing key leaves its field null.
            if(object.has("BeginDate")){
            	beginDate = JsonUtil.getString(object, "BeginDate");
            }
            if(object.has("EndDate")){
            	endDate = JsonUtil.getString(object, "EndDate");
            }
            if(object.has("MobilePhoneId")){
            	mobilePhone = JsonUtil.getString(object, "MobilePhoneId");
            }
            if(object.has("QueryType")){
            	queryType = JsonUtil.getString(object, "QueryType");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UiHelper.setTitleAndBack(this,"查询结果");
    }

    @Override
    public void sendTransForPage() {
        // Page requests run on the worker pool rather than on the UI thread.
        ThreadPoolHolder.getExecutor().execute(new NextPageQueryTask(this));
    }
}

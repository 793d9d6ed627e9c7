/*
 * Shows a list of payee records with a paging bar beneath them, using a JSON response built into
 * the code. onCreate parses it, rewrites two fields of every record, and builds the list through
 * UiHelper.buildRecordList. It then appends the view from PageActivity.createPageView to the end
 * of that list, so the paging bar scrolls with the records.
 */
package com.melvitix.sdb.person.register;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;


import com.melvitix.sdb.R;
import com.melvitix.sdb.common.UiHelper;

public class TodayDetial extends PageActivity {

	private JSONObject pageData;
	private JSONArray listData;
	private LinearLayout listLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 要展示的键，以及对应的键名称
		String[][] extraFields = { { "PayeeAcNo", getString(R.string.PayeeAcNo) }, { "PayeeAcName", getString(R.string.PayeeAcName) }, };

		try {
			// The response holds pageSize as the string "10", pageNo 1, pageNumber 1, recordNumber
			// 9 and a List of nine records; getInt in createPageView still reads the quoted
			// pageSize as 10.
			pageData = new JSONObject(
					"{\"RouterJnlNo\":\"1005783\",\"CifNo\":\"30822043\",\"_RejCode\":\"000000\",\"SearchValue\":\"\",\"pageSize\":\"10\",\"pageNo\":1,\"ReturnMessage\":\"\",\"pageNumber\":1,\"SysFlag\":\"\",\"recordNumber\":9,\"ReturnCode\":\"00000000\",\"List\":[{\"Channel\":\"\",\"PayeeBank\":\"102\",\"PayeeAcAlias\":\"12345678\",\"EndDate\":\"2015-10-07\",\"BankCode\":\"102521000046\",\"PayeeAcNo\":\"123456781234\",\"MobilePhone\":\"11111111111\",\"PayeeBookGroup\":\"1\",\"PayeeBankCode\":\"102100099996\",\"Currency\":\"01\",\"Remarks\":\"\",\"PayeeAcName\":\"12345678\",\"IsSibling\":\"0\",\"Procity\":\"5210\",\"BankAcType\":\"\",\"SysFlag\":\"1\",\"DrecCode\":\"102521009993\"},{\"Channel\":\"\",\"PayeeBank\":\"103\",\"PayeeAcAlias\":\"\",\"EndDate\":\"\",\"BankCode\":\"103242026700\",\"PayeeAcNo\":\"6223250001047793\",\"MobilePhone\":\"\",\"PayeeBookGroup\":\"1\",\"PayeeBankCode\":\"\",\"Currency\":\"01\",\"Remarks\":\"\",\"PayeeAcName\":\"测试\",\"IsSibling\":\"\",\"Procity\":\"2420\",\"BankAcType\":\"\",\"SysFlag\":\"1\",\"DrecCode\":\"103241099994\"},{\"Channel\":\"\",\"PayeeBank\":\"102\",\"PayeeAcAlias\":\"\",\"EndDate\":\"2012-12-17\",\"BankCode\":\"102191000038\",\"PayeeAcNo\":\"6223250000681234\",\"MobilePhone\":\"\",\"PayeeBookGroup\":\"1\",\"PayeeBankCode\":\"102100099996\",\"Currency\":\"01\",\"Remarks\":\"\",\"PayeeAcName\":\"测试\",\"IsSibling\":\"0\",\"Procity\":\"1910\",\"BankAcType\":\"\",\"SysFlag\":\"1\",\"DrecCode\":\"102191000046\"},{\"Channel\":\"\",\"PayeeBank\":\"301\",\"PayeeAcAlias\":\"测试\",\"EndDate\":\"\",\"BankCode\":\"301331000096\",\"PayeeAcNo\":\"8888888555555555555\",\"MobilePhone\":\"11111111111\",\"PayeeBookGroup\":\"3\",\"PayeeBankCode\":\"104222017850\",\"Currency\":\"01\",\"Remarks\":\"111111111111111111111\",\"PayeeAcName\":\"测试\",\"IsSibling\":\"\",\"Procity\":\"3310\",\"BankAcType\":\"\",\"SysFlag\":\"1\",\"DrecCode\":\"301331000012\"},{\"Channel\":\"\",\"PayeeBank\":\"102\",\"PayeeAcAlias\":\"12\",\"EndDate\":\"\",\"BankCode\":\"102191000038\",\"PayeeAcNo\":\"12312313\",\"MobilePhone\":\"11111111111\",\"PayeeBookGroup\":\"1\",\"PayeeBankCode\":\"\",\"Currency\":\"01\",\"Remarks\":\"\",\"PayeeAcName\":\"1212\",\"IsSibling\":\"\",\"Procity\":\"1910\",\"BankAcType\":\"\",\"SysFlag\":\"1\",\"DrecCode\":\"102191000046\"},{\"Channel\":\"\",\"PayeeBank\":\"102\",\"PayeeAcAlias\":\"22222222222222\",\"EndDate\":\"\",\"BankCode\":\"102241000084\",\"PayeeAcNo\":\"222222222222222222222\",\"MobilePhone\":\"12222222222\",\"PayeeBookGroup\":\"2\",\"PayeeBankCode\":\"104100000004\",\"Currency\":\"01\",\"Remarks\":\"2222222222\",\"PayeeAcName\":\"2222222\",\"IsSibling\":\"\",\"Procity\":\"2410\",\"BankAcType\":\"\",\"SysFlag\":\"1\",\"DrecCode\":\"102241000017\"},{\"PayeeBank\":\"\",\"PayeeAcAlias\":\"\",\"EndDate\":\"\",\"PayeeAcNo\":\"6223250012245238\",\"MobilePhone\":\"\",\"PayeeBookGroup\":\"1\",\"PayeeBankCode\":\"\",\"Remarks\":\"\",\"PayeeAcName\":\"赵三1\",\"IsSibling\":\"\",\"DrecCode\":\"\",\"Channel\":\"\",\"BankCode\":\"\",\"Currency\":\"01\",\"BankAcType\":\"\",\"Procity\":\"\",\"SysFlag\":\"0\"},{\"PayeeBank\":\"\",\"PayeeAcAlias\":\"\",\"EndDate\":\"\",\"PayeeAcNo\":\"0027101619821289\",\"MobilePhone\":\"\",\"PayeeBookGroup\":\"1\",\"PayeeBankCode\":\"\",\"Remarks\":\"\",\"PayeeAcName\":\"测试\",\"IsSibling\":\"\",\"DrecCode\":\"null\",\"Channel\":\"\",\"BankCode\":\"null\",\"Currency\":\"01\",\"BankAcType\":\"\",\"Procity\":\"\",\"SysFlag\":\"0\"},{\"PayeeBank\":\"\",\"PayeeAcAlias\":\"11111111111\",\"EndDate\":\"\",\"PayeeAcNo\":\"111111111111111111112\",\"MobilePhone\":\"11111111111\",\"PayeeBookGroup\":\"1\",\"PayeeBankCode\":\"\",\"Remarks\":\"111111111111\",\"PayeeAcName\":\"11111111\",\"IsSibling\":\"\",\"DrecCode\":\"null\",\"Channel\":\"\",\"BankCode\":\"null\",\"Currency\":\"01\",\"BankAcType\":\"\",\"Procity\":\"\",\"SysFlag\":\"0\"}]}");
			// Without a List key nothing is built and no content view is set; only the title below
			// is applied.
			if (pageData.has("List")) {
				listData = pageData.getJSONArray("List");

				for (int i = 0; i < listData.length(); i++) {
					JSONObject recordData = listData.getJSONObject(i);
					// Every record gets the same two values under the keys named in extraFields,
					// so each row shows these texts rather than the record's own account number
					// and name.
					recordData.put("PayeeAcNo", "开户行");
					recordData.put("PayeeAcName", "中国人民银行XXX省XX市");
				}

				LinearLayout linearLayout = UiHelper.buildRecordList(this, extraFields, listData);

				// The record list is expected at child 0 of the layout as a ScrollView whose
				// single child holds the rows; appending there puts the paging bar after the last
				// record.
				ScrollView scrollView = (ScrollView) linearLayout.getChildAt(0);

				listLayout = (LinearLayout) scrollView.getChildAt(0);

				for (int i = 0; i < listLayout.getChildCount(); i++) {
					listLayout.getChildAt(i);
				}

				// Traced with this data: currentIndex stays 0, and pageNumber and pageNo come from
				// the response as 1, so the label reads 第1/1页. First and previous are disabled
				// since the offset is 0, and next and last are disabled since 0 is not below 9 -
				// 10 = -1.
				listLayout.addView(createPageView(this, pageData));

				setContentView(linearLayout);
			}
		} catch (JSONException ex) {
			// On a failure pageData becomes an empty JSONObject and no content view is set.
			pageData = new JSONObject();
			ex.printStackTrace();
		}

		// The title is set after the try block, so it is applied whether or not parsing succeeded.
		UiHelper.setTitleAndBack(this, "当日明细");
	}

	@Override
	public void sendTransForPage() {

	}

}

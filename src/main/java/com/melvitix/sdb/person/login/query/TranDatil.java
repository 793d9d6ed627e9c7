/*
 * Builds the transaction detail screen from the JSON held in AppState.lastResponse. Each branch
 * maps server keys into a field-to-text map, turning state codes into labels, formatting amounts
 * and masking account numbers, and UiHelper.buildDetailView lays the rows out inside a scroll
 * view.
 */
package com.melvitix.sdb.person.login.query;

import org.json.JSONException;
import org.json.JSONObject;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;


import com.melvitix.sdb.common.AppState;
import com.melvitix.sdb.common.JsonUtil;
import com.melvitix.sdb.common.UiHelper;
import com.melvitix.sdb.person.login.MenuActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Detail screen for one record. It reads the response that DetailResponseHandler stored in
 * AppState.lastResponse and picks the ATM or phone-to-phone layout by its "TransCode".
 */
public class TranDatil extends MenuActivity {
	/**
	 * Parsed once only to read TransCode; each branch parses the same text again into its own
	 * local object.
	 */
	private JSONObject response;

	// Rows shown for a phone-to-phone transfer
	private String[][] transferFields = { { "TranDate", "交易日期: " },
			{ "TranState", "交易状态: " }, { "TranType", "交易类型: " },
			{ "PayerMobileNum", "付款手机: " }, { "PayerAcNo", "付款帐号: " },
			{ "PayerName", "付款姓名: " }, { "PayeeMobileNum", "收款手机: " },
			{ "PayeeAcNo", "收款帐号: " }, { "PayeeName", "收款姓名: " },
			{ "Amount", "交易金额: " }, { "Currency", "币种: " },
			{ "cost", "手续费: " } };

	// Rows shown for an ATM withdrawal
	private String[][] atmFields = { { "TranDate", "交易日期: " },
			{ "TranState", "交易状态: " }, { "TranType", "交易类型: " },
			{ "PayerMobileNum", "付款手机: " }, { "PayerName", "付款姓名: " },
			{ "PayeeMobileNum", "收款手机: " }, { "PayeeName", "收款姓名: " },
			{ "Amount", "交易金额: " }, { "Currency", "币种: " },
			{ "cost", "手续费: " } };

	// Indexed by "TrsStatus"
	private String[] atmStates = { "预约成功", "取款成功", "撤销预约" };

	// Indexed by "JnlState"
	private String[] transferStates = { "交易成功", "通讯失败", "主机拒绝",
			"网银异常", "交易冲正", "交易未发生（主机并未接收到交易请求）",
			"等待收款方绑定账户", "等待收款方注册Ipay", "交易已受理" };

	// 页面新建
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// If the stored text is not valid JSON, no layout is set and only the title and back
			// button are applied.
			response = new JSONObject(AppState.lastResponse);

			// Only an exact "IATM" TransCode takes the ATM branch; every other value gets the
			// transfer layout.
			if (JsonUtil.getString(response, "TransCode").equals("IATM")) {

				String response = AppState.lastResponse;

				// Keys match the first element of each atmFields row; atmFields has no account
				// rows, so no account number is read here.
				Map<String, String> fieldValues = new HashMap<String, String>();

				JSONObject json;
				try {
					json = new JSONObject(response);

					// "TrsStatus" 0..2 indexes atmStates; any other value is shown as sent.
					int status = json.optInt("TrsStatus", -1);

					fieldValues.put("TranDate",
							" " + JsonUtil.getString(json, "TransTime"));
					// TrsStatus 1 shows atmStates[1], while 5, a non-number or a missing key
					// (optInt gives -1) falls back to the TrsStatus text.
					fieldValues
							.put("TranState", " " + (status >= 0 && status < atmStates.length
									? atmStates[status] : JsonUtil.getString(json, "TrsStatus")));
					fieldValues.put("TranType", " ATM取款");
					fieldValues.put("PayerMobileNum",
							" " + JsonUtil.getString(json, "UserId"));
					fieldValues.put("PayerName",
							" " + JsonUtil.getString(json, "PayerName"));
					fieldValues.put("PayeeMobileNum",
							" " + JsonUtil.getString(json, "MobilePhone"));
					fieldValues.put("PayeeName",
							" " + JsonUtil.getString(json, "PayeeName"));
					fieldValues.put("Amount", " "
							+ JsonUtil.formatAmount(JsonUtil.getString(json,
									"Amount")));
					fieldValues.put("Currency", " 人民币");

					// AppState.defaultFlag is the query type chosen in PhoneTypeSelectListener;
					// with "0" the fee row shows 0.00 whatever Fee the reply holds, and any other
					// value shows the formatted Fee.
					if ("0".equals(AppState.defaultFlag)) {

						fieldValues.put("cost", " " + "0.00");
					} else {
						fieldValues.put("cost", " "
								+ JsonUtil.toDisplayString(JsonUtil.getString(
										json, "Fee")));

					}

				} catch (JSONException e1) {
					// On a JSON error the screen is still built below from whatever entries the
					// map already holds.
					e1.printStackTrace();
				}

				LinearLayout detailLayout = UiHelper.buildDetailView(this,
						atmFields, fieldValues);
				// A ScrollView takes a single child, so the whole detail layout goes in as one
				// view and long row lists can scroll.
				ScrollView scrollContainer = new ScrollView(this);
				scrollContainer.addView(detailLayout);
				setContentView(scrollContainer);
			} else {

				String response = AppState.lastResponse;

				Map<String, String> fieldValues = new HashMap<String, String>();

				JSONObject json;
				try {
					json = new JSONObject(response);

					// "JnlState" 0..8 indexes transferStates; any other value is shown as sent.
					int status = json.optInt("JnlState", -1);

					// The transfer reply uses other keys than the ATM one, such as TransDate,
					// PayerMobile, AcName and PayeeAcName.
					fieldValues.put("TranDate",
							" " + JsonUtil.getString(json, "TransDate"));
					// JnlState 0 to 8 maps to a transferStates label, so 2 shows
					// transferStates[2]; 9 or a non-number shows the JnlState text.
					fieldValues
							.put("TranState", " " + (status >= 0 && status < transferStates.length
									? transferStates[status] : JsonUtil.getString(json, "JnlState")));
					fieldValues.put("TranType", " 手机转手机");
					fieldValues.put("PayerMobileNum",
							" " + JsonUtil.getString(json, "PayerMobile"));
					fieldValues.put("PayerName",
							" " + JsonUtil.getString(json, "AcName"));
					fieldValues.put("PayerAcNo", JsonUtil.maskAccountNo(JsonUtil
							.getString(json, "AcNo")));
					fieldValues.put("PayeeMobileNum",
							" " + JsonUtil.getString(json, "PayeeMobile"));
					fieldValues.put("PayeeName",
							" " + JsonUtil.getString(json, "PayeeAcName"));
					fieldValues.put(
							"PayeeAcNo",
							" "
									+ JsonUtil.maskAccountNo(JsonUtil
											.getString(json, "PayeeAcNo")));
					fieldValues.put("Amount", " "
							+ JsonUtil.formatAmount(JsonUtil.getString(json,
									"Amount")));
					fieldValues.put("Currency", " 人民币");

					// Same fee rule as in the ATM branch.
					if ("0".equals(AppState.defaultFlag)) {

						fieldValues.put("cost", " " + "0.00");
					} else {
						fieldValues.put("cost", " "
								+ JsonUtil.toDisplayString(JsonUtil.getString(
										json, "Fee")));

					}

				} catch (JSONException e1) {
					e1.printStackTrace();
				}

				// transferFields adds the PayerAcNo and PayeeAcNo rows that the ATM layout lacks.
				LinearLayout detailLayout = UiHelper.buildDetailView(this,
						transferFields, fieldValues);
				ScrollView scrollContainer = new ScrollView(this);
				scrollContainer.addView(detailLayout);
				setContentView(scrollContainer);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Runs after any layout is set, whether or not parsing succeeded.
		UiHelper.setTitleAndBack(this, "交易明细");
	}

}

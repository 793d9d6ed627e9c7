/*
 * Shows a transfer detail screen built from JSON text held in a string literal, not from a network
 * reply. Each row of keys pairs a field name with its label, and values maps the same field names
 * to display text. UiHelper.buildDetailView joins the two by field name.
 */
package com.melvitix.sdb.person.register;

import org.json.JSONException;
import org.json.JSONObject;
import android.os.Bundle;

import com.melvitix.sdb.R;
import com.melvitix.sdb.common.JsonUtil;
import com.melvitix.sdb.common.UiHelper;

import java.util.HashMap;
import java.util.Map;

public class TransDetial extends RegisterActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The first column of each row must match a key put into values below, since that name is
		// the only link between a label and its value.
		String keys[][] = new String[][] {
                { "PayeeAcNo", getString(R.string.PayeeAcNo) },
                { "PayeeAcName", getString(R.string.PayeeAcName) },
                { "PayerAcNo", getString(R.string.PayerAcNo) },
                { "AmountAvail", getString(R.string.AmountAvail) },
                { "AmountTransfer", getString(R.string.AmountTransfer) },
                { "Remark", getString(R.string.Remark) },
                };
        Map<String, String> values = new HashMap<String, String>();
        String detail = "{\"Phone\":\"\",\"Channel\":\"01\",\"ReturnCode\":\"00000000\",\"TrsDate\":\"20181015\",\"RemarkMode\":\"0\",\"_JnlNo\":5369,\"CifSeq\":\"250012242029\",\"TransferType\":\"0\",\"PayeeBankAcType\":\"\",\"CifNo\":\"30822043\",\"SerSeqNo\":\"6439\",\"ResMsg\":\"调用通讯成功\",\"OTPVendorId\":\"RTS\",\"PayerCurrency\":\"\",\"ArgType\":\"0\",\"OTPNo\":\"11111111111\",\"_JnlStatus\":\"0\",\"SysFlag\":\"0\",\"pbanklev\":\"3\",\"PayeeAcName\":\"测试\",\"_RejCode\":\"000000\",\"MobilePhone\":\"\",\"IsAddToBook\":\"1\",\"Amount\":59,\"PayerAcNo\":\"6223250012242029\",\"_tokenName\":\"wilacq\",\"PayerBalance\":\"1084101\",\"RouterJnlNo\":\"1008431\",\"Fee\":\"0\",\"hostReturnCodeValidatorFlag\":\"success\",\"PinFlag\":\"0\",\"AcSeq\":\"160768\",\"ReturnMessage\":\"\",\"PayerBankAcType\":\"\",\"PayeeAcNo\":\"0027101619821289\",\"FeeFlag\":\"0\",\"PayerSubAcSeq\":\"\",\"PayeeBalance\":\"87354385\",\"PayerAcName\":\"神人\",\"Remark\":\"１２\",\"YZM\":\"0698\"}";
        try {
            JSONObject json = new JSONObject(detail);
            values.put("PayeeAcNo", JsonUtil.getString(json, "PayeeAcNo"));
            values.put("PayeeAcName", JsonUtil.getString(json, "PayeeAcName"));
            values.put("PayerAcNo", JsonUtil.getString(json, "PayerAcNo"));
            // The AmountAvail row takes its text from the AvailBal field and the AmountTransfer
            // row from Amount, which is a JSON number here; both pass through
            // JsonUtil.formatAmount.
            values.put("AmountAvail", JsonUtil.formatAmount(JsonUtil.getString(json, "AvailBal")));
            values.put("AmountTransfer", JsonUtil.formatAmount(JsonUtil.getString(json, "Amount")));
            values.put("Remark", JsonUtil.getString(json, "Remark"));
        } catch (JSONException e) {
            // If parsing fails, values keeps whatever was put before the failure and the screen is
            // still built below.
            e.printStackTrace();
        }
        setContentView(UiHelper.buildDetailView(this, keys,
                values));
        UiHelper.setTitleAndBack(this, "交易明细");
	}
}

package com.melvitix.sdb.person.login.lock;

import android.view.View;
import android.widget.AdapterView;

import com.melvitix.sdb.common.ThreadPoolHolder;

//选择省后，记录省代码并发起查询
final class ProvinceItemSelectedListener implements AdapterView.OnItemSelectedListener {

    final LoginQueryBankInfo queryInfo;

    ProvinceItemSelectedListener(LoginQueryBankInfo activity) {
        queryInfo = activity;
    }

    public final void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Set on the UI thread before the background query is queued. provinceCodes must line up
        // with the spinner positions.
        queryInfo.provinceCode = queryInfo.provinceCodes[i];
        ThreadPoolHolder.getExecutor().execute(new ProvinceQueryTask(this, i));
    }

    public final void onNothingSelected(AdapterView<?> adapterView) {}
}

/*
 * On each province choice, stores the province code on the query screen and starts a
 * ProvinceQueryTask on the shared thread pool, passing this listener and the position.
 */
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

    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // No empty check is made, so provinceCodes needs an entry for every position the spinner
        // can report.
        queryInfo.provinceCode = queryInfo.provinceCodes[position];
        ThreadPoolHolder.getExecutor().execute(new ProvinceQueryTask(this, position));
    }

    public final void onNothingSelected(AdapterView<?> adapterView) {}
}

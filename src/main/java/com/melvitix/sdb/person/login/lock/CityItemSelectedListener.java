/*
 * Stores the city code at the selected spinner position into the query screen's selectedCityCode.
 */
package com.melvitix.sdb.person.login.lock;

import android.view.View;
import android.widget.AdapterView;

//选择市后，记录所选市代码
final class CityItemSelectedListener implements AdapterView.OnItemSelectedListener {
    private LoginQueryBankInfo queryInfo;

    CityItemSelectedListener(LoginQueryBankInfo activity) {
        queryInfo = activity;
    }

    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // An empty cityNames array stores nothing; otherwise cityCodes must line up index by index
        // with cityNames.
        if (queryInfo.cityNames.length != 0) {
            queryInfo.selectedCityCode = queryInfo.cityCodes[position];
        }
    }

    public final void onNothingSelected(AdapterView<?> adapterView) {}
}

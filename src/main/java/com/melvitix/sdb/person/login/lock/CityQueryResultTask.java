/*
 * Fills the city spinner of LoginQueryBankInfo, reached through ProvinceQueryTask's listener, from
 * the ITransBankQryPre.do reply. On a code that is not normal, it shows the message and leaves the
 * old city arrays and spinner as they were. Otherwise it rebuilds cityNames and cityCodes from
 * CityList, then refills the spinner.
 */
package com.melvitix.sdb.person.login.lock;

import org.json.JSONException;
import org.json.JSONObject;
import com.melvitix.sdb.common.AppState;
import com.melvitix.sdb.common.UiHelper;

final class CityQueryResultTask implements Runnable {

	private ProvinceQueryTask task;
	private final String response;

	CityQueryResultTask(ProvinceQueryTask task, String response) {
		this.task = task;
		this.response = response;
	}

	@Override
	public final void run() {

		try {
			// Stored before the check, so even an error reply replaces AppState.lastResponse.
			AppState.lastResponse = response;

			JSONObject city_info = new JSONObject(response);

			if (!city_info.getString(AppState.returnCodeKey).equals(
					AppState.normalCode)) {
				UiHelper.showResponseMessage(task.listener.queryInfo,
						city_info);
				return;
			}

			task.listener.queryInfo.cityList = city_info.getJSONArray("CityList");

			// Both arrays take the list's length, so CityList entry 1 becomes cityNames[1] and
			// cityCodes[1], and the two arrays stay the same size.
			task.listener.queryInfo.cityNames = new String[task.listener.queryInfo.cityList.length()];
			task.listener.queryInfo.cityCodes = new String[task.listener.queryInfo.cityList.length()];

			for (int i = 0; i < task.listener.queryInfo.cityList.length(); i++) {

				// cityItem is reused for each city entry, so after the loop it holds the last
				// city.
				task.listener.queryInfo.cityItem = task.listener.queryInfo.cityList
						.getJSONObject(i);
				task.listener.queryInfo.cityNames[i] = task.listener.queryInfo.cityItem
						.getString("Name");
				task.listener.queryInfo.cityCodes[i] = task.listener.queryInfo.cityItem
						.getString("Value");
			}

			UiHelper.fillSpinner(task.listener.queryInfo,
					task.listener.queryInfo.cityNames,
					task.listener.queryInfo.citySpinner);

		} catch (JSONException e) {
			// A parse error partway through leaves the new arrays partly filled, and the spinner
			// is not refilled.
			e.printStackTrace();
		}
	}
}

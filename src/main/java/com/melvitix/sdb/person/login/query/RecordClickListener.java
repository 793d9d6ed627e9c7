/*
 * Click handler for one row of the record list; it looks up that row's JSON entry and starts the
 * detail request on the shared thread pool.
 */
package com.melvitix.sdb.person.login.query;

import org.json.JSONException;
import org.json.JSONObject;
import android.view.View;


import com.melvitix.sdb.common.ThreadPoolHolder;

final class RecordClickListener implements View.OnClickListener {
	final QueryACInfoRes activity;
	private final int position;

	RecordClickListener(QueryACInfoRes activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		try {
			// Positions are one-based here, so row 1 reads listResult entry 0.
			JSONObject item = activity.listResult.getJSONObject(this.position - 1);

			ThreadPoolHolder.getExecutor().execute(new DetailQueryTask(this, item));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}

package com.melvitix.sdb.person.login.query;

import android.view.View;

import a.a.b;
import a.a.e;

import com.melvitix.sdb.common.ThreadPoolHolder;

/**
 * position is one-based; position 1 reads record 0.
 */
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
			e item = activity.listResult.getRecord(this.position - 1);

			// The detail request runs on the shared executor, off the UI thread.
			ThreadPoolHolder.getExecutor().execute(new DetailQueryTask(this, item));
		} catch (b e) {
			e.printStackTrace();
		}
	}
}

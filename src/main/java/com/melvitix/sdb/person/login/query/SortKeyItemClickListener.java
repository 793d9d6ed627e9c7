/*
 * Jumps the contact list to the first contact whose sort_key starts with the tapped index letter,
 * scanning the requeried contacts cursor from the top and counting the rows passed.
 */
package com.melvitix.sdb.person.login.query;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

final class SortKeyItemClickListener implements AdapterView.OnItemClickListener {
	private QueryACInfo activity;

	SortKeyItemClickListener(QueryACInfo activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		TextView textView = (TextView) view;

		String key = textView.getText().toString();

		// 从头开始搜索
		int defaultPosition = 0;
		activity.contactsCursor.requery();
		// Each non-matching row adds one, so a match on the third row selects position 2; with no
		// match the count ends at the number of rows.
		while (activity.contactsCursor.moveToNext()) {
			if (activity.contactsCursor
					.getString(
							activity.contactsCursor.getColumnIndex("sort_key"))
					.startsWith(key))
				break;
			if (activity.contactsCursor.isAfterLast())
				defaultPosition = 0;
			else
				defaultPosition++;
		}
		// 设置ListView的当前位置
		activity.searchListView.setSelection(defaultPosition);
	}
}

/*
 * Keeps the contact search in step with the search box: on each edit onTextChanged toggles the
 * letter index and runs the contact search, and afterTextChanged, which comes after it, reattaches
 * the contact adapter to the list.
 */
package com.melvitix.sdb.person.login.query;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class SearchTextWatcher implements TextWatcher {
	private QueryACInfo activity;

	SearchTextWatcher(QueryACInfo activity) {
		this.activity = activity;
	}

	public void afterTextChanged(Editable s) {
		activity.searchListView
				.setAdapter(activity.contactAdapter);
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	public final void onTextChanged(CharSequence s, int start,
			int before, int count) {
		if (s.toString().equals("") || s == null) {
			activity.letterListView.setVisibility(View.VISIBLE);
		} else {
			activity.letterListView.setVisibility(View.INVISIBLE);
		}
		QueryACInfo.searchContacts(activity, s.toString());
	}

}

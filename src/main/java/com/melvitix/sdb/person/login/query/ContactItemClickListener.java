/*
 * Copies the number from a tapped contact row into whichever field activity.mobileInput points at
 * (PhoneTypeSelectListener switches it), then closes the contact dialog.
 */
package com.melvitix.sdb.person.login.query;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvitix.sdb.R;

final class ContactItemClickListener implements AdapterView.OnItemClickListener {
	private QueryACInfo activity;

	ContactItemClickListener(QueryACInfo activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		LinearLayout layout = (LinearLayout) view;
		TextView number = (TextView) layout.findViewById(R.id.number);
		String phoneNo = number
				.getText().toString().replaceAll("-", "");

		// Hyphens are already removed, so "+86-1234-5678" becomes "+8612345678" and then
		// "12345678"; a number without that prefix is kept whole.
		if (phoneNo.startsWith("+86")) {
			activity.mobileInput.setText(phoneNo
					.substring(3));
		} else {
			activity.mobileInput.setText(phoneNo);
		}
		activity.dialog
				.dismiss();
	}
}

/*
 * Writes the date picked in the dialog as year-MM-DD into the begin date field when the opening
 * view's id is BeginDate, otherwise into the end date field, then closes the picker.
 */
package com.melvitix.sdb.person.login.query;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;

import com.melvitix.sdb.R;

final class DatePickedListener implements DatePickerDialog.OnDateSetListener {
	private final View sourceView;
	private QueryACInfo activity;

	DatePickedListener(QueryACInfo activity, View sourceView) {
		this.activity = activity;
		this.sourceView = sourceView;
	}

	public final void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// Picker months are zero-based, so 2 gives "03"; keeping the last two characters of "0"+n
		// pads single digits and turns "011" into "11".
		String month = "0" + (monthOfYear + 1);
		String day = "0" + dayOfMonth;
		if (sourceView.getId() == R.id.BeginDate)
			activity.beginDateInput.setText(year
					+ "-"
					+ month.substring(month.length() - 2, month.length())
					+ "-"
					+ day.substring(day.length() - 2, day.length()));
		else {
			activity.endDateInput.setText(year
					+ "-"
					+ month.substring(month.length() - 2, month.length())
					+ "-"
					+ day.substring(day.length() - 2, day.length()));
		}
		activity.datePicker.dismiss();
	}
}

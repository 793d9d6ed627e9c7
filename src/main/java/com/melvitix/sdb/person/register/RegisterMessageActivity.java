/*
 * Shows a titled message screen, built in code from the intent's title and content extras. Because
 * it resets TabBankGroup.lastTabIndex to 0 and maps the back key to UiHelper.returnToLogin,
 * leaving it goes to the login screen rather than to a prior registration step.
 */
package com.melvitix.sdb.person.register;

import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.melvitix.sdb.R;
import com.melvitix.sdb.TabBankGroup;
import com.melvitix.sdb.common.UiHelper;

public class RegisterMessageActivity extends RegisterActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LinearLayout linearLayout = new LinearLayout(this);

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

		// Margins are left, top, right, bottom; the top one adds headerHeight to the gap, so the
		// box is pushed down by the header's height.
		layoutParams.setMargins(UiHelper.listTopGap, UiHelper.headerHeight
				+ UiHelper.columnGap, UiHelper.rowGap, UiHelper.sectionGap);

		TableLayout tableLayout = new TableLayout(this);

		tableLayout.setBackgroundResource(R.drawable.corner_bg);

		linearLayout.addView(tableLayout, layoutParams);

		TextView textView = new TextView(this);
		textView.setText(getIntent().getStringExtra("content"));
		textView.setPadding(10, 20, 10, 20);
		textView.setGravity(Gravity.CENTER);

		textView.setTextColor(UiHelper.textColor);

		tableLayout.addView(textView);

		setContentView(linearLayout);

		UiHelper.setTitleAndBack(this, getIntent().getStringExtra(
				"title"));

		// Resetting the slot counter makes the next nextActivity call fill slot 1 again.
		TabBankGroup.lastTabIndex = 0;

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			UiHelper.returnToLogin();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

}

/*
 * Builds a one-message screen in code: a margin-wrapped TableLayout with a rounded background
 * holds a centred TextView. Title, text and the back-to-menu flag come from the intent extras
 * "title", "content" and "isBackToMenuChild". When the flag is set, the page also sets
 * TabBankGroup.currentTabIndex to 3.
 */
package com.melvitix.sdb.person;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.melvitix.sdb.R;
import com.melvitix.sdb.TabBankGroup;
import com.melvitix.sdb.common.UiHelper;
import com.melvitix.sdb.person.login.MenuActivity;

/**
 * 提示信息页
 * */
public class MessageActivity extends MenuActivity {
	private String titleName;
	private String content;
	private boolean backToMenuChild;

	/**
	 * onCreate overwrites these fields from the intent extras, so values set before it are lost,
	 * and values set after it do not change the built view.
	 */
	public void setBackToMenuChild(boolean backToMenuChild) {
		this.backToMenuChild = backToMenuChild;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setTitleName(String titleName) {
		this.titleName = titleName;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		titleName = this.getIntent().getStringExtra("title");
		content = this.getIntent().getStringExtra("content");
		// A missing extra counts as true, so the tab index is moved unless the caller passes
		// false.
		backToMenuChild = getIntent().getBooleanExtra("isBackToMenuChild", true);

		LinearLayout linearLayout = new LinearLayout(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// setMargins takes left, top, right, bottom; the top margin adds headerHeight so the box
		// starts below the header.
		params.setMargins(UiHelper.listTopGap, UiHelper.headerHeight + UiHelper.columnGap, UiHelper.rowGap, UiHelper.sectionGap);
		TableLayout tableLayout = new TableLayout(this);
		tableLayout.setBackgroundResource(R.drawable.corner_bg);
		linearLayout.addView(tableLayout, params);

		TextView textView = new TextView(this);
		textView.setText(content);
		textView.setPadding(10, 20, 10, 20);
		// Gravity.CENTER centres horizontally and vertically.
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(UiHelper.textColor);
		tableLayout.addView(textView);
		setContentView(linearLayout);

		UiHelper.setTitleAndBack(this, titleName);
		// Runs after the title has been set; with the default extra of true, currentTabIndex
		// becomes 3.
		if (backToMenuChild) {
			TabBankGroup.currentTabIndex = 3;
		}
	}

}

/*
 * Paging base for list screens. createPageView inflates the page layout, reads paging values from
 * the server JSON, shows "page x/y" and enables or disables first/previous/next/last. onClick
 * changes currentIndex and calls the subclass's sendTransForPage to fetch that page, so subclasses
 * must read getCurrentIndex there. All paging state lives in these fields and persists between
 * calls.
 */
package com.melvitix.sdb.person;

import org.json.JSONException;
import org.json.JSONObject;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.melvitix.sdb.R;
import com.melvitix.sdb.person.login.MenuActivity;


/** 分页显示逻辑 */
public abstract class PageActivity extends MenuActivity implements View.OnClickListener {

	/** 当前页首条记录索引 */
	private int currentIndex = 0;

	/** 每页显示记录数 */
	private int pageSize = 0;

	/** 总记录数 */
	private int recordNumber = 0;

	/** 总页数 */
	private int pageNumber = 0;

	/** 当前页码 */
	private int pageNo = 0;

	/**
	 * Filled in by createPageView; onClick reads pageInput, so createPageView must run before any
	 * click.
	 */
	private Button firstButton;
	private Button preButton;
	private Button nextButton;
	private Button lastButton;
	private Button gotoButton;
	private EditText pageInput;

	/** 生成分页头(Button) */
	protected final View createPageView(Activity activity, JSONObject pageJson) {
		LayoutInflater mInflater = activity.getLayoutInflater();
		// Child order in the page layout is fixed: first row children 1 to 4 are first, previous,
		// next and last, and child 0 is skipped.
		LinearLayout pageLayout = (LinearLayout) mInflater.from(activity).inflate(R.layout.page, null);

		TableLayout firstTable = (TableLayout) pageLayout.getChildAt(0);
		TableRow firstRow = (TableRow) firstTable.getChildAt(0);
		firstButton = (Button) firstRow.getChildAt(1);
		firstButton.setOnClickListener(this);
		preButton = (Button) firstRow.getChildAt(2);
		preButton.setOnClickListener(this);
		nextButton = (Button) firstRow.getChildAt(3);
		nextButton.setOnClickListener(this);
		lastButton = (Button) firstRow.getChildAt(4);
		lastButton.setOnClickListener(this);

		try {
			// pageSize and recordNumber are required; if either is missing, JSONException skips
			// every later key and leaves those fields at their previous values.
			pageSize = pageJson.getInt("pageSize");
			recordNumber = pageJson.getInt("recordNumber");
			// Optional; when absent, the previous currentIndex is kept, which is 0 on a first
			// call.
			if (pageJson.has("currentIndex")) {
				currentIndex = pageJson.getInt("currentIndex");
			}

			if (pageJson.has("pageNumber")) {
				pageNumber = pageJson.getInt("pageNumber");
			} else {
				// This is a ceiling division: 25 records at size 10 gives 2 + 1 = 3 pages.
				// pageSize 0 throws ArithmeticException, which the JSONException catch does not
				// catch.
				pageNumber = recordNumber / pageSize + (recordNumber % pageSize == 0 ? 0 : 1);
			}

			if (pageJson.has("pageNo")) {
				pageNo = pageJson.getInt("pageNo");
			} else {
				// currentIndex 20 at size 10 gives page 3, capped at pageNumber; with 0 records
				// pageNumber is 0, so pageNo becomes 0.
				pageNo = currentIndex / pageSize + 1;
				pageNo = pageNo > pageNumber ? pageNumber : pageNo;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The second child is a LinearLayout whose first child holds the page text, input box and
		// goto button in that order.
		TableLayout secondTable = (TableLayout) ((LinearLayout) pageLayout.getChildAt(1)).getChildAt(0);
		TableRow secondRow = (TableRow) secondTable.getChildAt(0);
		TextView pageText = (TextView) secondRow.getChildAt(0);
		pageInput = (EditText) secondRow.getChildAt(1);
		gotoButton = (Button) secondRow.getChildAt(2);
		gotoButton.setOnClickListener(this);

		pageText.setText(" 第" + pageNo + "/" + pageNumber + "页");

		// Index 0 means the first page, so first and previous are disabled and use the disabled
		// background.
		if (currentIndex == 0) {
			firstButton.setEnabled(false);
			preButton.setEnabled(false);
			firstButton.setBackgroundResource(R.drawable.button_first_disable);
			preButton.setBackgroundResource(R.drawable.button_first_disable);
		} else {
			firstButton.setEnabled(true);
			preButton.setEnabled(true);
			firstButton.setBackgroundResource(R.drawable.button_first);
			preButton.setBackgroundResource(R.drawable.button_first);
		}
		// 25 records at size 10: index 20 is at least 15, so next and last are disabled; index 10
		// is below 15, so they are enabled.
		if (currentIndex >= recordNumber - pageSize) {
			nextButton.setEnabled(false);
			lastButton.setEnabled(false);
			nextButton.setBackgroundResource(R.drawable.button_first_disable);
			lastButton.setBackgroundResource(R.drawable.button_first_disable);
		} else {
			nextButton.setEnabled(true);
			lastButton.setEnabled(true);
			nextButton.setBackgroundResource(R.drawable.button_first);
			lastButton.setBackgroundResource(R.drawable.button_first);
		}

		return pageLayout;
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	public int getPageNo() {
		return pageNo;
	}

	public int getPageNumber() {
		return pageNumber;
	}

	public int getPageSize() {
		return pageSize;
	}

	public int getRecordNumber() {
		return recordNumber;
	}

	@Override
	public void onClick(View v) {
		// Every view registered with this listener is a Button, so the cast holds.
		Button button = (Button) v;
		if (button.getId() == R.id.buttonFirst) {
			if (currentIndex != 0) {
				currentIndex = 0;
				sendTransForPage();
			}
		} else if (button.getId() == R.id.buttonPre) {
			if (currentIndex != 0) {
				// Steps back one page; from index 20 at size 10 this gives 10.
				currentIndex = currentIndex - pageSize * 1;
				sendTransForPage();
			}
		} else if (button.getId() == R.id.buttonNext) {
			if (currentIndex < recordNumber - pageSize) {
				currentIndex = currentIndex + pageSize * 1;
				sendTransForPage();
			}
		} else if (button.getId() == R.id.buttonLast) {
			if (currentIndex < recordNumber - pageSize) {
				// Jumps to the start of the final page: 3 pages at size 10 give index 20.
				currentIndex = (pageNumber - 1) * pageSize;
				sendTransForPage();
			}
		} else if (pageInput.getText().toString().matches("\\d{1,9}") && Integer.parseInt(pageInput.getText().toString()) != 0
				&& Integer.parseInt(pageInput.getText().toString()) <= pageNumber) {
			// Any other button, in practice goto, ends up here: 1 to 9 digits keep parseInt within
			// int range, "000" fails the non-zero test, and input 3 at size 10 sets index 20.
			currentIndex = (Integer.parseInt(pageInput.getText().toString()) - 1) * pageSize;
			sendTransForPage();
		}
	}

	/**
	 * Called after currentIndex has been changed; it should request the page that starts at
	 * getCurrentIndex and then rebuild the view through createPageView.
	 */
	public abstract void sendTransForPage();

	/**
	 * These setters change state only; buttons and page text are refreshed only by the next
	 * createPageView.
	 */
	public void setCurrentIndex(int currentIndex) {
		this.currentIndex = currentIndex;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setRecordNumber(int recordNumber) {
		this.recordNumber = recordNumber;
	}
}

/*
 * Transaction detail query screen. It fills the date inputs from the last server reply, validates
 * the date range and an optional counterpart mobile number, and starts a QueryRequestTask on the
 * thread pool. It also offers a contact picker dialog over the phone's contacts. That dialog uses
 * a cursor loaded in onCreate, swapped by searchContacts and closed in onDestroy. Search text is
 * matched against the number, the name and a sort-key pattern from getPYSearchRegExp, which splits
 * the input using binary search over JsonUtil.pinyinIndex.
 */
package com.melvitix.sdb.person.login.query;

import org.json.JSONException;
import org.json.JSONObject;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.melvitix.sdb.R;
import com.melvitix.sdb.TabBankGroup;
import com.melvitix.sdb.common.AppState;
import com.melvitix.sdb.common.JsonUtil;
import com.melvitix.sdb.common.ThreadPoolHolder;
import com.melvitix.sdb.common.UiHelper;
import com.melvitix.sdb.person.ContactsAdapter;
import com.melvitix.sdb.person.login.MenuActivity;

import java.util.Arrays;
import java.util.List;


public class QueryACInfo extends MenuActivity implements AbsListView.OnScrollListener {

	/**
	 * Labels for the TranType spinner, with the receipt query first and the payment query second.
	 */
	private String[] tranTypes = { "收款交易查询", "付款交易查询" };

	private String[] longMonths = { "1", "3", "5", "7", "8", "10", "12" };
	private String[] shortMonths = { "4", "6", "9", "11" };

	private List longMonthList = Arrays.asList(longMonths);
	private List shortMonthList = Arrays.asList(shortMonths);

	private static int minYear = 1990;
	private static int maxYear = 2100;

	/**
	 * beginDate and endDate hold the input dates with the dashes removed, so yyyy-mm-dd becomes
	 * yyyymmdd.
	 */
	String beginDate, endDate, mobileNo;

	/**
	 * Dates as they appear in the reply, before formatDate inserts dashes.
	 */
	private String beginDateRaw, endDateRaw;

	EditText beginDateInput, endDateInput, mobileInput;

	DatePickerDialog datePicker;

	/**
	 * Reads both dates and the mobile field chosen by AppState.defaultFlag, and runs the request
	 * only if every check passes.
	 */
	public void gotoqueryres(View v) {
		beginDate = beginDateInput
				.getText().toString().replaceAll("-", "");
		endDate = endDateInput
				.getText().toString().replaceAll("-", "");
		// "0" selects the payer mobile field and any other value selects the payee field;
		// mobileInput is reassigned so it tracks the field actually read.
		if("0".equals(AppState.defaultFlag)){
			mobileInput = (EditText)findViewById(R.id.PayerMobilePhoneId);
			mobileNo = mobileInput.getText().toString();
		}else{
			mobileInput = (EditText)findViewById(R.id.PayeeMobilePhoneId);
			mobileNo = mobileInput.getText().toString();
		}
		
		boolean valid = true;
		// The range is checked first, so with a bad range the mobile number is not checked and
		// only one toast appears.
		if(!JsonUtil.isDateRangeValid(beginDate, endDate)){
			UiHelper.showToast(this, "开始日期大于结束日期");
			valid = false;
		} else if (!"".equals(mobileNo.trim()) && !JsonUtil.isMobileNumber(mobileNo)) {
			UiHelper.showToast(this, "手机号码格式不正确");
			valid = false;
		}
		if(valid){
			ThreadPoolHolder.getExecutor().execute(new QueryRequestTask(this));
		}
	}
	
	/**
	 * Inserts dashes after the fourth and sixth characters, e.g. "12345678" becomes "1234-56-78";
	 * input shorter than six characters throws StringIndexOutOfBoundsException.
	 */
	private static String formatDate(String date) {
		return 	date.substring(0, 4).trim() + "-"
				+ date.substring(4, 6).trim() + "-" 
				+ date .substring(6).trim();
	}

	/** 按号码、姓名或拼音排序键检索联系人并刷新联系人列表 */
	static void searchContacts(QueryACInfo info, String query) {
		// On Phone rows, data1 is the phone number column, so a query can match by number, by name
		// or by sort key.
		String[] projection = { "display_name", "data1", "sort_key", "_id", "photo_id", "contact_id" };
		String selection = "data1 like ? or display_name like ? or sort_key like ?";
		// Each argument wraps its text in % for a substring LIKE match. If "a" is a pinyin prefix
		// and "ab" is not, the sort-key argument for "ab" is "%a%b%%".
		String[] selectionArgs = { "%" + query + "%", "%" + query + "%",
				"%" + info.getPYSearchRegExp(query, "%") + "%" };
		// The result is sorted by sort_key, like the full cursor loaded in onCreate. The cursor it
		// replaces is closed once the list has the new adapter.
		Cursor previous = info.contactsCursor;
		info.contactsCursor = info.getContentResolver().query(Phone.CONTENT_URI,
				projection, selection, selectionArgs, "sort_key asc");
		info.contactAdapter = (ContactsAdapter) info.searchListView.getAdapter();
		info.contactAdapter = new ContactsAdapter(info, info.contactsCursor);
		info.contactAdapter.notifyDataSetChanged();
		info.searchListView.setAdapter(info.contactAdapter);
		previous.close();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UiHelper.setTitleAndBack(this, "明细查询");

		setContentView(R.layout.query_ac_info);

		// 下拉框填充
		Spinner tranType = (Spinner) findViewById(R.id.TranType);
		UiHelper.fillSpinner(this, tranTypes, tranType);
		// AppState.defaultFlag is then set to "0" on every creation, so the payer mobile field is
		// read until something changes the flag.
		tranType.setOnItemSelectedListener(new PhoneTypeSelectListener(this));

		AppState.defaultFlag = "0";

		beginDateInput = (EditText) findViewById(R.id.BeginDate);
		endDateInput = (EditText) findViewById(R.id.EndDate);
		
		// 对方手机号码输入框
		if("0".equals(AppState.defaultFlag)){
			mobileInput = (EditText)findViewById(R.id.PayerMobilePhoneId);
		}else{
			mobileInput = (EditText)findViewById(R.id.PayeeMobilePhoneId);
		}

		try {
			// If the reply does not parse, the date inputs keep their layout text and no exception
			// escapes.
			JSONObject json = new JSONObject(AppState.lastResponse);
			beginDateRaw = JsonUtil.getString(json,"BeginDate");
			endDateRaw = JsonUtil.getString(json, "EndDate");
			// formatDate needs at least six characters, and a shorter value throws an exception
			// that this JSONException handler does not catch.
			beginDateInput.setText(formatDate(beginDateRaw));
			endDateInput.setText(formatDate(endDateRaw));

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Loaded once. showtongxun builds the contact list from this cursor, and searchContacts
		// replaces it. The cursor held at the end is closed in onDestroy.
		this.contactsCursor = getContentResolver().query(Phone.CONTENT_URI,
				null, null, null, "sort_key asc");// 获取全部的联系人信息
	}

	@Override
	protected void onDestroy() {
		// The null check covers a contacts query that returned no cursor.
		if (contactsCursor != null) {
			contactsCursor.close();
		}
		super.onDestroy();
	}

	/** 联系人搜索输入框 */
	private EditText searchEditText;
	/** 通讯录联系人的 ListView */
	ListView searchListView;
	/** 通讯录联系人的 ListView 的Adapter */
	ContactsAdapter contactAdapter;
	/** 通讯录字母索引 ListView */
	ListView letterListView;
	/** 通讯录字母索引 ListView 的Adapter */
	private ContactsAdapter letterAdapter;

	/** 联系人数据游标 */
	Cursor contactsCursor;

	/**
	 * The contact picker; showtongxun creates a new Dialog on each call.
	 */
	Dialog dialog;

	/**
	 * 通讯录联系人的 ListView 的滚动事件
	 */
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	// 获取日期
	public void setDate(View view) {
		// The view must be an EditText holding a yyyy-mm-dd or yyyymmdd date. Text that is not
		// numeric throws NumberFormatException.
		EditText date = (EditText) view;
		String regDate = date.getText().toString().replaceAll("-", "");
		// The month is reduced by one because DatePickerDialog counts months from zero, e.g.
		// "1234-06-15" opens on month index 5, day 15.
		datePicker = new DatePickerDialog(TabBankGroup.instance, 0,
				new DatePickedListener(this, view),
				Integer.parseInt(regDate.substring(0, 4)),
				Integer.parseInt(regDate.substring(4, 6)) - 1,
				Integer.parseInt(regDate.substring(6)));
		datePicker.show();
	}

	/**
	 * 获取手机号码
	 */
	public void showtongxun(View v) {

		// The dialog is built on TabBankGroup.instance rather than on this activity.
		this.dialog = new Dialog(TabBankGroup.instance);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(
				this).inflate(R.layout.dialog_listview, null);
		this.searchListView = (ListView) relativeLayout
				.findViewById(R.id.searchlistview);
		this.letterListView = (ListView) relativeLayout
				.findViewById(R.id.englishlistview);
		this.searchEditText = (EditText) relativeLayout
				.findViewById(R.id.searcheditText);

		// 去掉滚动时的背景色
		searchListView.setCacheColorHint(Color.TRANSPARENT);
		letterListView.setCacheColorHint(Color.TRANSPARENT);
		// 初始化字母索引适配器
		this.letterAdapter = new ContactsAdapter(this, true);
		// 初始化通讯录联系人适配器
		this.contactAdapter = new ContactsAdapter(this, contactsCursor);
		// 设置字母索引适配器
		this.letterListView.setAdapter(letterAdapter);
		this.letterListView.setDivider(null);
		this.letterListView.setOnItemClickListener(new SortKeyItemClickListener(this));

		// 设置联系人列表适配器
		this.searchListView.setAdapter(contactAdapter);
		// Scroll events come to this activity, whose two scroll callbacks do nothing.
		this.searchListView.setOnScrollListener(this);

		// 设置联系人列表的选中项监听器
		this.searchListView.setOnItemClickListener(new ContactItemClickListener(this));

		// 设置搜索框内容输入监听器
		this.searchEditText.addTextChangedListener(new SearchTextWatcher(this));
		dialog.setContentView(relativeLayout);
		// 显示Dialog
		dialog.show();
	}

	/**
	 * Binary search over JsonUtil.pinyinIndex for an entry equal to prefix followed only by
	 * letters, which works only if the array is sorted ascending. It returns true at the first
	 * such entry and otherwise narrows the range by comparing the entry with prefix. prefix is
	 * placed inside a regex, so any regex metacharacters in it change what matches.
	 */
	public boolean binSearch(String prefix) {
		boolean flag = false;
		int m;
		int l = 0;
		int r = JsonUtil.pinyinIndex.length - 1;
		while (l <= r) {
			// The midpoint is taken as (r - l) / 2 + l, which cannot overflow the way l + r could.
			m = (r - l) / 2 + l;
			if (JsonUtil.pinyinIndex[m].matches(prefix + "[a-zA-Z]*")) {
				flag = true;
				break;
			}
			// Any entry that starts with prefix sorts at or after it, so a smaller entry sends the
			// search right.
			if (JsonUtil.pinyinIndex[m].compareTo(prefix) < 0) {
				l = m + 1;
			} else {
				r = m - 1;
			}
		}
		return flag;

	}

	/**
	 * Splits the lowercased input into runs that still begin some pinyin entry, and appends
	 * wildcard after each run. If "a" matches and "ab" does not, then "ab" with "%" gives
	 * "a%b%".
	 */
	public String getPYSearchRegExp(String input, String wildcard) {
		String result = "";
		int i = 0;
		int k = 0;
		input = input.toLowerCase();
		while (i < input.length()) {
			// When adding character i breaks the prefix, the run before it is closed with wildcard
			// and a new run starts at i. For "abc" with "ab" a prefix and "abc" not, i = 2 closes
			// "ab%", and the end adds "c%", giving "ab%c%". If the first character is not a prefix
			// at all, the empty run still adds a leading wildcard.
			boolean isPrefix = binSearch(input.substring(k, i + 1));
			if (isPrefix == false) {
				result += input.substring(k, i) + wildcard;
				k = i;
			}
			// The last run is always closed with wildcard.
			if (i == input.length() - 1) {
				result += input.substring(k, i + 1) + wildcard;
			}
			i++;
		}
		return result;
	}
}

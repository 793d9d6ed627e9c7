/*
 * Abstract paging bar for list pages. buildPageView inflates the page layout, wires the first,
 * previous, next, last and go buttons to this class, reads the paging numbers from a JSON object,
 * and enables or disables buttons from them. A click moves currentIndex and calls
 * sendTransForPage, which the subclass implements to send the request. Views are found by child
 * position, so the order of children in the page layout matters.
 */
package com.melvitix.sdb.person.login;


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

/**
 * 		PageActivity类
 */
public abstract class PageActivity extends LoginActivity implements
		View.OnClickListener {
	/**
	 * Zero-based record offset of the page's first row, not a page number; pageNo is 1-based.
	 */
	private int currentIndex = 0;// 当前页首条记录的索引
	private int pageSize = 0;// 每页的记录数
	private int recordNumber = 0;// 总记录数
	private int pageNumber = 0;// 总页数
	private int pageNo = 0;// 页码

	private Button first;// 首页按钮
	private Button pre;// 上一页按钮
	private Button next;// 下一页按钮
	private Button last;// 尾页按钮
	private EditText textInput;// 页码输入框
	private Button go;// 跳转按钮

	/**
	 * 构建pageView。
	 * @param pageJson pageView相关信息的Json对象
	 */
	protected final View buildPageView(Activity activity,JSONObject pageJson) {
		activity.getLayoutInflater();
		LayoutInflater inflater = LayoutInflater.from(activity);
		LinearLayout pageView = (LinearLayout) inflater.inflate(
				R.layout.page, null);
		TableLayout viewAll = (TableLayout) pageView.getChildAt(0);// 获取封装有所有翻页相关控件的表格布局
		TableRow viewBtns = (TableRow) viewAll.getChildAt(0);// 封装有所有按钮的表格行布局(第一行)
		// In the first row, button positions 1 to 4 are first, previous, next and last; position 0
		// is not taken here.
		first = (Button) viewBtns.getChildAt(1);
		first.setOnClickListener(this);
		pre = (Button) viewBtns.getChildAt(2);
		pre.setOnClickListener(this);
		next = (Button) viewBtns.getChildAt(3);
		next.setOnClickListener(this);
		last = (Button) viewBtns.getChildAt(4);
		last.setOnClickListener(this);

		try {
			// 获取页码和页码总数
			pageSize = pageJson.getInt("pageSize");// 获取每页显示的记录数
			recordNumber = pageJson
					.getInt("recordNumber");// 获取总记录条数
			// 获取页码索引
			if (pageJson.has("currentIndex"))
				currentIndex = pageJson.getInt("currentIndex");

			// Without pageNumber, the count is rounded up: 25 records at 10 per page give 2 whole
			// pages plus 1 for the remaining 5, so 3.
			if (pageJson.has("pageNumber")) {
				// 获取pageNumber
				pageNumber = pageJson
						.getInt("pageNumber");
			} else {
				// 计算pageNumber
				pageNumber = (recordNumber / pageSize);
				if ((recordNumber % pageSize) == 0) {
					pageNumber += 0;
				} else {
					pageNumber += 1;
				}
			}

			// Without pageNo, the page is derived from the offset and capped at pageNumber. For
			// example, currentIndex 20 with pageSize 10 gives page 3.
			if (pageJson.has("pageNo")) {
				// 获取当前页码
				pageNo = pageJson.getInt("pageNo");
			} else {
				// 计算当前页码
				pageNo = currentIndex /pageSize + 1;
				if (pageNo > pageNumber) {
					pageNo = pageNumber;
				}
			}
		} catch (JSONException ex) {
			// If a required key is missing, fields read before the failure keep their new values
			// and the rest keep earlier ones. The bar is still built.
			ex.printStackTrace();
		}

		LinearLayout pageInfo = (LinearLayout) pageView.getChildAt(1);// 封装着记录数和页码的layout
		TableLayout pageNoGroup = (TableLayout) pageInfo.getChildAt(0);// 封装着页码以及跳转按钮的表格布局
		TableRow pageNoGroupTB = (TableRow) pageNoGroup.getChildAt(0);// 封装着相关空间的表格行
		TextView text = (TextView) pageNoGroupTB.getChildAt(0);
		textInput = (EditText) pageNoGroupTB.getChildAt(1);
		go = (Button) pageNoGroupTB.getChildAt(2);
		go.setOnClickListener(this);
		text.setText(" 第" + pageNo + "/" + pageNumber + "页");
		// First and previous are enabled whenever the page does not start at record 0.
		if (currentIndex != 0) {
			// 设置first可用
			first.setEnabled(true);
			pre.setEnabled(true);
			first.setBackgroundResource(R.drawable.button_first);
			pre.setBackgroundResource(R.drawable.button_first);
		} else {
			first.setEnabled(false);
			pre.setEnabled(false);
			first.setBackgroundResource(R.drawable.button_first_disable);
			pre.setBackgroundResource(R.drawable.button_first_disable);
		}

		// Next and last are enabled while more records follow this page. With 25 records and
		// pageSize 10, offsets 0 and 10 pass (below 15) and offset 20 does not.
		if (currentIndex < (recordNumber - pageSize)) {
			// 设置next和last可用
			next.setEnabled(true);
			last.setEnabled(true);
			next.setBackgroundResource(R.drawable.button_first);
			last.setBackgroundResource(R.drawable.button_first);
		} else {
			next.setEnabled(false);
			last.setEnabled(false);
			next.setBackgroundResource(R.drawable.button_first_disable);
			last.setBackgroundResource(R.drawable.button_first_disable);
		}

		return pageView;
	}

	/**
	 * 根据参数值发送交易
	 */
	public abstract void sendTransForPage();

	/**
	 * 响应点击事件,用于向服务端发送翻页请求.
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		Button button = (Button) v;
		// 根据按钮id来执行不同的处理
		if (button.getId() == R.id.buttonFirst) {// 点击了首页
			// Each branch repeats the enable check from buildPageView, so a click does nothing
			// when the matching button would be disabled.
			if (currentIndex!= 0) {
				currentIndex = 0;
				sendTransForPage();
			}
		} else if (button.getId() == R.id.buttonPre) {// 点击了上一页
			if (currentIndex!= 0) {
				currentIndex-= (1 * pageSize);
				sendTransForPage();
			}
		} else if (button.getId() == R.id.buttonNext) {// 点击了下一页
			if (currentIndex< (recordNumber - pageSize)) {
				currentIndex+= (1 * pageSize);
				sendTransForPage();
			}
		} else if (button.getId() == R.id.buttonLast) {// 点击了末页
			if (currentIndex< (recordNumber - pageSize)) {
				// Last jumps to the start of the final page. With pageNumber 3 and pageSize 10
				// that is offset 20.
				currentIndex= ((pageNumber - 1) * pageSize);
				sendTransForPage();
			}
		} else {// 点击了跳转按钮
			String input = textInput.getText().toString();
			// Empty input, 0, text that is not a page number and pages past the last are ignored.
			if (!input.matches("\\d{1,9}") || Integer.parseInt(input) == 0
					|| Integer.parseInt(input) > pageNumber)// 若输入不是有效页码
				return;
			// Page 2 with pageSize 10 gives offset 10. The one-to-nine-digit limit in the check
			// above keeps parseInt within int range.
			currentIndex= ((Integer.parseInt(textInput.getText().toString()) - 1) * pageSize);// 若输入的数字合法
			sendTransForPage();
		}
	}

	/**
	 * 获取翻页控件的当前页的索引，即（pageno-1）*pageSize
	 */
	public int getCurrentIndex() {
		return currentIndex;
	}

	/**
	 * 获取翻页控件的当前页码
	 */
	public int getPageNo() {
		return pageNo;
	}

	/**
	 * 获取翻页控件的总页面数
	 */
	public int getPageNumber() {
		return pageNumber;
	}

	/**
	 * 获取翻页控件的每页记录数
	 */
	public int getPageSize() {
		return pageSize;
	}

	/**
	 * 获取翻页控件的总记录数
	 */
	public int getRecordNumber() {
		return recordNumber;
	}

	/**
	 * 设置当前页的索引
	 * @param currentIndex
	 */
	public void setCurrentIndex(int currentIndex) {
		// The setters only change the stored value. The buttons and the page label keep their
		// state until buildPageView runs again.
		this.currentIndex = currentIndex;
	}

	/**
	 * 设置翻页控件的当前页
	 * @param pageNo
	 */
	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	/**
	 * 设置翻页控件的总页数
	 * @param pageNumber
	 */
	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}

	/**
	 * 设置翻页控件的每页记录数
	 * @param pageSize
	 */
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	/**
	 * 设置翻页控件的总记录数
	 * @param recordNumber
	 */
	public void setRecordNumber(int recordNumber) {
		this.recordNumber = recordNumber;
	}
}

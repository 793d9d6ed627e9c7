/*
 * Builds a paging bar from a JSON page description and turns its clicks into new record offsets
 * for a subclass to load. createPageView inflates R.layout.page, binds the four navigation buttons
 * and the go button to this activity, fills the five paging fields from the JSON and enables the
 * buttons from them. It must run before any click, since it assigns the buttons and input that
 * onClick reads. onClick moves only currentIndex, so pageNo and pageNumber change only when
 * createPageView runs again or a setter is called.
 */
package com.melvitix.sdb.person.register;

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
import com.melvitix.sdb.common.JsonUtil;

public abstract class PageActivity extends RegisterActivity implements
        View.OnClickListener {

    private Button firstButton; // 首页
    private Button preButton; // 前页
    private Button nextButton; // 后一页
    private Button lastButton; // 尾页
    private EditText pageInput;
    private Button goButton;

    /**
     * Zero-based offset of the first record on the shown page; page n begins at (n - 1) *
     * pageSize, and pageNo is derived back as currentIndex / pageSize + 1.
     */
    private int currentIndex = 0; // 当前开始的记录位置
    private int pageSize = 0; // 页大小
    private int recordNumber = 0; // 全部记录数
    private int pageNumber = 0; // 页总数
    private int pageNo = 0; // 当前页号： 1,2,3...

    /**
     * 创建分页项视图
     */
    protected final View createPageView(Activity activity, JSONObject pageData) {
        LayoutInflater inflater = activity.getLayoutInflater();
        inflater = LayoutInflater.from(activity);
        LinearLayout linearLayout = (LinearLayout) inflater.inflate(
                R.layout.page, null);

        // The layout's child order is relied on: child 0 is a table whose first row holds the
        // first, previous, next and last buttons at positions 1 to 4, and child 1 wraps a table
        // holding the label, page input and go button.
        TableLayout actionTable = (TableLayout) linearLayout.getChildAt(0);

        TableRow actionRowTop = (TableRow) actionTable.getChildAt(0);

        firstButton = (Button) actionRowTop.getChildAt(1);
        firstButton.setOnClickListener(this);

        preButton = (Button) actionRowTop.getChildAt(2);
        preButton.setOnClickListener(this);

        nextButton = (Button) actionRowTop.getChildAt(3);
        nextButton.setOnClickListener(this);

        lastButton = (Button) actionRowTop.getChildAt(4);
        lastButton.setOnClickListener(this);

        // pageSize and recordNumber are always read. The other three fields keep their prior
        // values or are derived unless pageData reports them.
        try {

            pageSize = pageData.getInt("pageSize");

            recordNumber = pageData.getInt("recordNumber");

            if (pageData.has("currentIndex")) {
                currentIndex = pageData.getInt("currentIndex");
            }

            if (pageData.has("pageNumber")) {
                pageNumber = pageData.getInt("pageNumber");
            } else {
                // Ceiling division: 25 records at 10 per page give 2 with remainder 5, so 3 pages.
                pageNumber = recordNumber / pageSize;
                if (recordNumber % pageSize != 0) {
                    pageNumber = pageNumber + 1;
                }
            }

            if (pageData.has("pageNo")) {
                pageNo = pageData.getInt("pageNo");
            } else {
                // The page holding currentIndex, clamped to pageNumber: offset 20 at size 10 gives
                // page 3; with 0 records pageNumber is 0, so page 1 is clamped to 0.
                pageNo = currentIndex / pageSize + 1;
                if (pageNo > pageNumber)
                    pageNo = pageNumber;
            }

        } catch (JSONException ex) {
            // A missing or non-numeric key stops parsing here; fields set before it keep their new
            // values, later ones keep their old ones, and the view is still built.
            ex.printStackTrace();
        }

        TableRow actionRowBottom = (TableRow) ((TableLayout) ((LinearLayout) linearLayout
                .getChildAt(1)).getChildAt(0)).getChildAt(0);

        TextView currentPageLabel = (TextView) actionRowBottom.getChildAt(0);
        pageInput = (EditText) actionRowBottom.getChildAt(1);
        goButton = (Button) actionRowBottom.getChildAt(2);
        goButton.setOnClickListener(this);

        currentPageLabel.setText("第" + pageNo + "/" + pageNumber + "页");

        // Paging back is possible only when the shown page does not start at record 0.
        if (currentIndex == 0) {
            firstButton.setEnabled(false);
            preButton.setEnabled(false);
        } else {
            firstButton.setEnabled(true);
            preButton.setEnabled(true);
        }

        // Another page exists only while records remain past this page: with 25 records at size
        // 10, offset 10 enables next (10 < 15) but offset 20 disables it.
        if (currentIndex < (recordNumber - pageSize)) {
            nextButton.setEnabled(true);
            lastButton.setEnabled(true);
        } else {
            nextButton.setEnabled(false);
            lastButton.setEnabled(false);
        }

        return linearLayout;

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

        // Every view this class registers is a Button, so the cast holds; each branch then calls
        // the subclass's sendTransForPage, which can read the new offset through getCurrentIndex.
        Button button = (Button) v;

        // 首页
        if (button.getId() == R.id.buttonFirst) {
            if (currentIndex != 0) {
                currentIndex = 0;
                sendTransForPage();
            }
        }
        // 前页
        else if (button.getId() == R.id.buttonPre) {
            if (currentIndex != 0) {
                currentIndex = currentIndex - pageSize * 1;
                sendTransForPage();
            }
        }
        // 后页
        else if (button.getId() == R.id.buttonNext) {

            if (currentIndex < (recordNumber - pageSize)) {
                currentIndex = currentIndex + pageSize * 1;
                sendTransForPage();
            }
        }
        // 尾页
        else if (button.getId() == R.id.buttonLast) {

            if (currentIndex < (recordNumber - pageSize)) {
                // Jumps to the start of the last page: 3 pages at size 10 give offset 20.
                currentIndex = (pageNumber - 1) * pageSize;
                sendTransForPage();
            }
        } else {
            // This branch is the go button. Empty input and text that is not a page number are
            // ignored.
            if (true == JsonUtil.isEmpty(pageInput.getText()
                    .toString()) || !pageInput.getText().toString().matches("\\d{1,9}"))
                return;
            // Page 0 and pages past pageNumber are ignored, and page n starts at (n - 1) * pageSize,
            // so page 3 starts at 20.
            if (Integer.parseInt(pageInput.getText().toString()) != 0
                    && Integer.parseInt(pageInput.getText().toString()) <= pageNumber) {
                // The nine-digit limit in the pattern keeps Integer.parseInt within int range, so
                // no NumberFormatException can reach here.
                currentIndex = (Integer.parseInt(pageInput.getText().toString()) - 1)
                        * pageSize;
                sendTransForPage();
            }
        }
    }

    /**
     * 发送翻页请求
     */
    public abstract void sendTransForPage();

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

/*
 * Static helpers that build scrolling table views from JSON arrays or maps, drive the shared title
 * bar found on Tab.instance, and step the view flipper of TabBankGroup back through pages and
 * tabs. They also show toasts, progress dialogs and confirmation dialogs. Navigation state lives
 * in TabBankGroup's static indices plus the private atRootFlag that goBack sets. updateTitleBar
 * and setTitleAndBack read that state to decide which title-bar buttons are visible.
 * handleResponse, showResponseMessage and fetchToken read server replies through the keys and
 * codes held in AppState. Tab.instance and TabBankGroup.instance must exist before any title-bar
 * or dialog helper runs.
 */
package com.melvitix.sdb.common;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.melvitix.sdb.Login;
import com.melvitix.sdb.R;
import com.melvitix.sdb.Tab;
import com.melvitix.sdb.TabBankGroup;
import com.melvitix.sdb.person.WelcomeAction;

import java.util.Map;

public final class UiHelper {
	public static boolean isReady = false;
	public static int listTopGap = 10;
	public static int rowGap = 10;
	public static int columnGap = 10;
	public static int sectionGap = 10;
	public static int zeroSpacing = 0;
	public static int cellPadding = 5;
	public static int columnStretch = 1;
	/**
	 * Minimum width of a label cell, keeping labels in one column across rows.
	 */
	public static int wideColumnWidth = 123;
	public static int labelWidth = 50;
	public static int minRowHeight = 30;
	public static int textSize = 14;
	private static int largeTextSize = 16;
	public static int bigTextSize = 18;
	private static int smallTextSize = 14;
	/**
	 * Top padding that pushes built lists below the title bar; buildRecordList adds topPadding to
	 * it.
	 */
	public static int headerHeight = 60;
	public static int itemWidth = 100;
	public static int smallRowHeight = 30;
	public static int contentWidth = 250;
	private static int borderColor = Color.rgb(204, 204, 204);
	public static int textColor = Color.BLACK;
	public static int narrowWidth = 90;
	public static int tableWidth = 300;
	public static int buttonHeight = 50;
	public static int cellWidth = 90;
	public static int smallGap = 15;
	public static int tinyPadding = 7;
	public static int indexWidth = 30;
	/**
	 * Background of odd-indexed blocks in buildRecordList, giving alternating stripes.
	 */
	private static int highlightColor = Color.rgb(255, 240, 202);
	private static int topPadding = 10;
	private static int leftPadding = 20;
	private static int rightPadding = 20;
	public static int iconSize = 45;
	public static int wideRowHeight = 110;
	public static int arrowHeight = 67;
	/**
	 * Characters per chunk used when buildWrappedRecordList breaks long values into lines.
	 */
	private static int wrapWidth = 14;
	public static int layoutHeight = 540;
	/**
	 * Set by goBack: false after stepping back within a tab's page stack, and true when back is
	 * pressed with lastTabIndex already 0. shouldShowBack reads it.
	 */
	private static boolean atRootFlag = false;

	public static ProgressDialog showLoadingDialog() {
		// Indeterminate progress dialog that cannot be cancelled; the caller must dismiss the
		// returned dialog.
		return ProgressDialog.show(TabBankGroup.instance, "请稍等...", "获取数据中...", true, false, new NonCancellableLoadingListener());
	}

	/**
	 * Builds one numbered block per element of records, with one row per fields entry.
	 * fields[j][0] is the key read from the element and fields[j][1] is the label. When the label
	 * itself passes JsonUtil.isEmpty, the row holds only the value cell.
	 */
	public static LinearLayout buildRecordList(Activity activityContext, String[][] fields, JSONArray records) {
		// Vertical column holding one block per record; it is wrapped in a ScrollView below.
		LinearLayout titleLayout = new LinearLayout(activityContext);
		titleLayout.setOrientation(LinearLayout.VERTICAL);
		titleLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		
		// An empty records array yields an empty scroll area. An element that is not a JSONObject
		// throws ClassCastException at the cast below.
		for (int i = 0; i < records.length(); i++) {
			LinearLayout leftLayout = new LinearLayout(activityContext);
			leftLayout.setOrientation(LinearLayout.VERTICAL);
			LinearLayout positionLayout = new LinearLayout(activityContext);
			LinearLayout infoLayout = new LinearLayout(activityContext);
  			
			TableLayout tableLayout = new TableLayout(activityContext);
			
			TableLayout.LayoutParams tableParam = new TableLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);

			tableLayout.setOrientation(LinearLayout.HORIZONTAL);

			// Column 1, the value column, takes spare width, and all columns may shrink, so long
			// values wrap instead of overflowing.
			tableLayout.setColumnStretchable(1, true);
			tableLayout.setShrinkAllColumns(true);

			for (int j = 0; j < fields.length; ++j) {
				
				if (JsonUtil.isEmpty(fields[j][1])) {
					TableRow tableRow = new TableRow(activityContext);
					TextView textView = new TextView(activityContext);
					textView = new TextView(activityContext);
					textView.setPadding(cellPadding, cellPadding, cellPadding,
							cellPadding);
					textView.setGravity(Gravity.LEFT);
					textView.setTextColor(textColor);
					textView.setMinHeight(minRowHeight);

					// A missing key is logged and leaves the cell blank; the row is still added.
					try {
						textView.setText(((JSONObject) records.get(i))
								.getString(fields[j][0]));
					} catch (JSONException e) {
						Log.e(activityContext.toString(), "JSON Object have not key："
								+ fields[j][0]);
					}
					textView.setTextSize(textSize);
					textView.setOnClickListener(new NoOpClickListener());
					tableRow.addView(textView);
					tableLayout.addView(tableRow, tableParam);

					
				} else {
					TableRow tableRow = new TableRow(activityContext);
					TextView textView = new TextView(activityContext);
					TextView textView1 = new TextView(activityContext);
					textView.setPadding(cellPadding, cellPadding, zeroSpacing,
							cellPadding);
					textView.setGravity(Gravity.CENTER_VERTICAL);
					textView.setText(fields[j][1]);
					textView.setTextColor(Color.RED);
					textView.setMinWidth(wideColumnWidth);
					textView.setMinHeight(minRowHeight);
					textView.setTextSize(textSize);
					tableRow.addView(textView);
					textView1.setPadding(zeroSpacing, cellPadding, cellPadding,
							cellPadding);
					textView1.setTextColor(textColor);
					textView1.setMinHeight(minRowHeight);
					try {
						JSONObject record=(JSONObject) records.get(i);

						textView1.setText(record.getString(fields[j][0]));
					} catch (JSONException e) {
						Log.e(activityContext.toString(), "JSON Object have not key："
								+ fields[j][0]);
					}
					textView1.setTextSize(textSize);
					tableRow.addView(textView1);
					tableLayout.addView(tableRow, tableParam);

				}
			}

			infoLayout.addView(tableLayout);
			
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT); 
			params.gravity=Gravity.CENTER;
			
			TextView positionTextView = new TextView(activityContext);
			positionTextView.setGravity(Gravity.CENTER);
			positionTextView.setLayoutParams(params);
			positionTextView.setText(String.valueOf(i + 1));
			
			
			positionLayout.addView(positionTextView);
			
			// leftLayout is vertical, so the record number sits above its table. indexWidth and
			// contentWidth give the widths of the two parts.
			leftLayout.addView(positionLayout, new LinearLayout.LayoutParams(indexWidth , LayoutParams.FILL_PARENT));
			
			leftLayout.addView(infoLayout, new LinearLayout.LayoutParams(contentWidth, LayoutParams.FILL_PARENT));

			// Indices 1, 3, 5 (shown as 2, 4, 6) get highlightColor.
			if(!isEvenRow(i))
			{
				leftLayout.setBackgroundColor(highlightColor);
			}

			titleLayout.addView(leftLayout);
		}
		
		
		ScrollView scrollView=new ScrollView(activityContext);
		

		scrollView.addView(titleLayout);
		
		LinearLayout surroundLayout = new LinearLayout(activityContext);

		// With the defaults, headerHeight + topPadding = 60 + 10 = 70 pixels of top padding.
		surroundLayout.setPadding(zeroSpacing, (headerHeight + topPadding), zeroSpacing, zeroSpacing);

		surroundLayout.setOrientation(LinearLayout.VERTICAL);
		surroundLayout.addView(scrollView);

		return surroundLayout;
	}
	


	/**
	 * Adds one two-cell row per fields entry: the label on the left and map.get(key) on the right.
	 * Map values must be Strings, or the cast throws ClassCastException.
	 */
	public static LinearLayout buildDetailView(Activity activityContext, String [][] fields,Map map) {
		TableLayout tableLayout=(TableLayout) LayoutInflater.from(activityContext).inflate(R.layout.common_table_layout, null);

		LinearLayout linearLayout = new LinearLayout(activityContext);
		// Fixed height layoutHeight, 540 by default, for the rounded-background box.
		linearLayout.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT,layoutHeight));
		linearLayout.setBackgroundResource(R.drawable.corner_bg);
        
		linearLayout.setOrientation(LinearLayout.VERTICAL);

		linearLayout.addView(tableLayout);

		for(int i=0;i<fields.length;i++)
		{
			// Entries with an empty key are skipped; a null key throws NullPointerException here.
			if(!fields[i][0].equals(""))
			{
				TableRow tableRow=new TableRow(activityContext);
				tableRow.setPadding(zeroSpacing, 10, zeroSpacing, zeroSpacing);
				
				TextView textView=new TextView(activityContext);
				textView.setGravity(Gravity.RIGHT);
				textView.setText(fields[i][1]);
				textView.setTextColor(textColor);
				textView.setTextSize(18);
				tableRow.addView(textView);

				
				TextView textView1=new TextView(activityContext);
				textView1.setGravity(Gravity.LEFT);
				textView1.setTextColor(Color.RED);
				textView1.setText((String) map.get(fields[i][0]));
				textView1.setTextSize(18);
				tableRow.addView(textView1);
				
				tableLayout.addView(tableRow);
				
			}
		}
		LinearLayout surroundLayout=new LinearLayout(activityContext);


		surroundLayout.setPadding(leftPadding, headerHeight, rightPadding, 20);

		surroundLayout.setOrientation(LinearLayout.VERTICAL);



		surroundLayout.addView(linearLayout);

		return surroundLayout;
	}

	/**
	 * Handles the back action in three tiers. It pops a page within the current tab, or returns to
	 * the tab's first page, or, already there, confirms exit on tab 0, confirms logout on tab 1,
	 * and moves to the previous tab otherwise.
	 */
	public static void goBack(Activity activityContext)  {
		// Slide-right animations are set before any child changes, so every flip below animates as
		// a backward move.
		TabBankGroup.viewFlipper.setInAnimation(TabBankGroup.instance,
				R.anim.push_right_in);
		TabBankGroup.viewFlipper.setOutAnimation(TabBankGroup.instance,
				R.anim.push_right_out);
		// lastTabIndex is the page depth within the flipper. Above 1, it drops one level and
		// restores the title stored for that level in tabUrls; for example, 3 becomes 2 and shows
		// tabUrls[2].
		if (TabBankGroup.lastTabIndex > 1) {
			atRootFlag = false;
			--TabBankGroup.lastTabIndex;
			updateTitleBar(activityContext,
					TabBankGroup.tabUrls[TabBankGroup.lastTabIndex], false);
			TabBankGroup.viewFlipper.setDisplayedChild(TabBankGroup.lastTabIndex);
		} else if (TabBankGroup.lastTabIndex == 1) {
			atRootFlag = false;
			--TabBankGroup.lastTabIndex;
			updateTitleBar(activityContext, null, true);
			TabBankGroup.viewFlipper.setDisplayedChild(TabBankGroup.lastTabIndex);
		} else {
			atRootFlag = true;
			if (TabBankGroup.currentTabIndex == 0) {
				confirmExit();
				updateTitleBar(activityContext, null, true);
			} else if (TabBankGroup.currentTabIndex == 1) {
				confirmLogout();
			}
			else  {
				// On tab 2, if flipper child 2 is not showing, it is shown and the method stops
				// without changing currentTabIndex.
				if (TabBankGroup.currentTabIndex == 2) {
					if (!TabBankGroup.viewFlipper.getChildAt(2).isShown())  {
						System.out.println("viewFlipperBankCount if");
						TabBankGroup.viewFlipper.setDisplayedChild(2);
						return;
					} 

					System.out.println("viewFlipperBankCount else");				
				}

				// For example, currentTabIndex 3 becomes 2, the title becomes tabTitles[2], and
				// the flipper shows its previous child.
				--TabBankGroup.currentTabIndex;
				updateTitleBar(activityContext,
						TabBankGroup.tabTitles[TabBankGroup.currentTabIndex], false);
				TabBankGroup.viewFlipper.showPrevious();
			}
		}
	}

	/**
	 * For the update code, the message is only toasted when the "AndroidUpdateUrl" value passes
	 * JsonUtil.isEmpty. Otherwise the update dialog opens. Any other code toasts the message,
	 * and "role.invalid_user" also returns to the login screen.
	 */
	public static void handleResponse(Activity activityContext, JSONObject jsonObject) {
		try {
			// getString throws JSONException if ReturnCode is missing; the catch below only prints
			// it, so nothing is shown.
			if (jsonObject.getString(AppState.returnCodeKey).equals(
					AppState.updateCode)) {

				if(JsonUtil.isEmpty(JsonUtil.getString(jsonObject, "AndroidUpdateUrl")))
				{

					showToast(activityContext,jsonObject.getString(AppState.returnMessageKey));
				}
				else
				{

					String result=JsonUtil.getString(jsonObject, AppState.returnMessageKey);
					new AlertDialog.Builder(TabBankGroup.instance)
					.setTitle(R.string.Hint)
					.setMessage(result)
					.setPositiveButton("立即更新",new CancelDialogListener())
					.setNegativeButton("以后再说",new IgnoreDialogListener())
					.show();

				}

			} else {

				showToast(activityContext,jsonObject.getString(AppState.returnMessageKey));

				// If ReturnMessage is missing, getString above has already thrown, so this check
				// never runs and the user stays on the current screen.
				if (jsonObject.getString(AppState.returnCodeKey).equals("role.invalid_user")) {

					returnToLogin();
				} 
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void showToast(Activity activityContext, String str) {
		Toast.makeText(activityContext, str, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Passes a null activity; that is harmless because updateTitleBar only calls shouldShowBack on
	 * its backPressed=true path, which never reads the activity.
	 */
	public static void  showTitle(String titleString){
		updateTitleBar(null, titleString, false);


	}

	/**
	 * backPressed true hides the title and back button. Otherwise it shows titleString, shows the
	 * back button when shouldShowBack allows it, and picks its label from isHomePage. Logout
	 * visibility always follows shouldShowLogout(true), so it shows on any tab after 0.
	 */
	private static void updateTitleBar(Activity activityContext, String titleString, boolean backPressed) {
		

			
			
			TextView titleTextView = (TextView) Tab.instance
					.findViewById(R.id.titleTop);

			Button buttonBack = (Button) Tab.instance
					.findViewById(R.id.buttonBack);
			Button buttonLogout = (Button) Tab.instance
					.findViewById(R.id.buttonLogout);

			if(backPressed)
			{
				titleTextView.setVisibility(View.GONE);
				buttonBack.setVisibility(View.GONE);

				
			}else{
				
				titleTextView.setVisibility(View.VISIBLE);

				titleTextView.setText(titleString);
				// Always uses shouldShowBack's backPressed=true rule, whatever this method
				// received; for example, with lastTabIndex 2 the button shows.
				if (shouldShowBack(activityContext, true)) {
					buttonBack.setVisibility(View.VISIBLE);
					// In home-page mode the label names where back leads: "首页" when the title is
					// "主菜单", and "主菜单" for any other title.
					if(AppState.isHomePage)
					{
						if("主菜单".equals(titleString))
						{
							buttonBack.setText("首页");
						}
						else
						{
							buttonBack.setText("主菜单");
						}
					}
					else
					{
						buttonBack.setText("返回");	
					}

				} else {
					buttonBack.setVisibility(View.GONE);
				}
			}
			
			if (shouldShowLogout(true)) {
				buttonLogout.setVisibility(View.VISIBLE);
			} else {
				buttonLogout.setVisibility(View.GONE);
			}
			
		

	}

	public static void fillSpinner(Activity activityContext, String[] str,Spinner spinner){


		// The adapter is built on TabBankGroup.instance, not on activityContext; only the prompt
		// text comes from activityContext.
		ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(TabBankGroup.instance,
				R.layout.simple_spinner_item,str);
		spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setPrompt(activityContext.getString(R.string.Select));
		spinner.setAdapter(spinnerArrayAdapter);
		// The second argument animates the move to the first entry.
		spinner.setSelection(0, true);
	}

	private static boolean isEvenRow(int i) {
		return i % 2 == 0;
	}

	/**
	 * With backPressed true: at a tab root, back shows unless the current tab is 1 or userCode is
	 * "0"; below the root, it shows whenever lastTabIndex is not 0. With backPressed false: it
	 * hides on WelcomeAction or when userCode is "0", and a null activity checks only userCode.
	 */
	private static boolean shouldShowBack(Activity activityContext, boolean backPressed)
	{

		boolean result=false;
		if (backPressed == true) {
			if(atRootFlag)
			{
				if(TabBankGroup.currentTabIndex!=1 && !"0".equals(AppState.userCode))
				{
					result= true;

				}
			}
			else if(TabBankGroup.lastTabIndex!=0)
			{
				result= true;
			}


		}
		else
		{
			if(activityContext!=null)
			{				
				if(!activityContext.getClass().equals(WelcomeAction.class) && !"0".equals(AppState.userCode))
				{
					result = true;
				}

			}
			else if(!"0".equals(AppState.userCode))
			{
				result= true;
			}


		}



		return result;
	}

	/**
	 * backPressed true shows logout on any tab after 0; false shows it only from tab 2 on. Tab 1,
	 * for example, shows it on the first path but not the second.
	 */
	private static boolean shouldShowLogout(boolean backPressed)
	{
		boolean result=false;

		if (backPressed == true) {
			if(TabBankGroup.currentTabIndex>0)
			{
				result = true;
			}
		}
		else {
			if(TabBankGroup.currentTabIndex>=2)
			{
				result = true;
			}
		}
		return result;
	}

	public static ProgressDialog showCancellableLoadingDialog() {
		// Same as showLoadingDialog, except the user may cancel it and the cancel is delivered to
		// the listener passed here.
		return ProgressDialog.show(TabBankGroup.instance, "请稍等...", "获取数据中...", true, true,
				new CancellableLoadingListener());
	}

	/**
	 * Like buildRecordList, but each record is a horizontal row of height wideRowHeight. The row
	 * holds a large red number, the field table and an arrow icon. Long values are broken into
	 * lines, and selector backgrounds alternate by index.
	 */
	public static LinearLayout buildWrappedRecordList(Activity activityContext,String[][] fields, JSONArray records)
	{
		LinearLayout titleLayout = new LinearLayout(activityContext);
		
		titleLayout.setOrientation(LinearLayout.VERTICAL);

		// An invisible image is added first, so it reserves the navigate drawable's height above
		// the first row.
		ImageView viewTemp=new ImageView(activityContext);
		viewTemp.setImageResource(R.drawable.navigate);
		viewTemp.setVisibility(View.INVISIBLE);
		titleLayout.addView(viewTemp);

		for (int i = 0; i < records.length(); i++) 
		{
				LinearLayout leftLayout = new LinearLayout(activityContext);
				leftLayout.setOrientation(LinearLayout.HORIZONTAL);
				leftLayout.setLayoutParams(new ViewGroup.LayoutParams(
						LayoutParams.FILL_PARENT, wideRowHeight));


				LinearLayout positionLayout = new LinearLayout(activityContext);
				LinearLayout infoLayout = new LinearLayout(activityContext);
				LinearLayout arrowLayout = new LinearLayout(activityContext);

				TableLayout tableLayout = new TableLayout(activityContext);

				TableLayout.LayoutParams tableParam = new TableLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);

				tableLayout.setOrientation(LinearLayout.VERTICAL);

				tableLayout.setColumnStretchable(1, true);
				tableLayout.setShrinkAllColumns(true);



				for (int j = 0; j < fields.length; ++j) {

					if (JsonUtil.isEmpty(fields[j][1])) {
						TableRow tableRow = new TableRow(activityContext);
						TextView textView = new TextView(activityContext);
						textView = new TextView(activityContext);
						textView.setPadding(cellPadding, cellPadding, cellPadding,
								cellPadding);
						textView.setGravity(Gravity.CENTER_VERTICAL);
						textView.setTextColor(Color.RED);
						textView.setMinHeight(minRowHeight);

						try {

							JSONObject record= (JSONObject) records.get(i);

							StringBuffer strBuffer= new StringBuffer(record.getString(fields[j][0]));

							// break long values into lines of wrapWidth characters
							if(strBuffer.length()>wrapWidth){
								// Each earlier newline takes a slot, so lines hold wrapWidth - 1
								// characters. For example, 30 characters give num = 2, newlines
								// inserted at 13 and 27, and lines of 13, 13 and 4.
								int num=strBuffer.length()/wrapWidth;

								for(int telePos=0;telePos<num;telePos++)
								{
									strBuffer.insert(wrapWidth*(telePos+1)-1, "\n");
								}
							}
							textView.setText(strBuffer);
						} catch (JSONException e) {
							Log.e(activityContext.toString(), "JSON Object have not key："
									+ fields[j][0]);
						}
						textView.setTextSize(largeTextSize);

						tableRow.addView(textView);
						tableLayout.addView(tableRow, tableParam);


					} else {
						TableRow tableRow = new TableRow(activityContext);
						TextView textView = new TextView(activityContext);
						TextView textView1 = new TextView(activityContext);
						textView.setPadding(cellPadding, cellPadding, zeroSpacing,
								cellPadding);
						textView.setGravity(Gravity.RIGHT);
						textView.setText(fields[j][1]);
						textView.setTextColor(textColor);
						textView.setMinWidth(wideColumnWidth);
						textView.setMinHeight(minRowHeight);
						textView.setTextSize(textSize);
						tableRow.addView(textView);
						textView1.setPadding(zeroSpacing, cellPadding, cellPadding,
								cellPadding);
						textView1.setTextColor(textColor);
						textView1.setMinHeight(minRowHeight);
						// Unlike the unlabelled branch, a missing key here is swallowed without
						// logging, leaving the value cell blank.
						try {
							JSONObject record=(JSONObject) records.get(i);

							StringBuffer strBuffer= new StringBuffer(record.getString(fields[j][0]));

							if(strBuffer.length()> wrapWidth){
								int num=strBuffer.length()/wrapWidth;

								for(int telePos=0;telePos<num;telePos++)
								{
									strBuffer.insert(wrapWidth*(telePos+1)-1, "\n");
								}
							}


							textView1.setText(strBuffer);
						} catch (JSONException e) {
							
						}

						textView1.setTextSize(textSize);
						tableRow.addView(textView1);
						tableLayout.addView(tableRow, tableParam);

					}
				}

				infoLayout.addView(tableLayout);

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT); 
				params.gravity=Gravity.CENTER;

				TextView positionTextView = new TextView(activityContext);
				positionTextView.setGravity(Gravity.CENTER);
				positionTextView.setLayoutParams(params);
				positionTextView.setTextSize(37);
				positionTextView.setTextColor(Color.RED);
				positionTextView.setText(String.valueOf(i + 1));


				positionLayout.addView(positionTextView);

				TextView arrowIconTextView = new TextView(activityContext);
				arrowIconTextView.setGravity(Gravity.CENTER_VERTICAL);
				arrowIconTextView.setBackgroundResource(R.drawable.arrow);

				arrowIconTextView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));

				arrowLayout.addView(arrowIconTextView);

				leftLayout.addView(positionLayout, new LinearLayout.LayoutParams(indexWidth , LayoutParams.FILL_PARENT));

				
				leftLayout.addView(infoLayout, new LinearLayout.LayoutParams(contentWidth, LayoutParams.FILL_PARENT));

				
				leftLayout.addView(arrowLayout, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, arrowHeight));

				// Odd indices use page_selector and even indices use page_selector_old.
				if(!isEvenRow(i))
				{
					leftLayout.setBackgroundResource(R.drawable.page_selector);

				}
				else
				{
					leftLayout.setBackgroundResource(R.drawable.page_selector_old);	
				}

				titleLayout.addView(leftLayout);
			
		}

		ScrollView scrollView=new ScrollView(activityContext);

		scrollView.addView(titleLayout);


				LinearLayout surroundLayout = new LinearLayout(activityContext);
				surroundLayout.setBackgroundResource(R.drawable.tran_main);

				surroundLayout.setPadding(zeroSpacing, zeroSpacing, zeroSpacing, zeroSpacing);

				surroundLayout.setOrientation(LinearLayout.VERTICAL);
				surroundLayout.addView(scrollView);

				
				surroundLayout.setLayoutParams(new ViewGroup.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		return surroundLayout;
	}

	/**
	 * Toasts ReturnMessage whatever the return code; a reply without that key only prints a stack
	 * trace.
	 */
	public static void showResponseMessage(Activity activityContext, JSONObject jsonObject)
	{
		try {

			showToast(activityContext, jsonObject.getString(AppState.returnMessageKey));

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows string as the title and labels the back button from isHomePage. It sets logout with
	 * shouldShowLogout(false), so logout shows from tab 2 on. It records the title in three
	 * TabBankGroup arrays, then settles back-button visibility with shouldShowBack(activity,
	 * false).
	 */
	public  static void setTitleAndBack(Activity activityContext,String string)
	{
		TextView titleTextView =(TextView) Tab.instance.findViewById (R.id.titleTop);
		

		titleTextView.setVisibility(View.VISIBLE);
		titleTextView.setText(string);

		Button buttonBack =(Button) Tab.instance.findViewById (R.id.buttonBack);
		// Made visible first so its label can be set; the final shouldShowBack check may hide it
		// again.
		buttonBack.setVisibility(View.VISIBLE);

		if(AppState.isHomePage)
		{
			if("主菜单".equals(string))
			{
				buttonBack.setText("首页");
			}
			else
			{
				buttonBack.setText("主菜单");
			}
		}
		else
		{
			buttonBack.setText("返回");	
		}

		Button buttonLogout =(Button) Tab.instance.findViewById (R.id.buttonLogout);

		if (shouldShowLogout (false)) {
			
			buttonLogout.setVisibility(View.VISIBLE);
		} else {
			buttonLogout.setVisibility(View.GONE);
		}

		// Stored one slot past each current index. goBack later reads tabTitles[currentTabIndex]
		// and tabUrls[lastTabIndex] to restore titles. Each index must stay below its array length
		// - 1, or ArrayIndexOutOfBoundsException is thrown.
		TabBankGroup.tabTitles[TabBankGroup.currentTabIndex+1]=string;
		TabBankGroup.tabUrls[TabBankGroup.lastTabIndex+1] = string;
		TabBankGroup.helpTexts[TabBankGroup.defaultTabIndex+1]=string;

		if (shouldShowBack (activityContext, false)) {
			
			buttonBack.setVisibility(View.VISIBLE);
		} else {
			buttonBack.setVisibility(View.GONE);
		}
		
	}

	/**
	 * Posts to GenToken.do and returns the _tokenName field when ReturnCode equals normalCode. Any
	 * other code, a missing field, or text that is not JSON yields null.
	 */
	public static String fetchToken()
	{
		String result=HttpClient2.post("GenToken.do");
		JSONObject resultObject;
		try {
			resultObject = new JSONObject(result);
			if(resultObject.getString(AppState.returnCodeKey).equals(AppState.normalCode)){

				return resultObject.getString("_tokenName");

			}
		} catch (JSONException e) {
			e.printStackTrace();

		}
		return null;
	}
	public static void confirmLogout() {

		new AlertDialog.Builder(TabBankGroup.instance)
		.setTitle(R.string.Hint)
		.setMessage(R.string.MENU_QUIT_LOGIN_CONFIRM)
		.setPositiveButton(R.string.Yes,new ReturnMainDialogListener())
		.setNegativeButton(R.string.No, new DismissDialogListener())
		.show();
	}

	/**
	 * Resets navigation to the login state: currentTabIndex and lastTabIndex go to 0 and
	 * defaultTabIndex to 1. It then starts Login inside TabBankGroup's LocalActivityManager, shows
	 * its decor view, and hides the title and back button.
	 */
	public static void returnToLogin() {
		AppState.isHomePage=false;

		TabBankGroup.currentTabIndex=0;
		TabBankGroup.lastTabIndex=0;
		TabBankGroup.defaultTabIndex=1;
		Intent intent;
		intent = new Intent(TabBankGroup.instance, Login.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 

		View loginView = TabBankGroup.instance.getLocalActivityManager().startActivity("", intent)
		.getDecorView();
		// Inserted at index 0 without removing anything, so existing flipper children each move up
		// one index.
		TabBankGroup.viewFlipper.addView(loginView,0);
		TabBankGroup.viewFlipper.setDisplayedChild(0);
		updateTitleBar(TabBankGroup.instance, null,true);

	}

	public static void confirmExit() {
		// Yes is handled by RestartAppDialogListener; No does nothing.
		new AlertDialog.Builder(TabBankGroup.instance)
		.setTitle(R.string.Hint)
		.setMessage(R.string.MENU_QUIT_APP_CONFIRM)
		.setPositiveButton(R.string.Yes,new RestartAppDialogListener())
		.setNegativeButton(R.string.No, new NoOpDialogListener())
		.show();
	}

}

/*
 * Replaces the spinner's own popup with an AlertDialog built on Tab.instance. performClick wraps
 * the adapter in SpinnerAdapterWrapper, checks the current position and keeps the dialog in
 * mDialog. A choice goes to onClick, which selects the item, dismisses the dialog and clears
 * mDialog. Detaching from the window dismisses a dialog that is still showing.
 */
package com.melvitix.sdb.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.widget.Spinner;

import com.melvitix.sdb.Tab;

public class BaseSpinner extends Spinner
{

	private AlertDialog mDialog;

	public BaseSpinner(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
	}

	public BaseSpinner(final Context context, final AttributeSet attrs, final int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which)
	{
		setSelection(which);
		dialog.dismiss();
		mDialog = null;
	}

	// 为解决当有dialog或popwind处于显示状态时，关闭Activity时出错的bug增加此方法。
	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		if (mDialog != null)
			if (mDialog.isShowing())
			{
				mDialog.dismiss();
				mDialog = null;
			}
	}

	@Override
	public boolean performClick()
	{
		// create the context
		final Tab tab = Tab.instance;
		// create the adapter
		final SpinnerAdapterWrapper itemAdapter = new SpinnerAdapterWrapper(getAdapter());
		// create the alert dialog
		final AlertDialog.Builder builder = new AlertDialog.Builder(tab);
		if (getPrompt() != null) builder.setTitle(getPrompt());
		mDialog = builder.setSingleChoiceItems(itemAdapter, getSelectedItemPosition(), this).show();
		return true;
	}
}

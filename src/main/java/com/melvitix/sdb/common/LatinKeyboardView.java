/*
 * A long press on the cancel key sends code -100 to the action listener and counts as handled.
 * Every other long press gets KeyboardView's default handling.
 */
package com.melvitix.sdb.common;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

public class LatinKeyboardView extends KeyboardView
{

	public LatinKeyboardView(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
	}

	public LatinKeyboardView(final Context context, final AttributeSet attrs, final int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	protected boolean onLongPress(final Keyboard.Key key)
	{
		if (key.codes[0] == Keyboard.KEYCODE_CANCEL)
		{
			getOnKeyboardActionListener().onKey(-100, null);
			return true;
		}
		return super.onLongPress(key);
	}
}

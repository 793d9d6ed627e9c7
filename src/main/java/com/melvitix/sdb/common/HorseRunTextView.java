/*
 * Always reports itself focused, so the marquee scrolling that TextView runs only for a focused
 * view keeps going without real focus.
 */
package com.melvitix.sdb.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 自定义实现跑马灯效果的textview，该类永远处于获取焦点状态
 */
public class HorseRunTextView extends TextView
{

	public HorseRunTextView(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
	}

	public HorseRunTextView(final Context context, final AttributeSet attrs, final int defStyle)
	{
		super(context, attrs, defStyle);
	}

	/**
	 * 重写isFocused，始终返回true
	 */
	@Override
	public boolean isFocused()
	{
		return true;
	}

}

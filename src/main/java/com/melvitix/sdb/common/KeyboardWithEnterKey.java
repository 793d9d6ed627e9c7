/*
 * Keyboard built from an XML layout that creates every key as a CustomKey and keeps a reference to
 * the key whose first code is newline.
 */
package com.melvitix.sdb.common;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.inputmethodservice.Keyboard;

public final class KeyboardWithEnterKey extends Keyboard {
	/**
	 * Last key parsed with first code 10; it stays null if the layout has no such key.
	 */
	private Keyboard.Key enterKey;

	@Override
	protected final Keyboard.Key createKeyFromXml(Resources resources, Keyboard.Row row, int x, int y, XmlResourceParser parser)
	{
		CustomKey key =new CustomKey(resources, row, x, y, parser);
		// 10 is the newline character code
		if (key.codes[0] == 10)
			this.enterKey = key;
		return key;

	}
	public KeyboardWithEnterKey(Context context, int xmlLayoutResId)
	{
		super(context, xmlLayoutResId);
	}
	protected KeyboardWithEnterKey() 
	{
		super(null, 0);
	}

}

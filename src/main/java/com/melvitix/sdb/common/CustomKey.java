/*
 * Keyboard key whose hit test moves only the cancel key's touch area.
 */
package com.melvitix.sdb.common;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.inputmethodservice.Keyboard;

final class CustomKey extends Keyboard.Key {

	@Override
	public final boolean isInside(int x, int y) {
		// the cancel key's touch area is shifted by 10 pixels
		if (codes[0] == Keyboard.KEYCODE_CANCEL) {
			// isInside(x, y - 10) accepts touches from the key's top + 10 to its bottom + 10, so
			// the active area sits 10 pixels lower than the drawn key.
			y -= 10;
		}
		return super.isInside(x, y);
	}

	public CustomKey(Resources resources, Keyboard.Row row, int x, int y,
			XmlResourceParser parser) {
		super(resources, row, x, y, parser);
	}
}

/*
 * Dialog pinned to the bottom edge of the screen at full width, with no title. Its window is laid
 * out in screen coordinates and does not take input focus.
 */
package com.melvitix.sdb.common;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.melvitix.sdb.R;

final class BottomDialog extends Dialog {

	public BottomDialog(Context context) {
		super(context, R.style.WindowNoTitle);
		WindowManager.LayoutParams attributes = getWindow().getAttributes();
		attributes.gravity = Gravity.BOTTOM;
		attributes.width = WindowManager.LayoutParams.FILL_PARENT;

		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setAttributes(attributes);
		// FLAG_DIM_BEHIND appears only in the mask and not in the value, so this call clears
		// dimming while it sets the other two flags.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
				| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
				| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}

	@Override
	public final void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
	}
}

/*
 * Dialog button listener that does nothing; confirmExit uses it for the No button.
 */
package com.melvitix.sdb.common;

import android.content.DialogInterface;

final class NoOpDialogListener implements DialogInterface.OnClickListener {

	@Override
	public final void onClick(DialogInterface dialog, int which) {}

}

/*
 * Dialog button listener that ends the update activity with finish; the dialog and button index it
 * receives are not used.
 */
package com.melvitix.sdb.system.update;

import android.content.DialogInterface;

final class FinishClickListener implements DialogInterface.OnClickListener
{
	private UpdateActivity activity;
	
	FinishClickListener(UpdateActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		activity.finish();
	}
}

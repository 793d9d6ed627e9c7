/*
 * Dialog button listener that closes the update activity through finish, ignoring which dialog and
 * button fired it.
 */
package com.melvitix.sdb.system.update;

import android.content.DialogInterface;

final class ExitClickListener implements DialogInterface.OnClickListener
{
	private UpdateActivity activity;
	
	ExitClickListener(UpdateActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		activity.finish();
	}
}

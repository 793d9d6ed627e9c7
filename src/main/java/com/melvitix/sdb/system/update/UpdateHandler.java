/*
 * Handles download results on the activity's thread: it always cancels the progress dialog first,
 * then shows a CommError toast for what 1 and calls the activity's update for any other code.
 */
package com.melvitix.sdb.system.update;

import android.os.Handler;
import android.os.Message;

import com.melvitix.sdb.R;
import com.melvitix.sdb.common.UiHelper;

final class UpdateHandler extends Handler
{
	private UpdateActivity activity;
	
	UpdateHandler(UpdateActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		activity.progressDialog.cancel();
		// 1: the download failed
		if (msg.what == 1)
		{
			UiHelper.showToast(activity, activity.getString(R.string.CommError));
			return;
		}
		activity.update();
	}
}

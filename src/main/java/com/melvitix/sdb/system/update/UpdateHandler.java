package com.melvitix.sdb.system.update;

import android.os.Handler;
import android.os.Message;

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
		activity.update();
	}
}

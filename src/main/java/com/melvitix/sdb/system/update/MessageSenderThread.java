/*
 * Thread that posts one fresh message, whose what is 0, to the activity's handler, so
 * UpdateHandler takes the success path and calls update.
 */
package com.melvitix.sdb.system.update;

import android.os.Message;

final class MessageSenderThread extends Thread
{
	private UpdateActivity activity;
	
	MessageSenderThread(UpdateActivity activity)
	{
		this.activity = activity;
	}
		
	@Override
	public final void run()
	{
		Message msg = activity.handler.obtainMessage();
		activity.handler.sendMessage(msg);
	}
}

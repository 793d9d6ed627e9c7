/*
 * Handles messages the service relays to one SAEditText: 103 rebuilds the mask, 104 is consumed
 * with no action, and other codes go to the base Handler.
 */
package com.sa.isecurity.plugin;

import android.os.Handler;
import android.os.Message;

final class EditTextHandler extends Handler
{
	private SAEditText editText;
	
	EditTextHandler(SAEditText editText)
	{
		this.editText = editText;
	}
	
	@Override
	public final void handleMessage(Message msg)
	{
		switch (msg.what)
		{
			// the service relays a keyboard change: redraw the mask
			case 103:
			{
				this.editText.showMask();
				break;
			}
				
			case 104:
			{
				break;
			}
				
			default:
			{
				super.handleMessage(msg);
			}
		}
	}
}

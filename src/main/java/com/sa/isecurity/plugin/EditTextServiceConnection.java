/*
 * Links an SAEditText to the service: on connect it keeps the service messenger and registers the
 * view's local messenger with code 1, and on disconnect it unregisters that same messenger with
 * code 3; send failures are only printed.
 */
package com.sa.isecurity.plugin;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

final class EditTextServiceConnection implements ServiceConnection
{
	private SAEditText editText;
	
	EditTextServiceConnection(SAEditText editText)
	{
		this.editText = editText;
	}
	
	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		// Once this is set, SAEditText.onDetachedFromWindow knows a registration exists and
		// unregisters it.
		this.editText.remoteMessenger = new Messenger(service);
		Message msg = Message.obtain();
		// 1: register this view's messenger as a client
		msg.what = 1;		
		msg.replyTo = this.editText.localMessenger;
		try 
		{
			this.editText.remoteMessenger.send(msg);
		}
		catch (RemoteException e) 
		{
			e.printStackTrace();
		}
		
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		Message msg = Message.obtain();
		// 3: unregister this view's messenger
		msg.what = 3;
		msg.replyTo = this.editText.localMessenger;
		try 
		{
			this.editText.remoteMessenger.send(msg);
		}
		catch (RemoteException e) 
		{		
			e.printStackTrace();
		}
		
	}

}

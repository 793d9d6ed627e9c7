/*
 * Connects the keyboard activity to the service, keeping its messenger, sending code 0 on connect
 * and code 2 on disconnect; ServiceHandler accepts both without action.
 */
package com.sa.isecurity.plugin;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

final class KbdServiceConnection implements ServiceConnection
{
	private SAKbdActivity activity;
	
	KbdServiceConnection(SAKbdActivity activity)
	{
		this.activity = activity;
	}
	
	@Override	
	public final void onServiceConnected(ComponentName className, IBinder service)
	{
		// A non-null serviceMessenger is what lets SAKbdActivity.onTouchEvent start relaying
		// touches to the service.
		this.activity.serviceMessenger = new Messenger(service);
		Message msg = Message.obtain();
		msg.what = 0;
		try 
		{
			this.activity.serviceMessenger.send(msg);
		} 
		catch (RemoteException e) 
		{			
			e.printStackTrace();
		}
		
	}
	
	@Override	
	public final void onServiceDisconnected(ComponentName className)
	{
		Message msg = Message.obtain();
		msg.what = 2;
		try 
		{
			this.activity.serviceMessenger.send(msg);
		} 
		catch (RemoteException e) 
		{
			e.printStackTrace();
		}
	}
	
}

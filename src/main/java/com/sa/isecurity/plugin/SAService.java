/*
 * Bound service whose ServiceHandler messenger relays keyboard notices to registered SAEditText
 * messengers; onCreate builds the client list and messenger, and onDestroy nulls the list so later
 * messages are dropped.
 */
package com.sa.isecurity.plugin;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Messenger;

import java.util.ArrayList;
import java.util.List;

public class SAService extends Service {

	private Messenger messenger;
	List clients;
	
	@Override
	public IBinder onBind(Intent intent) 
	{
		return this.messenger.getBinder();
	}

	@Override
	public void onCreate()
	{
		this.clients = new ArrayList();
		this.messenger = new Messenger(new ServiceHandler(this));
	}
	
	@Override
	public void onDestroy() 
	{
		this.clients.clear();
		this.clients = null;
		super.onDestroy();
	}
}

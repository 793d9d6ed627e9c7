package com.sa.isecurity.plugin;

import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

final class ServiceHandler extends Handler
{
	private SAService service;
	
	ServiceHandler(SAService service)
	{
		this.service = service;
	}
	
	@Override
	public final void handleMessage(Message msg) 
	{
		// the service has been destroyed: no client list left
		if(this.service.clients == null)
		{
			return;
		}
		switch (msg.what)
		{
			// connect/disconnect notices from the keyboard activity carry no client
			case 0:
			case 2:
				break;
				
			// register a client messenger
			case 1:
			{
				this.service.clients.add(msg.replyTo);
				break;
			}
				
			// unregister a client messenger
			case 3:
			{
				this.service.clients.remove(msg.replyTo);
				break;
			}
				
			// broadcast to all clients as 103
			case 101:
			{
				for(int i=0; i<this.service.clients.size();i++)
				{
					try 
					{
						((Messenger)this.service.clients.get(i)).send(Message.obtain(null, 103, msg.arg1, msg.arg2));
					} 
					catch (RemoteException e) 
					{						
						e.printStackTrace();
						// the client is gone: drop its messenger
						this.service.clients.remove(i--);
					}
					
				}
				break;
			}
				
			// broadcast to all clients as 104
			case 102:
			{
				for(int i=0; i<this.service.clients.size();i++)
				{
					try 
					{
						((Messenger)this.service.clients.get(i)).send(Message.obtain(null, 104, msg.arg1, msg.arg2));
					} 
					catch (RemoteException e) 
					{						
						e.printStackTrace();
						// the client is gone: drop its messenger
						this.service.clients.remove(i--);
					}
					
				}
				break;
			}
				
			default: super.handleMessage(msg);
		}
	}
}

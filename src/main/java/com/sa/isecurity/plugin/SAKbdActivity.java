/*
 * Shows the custom keyboard as a bottom-anchored window holding a GLSurfaceView that KbdRenderer
 * draws through a native session configured from SAEditText's extras. Touches go to that session;
 * once the service is connected, each touch the session does not answer with -1 sends 101 and 102,
 * which the service relays as 103 and 104 to every registered SAEditText. The service is bound in
 * onStart and unbound in onDestroy.
 */
package com.sa.isecurity.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

public class SAKbdActivity extends Activity {

	/**
	 * Created in onCreate; KbdRenderer and onTouchEvent read it, and its session id is sent to the
	 * service.
	 */
	SAKbdJniLib nativeBridge;
	Messenger serviceMessenger = null;
	private GLSurfaceView.Renderer renderer = new KbdRenderer(this);
	private ServiceConnection connection = new KbdServiceConnection(this);
	private GLSurfaceView glView;
	private Vibrator vibrator;
	private boolean vibrateEnabled;
	private int screenWidth;
	private int screenHeight;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);   	
				
		LinearLayout linear = new LinearLayout(this);
	 	linear.setBackgroundColor(Color.BLUE);
	 	this.setContentView(linear);
		
		WindowManager.LayoutParams params = this.getWindow().getAttributes();
	 	DisplayMetrics dm = new DisplayMetrics();
	 	this.getWindowManager().getDefaultDisplay().getMetrics(dm);
	 	screenWidth = dm.widthPixels;
	 	screenHeight = dm.heightPixels;
	 	params.gravity = Gravity.BOTTOM;
	 	
	 	// Portrait uses full width and height screenWidth*64*4/10/48 in integer steps, e.g. 480
	 	// gives 30720, 122880, 12288, then 256; landscape uses half the height, e.g. 240 on an
	 	// 800x480 screen.
	 	if(screenWidth<screenHeight)
	 	{
	 		params.width = screenWidth;
	 		params.height = screenWidth*64*4/10/48;
	 	}
	 	else
	 	{
	 		params.width = screenWidth;
	 		params.height = screenHeight/2;
	 	}
	 	this.getWindow().setAttributes(params);
	 	
	 	
	 	/**
	 	 * receive value from external class 
	 	 */
		Bundle p = this.getIntent().getExtras();
		
		/**
		 * setting native attributes
		 */
		 this.nativeBridge = new SAKbdJniLib(p.getString("saEditTextName"));
		 this.nativeBridge.setAccepts(p.getString("accepts"));
		 this.nativeBridge.setMaxLength(p.getShort("maxLength"));
		 this.nativeBridge.setMinLength(p.getShort("minLength"));
		 this.nativeBridge.setKbdRandom(p.getBoolean("kbdRandom"));
		 // The vibration flag stays in Java and is only used by onTouchEvent.
		 this.vibrateEnabled = p.getBoolean("kbdVibrator");
		 
		 this.glView = new GLSurfaceView(this);
		 // GLSurfaceView needs setRenderer before its onPause and onResume are called, which the
		 // lifecycle does later.
		 this.glView.setRenderer(this.renderer);
		 linear.addView(this.glView);
	}
	
	@Override
	public void onDestroy()
	{
		// Releases the binding made in onStart.
		this.getApplicationContext().unbindService(connection);
		super.onDestroy();
	}

	@Override
	protected void onPause() 
	{
		super.onPause();
		// Pauses the GL render thread along with the activity; onResume restarts it.
		this.glView.onPause();
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
		this.glView.onResume();
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
		this.getApplication().bindService(new Intent("com.sa.isecurity.plugin.REMOTE_SERVICE"), connection, Context.BIND_AUTO_CREATE);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
		// Only down, up and move reach the native session; other actions go straight to the
		// service notices below.
		if(event.getAction()==MotionEvent.ACTION_DOWN || event.getAction()==MotionEvent.ACTION_UP || event.getAction()==MotionEvent.ACTION_MOVE) 
		{
			int value = nativeBridge.touch(event.getAction(), event.getX(), event.getY());
			if(this.vibrateEnabled)
			{
				if(event.getAction()==MotionEvent.ACTION_DOWN)
				{
				    // Each down vibrates for 80 ms when kbdVibrator was set.
				    this.vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
					this.vibrator.vibrate(80);
				}
			}
			
			// On -1 the event is consumed without notifying the service.
			if(value==-1) 
			{
				return true;
			} 
			else if(value==1) 
			{
				// On 1 the keyboard closes, but the length is still sent below, so the fields
				// rebuild their final mask.
				this.finish();	
			}
		}
		// the service is not connected yet: nothing to tell it
		if(this.serviceMessenger == null)
		{
			return true;
		}
		// 101: ask the service to refresh the mask of every registered client
		try 
		{
			// arg1 carries the session id and arg2 the plaintext length; ServiceHandler forwards
			// both unchanged.
			this.serviceMessenger.send(Message.obtain(null, 101, this.nativeBridge.session, this.nativeBridge.getPlaintextLength()));
		} 
		catch (RemoteException e) 
		{
			e.printStackTrace();
		}
		// 102: forwarded by the service to the clients as 104
		try 
		{
			this.serviceMessenger.send(Message.obtain(null, 102, this.nativeBridge.session, this.nativeBridge.getPlaintextLength()));
		} 
		catch (RemoteException e) 
		{
			e.printStackTrace();
		}
			
		return true;
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{

		super.onConfigurationChanged(newConfig);
		
		WindowManager.LayoutParams params = null;
		DisplayMetrics dm = null;

		params = this.getWindow().getAttributes();
	 	dm = new DisplayMetrics();
	 	this.getWindowManager().getDefaultDisplay().getMetrics(dm);
	 	screenWidth = dm.widthPixels;
	 	screenHeight = dm.heightPixels;
	 	params.gravity = Gravity.BOTTOM;
	 	
	 	// Repeats the onCreate sizing with fresh display metrics so the window fits the new
	 	// orientation.
	 	if(screenWidth<screenHeight)
	 	{
	 		params.width = screenWidth;
	 		params.height = screenWidth*64*4/10/48;
	 	}
	 	else
	 	{
	 		params.width = screenWidth;
	 		params.height = screenHeight/2;
	 	}
	 	this.getWindow().setAttributes(params);

	}
}

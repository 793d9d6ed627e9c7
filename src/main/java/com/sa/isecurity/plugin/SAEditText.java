/*
 * An EditText whose text is only a mask: a tap opens SAKbdActivity with its settings, the
 * plaintext lives in a native session, and the view shows one mask character per plaintext
 * character. It binds to the service at construction and registers a messenger, so when the
 * keyboard reports a change the service relays 103 and showMask rebuilds the mask. clear, encrypt,
 * getDegree, getVerify and taps first apply a default KbdConfig if none was applied.
 */
package com.sa.isecurity.plugin;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Messenger;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class SAEditText extends EditText 
{	
	private KbdConfig settings = null;
	private SAKbdJniLib kbdJni = null;
	private ServiceConnection serviceConnection = null;
	/**
	 * Kept as a String so showMask can append it once per plaintext character.
	 */
	private String maskChar = "*";
	private Context context = null;
	/**
	 * 0 until applyConfig finishes, then 1; while it is 0 the public calls apply a default
	 * KbdConfig first.
	 */
	private int configured = 0;
	
	private Paint paint = new Paint();
	
	/**
	 * Null until the service connects; onDetachedFromWindow checks it before unregistering.
	 */
	Messenger remoteMessenger;
	Messenger localMessenger;
	
	public SAEditText(Context context, AttributeSet attrs) 
	{
		super(context, attrs); 
		
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.BLACK);
		this.context = context;
		this.connectService();
	}
	
	public SAEditText(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle); 
		
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.BLACK);
		this.context = context;
		this.connectService();		
	}
	
	/**
	 * Left empty so the view adds no context-menu items of its own.
	 */
	@Override
	protected void onCreateContextMenu(ContextMenu menu) 
	{	
		
	}
	
	private void connectService()
	{
		this.serviceConnection = new EditTextServiceConnection(this);
		this.localMessenger = new Messenger(new EditTextHandler(this));
		// Bound through the application context with an action-only intent; onDetachedFromWindow
		// unbinds with this same connection object.
		this.context.getApplicationContext().bindService(new Intent("com.sa.isecurity.plugin.REMOTE_SERVICE"), this.serviceConnection, Context.BIND_AUTO_CREATE);
	}
	
	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		// the view leaves its screen: unregister its messenger (3) and release the binding made in connectService
		if(this.remoteMessenger != null)
		{
			// The null check skips the unregister message when the service never connected.
			this.serviceConnection.onServiceDisconnected(null);
		}
		this.context.getApplicationContext().unbindService(this.serviceConnection);
	}
	
	@Override
	public void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);   
	}


	@Override
	public boolean getDefaultEditable() 
	{
		return false;
	}
	
	/**
	 * Creates a new native session named by appName, then passes it the encrypt type and both
	 * platforms before showMask reads its plaintext length; each call replaces the previous
	 * session object.
	 */
	public final void applyConfig(KbdConfig config)
	{
		this.settings = config;
		
		this.kbdJni = new SAKbdJniLib(settings.appName);
		this.setSingleLine();
		this.setTextColor(settings.textColor);
		this.kbdJni.setEncryptType();
		this.kbdJni.setAppPlatform(settings.applicationPlatform);
		this.kbdJni.setEncryptPlatform(settings.encryptionPlatform);
		// Turns the mask char into a one-character string, e.g. '*' gives "*".
		this.maskChar = String.format("%c", settings.maskChar);
		this.showMask();
		configured = 1;
	}
	
	@Override
	public void setCursorVisible(boolean visible)
	{
		super.setCursorVisible(visible);
	}
	
	@Override
	public void setHighlightColor(int color)
	{
		super.setHighlightColor(color);
	}
	
	public final void clear()
	{
		if(configured == 0)
		{
			this.applyConfig(new KbdConfig());
		}
		this.kbdJni.clearPlaintext();
		this.setText("");
	}
	
	public final String encrypt(String random)
	{
		if(configured == 0)
		{
			this.applyConfig(new KbdConfig());
		}		
		return this.kbdJni.getCiphertext(random);
	}
	
	public final char getDegree()
	{
		if(configured == 0)
		{
			this.applyConfig(new KbdConfig());
		}
		return this.kbdJni.getDegree();
	}
	
	public final short getVerify()
	{
		if(configured == 0)
		{
			this.applyConfig(new KbdConfig());
		}
		return this.kbdJni.getVerify();
	}
	
	public final void showMask()
	{
		String mask = "";
		// One mask character per plaintext character: a length of 3 with '*' gives "***", and a
		// length of 0 gives empty text.
		for(int i=0; i<kbdJni.getPlaintextLength(); i++) mask += this.maskChar;
		this.setText(mask);
		// Puts the cursor after the last mask character.
		this.setSelection(this.length());
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
		switch(event.getAction()) 
		{
			case MotionEvent.ACTION_UP:
			{
				if(this.configured == 0)
				{
					this.applyConfig(new KbdConfig());
				}
				
				Intent saEditTextIntent = new Intent(this.context, SAKbdActivity.class);
				Bundle value = new Bundle();
				if(this.settings == null)
				{
					this.settings = new KbdConfig();
				}
				
				// These keys must match the ones SAKbdActivity.onCreate reads from its extras.
				value.putBoolean("kbdRandom", this.settings.kbdRandom);
				value.putBoolean("kbdVibrator", this.settings.kbdVibrator);
				value.putString("saEditTextName", this.settings.appName);
				value.putString("accepts", this.settings.accepts);
				value.putShort("maxLength", this.settings.maxLength);
				value.putShort("minLength", this.settings.minLength);
				value.putChar("encryptType", this.settings.encryptType);
				value.putString("applicationPlatform", this.settings.applicationPlatform);
				value.putString("encryptionPlatform", this.settings.encryptionPlatform);
				saEditTextIntent.putExtras(value);
				this.context.startActivity(saEditTextIntent);
				break;
			}				
		}
		// Returning true consumes every touch event, including those that did not open the
		// keyboard.
		super.onTouchEvent(event);
		return true; 
	}

	@Override
	public void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) 
	{
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		// Gaining focus hides the system soft keyboard so only the custom keyboard takes input;
		// losing focus asks it to show again.
		if(gainFocus)
		{
			((InputMethodManager)this.context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.getWindowToken(), 0);
		} 
		else 
		{
			((InputMethodManager)this.context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(this, 0);
		}
	}	
}

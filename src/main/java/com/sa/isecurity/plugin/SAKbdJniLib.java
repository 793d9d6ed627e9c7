package com.sa.isecurity.plugin;

public class SAKbdJniLib 
{
	static
	{
		System.loadLibrary("iSecuritySDB");
	}
	
	public int session = -1;

	public SAKbdJniLib(String appName)
	{
		this.session = createNativeSession(appName);
	}

	private native int createNativeSession(String appName);
	private native int setNativeTouchPos(int session, int action, float x, float y);
	private native void setNativeSurfaceCreated(int session);
	private native void setNativeKbdRandom(int session, boolean random);
	private native void setNativeSurfaceChanged(int session, int w, int h);
	private native void setNativeAppPlat(int session, String appPlatform);
	private native void setNativeEncryPlat(int session, String encryptPlatform);
	private native void setNativeDrawFrame(int session);
	private native void setNativeAccepts(int session, String accepts);
	private native void setNativeMaxLength(int session, short maxLen);
	private native void setNativeMinLength(int session, short minLen);
	private native void setNativeEncryptType(int session, char encryptType);
	private native String getNativeCiphertext(int session, String random);
	private native short getNativePlaintextLen(int session);
	private native int clearNativePlaintext(int session);
	private native char getNativeDegree(int session);
	private native short getNativeVerify(int session);
		
	public final int touch(int action, float x, float y)
	{
		return setNativeTouchPos(this.session, action, x, y);
	}
	
	public final void surfaceCreated()
	{
		setNativeSurfaceCreated(this.session);
	}
	
	public final void surfaceChanged(int w, int h)
	{
		setNativeSurfaceChanged(this.session, w, h);
	}
	
	public final void setAppPlatform(String appPlatform)
	{
		setNativeAppPlat(this.session, appPlatform);
	}
	
	public final void setEncryptPlatform(String encryptPlatform)
	{
		setNativeEncryPlat(this.session, encryptPlatform);
	}
	
	public final void setAccepts(String s)
	{
		setNativeAccepts(this.session, s);
	}
	
	public final void setMaxLength(short i)
	{
		setNativeMaxLength(this.session, i);
	}
	
	public final void setMinLength(short i)
	{
		setNativeMinLength(this.session, i);
	}
	
	public final void setKbdRandom(boolean b)
	{
		setNativeKbdRandom(this.session, b);
	}
	
	public final void setEncryptType()
	{
		setNativeEncryptType(this.session, '\u0003');
	}
	
	public final void drawFrame()
	{
		setNativeDrawFrame(this.session);
	}
	
	public final String getCiphertext(String random)
	{
		return getNativeCiphertext(this.session, random);
	}
	
	public final char getDegree()
	{
		return getNativeDegree(this.session);
	}
	
	public final short getVerify()
	{
		return getNativeVerify(this.session);
	}
	
	public final short getPlaintextLength()
	{
		return getNativePlaintextLen(this.session);
	}
	
	public final int clearPlaintext()
	{
		return clearNativePlaintext(this.session);
	}
}

/*
 * Holds keyboard settings with defaults: '*' as mask, 6 to 12 characters, kbdRandom on and
 * vibration off. SAEditText reads the public fields when it sets up its native session and when it
 * fills the keyboard activity's extras.
 */
package com.sa.isecurity.plugin;

import android.graphics.Color;

public final class KbdConfig 
{
	public String appName = "SA-iSecurity";
	public int textColor = Color.BLACK;
	private int highlightColor = Color.BLACK;
	private int cursorColor = Color.BLACK;
	public char maskChar = '*';
	public String accepts = "[:print:]+"; 
	private String locale = "en_US";
	public char encryptType = 0;
	public String applicationPlatform = null;
	public String encryptionPlatform = null;
	public short maxLength = 12;
	public short minLength = 6;
	private short paddingChar = 0;
	private short escapeChar = 0;
	public boolean kbdRandom = true;
	public boolean kbdVibrator = false;
}

/*
 * Process-wide mutable state, held as public static fields that screens read and write directly,
 * with no methods or synchronization. UiHelper reads the response keys and codes: returnCodeKey
 * and returnMessageKey name the fields of a server JSON reply, normalCode marks success in
 * fetchToken, and updateCode marks an update notice in handleResponse. isHomePage and userCode
 * steer how the title-bar back button is labelled and whether it shows.
 */
package com.melvitix.sdb.common;

import org.json.JSONArray;
import android.graphics.Bitmap;
import android.media.SoundPool;

import com.sa.isecurity.plugin.SAEditText;

import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

public final class AppState {
	public static Properties config=null;

	public static SoundPool soundPool;
	public static int[] soundIds;//sound id
	public static SAEditText passwordField;
	private static String tokenHint="";
	public static Map sortedCache = new TreeMap();
	/**
	 * When true, the title-bar back button is labelled as a route to the main menu or home page
	 * rather than a plain back label. UiHelper.returnToLogin resets it to false.
	 */
	public static Boolean isHomePage = false;
	private static Boolean isBusy=false;
	public static  Boolean downloadAllowed=true;

	public static String defaultFlag="0";
	public static String gValue="";
	public static String hValue="";
	/**
	 * A value of "0" hides the back button whenever UiHelper.shouldShowBack consults it, which
	 * happens at a tab root or on the non-back path.
	 */
	public static String userCode="";
	public static String jValue="";
	public static String kValue="";
	public static String lastResponse="";
	public static String confirmFlag="";
	public static String userName="";
	// Typed account number and name kept while the bank lookup pages are open (login flow and
	// register flow).
	public static String savedAccountNo;
	public static String savedAccountName;
	public static String pendingAcNo;
	public static String pendingAcName;
	public static int versionCode;
	public static String versionName="";
	public static String downloadFilePath;
	/**
	 * Return code that fetchToken compares, with String.equals, against the reply's ReturnCode to
	 * accept a token.
	 */
	public static String normalCode="00000000";
	/**
	 * Return code that handleResponse treats as an update notice, opening an update dialog when an
	 * update URL is also present.
	 */
	public static String updateCode="99999999";
	/**
	 * Key under which each server reply carries its return code.
	 */
	public static String returnCodeKey="ReturnCode";
	public static String returnMessageKey = "ReturnMessage";
	private static String buttonListKey="buttonList";
	private static String buttonEnabledKey="buttonEnabled";
	private static String buttonTitleKey="buttonTitle";

	public static boolean useSoundEffects=true;
	private static JSONArray pendingArray=null;
	private static JSONArray cachedArray=null;
	private static Bitmap backgroundBitmap =null;
	
	private static boolean isPlaying=false;
	private static boolean isLocked=false;
	
	private static JSONArray historyArrayA=null;
	private static JSONArray historyArrayB=null;
	
	private static String lastMessage="";

	public static float scale=1;
	public static float alphaLevel = 0.2f;
	public static int selectedIndex;
	public static String lastLanguage="";

}

package com.melvitix.sdb.common;

import java.io.File;

import android.app.Activity;
import android.webkit.MimeTypeMap;

/**
 * File types and the hooks that Tab calls when it is paused and resumed.
 */
public final class CommonUtil {
	private CommonUtil() {
	}

	/**
	 * The MIME type for the file's extension, e.g. application/vnd.android.package-archive for .apk.
	 */
	public static String getMimeType(File file) {
		String name = file.getName();
		return MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1).toLowerCase());
	}

	public static void onActivityPaused(Activity activity) {
	}

	public static void onActivityResumed() {
	}
}

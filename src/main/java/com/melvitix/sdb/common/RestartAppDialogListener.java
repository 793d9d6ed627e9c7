/*
 * Ends the app when its dialog button is pressed, using TabBankGroup.instance as the context, so
 * that static instance must be set before the click.
 */
package com.melvitix.sdb.common;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;

import com.melvitix.sdb.TabBankGroup;

/** 退出应用对话框监听器：结束应用进程 */
final class RestartAppDialogListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// ECLAIR_MR1 is API 7; older systems ask ActivityManager to restart the package by name
		// instead of finishing the group activity and killing the process.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR_MR1) {
			ActivityManager activityManager = (ActivityManager) TabBankGroup.instance.getSystemService(Context.ACTIVITY_SERVICE);
			activityManager.restartPackage(TabBankGroup.instance.getPackageName());
		} else {
			// API 7 及以上结束Activity并杀死进程
			TabBankGroup.instance.finish();
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}
}

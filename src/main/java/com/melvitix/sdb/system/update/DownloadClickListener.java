/*
 * Dialog button listener that stores a new spinner progress dialog on the activity, where
 * UpdateHandler later cancels it, and then starts the download.
 */
package com.melvitix.sdb.system.update;

import android.app.ProgressDialog;
import android.content.DialogInterface;

final class DownloadClickListener implements DialogInterface.OnClickListener
{
	private UpdateActivity activity;
	
	DownloadClickListener(UpdateActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		activity.progressDialog = new ProgressDialog(activity);
		activity.progressDialog.setTitle("正在下载");
		activity.progressDialog.setMessage("请稍后。。。");
		activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// The address comes from the sdb.update.url system property, with a built-in fallback when
		// the property is unset.
		activity.downloadFile(System.getProperty("sdb.update.url", "http://10.0.2.2:8080/ApkUpdateService/ApkUpdateAndroid.apk"));
	}
}

/*
 * Runs the update download through the tab. If any exception is thrown, it closes the progress
 * dialog, turns off further downloads and deletes the partial file, then posts an error toast
 * through the tab's handler.
 */
package com.melvitix.sdb;

import com.melvitix.sdb.common.AppState;

/**
 * 下载APK任务类
 */
final class DownloadTask implements Runnable {
	/** Tab对象 */
	final Tab tab;
	/** 下载地址 */
	private final String downloadUrl;

	/**
	 * 构造函数
	 * @param tab Tab对象
	 * @param downloadUrl 下载地址
	 */
	DownloadTask(Tab tab, String downloadUrl) {
		this.tab = tab;
		this.downloadUrl = downloadUrl;
	}
	
	@Override
	public final void run() {
		try {
			Tab.downloadApk(tab, this.downloadUrl);
		} catch (Exception e) {
			tab.progressDialog.dismiss();
			AppState.downloadAllowed = false;
			tab.delFile();
			tab.handler.post(new UpdateErrorToast(this));
		}
	}
}

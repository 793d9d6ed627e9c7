package com.melvitix.sdb;

import android.os.Handler;
import android.os.Message;

/**
 * 下载进度处理器
 * @see Handler
 */
final class ProgressHandler extends Handler {
	/** Tab对象 */
	private Tab tab;
	
	/**
	 * 构造函数
	 * @param tab Tab对象
	 */
	ProgressHandler(Tab tab) {
		super();
		this.tab = tab;
	}
	
	/**
	 * 处理消息
	 * @param msg 消息
	 */
	@Override
	public final void handleMessage(Message msg) {
		// Multiply before dividing so integer division keeps precision: 512 of 2048 bytes gives
		// 25, not 0.
		if (msg.what == 4660) {
			tab.progressDialog.setProgress((tab.downloadedBytes * 100 / tab.totalBytes));
		} else if (msg.what == 4369) {
			tab.progressDialog.setProgress(101);
		}
	}
}

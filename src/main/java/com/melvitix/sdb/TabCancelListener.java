package com.melvitix.sdb;

import android.content.DialogInterface;

import com.melvitix.sdb.common.AppState;

/**
 * Tab网络取消监听器
 * @see DialogInterface.OnCancelListener
 */
final class TabCancelListener implements DialogInterface.OnCancelListener {
	/** Tab对象 */
	private Tab tab;
	
	/**
	 * 构造函数
	 * @param tab Tab对象
	 */
	TabCancelListener(Tab tab) {
		this.tab = tab;
	}
	
	/**
	 * 取消事件
	 * @param dialog 对话框
	 */
	@Override
	public final void onCancel(DialogInterface dialog) {
		// Close the connection first so the download stops writing before its partial file is
		// deleted below.
		tab.connection.disconnect();
		AppState.downloadAllowed = false;
		// Order matters: the flag is cleared and the partial file removed before the tabs are
		// shown again.
		tab.delFile();
		tab.progressDialog.dismiss();
		tab.showTabs();
	}
}

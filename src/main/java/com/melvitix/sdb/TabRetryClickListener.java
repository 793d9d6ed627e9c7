package com.melvitix.sdb;

import android.content.DialogInterface;

/**
 * 重试点击监听器
 * @see DialogInterface.OnClickListener
 */
final class TabRetryClickListener implements DialogInterface.OnClickListener {
	/** Tab对象 */
	private Tab tab;
	
	/**
	 * 构造函数
	 * @param tab Tab对象
	 */
	TabRetryClickListener(Tab tab) {
		this.tab = tab;
	}
	
	/**
	 * 点击事件
	 * @param dialog 对话框
	 * @param which 按钮类型
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Shows the tabs before closing the dialog.
		tab.showTabs();
		dialog.dismiss();
	}
}

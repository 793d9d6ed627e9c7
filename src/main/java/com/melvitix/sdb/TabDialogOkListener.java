package com.melvitix.sdb;

import android.content.DialogInterface;

/**
 * 对话框OK点击监听器
 * @see DialogInterface.OnClickListener
 */
final class TabDialogOkListener implements DialogInterface.OnClickListener {
	/** Tab对象 */
	private Tab tab;
	
	/**
	 * 构造函数
	 * @param tab Tab对象
	 */
	TabDialogOkListener(Tab tab) {
		this.tab = tab;
	}
	
	/**
	 * 点击事件
	 * @param dialog 对话框
	 * @param which 按钮类型
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Closes the dialog and then returns to the tabs.
		dialog.dismiss();
		tab.showTabs();
	}
}

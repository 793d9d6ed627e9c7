/*
 * Handles a click on the confirmation dialog by running a CloseAmountQueryTask on the shared
 * thread pool, off the UI thread. Which button was pressed is not checked.
 */
package com.melvitix.sdb.person;

import android.content.DialogInterface;

import com.melvitix.sdb.common.ThreadPoolHolder;

import java.util.concurrent.ExecutorService;

/**
 * 确认对话框的点击监听
 *
 */
final class CloseAmountClickListener implements DialogInterface.OnClickListener{
	final CloseAmount screen;
	
	CloseAmountClickListener(CloseAmount screen)
	{
		this.screen = screen;
	}
	// 在线程池中执行查询交易
	@Override
	public final void onClick(DialogInterface dialog, int which){
		ExecutorService executor=ThreadPoolHolder.getExecutor();
		executor.execute(new CloseAmountQueryTask(this));
	}
}

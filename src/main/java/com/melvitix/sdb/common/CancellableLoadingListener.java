package com.melvitix.sdb.common;

import android.content.DialogInterface;

/**
 * 加载对话框被取消时交给取消处理
 */
final class CancellableLoadingListener implements DialogInterface.OnCancelListener
{
	@Override
	public final void onCancel(final DialogInterface dialog)
	{
		// Any cancel of the loading dialog goes to HttpClient2.disconnect.
		HttpClient2.disconnect();
	}
}

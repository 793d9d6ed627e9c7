package com.melvitix.sdb.common;

import android.content.DialogInterface;

/**
 * 加载对话框被取消时交给取消处理
 */
final class NonCancellableLoadingListener implements DialogInterface.OnCancelListener
{
	@Override
	public final void onCancel(final DialogInterface dialog)
	{
		// Any cancel goes to HttpClient2.disconnect, the same as CancellableLoadingListener.
		HttpClient2.disconnect();
	}
}

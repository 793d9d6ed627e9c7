/*
 * The click handler is empty, so pressing the button only triggers the dialog's standard
 * dismissal.
 */
package com.melvitix.sdb.common;

import android.content.DialogInterface;

/** 空白监听器，仅关闭对话框 */
final class DismissDialogListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}

/*
 * On click, defers to UiHelper.returnToLogin; closing the dialog is left to the AlertDialog's own
 * button handling.
 */
package com.melvitix.sdb.common;

import android.content.DialogInterface;

/** 返回监听器：关闭对话框并返回登录页 */
final class ReturnMainDialogListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		UiHelper.returnToLogin();
	}
}

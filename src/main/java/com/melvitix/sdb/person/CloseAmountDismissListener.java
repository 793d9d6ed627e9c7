/*
 * Dialog button listener whose click only closes the dialog it belongs to, whatever button index
 * is passed; the CloseAmount screen it is built with is kept in a field.
 */
package com.melvitix.sdb.person;

import android.content.DialogInterface;

final class CloseAmountDismissListener implements
        android.content.DialogInterface.OnClickListener {
    private CloseAmount screen;

    CloseAmountDismissListener(CloseAmount owner) {
        this.screen = owner;
    }

    /**
     * 取消
     */
    public final void onClick(DialogInterface dialog, int which) {
        // 取消后，隐藏dialog
        dialog.dismiss();
    }
}

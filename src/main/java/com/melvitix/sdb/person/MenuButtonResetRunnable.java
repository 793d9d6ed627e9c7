/*
 * Runs on the Handler's thread and puts the circle menu background back to corner_bg_menu after a
 * click has changed it.
 */
package com.melvitix.sdb.person;

import com.melvitix.sdb.R;

final class MenuButtonResetRunnable implements Runnable {
    private MenuButtonResetTask owner;

    MenuButtonResetRunnable(MenuButtonResetTask owner) {
        this.owner = owner;
    }

    public final void run() {
        owner.listener.menu.circleLayout.setBackgroundResource(R.drawable.corner_bg_menu);
    }
}

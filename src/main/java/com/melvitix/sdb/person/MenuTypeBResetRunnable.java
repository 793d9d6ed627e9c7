/*
 * Runs on the Handler's thread and restores the TypeB circle menu's corner_bg_menu background
 * after a click.
 */
package com.melvitix.sdb.person;

import com.melvitix.sdb.R;

final class MenuTypeBResetRunnable implements Runnable {
	private MenuTypeBResetTask owner;

	MenuTypeBResetRunnable(MenuTypeBResetTask owner) {
		this.owner = owner;
	}

	public final void run() {
		owner.listener.menu.circleLayout
				.setBackgroundResource(R.drawable.corner_bg_menu);
	}
}

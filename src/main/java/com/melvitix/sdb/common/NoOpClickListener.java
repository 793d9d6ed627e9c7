/*
 * Click listener that ignores every click; buildRecordList attaches it to value cells.
 */
package com.melvitix.sdb.common;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {

	@Override
	public final void onClick(View v) {}
}

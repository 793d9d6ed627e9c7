/*
 * Adapts a SpinnerAdapter so it can be used where a ListAdapter is needed, forwarding count,
 * items, ids, views and observers to the wrapped adapter. A null adapter reads as an empty list.
 * Every row is enabled, shares one view type and is drawn with the drop-down view.
 */
package com.melvitix.sdb.common;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.SpinnerAdapter;

final class SpinnerAdapterWrapper implements ListAdapter, SpinnerAdapter {
	private SpinnerAdapter delegate;

	public SpinnerAdapterWrapper(SpinnerAdapter adapter)
	{
		this.delegate = adapter;
	}

	@Override
	public final boolean areAllItemsEnabled() {
		return true;
	}

	@Override
	public final int getCount() {
		// A null delegate reads as empty: count 0, null items and views, and id -1.
		return delegate == null ? 0 : delegate.getCount();

	}

	@Override
	public final View getDropDownView(int position, View convertView, ViewGroup parent) {
		return delegate == null ? null : delegate.getDropDownView(position, convertView, parent);
	}

	@Override
	public final Object getItem(int position) {
		return delegate == null ? null : delegate.getItem(position);
	}

	@Override
	public final long getItemId(int position) {
		return delegate == null ? -1 : delegate.getItemId(position);
	}

	@Override
	public final int getItemViewType(int position) {
		// A single view type with index 0 matches getViewTypeCount returning 1, so any recycled
		// row view may be reused at any position.
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// List rows reuse the drop-down layout, so the list looks like the spinner's open menu.
		return getDropDownView(position, convertView, parent);
	}

	@Override
	public final int getViewTypeCount() {
		return 1;
	}

	@Override
	public final boolean hasStableIds() {
		// False when there is no delegate, since there are then no ids at all.
		return delegate != null && delegate.hasStableIds();
	}

	@Override
	public final boolean isEmpty() {
		return getCount() == 0;
	}

	@Override
	public final boolean isEnabled(int position)
	{
		return true;
	}

	@Override
	public final void registerDataSetObserver(DataSetObserver observer) {
		if (delegate != null)
			delegate.registerDataSetObserver(observer);

	}

	@Override
	public final void unregisterDataSetObserver(DataSetObserver observer) {
		if (delegate != null)
			delegate.unregisterDataSetObserver(observer);

	}
}

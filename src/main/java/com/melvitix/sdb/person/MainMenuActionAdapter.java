/*
 * Adapter over the icon resource ids of a MainMenuAction. Count, items and views all come from its
 * iconIds array, and the position is used as the item id.
 */
package com.melvitix.sdb.person;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public final class MainMenuActionAdapter extends BaseAdapter {
	private Activity activity;
	private MainMenuAction menuAction;

	public MainMenuActionAdapter(MainMenuAction menuAction, Activity owner) {
		this.menuAction = menuAction;
		this.activity = owner;
	}

	@Override
	public int getCount() {
		return this.menuAction.iconIds.length;
	}

	@Override
	public Object getItem(int position) {
		return this.menuAction.iconIds[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call builds a new ImageView showing the icon for that position; convertView is not
		// reused.
		ImageView imageView = new ImageView(activity);
		imageView.setImageResource(this.menuAction.iconIds[position]);
		return imageView;
	}
}

/*
 * Adapter over the icon resource ids of a MainCirleMenuTypeB-style menu action. Count, items and
 * views all read its iconIds array, and the position serves as the id.
 */
package com.melvitix.sdb.person;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public final class MainMenuActionTypeBAdapter extends BaseAdapter {
	private Activity activity;
	private MainMenuActionTypeB menuActionTypeB;

	public MainMenuActionTypeBAdapter(MainMenuActionTypeB menuActionTypeB,
			Activity owner) {
		this.menuActionTypeB = menuActionTypeB;
		this.activity = owner;
	}

	@Override
	public int getCount() {
		return this.menuActionTypeB.iconIds.length;
	}

	@Override
	public Object getItem(int position) {
		return this.menuActionTypeB.iconIds[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new ImageView per call showing the icon at this position; convertView is not reused.
		ImageView imageView = new ImageView(activity);
		imageView.setImageResource(this.menuActionTypeB.iconIds[position]);
		return imageView;
	}
}

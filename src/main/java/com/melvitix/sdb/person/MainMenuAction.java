/*
 * Grid-style main menu: the mainmenu layout's GridView is filled by MainMenuActionAdapter, and
 * this activity handles item taps. Item 3 opens CloseAmount directly, and every other item runs a
 * MainMenuRequestTask on the shared ThreadPoolHolder executor.
 */
package com.melvitix.sdb.person;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.melvitix.sdb.R;
import com.melvitix.sdb.common.ThreadPoolHolder;
import com.melvitix.sdb.common.UiHelper;
import com.melvitix.sdb.person.login.MenuActivity;

public class MainMenuAction extends MenuActivity implements AdapterView.OnItemClickListener {

	/**
	 * Four icons, so the grid is expected to offer positions 0 to 3, matching the case 3 branch in
	 * onItemClick.
	 */
	int[] iconIds = { R.drawable.queryacinfo_041, R.drawable.changeac, R.drawable.tranquery, R.drawable.closeac };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so MenuActivity's setup already has the flag when it runs.
		this.setBackgroundMain(true);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainmenu);

		GridView gridView = (GridView) findViewById(R.id.gv_MainMenu);
		gridView.setAdapter(new MainMenuActionAdapter(this, this));

		gridView.setOnItemClickListener(this);

		UiHelper.setTitleAndBack(this, "主菜单");
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Position 3 is handled on this thread by starting CloseAmount; positions 0 to 2 are
		// handed to the pool together with this activity.
		switch (position) {
		case 3:
			Intent intent = new Intent(MainMenuAction.this, CloseAmount.class);
			this.nextActivity(intent);
			break;
		default:
			ThreadPoolHolder.getExecutor().execute(new MainMenuRequestTask(this, position));
		}
	}
}

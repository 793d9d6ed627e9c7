/*
 * Two-item grid variant of the main menu that also shows the Tab activity's logout button. Every
 * tap, whatever its position, submits a MenuLoadTask with that position to the shared
 * ThreadPoolHolder executor.
 */
package com.melvitix.sdb.person;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.melvitix.sdb.R;
import com.melvitix.sdb.Tab;
import com.melvitix.sdb.common.ThreadPoolHolder;
import com.melvitix.sdb.common.UiHelper;
import com.melvitix.sdb.person.login.MenuActivity;

public class MainMenuActionTypeB extends MenuActivity implements AdapterView.OnItemClickListener {

	/**
	 * Two icons, so grid positions are 0 and 1, both passed unchanged to MenuLoadTask.
	 */
	int[] iconIds = {R.drawable.tranquery, R.drawable.changeac};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		this.setBackgroundMain(true);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainmenu);

		GridView gridView = (GridView) findViewById(R.id.gv_MainMenu);
		gridView.setAdapter(new MainMenuActionTypeBAdapter(this, this));

		gridView.setOnItemClickListener(this);

		UiHelper.setTitleAndBack(this, "主菜单");

		// Tab.instance must already hold buttonLogout, or this lookup fails.
		Button buttonLogout = (Button) Tab.instance.findViewById(R.id.buttonLogout);
		buttonLogout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		ThreadPoolHolder.getExecutor().execute(new MenuLoadTask(this, position));
	}
}

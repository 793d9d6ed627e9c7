/*
 * Shows the account-binding choice between an in-bank and an out-bank account, wiring each button
 * to its own listener object built with this activity.
 */
package com.melvitix.sdb.person.register;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.melvitix.sdb.R;
import com.melvitix.sdb.common.UiHelper;

/*
 * 本项目中绑定本行账户和绑定他行账户的选择界面
 */
public class RegisterLockSelect extends RegisterActivity {
	/* 定义按键以及监听器 */
	private Button inBankButton = null;
	private Button outBankButton = null;
	private View.OnClickListener inBankListener = null;
	private View.OnClickListener outBankListener = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_lock_select);

		UiHelper.setTitleAndBack(this, "账户绑定");

		inBankListener = new InBankClickListener(this);
		outBankListener = new OutBankClickListener(this);

		inBankButton = (Button) findViewById(R.id.InBankUser_Button);
		inBankButton.setOnClickListener(inBankListener);

		outBankButton = (Button) findViewById(R.id.OutBankUser_Button);
		outBankButton.setOnClickListener(outBankListener);
	}

	/* 取消按键，返回到登录界面 */
	public void exitbutton(View view) {
		// Takes a View so it can serve as a click handler; it leaves registration through
		// UiHelper.returnToLogin rather than stepping back one screen.
		UiHelper.returnToLogin();
		
	}

}

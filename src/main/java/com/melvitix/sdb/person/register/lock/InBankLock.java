/*
 * Collects an account number and account name for binding an account of this bank. When both pass
 * JsonUtil.checkNotEmpty, it starts InBankQueryRequestTask. acNo and acName are package-visible
 * fields filled by getValue so the task can read them from this activity.
 */
package com.melvitix.sdb.person.register.lock;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.melvitix.sdb.R;
import com.melvitix.sdb.common.JsonUtil;
import com.melvitix.sdb.common.ThreadPoolHolder;
import com.melvitix.sdb.common.UiHelper;
import com.melvitix.sdb.person.register.RegisterActivity;

public class InBankLock extends RegisterActivity {

	private EditText AcNo;
	private EditText AcName;
	String acNo;//账号
	String acName;//账户名

	public void gotolockres(View v){
		
		getValue();
		
		boolean valid = true;
		
		// The else-if means the name is checked only after the account passes.
		if (!JsonUtil.checkNotEmpty(this, "账号", acNo))
			valid = false;
		else if (!JsonUtil.checkNotEmpty(this, "账户名", acName))
			valid = false;
		if (valid) {
			getValue();	
			// The task reads acNo and acName when it runs.
			InBankQueryRequestTask task = new InBankQueryRequestTask(this);
			ThreadPoolHolder.getExecutor().execute(task);
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inbank_lock);
		UiHelper.setTitleAndBack(this, "绑定银行账户");

	}
	
	private void getValue(){
		AcNo = (EditText) findViewById(R.id.AcNoInBankLock);
		AcName = (EditText) findViewById(R.id.AcNameInBankLock);
		this.acNo = AcNo.getText().toString();
		this.acName = AcName.getText().toString();
	}

}

/*
 * Collects the mobile number, ID card number and name for the first registration step. Once they
 * pass validation, it submits a ConfirmRequestTask to the shared thread pool.
 */
package com.melvitix.sdb.person.register;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.melvitix.sdb.R;
import com.melvitix.sdb.common.JsonUtil;
import com.melvitix.sdb.common.ThreadPoolHolder;
import com.melvitix.sdb.common.UiHelper;

/*
 * 用户注册第一步：
 * 输入手机号码，身份证号码以及姓名
 */
public class RegisterStepOne extends RegisterActivity {
	/**
	 * These fields are package-private and are filled by gotonext before the task is submitted, so
	 * code holding this activity can read the values.
	 */
	String mobileNum;
	String cardNum;
	String userName;

	private EditText mobileInput; // 手机
	private EditText cardInput; // 身份证
	private EditText nameInput; // 姓名

	/* 点击下一步按钮，校验输入后发送请求 */
	public void gotonext(View view) {
		mobileNum = mobileInput.getText().toString();
		cardNum = cardInput.getText().toString();
		userName = nameInput.getText().toString();

		boolean isValid = false;

		// The checks short-circuit, so checking stops at the first failure: emptiness of each
		// field in order, then the mobile format, then an ID length of 15 or 18 characters.
		if (JsonUtil.checkNotEmpty(this, "手机号码", mobileNum)
				&& JsonUtil.checkNotEmpty(this, "身份证号", cardNum)
				&& JsonUtil.checkNotEmpty(this, "姓名", userName)) {
			if (JsonUtil.isMobileNumber(mobileNum)) {
				if (cardNum.length() == 15 || cardNum.length() == 18) {
					isValid = true;
				} else {
					UiHelper.showToast(this, "身份证号码长度不正确！");
				}
			} else {
				UiHelper.showToast(this, "手机号码格式不正确！");
			}
		}

		if (isValid) {
			ThreadPoolHolder.getExecutor().execute(new ConfirmRequestTask(this));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_step_1);

		UiHelper.setTitleAndBack(this, "注册");

		mobileInput = (EditText) findViewById(R.id.MobileNum);
		cardInput = (EditText) findViewById(R.id.CardNum);
		nameInput = (EditText) findViewById(R.id.UserName);

	}

	public void sendmessage(View view) {

	}

}

/*
 * Collects the old, new and confirmation passwords in SAEditText fields, encrypts them and checks
 * them in a fixed order. If every check passes, it sends them through ChangePassWordTask on the
 * shared thread pool. The encrypted strings are kept in package-visible fields that the task
 * reads, and ChangePassWordResultTask later clears the three input fields.
 */
package com.melvitix.sdb.person.login;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.melvitix.sdb.R;
import com.melvitix.sdb.common.JsonUtil;
import com.melvitix.sdb.common.ThreadPoolHolder;
import com.melvitix.sdb.common.UiHelper;
import com.sa.isecurity.plugin.SAEditText;

import java.util.Date;
import java.util.concurrent.ExecutorService;

/**
 * 修改密码页面
 * 
 */
public class ChangePassWord extends MenuActivity {

	SAEditText newPassWordEdit;
	SAEditText oldPassWordEdit;
	SAEditText confirmPassWordEdit;
	// 加密后的密码
	String newPassWordEncrypted;
	String oldPassWordEncrypted;
	String confirmPassWordEncrypted;

	/**
	 * 检测密码是否可行，并封装表单向服务发送请求
	 * @param v
	 */
	public void gotonext(View v) {

		boolean validated = false;// 验证密码是否可用的标志
		// 以当前时间作为加密随机因子
		String randomFactor = new Date().getTime()
				+ "";
		// 对明文密码进行加密
		newPassWordEncrypted = newPassWordEdit
				.encrypt(randomFactor);
		// All three fields are encrypted with the same time-based factor. This happens before
		// validation, so the encrypted values are overwritten even when a check fails.
		oldPassWordEncrypted = oldPassWordEdit
				.encrypt(randomFactor);
		confirmPassWordEncrypted = confirmPassWordEdit
				.encrypt(randomFactor);

		// Checks stop at the first failure, with one toast: old verify, new verify, new degree
		// 'W', confirm degree 'W', then confirm verify. Only a 0 from every getVerify and no 'W'
		// sets validated.
		if (oldPassWordEdit.getVerify() == 0) {
			if (newPassWordEdit.getVerify() == 0) {

				if (newPassWordEdit.getDegree() == 'W') {
					UiHelper.showToast(this, "新密码强度太低，请重新输入！");
				} else {
					// A 'W' from the confirm field's getDegree() and a nonzero getVerify() on that field show the
					// same mismatch message.
					if (confirmPassWordEdit.getDegree() == 'W' ) {
						UiHelper.showToast(this, "新密码两次输入不一致，请重新输入！");
					} else {
						if(confirmPassWordEdit.getVerify() == 0){
							validated = true;
						}else{
							UiHelper.showToast(this, "新密码两次输入不一致，请重新输入！");
						}
					}
				}
			} else {
				UiHelper.showToast(this, "新登录密码格式不正确，请输入六位数字密码！");
			}
		} else {
			UiHelper.showToast(this, "原登录密码格式不正确，请输入六位数字密码！");
		}

		// Nothing is sent when any check failed, so the user stays on this page to retry.
		if (validated) {
			// 在线程池中执行交易
			ExecutorService executor=ThreadPoolHolder.getExecutor();
			executor.execute(new ChangePassWordTask(this));
		}
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.change_password_pre);

		UiHelper.setTitleAndBack(this, "修改密码");// 页面名称
		
		// 获取控件
		newPassWordEdit = (SAEditText) findViewById(R.id.NewPassWord);
		oldPassWordEdit = (SAEditText) findViewById(R.id.OldPassWord);
		confirmPassWordEdit = (SAEditText) findViewById(R.id.PassWordAG);
		// 应用密码控件的配置
		newPassWordEdit.applyConfig(JsonUtil.getPasswordKbdConfig("NewPassWord"));
		oldPassWordEdit.applyConfig(JsonUtil.getPasswordKbdConfig("OldPassWord"));
		confirmPassWordEdit.applyConfig(JsonUtil.getPasswordKbdConfig("PassWordAg"));

		// Hides the system soft keyboard for all three password fields once the layout is in
		// place.
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// 隐藏软键盘
		imm.hideSoftInputFromWindow(newPassWordEdit.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(oldPassWordEdit.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(confirmPassWordEdit.getWindowToken(), 0);
	}
}

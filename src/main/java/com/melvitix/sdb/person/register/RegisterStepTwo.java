/*
 * Second registration step: reads the first step's values from the intent extras, sets up two
 * secure password fields, and submits either an SMS-code request or the registration request to
 * the shared thread pool. Both gotonext and sendmessage call collectInput first, so the task sees
 * the token, the sign and freshly encrypted passwords from the moment of the click.
 */
package com.melvitix.sdb.person.register;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.melvitix.sdb.R;
import com.melvitix.sdb.common.JsonUtil;
import com.melvitix.sdb.common.ThreadPoolHolder;
import com.melvitix.sdb.common.UiHelper;
import com.sa.isecurity.plugin.SAEditText;
import com.sa.isecurity.plugin.KbdConfig;

import java.util.Date;

/*
 * 用户注册第二步：
 * 输入短信验证码、设置登录密码、确认登录密码
 */
public class RegisterStepTwo extends RegisterActivity {
	String mobileNum;
	String cardNum;
	String userName;

	String token;
	String encryptedPassword;
	String encryptedConfirmPassword;
	String sign;

	private EditText signInput;

	SAEditText passwordInput;
	SAEditText confirmPasswordInput;
	EditText tokenInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UiHelper.setTitleAndBack(this, "注册");
		setContentView(R.layout.register_step_2);

		// The starting intent must carry extras under MobileNum, CardNum and UserName; without
		// extras, getExtras returns null and the next line fails.
		Bundle bundle = getIntent().getExtras();

		mobileNum = bundle.getString("MobileNum");
		cardNum = bundle.getString("CardNum");
		userName = bundle.getString("UserName");

		tokenInput = (EditText) findViewById(R.id.Token);
		passwordInput = (SAEditText) findViewById(R.id.PassWord);
		confirmPasswordInput = (SAEditText) findViewById(R.id.PassWordAG);

		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		// The system keyboard is hidden for both password fields, which take their input under the
		// KbdConfig settings applied below.
		inputManager.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);
		inputManager.hideSoftInputFromWindow(confirmPasswordInput.getWindowToken(), 0);

		signInput = (EditText) findViewById(R.id.Sign);

		KbdConfig passwordConfig = new KbdConfig();

		// Only strings of exactly six digits are accepted.
		passwordConfig.accepts = "^\\d{6}$";
		passwordConfig.appName = "SA-iSecurity Plugin";
		passwordConfig.textColor = Color.BLACK;
		passwordConfig.applicationPlatform = "";

		// confirmPasswordConfig repeats accepts, textColor and both platforms and differs only in appName.
		passwordConfig.encryptionPlatform = "D34E8935D583673B2939CC53FFFB7197789D1542174F3AC977B45C460DE05A1E7B39F2124405484A7062C2E3B3920BA2A500625773A09C741DDC691B641FAA08F6B49A118BC476EAE0250A041E08655DC7ECEE8AD4CCE8CE47EBC14024645AA5675CDA541C4B59128D3057DC64061708FBCA1800FC94DC26C89F027F1202C9A8";

		passwordInput.applyConfig(passwordConfig);

		KbdConfig confirmPasswordConfig = new KbdConfig();

		confirmPasswordConfig.accepts = "^\\d{6}$";
		confirmPasswordConfig.appName = "SA-iSecurity Plugin_AG";
		confirmPasswordConfig.textColor = Color.BLACK;
		confirmPasswordConfig.applicationPlatform = "";
		confirmPasswordConfig.encryptionPlatform = "D34E8935D583673B2939CC53FFFB7197789D1542174F3AC977B45C460DE05A1E7B39F2124405484A7062C2E3B3920BA2A500625773A09C741DDC691B641FAA08F6B49A118BC476EAE0250A041E08655DC7ECEE8AD4CCE8CE47EBC14024645AA5675CDA541C4B59128D3057DC64061708FBCA1800FC94DC26C89F027F1202C9A8";

		confirmPasswordInput.applyConfig(confirmPasswordConfig);
	}

	private void collectInput() {
		token = tokenInput.getText().toString();

		// Each field is encrypted with the current time in milliseconds as a string; the two calls
		// read the clock separately, so their values can differ.
		encryptedPassword = passwordInput.encrypt(Long.toString(new Date()
				.getTime()));
		encryptedConfirmPassword = confirmPasswordInput.encrypt(Long
				.toString(new Date().getTime()));

		sign = signInput.getText().toString();
	}

	/* 校验密码和短信验证码后发送注册请求 */
	public void gotonext(View view) {

		boolean isFilled = true;

		collectInput();

		// The else-if chain reports only the first failing check: a non-zero getVerify means the
		// password fails the six-digit rule, and degree 'W' is rejected as too weak. The
		// confirmation field is held to the same two tests, and then the SMS code must be
		// non-empty.
		if (passwordInput.getVerify() != 0) {

			UiHelper.showToast(this, "请输入六位数字的登录密码！");

			isFilled = false;

		} else if (passwordInput.getDegree() == 'W') {

			UiHelper.showToast(this, "登录密码强度太低，请重新输入！");

			isFilled = false;

		} else if (confirmPasswordInput.getVerify() != 0
				|| confirmPasswordInput.getDegree() == 'W') {

			UiHelper.showToast(this, "确认密码与登录密码不一致，请重新输入！");

			isFilled = false;

		} else if (JsonUtil.isEmpty(token)) {

			UiHelper.showToast(this, "请输入短信验证码！");

			isFilled = false;

		}

		if (isFilled) {

			ThreadPoolHolder.getExecutor().execute(
					new RegisterRequestTask(this));

		}

	}

	/* 发送短信验证码请求 */
	public void sendmessage(View view) {

		collectInput();

		// mobileNum was set from the intent in onCreate, not from an input on this screen.
		if (JsonUtil.checkNotEmpty(this, "手机号不能为空", mobileNum)) {

			ThreadPoolHolder.getExecutor().execute(
					new SendMessageRequestTask(this));

		}

	}

}

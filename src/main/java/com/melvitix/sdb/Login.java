/*
 * Runs the login screen inside TabBankGroup. It collects an 11-character name, a password from the
 * secure keyboard field and a token, then queues LoginRequest on the shared executor. A token
 * image request is queued on every onStart and on each tap of the token image. The remember-name
 * flag ties RememberName, onCreate and storeName to the "userName" entry of the "SETTING_Infos"
 * preferences. onCreate also publishes the password field in AppState.passwordField, which
 * Tab.onPause reads to lift the window above the keyboard.
 */
package com.melvitix.sdb;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvitix.sdb.person.register.RegisterProtocol;
import com.sa.isecurity.plugin.SAEditText;

import java.util.Date;

public class Login extends com.melvitix.sdb.person.register.RegisterActivity {

	/**
	 * Values captured by buttonClickLogin just before LoginRequest is queued, so they reflect the
	 * inputs at the moment of the tap.
	 */
	String token, encryptedTime, userName, tokenImageText;

	/**
	 * Boxed flag, false by default. onCreate sets it when a saved name exists, RememberName
	 * toggles it, and storeName reads it to decide what to persist.
	 */
	private Boolean rememberChecked = false;// 判断复选框是否被选上
	// 安全键盘控件
	SAEditText passwordInput;
	EditText userNameInput, tokenInput;
	TextView tokenImage;
	ImageView caishengImage;
	Intent nextIntent;
	ImageButton nextButton;

	/**
	 * Queues a TokenImageRequest on the shared executor so it runs off the calling thread. onStart
	 * and every tap on the token image each queue a new one.
	 */
	final void loadTokenImage() {
		com.melvitix.sdb.common.ThreadPoolHolder.getExecutor().execute(new TokenImageRequest(this));

	}

	/** 记住用户名复选框的隐藏与显示 */
	public void RememberName(View v) {
		ImageView ivRemember = (ImageView) findViewById(R.id.login_img_click);
		// Unchecking does not erase the saved name here. With a non-empty saved name it only asks
		// for confirmation, and an empty or missing one skips the dialog.
		if (rememberChecked) {
			ivRemember.setImageResource(R.drawable.no_click);
			rememberChecked = false;
			final SharedPreferences pref = getSharedPreferences("SETTING_Infos", Context.MODE_PRIVATE);
			final String savedName = pref.getString("userName", "");
			if (!com.melvitix.sdb.common.JsonUtil.isEmpty(savedName)) {
				showConfirmDlg(getString(R.string.CleanUserName));
			}
		} else {
			ivRemember.setImageResource(R.drawable.yes_click);
			rememberChecked = true;
		}

	}

	/**
	 * Checks run in this order and stop at the first failure: name required, exactly 11
	 * characters, password, token required. LoginRequest is queued only if all of them pass.
	 */
	public void buttonClickLogin(final View v) {
		boolean valid = false;
		userName = userNameInput.getText().toString();
		token = tokenInput.getText().toString();
		// The current time in milliseconds is encrypted through the password field on every tap,
		// even when a check below then fails.
		Long tsLong = (new Date()).getTime();
		encryptedTime = passwordInput.encrypt(Long.toString(tsLong));
		if (com.melvitix.sdb.common.JsonUtil.checkNotEmpty(this, getString(R.string.UserName), userName)) {
			int len = userName.length();
			// Only the length is checked, not the characters: a 10-character entry such as
			// 1380013800 stops here.
			if (len != 11) {
				com.melvitix.sdb.common.UiHelper.showToast(this, "请输入11位手机号码！");
			}
			else if (passwordInput.getVerify() != 0) {
				com.melvitix.sdb.common.UiHelper.showToast(this, "请输入六位数字密码！");
			} else if (com.melvitix.sdb.common.JsonUtil.checkNotEmpty(this, getString(R.string.Token), token)) {
				valid = true;
			}
		}
		if (valid) {
			com.melvitix.sdb.common.ThreadPoolHolder.getExecutor().execute(new LoginRequest(this));
			// The password field is cleared only once a request is queued, so a failed check
			// leaves the typed password in place.
			passwordInput.clear();
		}

	}

	public void buttonClickRegister(View v) {
		// The intent uses TabBankGroup.instance as its context, so TabBankGroup must already have
		// been created.
		nextActivity(new Intent(TabBankGroup.instance, RegisterProtocol.class));
	}

	public void buttonClickTokenImage(View v) {
		loadTokenImage();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBackgroundMain(true);
		setContentView(R.layout.login);
		nextButton = (ImageButton) findViewById(R.id.buttonNext);
		
		nextButton.setOnTouchListener(new PressFeedbackTouchListener(this));
		
		ImageView centerFace = (ImageView) findViewById(R.id.logincenter);
		// Alpha 0 hides each of the three face images while it still receives clicks.
		centerFace.setAlpha(0);
		centerFace.setOnClickListener(new FaceCenterClickListener(this));
		ImageView leftFace = (ImageView) findViewById(R.id.loginleft);
		leftFace.setAlpha(0);
		leftFace.setOnClickListener(new FaceLeftClickListener(this));
		ImageView rightFace = (ImageView) findViewById(R.id.loginright);
		rightFace.setAlpha(0);
		rightFace.setOnClickListener(new FaceRightClickListener(this));
		userNameInput = (EditText) findViewById(R.id.UserName);
		tokenImage = (TextView) findViewById(R.id.TokenImage);
		// 安全键盘
		passwordInput = (SAEditText) findViewById(R.id.LoginPassword);
		// Shared with Tab.onPause, which measures this field's screen position to decide whether
		// to shift the window.
		com.melvitix.sdb.common.AppState.passwordField = passwordInput;
		tokenInput = (EditText) findViewById(R.id.Token);
		caishengImage = (ImageView) findViewById(R.id.login_caisheng);

		final SharedPreferences pref = getSharedPreferences("SETTING_Infos", Context.MODE_PRIVATE);
		final String savedName = pref.getString("userName", "");
		if (!com.melvitix.sdb.common.JsonUtil.isEmpty(savedName)) {
			ImageView ivRemember = (ImageView) findViewById(R.id.login_img_click);
			ivRemember.setImageResource(R.drawable.yes_click);
			rememberChecked = true;
		}
		// Runs even with no saved name, in which case the field gets the empty default.
		userNameInput.setText(savedName);
		// 安全键盘配置：六位数字密码
		com.sa.isecurity.plugin.KbdConfig sc = new com.sa.isecurity.plugin.KbdConfig();
		// The pattern accepts exactly six digits: 123456 matches, while 12345 and 1234567 do not.
		sc.accepts = "^\\d{6}$";
		sc.appName = "SA-iSecurity Plugin";
		sc.textColor = Color.BLACK;
		sc.applicationPlatform = "";
		sc.encryptionPlatform =
			"D34E8935D58322F7D26F9F234F32367C"+
			"4ABE364DFA0476D1711FD46DF7326FA8" +
			"6B94D728858377AA967CC2C1778AA2ED"+
			"738F1F9FB91B0E7E8CD02671B0332043" +
			"30FB074C6E32F41B8AC6AE8EE0F0BCFD"+
			"CBC820982BB477D4DF43C18B5005BFE8"+
			"770A5353075C357107535ACB39AF951" +
			"56349D6F705E770181A0034B1D2393F1B";
		// The configuration is applied only after all of its fields are set.
		passwordInput.applyConfig(sc);
									
		InputMethodManager	inputManager=(InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Hides any soft input attached to the password field's window when the screen opens.
		inputManager.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		switch (keyCode) {
		// Back shows the exit confirmation and is always consumed, so the super handler never sees
		// it.
		case KeyEvent.KEYCODE_BACK: {
			com.melvitix.sdb.common.UiHelper.confirmExit();
			flag = true;
			break;
		}
		default:
			flag = super.onKeyDown(keyCode, event);
			break;

		}
		return flag;
	}

	@Override
	protected void onStart() {
		super.onStart();
		loadTokenImage();
	}

	/**
	 * 显示确认对话框
	 * 
	 * @param msg
	 *            对话框要显示的信息
	 */
	public void showConfirmDlg(String msg) {
		// TabBankGroup.instance is the context because this activity runs embedded in that group's
		// LocalActivityManager.
		AlertDialog.Builder builder = new AlertDialog.Builder(TabBankGroup.instance);
		builder.setTitle(R.string.Hint).setMessage(msg)
				.setPositiveButton(R.string.Yes, new ClearUserNameListener(this))
				.setNegativeButton(R.string.No, new LoginDismissListener(this)).show();

	}

	// 保存用户登陆成功的用户名
	public void storeName() {
		// Writes with commit, so the value is stored synchronously. When the flag is off an empty
		// name is stored, which onCreate treats as nothing saved.
		final SharedPreferences pref = getSharedPreferences("SETTING_Infos", Context.MODE_PRIVATE);
		// 保存用户登陆成功的用户名
		if (rememberChecked) {
			pref.edit().putString("userName", userNameInput.getText().toString()).commit();
		} else {
			pref.edit().putString("userName", "").commit();
		}
	}
}

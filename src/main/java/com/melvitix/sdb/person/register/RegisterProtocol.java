/*
 * Shows the registration agreement from a bundled HTML asset and moves to RegisterStepOne through
 * nextActivity when gotonext is called. Checkbox state changes go to a ProtocolCheckListener built
 * with this activity.
 */
package com.melvitix.sdb.person.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;

import com.melvitix.sdb.R;
import com.melvitix.sdb.common.UiHelper;

/*
 * 用户注册模块：
 * 显示注册协议，用户勾选CheckBox后点击按钮进入用户输入注册信息界面
 */
public class RegisterProtocol extends RegisterActivity {
	CheckBox protocolCheckBox;
	Button nextButton;

	/* 进入到用户输入注册信息界面 */
	public void gotonext(View view) {
		this.nextActivity(new Intent(this, RegisterStepOne.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this call comes first.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setProgressBarIndeterminateVisibility(true);
		setContentView(R.layout.register_protocol);

		WebView webView = (WebView) findViewById(R.id.webViewPro);
		protocolCheckBox = (CheckBox) findViewById(R.id.CheckBox);
		nextButton = (Button) findViewById(R.id.Button_Next);

		// Alpha 100 of 255 draws the next button dimmed at start.
		nextButton.getBackground().setAlpha(100);
		nextButton.invalidate();

		WebSettings settings = webView.getSettings();

		// Single-column layout narrows the page's content to the screen width.
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		// 支持缩放
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);

		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);

		webView.loadUrl("file:///android_asset/protocol.html");

		protocolCheckBox.setOnCheckedChangeListener(new ProtocolCheckListener(
				this));

		UiHelper.setTitleAndBack(this, "注册协议");

	}
}

/*
 * Sends one request chosen by type and hands the reply, with the same type, to MenuResponseTask
 * through the Handler. Type 0 posts IActQryPre.do, type 1 posts the IAcctCardInforQry.do form with
 * Tflag "3", and type 2 posts IActTrsQryPre.do. The constructor opens the loading dialog and binds
 * the Handler, so it must be built on the UI thread.
 */
package com.melvitix.sdb.person;

import android.app.ProgressDialog;
import android.os.Handler;

import com.melvitix.sdb.common.HttpClient2;
import com.melvitix.sdb.common.UiHelper;

import java.util.HashMap;
import java.util.Map;

// 后台请求任务,完成后在主线程处理返回结果
final class MainMenuRequestTask implements Runnable {
	/**
	 * Package-visible so MenuResponseTask can open screens from this activity.
	 */
	final MainMenuAction menu;
	private final int type;
	private ProgressDialog progress;
	private Handler handler;
	private String result;

	MainMenuRequestTask(MainMenuAction owner, int type) {
		this.menu = owner;
		this.type = type;
		this.progress = UiHelper.showLoadingDialog();
		this.handler = new Handler();
	}

	@Override
	public final void run() {
		// Any other type sends nothing, and result stays null when it is posted.
		if(type == 0){
			result = HttpClient2.post("IActQryPre.do");
		}else if(type == 1){
			Map<String, String> params = new HashMap<String, String>();
			params.put("Tflag", "3");
			result = HttpClient2.postForm("IAcctCardInforQry.do", params);
		}else if(type == 2){
			result = HttpClient2.post("IActTrsQryPre.do");
		}
		progress.dismiss();
		handler.post(new MenuResponseTask(this,result, type));
	}
}

package stubs.host;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.sa.isecurity.plugin.SAService;

import stubs.bank.BankServer;
import stubs.contacts.ContactsStub;

/**
 * The host's part that a phone plays for the app, done here for Robolectric: it starts the
 * stand-in bank server, points the app's server and download settings at it, binds the secure
 * keyboard's SAService for its intent action and registers the contacts stand-in.
 */
public final class Host {
	private Host() {
	}

	public static BankServer start(Application app) {
		BankServer server = BankServer.start(0);
		String root = "http://127.0.0.1:" + server.port() + "/";
		System.setProperty("sdb.server.url", server.baseUrl());
		System.setProperty("sdb.apk.url", root + "aspapp/download/PAYPA.apk");
		System.setProperty("sdb.update.url", root + "ApkUpdateService/ApkUpdateAndroid.apk");
		Intent action = new Intent("com.sa.isecurity.plugin.REMOTE_SERVICE");
		SAService service = Robolectric.buildService(SAService.class, action).create().get();
		Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(action,
				new ComponentName(app, SAService.class), service.onBind(action));
		Robolectric.setupContentProvider(ContactsStub.class, "com.android.contacts");
		return server;
	}
}

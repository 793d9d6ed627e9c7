package stubs.host;

import static org.robolectric.Shadows.shadowOf;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvitix.sdb.Login;
import com.melvitix.sdb.StartImage;
import com.melvitix.sdb.TabBankGroup;

import stubs.bank.BankServer;

/**
 * The start command (README): starts the stand-in bank server and the launcher StartImage under
 * Robolectric, lets the splash hand over to Tab and the login screen, then prints what the screen
 * shows and saves a screenshot to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		BankServer server = Host.start(RuntimeEnvironment.getApplication());
		System.out.println("Stand-in bank server: " + server.baseUrl());
		Activity splash = Robolectric.buildActivity(StartImage.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		Activity tab = Robolectric.buildActivity(com.melvitix.sdb.Tab.class, shadowOf(splash).getNextStartedActivity()).setup().get();
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end && !(page() instanceof Login && ((TextView) page().findViewById(com.melvitix.sdb.R.id.TokenImage)).length() > 0)) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		View screen = tab.getWindow().getDecorView();
		System.out.println("Screen: " + (page() == null ? "-" : page().getClass().getSimpleName()));
		print(screen);
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/screen.png");
		server.stop();
	}

	private static Activity page() {
		return TabBankGroup.instance == null ? null : TabBankGroup.instance.getLocalActivityManager().getActivity("");
	}

	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			CharSequence hint = ((TextView) view).getHint();
			System.out.println("  [" + view.getClass().getSimpleName() + "] " + (text.length() > 0 ? text : hint == null ? "" : "(" + hint + ")"));
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}

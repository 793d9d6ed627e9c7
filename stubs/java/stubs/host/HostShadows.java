package stubs.host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowViewGroup;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.TabHost;

/**
 * Host settings for Robolectric, named in robolectric.properties, so that the app's tabs and child
 * activities run as on a phone.
 */
public final class HostShadows {
	private HostShadows() {
	}

	/**
	 * Robolectric's own TabActivity shadow hands out a detached TabHost; this one implements
	 * nothing, so the real TabActivity runs.
	 */
	@Implements(TabActivity.class)
	public static class RealTabActivity extends ShadowActivityGroup {
	}

	/**
	 * Robolectric's own TabHost and TabSpec shadows keep tabs in a list and never start their
	 * activities; these implement nothing, so the real classes run.
	 */
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	/**
	 * LocalActivityManager launches child activities through ActivityThread, which asks whether
	 * the intent is an SDK sandbox activity; Robolectric's package manager cannot answer that.
	 * On a phone the app's own activities never are.
	 */
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class NoSdkSandbox {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			return false;
		}
	}

	/**
	 * Robolectric refuses every implicit service intent; Android refuses them only for apps that
	 * target API 21 or later, and this app targets 20 (the secure keyboard binds its service by
	 * action).
	 */
	@Implements(className = "android.app.ContextImpl")
	public static class LegacyServiceIntents extends ShadowContextImpl {
		@Override
		protected void validateServiceIntent(Intent service) {
			if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
				super.validateServiceIntent(service);
			}
		}
	}
}

package cn.dorridex.zhuanfa;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import server.ServerStandIn;

/**
 * Starts the server stand-in once, sets the device id as a device would, and waits for answers.
 */
public class StandIns {
	/**
	 * Tests compare what the server kept and what the screens show with this id.
	 */
	public static final String DEVICE_ID = "a1b2c3d4e5f60789";
	private static ServerStandIn server;

	public static ServerStandIn start() throws Exception {
		// Only the first call starts the server on port 8765; later tests reuse it and whatever it
		// has kept.
		if (server == null) {
			server = ServerStandIn.start(8765);
		}
		// Robolectric resets the settings between tests, so the id is set again on every call.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
		return server;
	}

	/** Runs the main looper until the condition holds, for ten seconds at most. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		do {
			// Idle before each check so answers posted to the main looper are delivered.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		} while (System.currentTimeMillis() < end);
		// One last check after the deadline; a failure reports "timed out".
		assertTrue("timed out", condition.call());
	}

	public static void waitForToast(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** Waits for the dialog with that message and returns it. */
	public static AlertDialog waitForDialog(final String message) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
				return dialog != null && dialog.isShowing() && message.equals(shadowOf(dialog).getMessage().toString());
			}
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}
}

package cn.dorridex.zhuanfa;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import cn.dorridex.yijibangkeyuan.R;
import cn.norvemex.purchase.base.MyApplication;

/**
 * The start (not a test): MyApplication and MainActivity under Robolectric with the server stand-in;
 * prints what the home screen shows and what the server answered. Run: see README.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		StandIns.start();
		MainActivity home = Robolectric.setupActivity(MainActivity.class);
		// Right after setup the latest dialog is the login progress dialog; once it closes, the
		// server has answered.
		final Dialog progress = ShadowDialog.getLatestDialog();
		StandIns.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !progress.isShowing();
			}
		});
		System.out.println("Home screen:");
		for (int id : new int[] { R.id.ll_01, R.id.ll_02, R.id.ll_03, R.id.ll_04 }) {
			// Each entry row must keep its label TextView as the first child.
			System.out.println("  " + ((TextView) ((ViewGroup) home.findViewById(id)).getChildAt(0)).getText());
		}
		System.out.println("Login answered; activated: " + MyApplication.getInstance().isUserLogin());
	}
}

package cn.dorridex.zhuanfa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import cn.dorridex.yijibangkeyuan.R;
import cn.norvemex.purchase.base.MyApplication;
import cn.norvemex.purchase.utils.Constant;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Before
	public void setUp() throws Exception {
		StandIns.start();
	}

	@Test
	public void startLogsInAndHomeOpensEachEntry() throws Exception {
		MainActivity home = Robolectric.setupActivity(MainActivity.class);
		// The dialog is taken right after setup, before the server answers, so the wait watches
		// that particular dialog close.
		final android.app.Dialog progress = ShadowDialog.getLatestDialog();
		StandIns.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !progress.isShowing();
			}
		});
		assertFalse(MyApplication.getInstance().isUserLogin());

		home.findViewById(R.id.ll_01).performClick();
		// The refusal dialog offers only a confirm button: its negative button is hidden, and
		// confirming starts no screen.
		AlertDialog dialog = StandIns.waitForDialog("您尚未激活,无法进入此栏目");
		assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertEquals(null, shadowOf(home).getNextStartedActivity());

		// Parallel arrays: entry i must open screens[i]. getNextStartedActivity consumes each
		// intent, so each check sees only its own click.
		int[] entries = { R.id.ll_02, R.id.ll_03, R.id.ll_04 };
		Class<?>[] screens = { JiaqunActivity.class, MijiActivivty.class, AboutUsActivity.class };
		for (int i = 0; i < entries.length; i++) {
			home.findViewById(entries[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void aboutShowsDeviceCopiesItAndActivationIsRefused() throws Exception {
		final AboutUsActivity about = Robolectric.setupActivity(AboutUsActivity.class);
		assertEquals("1.0", text(about, R.id.tv_verson));
		assertEquals(StandIns.DEVICE_ID, text(about, R.id.tv_number));
		assertEquals("未激活", text(about, R.id.tv_state));

		View ok = about.findViewById(R.id.bt_ok);
		TextView code = (TextView) about.findViewById(R.id.et_number);
		// The confirm button needs both a non-blank code and the ticked checkbox. A code of only
		// spaces counts as blank and disables it again.
		assertFalse(ok.isEnabled());
		code.setText("ABC123");
		assertFalse(ok.isEnabled());
		about.findViewById(R.id.checkbox).performClick();
		assertTrue(ok.isEnabled());
		code.setText("  ");
		assertFalse(ok.isEnabled());
		code.setText("ABC123");
		ok.performClick();
		StandIns.waitForToast("激活码无效");
		assertEquals("未激活", text(about, R.id.tv_state));
		assertFalse(MyApplication.getInstance().isUserLogin());

		about.findViewById(R.id.bt_submit).performClick();
		ClipboardManager clipboard = (ClipboardManager) about.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(StandIns.DEVICE_ID, clipboard.getText().toString());
		assertEquals("复制到粘贴板成功", ShadowToast.getTextOfLatestToast());

		about.findViewById(R.id.tv_argeement).performClick();
		Intent agreement = shadowOf(about).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), agreement.getComponent().getClassName());
		assertEquals(Constant.URL_AGREEMENT, agreement.getStringExtra("URI"));
		about.findViewById(R.id.tv_phone).performClick();
		Intent dial = shadowOf(about).getNextStartedActivity();
		// Action and data are joined into one string so that a single assertion compares both.
		assertEquals(Intent.ACTION_DIAL + " tel:13800000000", dial.getAction() + " " + dial.getData());
		about.findViewById(R.id.tv_qq1).performClick();
		assertEquals("本机未安装QQ应用", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Shared helper, also used by the other test classes here; it throws ClassCastException if the
	 * id is not a TextView.
	 */
	static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}

package cn.dorridex.zhuanfa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.Callable;

import cn.dorridex.yijibangkeyuan.R;
import server.ServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class MijiTest {

	@Test
	public void categoriesOpenTheirEntriesAndAnEntryItsPage() throws Exception {
		StandIns.start();
		MijiActivivty miji = Robolectric.setupActivity(MijiActivivty.class);
		final ListView categories = (ListView) miji.findViewById(R.id.listview);
		// The adapter is set only once the category answer arrives, so its presence serves as the
		// wait condition.
		StandIns.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return categories.getAdapter() != null;
			}
		});
		assertEquals(3, categories.getAdapter().getCount());
		View row = categories.getAdapter().getView(1, null, categories);
		assertEquals("朋友圈营销", ((TextView) row.findViewById(R.id.bt_01)).getText().toString());
		// Row 1 is 朋友圈营销, and that title is carried over to the entry list's title bar.
		shadowOf(categories).performItemClick(1);
		Intent open = shadowOf(miji).getNextStartedActivity();

		final MijiListActivity entries = Robolectric.buildActivity(MijiListActivity.class, open).setup().get();
		assertEquals("朋友圈营销", HomeTest.text(entries, R.id.tv_title_bar));
		StandIns.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !entries.datas.isEmpty();
			}
		});
		assertEquals("朋友圈发什么", entries.datas.get(0).getTitle());
		shadowOf((ListView) entries.findViewById(R.id.listview)).performItemClick(0);
		Intent page = shadowOf(entries).getNextStartedActivity();
		// The lookup defaults to true, so the assertion also fails if the extra is missing.
		assertFalse(page.getBooleanExtra("ishowTitlebar", true));
		HttpURLConnection conn = (HttpURLConnection) new URL(page.getStringExtra("URI")).openConnection();
		assertEquals(200, conn.getResponseCode());
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
		assertFalse(web.findViewById(R.id.rl_title_bar).isShown());
	}

	@Test
	public void publishChecksEachFieldThenTheServerKeepsIt() throws Exception {
		final ServerStandIn server = StandIns.start();
		final FabumijiActivity form = Robolectric.setupActivity(FabumijiActivity.class);
		int[] fields = { R.id.et_weixin, R.id.et_title, R.id.et_desc };
		String[] toasts = { "请输入发布者微信号", "请输入标题", "请输入内容介绍" };
		String[] values = { "wx_miji", "秘籍标题", "秘籍内容" };
		// As in group publishing, each submit while field i is empty gives toasts[i].
		for (int i = 0; i < fields.length; i++) {
			form.findViewById(R.id.bt_ok).performClick();
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
			((TextView) form.findViewById(fields[i])).setText(values[i]);
		}
		form.findViewById(R.id.bt_ok).performClick();
		AlertDialog dialog = StandIns.waitForDialog("提交成功,请等待审核");
		// The server is started only once, so the list may hold earlier submissions; the last
		// entry is the one this click made.
		Map<String, String> kept = server.mijiSubmissions.get(server.mijiSubmissions.size() - 1);
		// cid carries the device id that StandIns.start set.
		assertEquals(StandIns.DEVICE_ID + " wx_miji 秘籍标题 秘籍内容", kept.get("cid") + " " + kept.get("wx") + " " + kept.get("tit") + " " + kept.get("content"));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(form.isFinishing());
	}
}

package cn.dorridex.zhuanfa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import cn.dorridex.yijibangkeyuan.R;
import cn.norvemex.purchase.utils.FileUtils;
import device.MediaStandIn;
import server.ServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class JiaqunTest {
	private ServerStandIn server;

	@Before
	public void setUp() throws Exception {
		server = StandIns.start();
		Robolectric.setupContentProvider(MediaStandIn.class, "media");
		File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		pictures.mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.BLUE);
		FileOutputStream out = new FileOutputStream(new File(pictures, "code.png"));
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	/** Publishes a group through 发布群, with its picture picked from the device. */
	private void publish(String title) throws Exception {
		TijiaoMingpianDetailActivity form = Robolectric.setupActivity(TijiaoMingpianDetailActivity.class);
		form.findViewById(R.id.bt_ok).performClick();
		// Submitting before a picture is chosen must give the picture toast, so the picture check
		// runs before the text fields.
		assertEquals(form.getString(R.string.please_choose_code_img), ShadowToast.getTextOfLatestToast());
		form.findViewById(R.id.rl_add_product_img).performClick();
		Intent pick = shadowOf(form).getNextStartedActivity();
		// The picker is built from the intent the form started. Its result is then handed back
		// with receiveResult, because Robolectric does not pass results between activities by
		// itself.
		PickNativePics picker = Robolectric.buildActivity(PickNativePics.class, pick).setup().get();
		shadowOf((GridView) picker.findViewById(R.id.gv_pics)).performItemClick(0);
		assertTrue(picker.isFinishing());
		shadowOf(form).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertTrue(form.findViewById(R.id.iv_product).isShown());

		// Parallel arrays: submitting while field i is empty must give toasts[i], and filling the
		// fields in order steps through each check. For example, with a picture but no WeChat id,
		// the toast is 请输入群主微信号.
		int[] fields = { R.id.et_weixin, R.id.et_title, R.id.et_desc };
		String[] toasts = { "请输入群主微信号", "请输入群标题", "请输入群介绍内容" };
		String[] values = { "wx_" + title, title, "介绍" + title };
		for (int i = 0; i < fields.length; i++) {
			form.findViewById(R.id.bt_ok).performClick();
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
			((TextView) form.findViewById(fields[i])).setText(values[i]);
		}
		form.findViewById(R.id.bt_ok).performClick();
		StandIns.waitForDialog("提交成功,请等待管理员审核").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(form.isFinishing());
	}

	private JiaqunActivity openList() throws Exception {
		final JiaqunActivity list = Robolectric.setupActivity(JiaqunActivity.class);
		StandIns.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !list.datas.isEmpty();
			}
		});
		return list;
	}

	@Test
	public void publishedGroupsShowInTheListAndTheirPicturesSave() throws Exception {
		publish("甲");
		publish("乙");
		assertEquals("介绍乙", server.groups.get(0).get("content").getAsString());
		JiaqunActivity list = openList();
		assertEquals("乙 wx_乙", list.datas.get(0).getTit() + " " + list.datas.get(0).getWxnum());
		list.findViewById(R.id.bt_save).performClick();
		assertEquals("请至少选择一个微信号", ShadowToast.getTextOfLatestToast());
		// The title bar's right button selects every row. Clicking row 0's checkbox then deselects
		// only that row, leaving one selected.
		list.findViewById(R.id.bt_title_right).performClick();
		assertTrue(list.datas.get(0).isSel() && list.datas.get(1).isSel());
		ListView listview = (ListView) list.findViewById(R.id.listview);
		// getView with a null convertView builds a fresh row bound to datas[0], and its checkbox
		// click changes that shared model.
		listview.getAdapter().getView(0, null, listview).findViewById(R.id.checkbox).performClick();
		assertFalse(list.datas.get(0).isSel());

		// With one group selected, saving must add exactly one file to the image folder.
		int before = FileUtils.getImageFolder().list().length;
		list.findViewById(R.id.bt_save).performClick();
		StandIns.waitForToast("图片已保存到相册");
		assertEquals(before + 1, FileUtils.getImageFolder().list().length);

		// Row 1 holds 甲, the older group.
		listview.getAdapter().getView(1, null, listview).findViewById(R.id.rl_p).performClick();
		Intent open = shadowOf(list).getNextStartedActivity();
		JiaqunDetailActivity detail = Robolectric.buildActivity(JiaqunDetailActivity.class, open).setup().get();
		assertEquals("甲", HomeTest.text(detail, R.id.tv_title));
		assertEquals("wx_甲", HomeTest.text(detail, R.id.tv_wx));
		// Cleared so that the wait needs a new toast, not the identical one left by the list save.
		ShadowToast.reset();
		detail.findViewById(R.id.bt_submit).performClick();
		StandIns.waitForToast("图片已保存到相册");
		assertEquals(before + 2, FileUtils.getImageFolder().list().length);
	}
}

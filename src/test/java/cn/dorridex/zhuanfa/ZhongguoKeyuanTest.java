package cn.dorridex.zhuanfa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Dialog;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;

import cn.dorridex.yijibangkeyuan.R;
import cn.norvemex.purchase.widget.PickerView;
import device.ContactsStandIn;
import server.ServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class ZhongguoKeyuanTest {
	/**
	 * Set by each test before any helper uses it.
	 */
	private ZhongguoKeyuanActivity screen;

	/**
	 * A null toast skips the check, for clicks that show none or show one later.
	 */
	private void click(int id, String toast) {
		screen.findViewById(id).performClick();
		if (toast != null) {
			assertEquals(toast, ShadowToast.getTextOfLatestToast());
		}
	}

	/**
	 * Both pickers sit in one dialog; the province is chosen before the city, and then the dialog
	 * is confirmed.
	 */
	private void chooseArea(String province, String city) {
		click(R.id.rl_province, null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		choose((PickerView) dialog.findViewById(R.id.pv_province), province);
		choose((PickerView) dialog.findViewById(R.id.pv_city), city);
		dialog.findViewById(R.id.bt_ok).performClick();
	}

	/** Waits for the segment picker that a click opens, chooses the item (if one is given) and confirms it. */
	private void pick(int id, String item) throws Exception {
		// The earlier dialog is remembered, so the wait holds out for a new dialog that contains a
		// pick_view.
		final Dialog before = ShadowDialog.getLatestDialog();
		click(id, null);
		StandIns.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(R.id.pick_view) != null;
			}
		});
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (item != null) {
			choose((PickerView) dialog.findViewById(R.id.pick_view), item);
		}
		dialog.findViewById(R.id.btn_wheel_view_ok).performClick();
	}

	/**
	 * Matches by exact text and clicks through performItemClick, so PickerView's click listener
	 * runs; the test fails when no item matches.
	 */
	private static void choose(PickerView picker, String name) {
		for (int i = 0; i < picker.getCount(); i++) {
			if (name.equals(picker.getItemAtPosition(i))) {
				picker.performItemClick(null, i, i);
				return;
			}
		}
		fail(name + " not offered");
	}

	private List<String> contactNames() {
		Cursor cursor = screen.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
		List<String> names = new ArrayList<String>();
		while (cursor.moveToNext()) {
			names.add(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)));
		}
		cursor.close();
		return names;
	}

	@Test
	public void areaSegmentsNumbersImportAndClear() throws Exception {
		final ServerStandIn server = StandIns.start();
		// Removes numbers that the shared server kept from earlier tests.
		server.tels.clear();
		Robolectric.setupContentProvider(ContactsStandIn.class, "com.android.contacts");
		screen = Robolectric.setupActivity(ZhongguoKeyuanActivity.class);
		// 张三 is written first, so the import has to add to an existing contact and clearing has to
		// leave it.
		screen.writeContacts("张三", "13900000000");
		// Before an area is chosen, both number actions give the choose-city toast, and import
		// without numbers asks for numbers.
		click(R.id.tv_get_num, screen.getString(R.string.please_choose_city));
		click(R.id.rl_all_num, screen.getString(R.string.please_choose_city));
		click(R.id.bt_import_num, screen.getString(R.string.please_input_numbers));

		chooseArea("广东省", "深圳市");
		assertEquals("广东 深圳", HomeTest.text(screen, R.id.tv_province) + " " + HomeTest.text(screen, R.id.tv_city));
		click(R.id.tv_get_num, screen.getString(R.string.please_choose_num));
		click(R.id.rl_right_num, screen.getString(R.string.please_choose_num));
		// Choosing 138+2 shows just 138 in the field.
		pick(R.id.rl_all_num, "138+2");
		assertEquals("138", HomeTest.text(screen, R.id.tv_num));
		click(R.id.tv_get_num, screen.getString(R.string.please_choose_right_num));
		pick(R.id.rl_right_num, "0755");
		assertEquals("0755", HomeTest.text(screen, R.id.tv_right_num));

		// An empty count and 0 both give please_input_num. A count of 5 gives 5 distinct numbers,
		// each 138 followed by 0755 and four digits.
		click(R.id.tv_get_num, screen.getString(R.string.please_input_num));
		((TextView) screen.findViewById(R.id.et_num)).setText("0");
		click(R.id.tv_get_num, screen.getString(R.string.please_input_num));
		((TextView) screen.findViewById(R.id.et_num)).setText("5");
		click(R.id.tv_get_num, null);
		String[] numbers = HomeTest.text(screen, R.id.et_nums).split(",");
		assertEquals(5, new HashSet<String>(Arrays.asList(numbers)).size());
		for (String number : numbers) {
			assertTrue(number, number.matches("1380755\\d{4}"));
		}

		click(R.id.bt_import_num, null);
		StandIns.waitForToast("保存成功");
		assertEquals(Arrays.asList(numbers), server.tels.get(StandIns.DEVICE_ID));
		List<String> names = contactNames();
		// Six names: 张三 plus the 5 imported ones, which the later check shows as 一级棒客源1 to 一级棒客源5.
		assertEquals(6, names.size());
		assertTrue(names.get(5), names.get(5).startsWith("一级棒"));

		// Clearing removes this device's numbers from the server and the imported contacts, but
		// keeps 张三.
		click(R.id.bt_clear_num, null);
		StandIns.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !server.tels.containsKey(StandIns.DEVICE_ID);
			}
		});
		assertEquals(Arrays.asList("张三"), contactNames());
		click(R.id.bt_import_num, null);
		StandIns.waitForToast("保存成功");
		assertEquals(Arrays.asList("张三", "一级棒客源1", "一级棒客源2", "一级棒客源3", "一级棒客源4", "一级棒客源5"), contactNames());

		((TextView) screen.findViewById(R.id.et_num)).setText("9001");
		click(R.id.tv_get_num, null);
		// Asking for 9001 numbers gives 9000, so the count is capped there.
		assertEquals(9000, HomeTest.text(screen, R.id.et_nums).split(",").length);

		// Choosing a new area, then confirming the segment picker without choosing an item, resets
		// both fields to their default labels.
		chooseArea("广东省", "珠海市");
		pick(R.id.rl_all_num, null);
		assertEquals(screen.getString(R.string.all_num), HomeTest.text(screen, R.id.tv_num));
		assertEquals(screen.getString(R.string.right_num), HomeTest.text(screen, R.id.tv_right_num));
	}

	@Test
	public void importWithoutContactsShowsFailure() throws Exception {
		// No contacts provider is registered, so writing the contacts fails.
		StandIns.start();
		screen = Robolectric.setupActivity(ZhongguoKeyuanActivity.class);
		((TextView) screen.findViewById(R.id.et_nums)).setText("13800000000");
		// The numbers field is filled directly, with no area chosen, and import still proceeds to
		// the contacts write.
		click(R.id.bt_import_num, null);
		StandIns.waitForToast("保存失败");
	}
}

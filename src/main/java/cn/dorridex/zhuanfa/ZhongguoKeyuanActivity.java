/*
 * Lets the user pick a region, then a number segment and a sub-segment fetched from the server,
 * and build a comma-separated list of random phone numbers in an edit field. The list can be
 * uploaded and written into the device contacts, and those contacts can later be deleted again.
 * The fields province, city, num, showNum and rightNum carry the choices from step to step, and
 * each step checks that the earlier ones are set. Changing an earlier choice clears the later ones
 * and their cached lists so that they are fetched again. Contact writes and deletes run on
 * background threads and report back through runOnUiThread.
 */
package cn.dorridex.zhuanfa;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;

import cn.dorridex.yijibangkeyuan.R;
import cn.norvemex.purchase.base.BaseActivity;
import cn.norvemex.purchase.base.MyApplication;
import cn.norvemex.purchase.dialog.ChoiceAddressDialog;
import cn.norvemex.purchase.domain.NumData;
import cn.norvemex.purchase.network.AbstractRequest;
import cn.norvemex.purchase.network.JsonElementRequest;
import cn.norvemex.purchase.network.PureListRequest;
import cn.norvemex.purchase.network.ReqTag;
import cn.norvemex.purchase.network.entity.MamaHaoServerError;
import cn.norvemex.purchase.utils.Constant;
import cn.norvemex.purchase.widget.PickerView;

import java.util.ArrayList;
import java.util.List;

public class ZhongguoKeyuanActivity extends BaseActivity implements ChoiceAddressDialog.OnForResultCallBack {

	/**
	 * num holds the part after '+' of the chosen segment entry and is sent as "pid"; showNum holds
	 * the part before '+' and is used as the number prefix.
	 */
	private String province, city, num, rightNum;
	private String showNum;
	private ChoiceAddressDialog mDialog;

	private final int REQUEST_ALL_NUMS = 0;
	private final int REQUEST_RIGHT_NUMS = 1;
	private final int REQUEST_IMPORT_NUMS = 3;
	private final int REQUEST_CLEAR_NUMS = 4;

	/**
	 * Cached picker entries in the form "num+pid"; filled only when empty and cleared when the
	 * region changes.
	 */
	private List<String> nums = new ArrayList<String>();
	/**
	 * Cached sub-segment entries; cleared whenever a new segment is picked, so the next tap
	 * fetches them for that segment.
	 */
	private List<String> rightNums = new ArrayList<String>();

	@Override
	protected void initView() {
		setContentView(R.layout.activity_zhongguokeyuan);
		initTitleBar("中国客源", Constant.DEFAULT_LEFT_BACK, null);
		findViewById(R.id.rl_province).setOnClickListener(this);
		findViewById(R.id.rl_city).setOnClickListener(this);
		findViewById(R.id.rl_all_num).setOnClickListener(this);
		findViewById(R.id.rl_right_num).setOnClickListener(this);
		findViewById(R.id.bt_import_num).setOnClickListener(this);
		findViewById(R.id.bt_clear_num).setOnClickListener(this);
		findViewById(R.id.tv_get_num).setOnClickListener(this);

		mDialog = new ChoiceAddressDialog(this, R.style.dialog_re);
		mDialog.setIsShowArea(true);
		mDialog.setOnForResultCallBack(this);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void processClick(View v) {
		switch (v.getId()) {
		case R.id.rl_province:
			mDialog.show();
			break;
		case R.id.rl_city:
			mDialog.show();
			break;

		case R.id.rl_all_num:
			// A filled cache is reused without a request; an empty one triggers a fetch whose
			// success handler opens the picker.
			if (nums.size() > 0) {
				showPickerDialog(0, nums);
			} else
				requestAllNums();
			break;

		case R.id.rl_right_num:
			if (rightNums.size() > 0) {
				showPickerDialog(1, rightNums);
			} else
				requestRightNums();
			break;

		case R.id.tv_get_num:
			requestNums();
			break;

		case R.id.bt_import_num:
			if (TextUtils.isEmpty(findTextView(R.id.et_nums).getText())) {
				showToast(getString(R.string.please_input_numbers));
			} else
				requestImportNums();
			break;

		case R.id.bt_clear_num:
			clearContacts();
			break;
		default:
			break;
		}
	}

	private void requestAllNums() {
		if (TextUtils.isEmpty(province)) {
			showToast(getString(R.string.please_choose_city));
		} else {
			showProgressBar(null);
			PureListRequest<NumData, MamaHaoServerError> req = new PureListRequest<NumData, MamaHaoServerError>(context, "/Home/Ios/hd", this, NumData.class);
			req.setParam("pro", province);
			req.setParam("city", city);
			addRequestQueue(req, REQUEST_ALL_NUMS, new ReqTag.Builder().handleSimpleRes(true));
		}
	}

	private void requestRightNums() {
		if (TextUtils.isEmpty(province)) {
			showToast(getString(R.string.please_choose_city));
		} else if (TextUtils.isEmpty(num)) {
			showToast(getString(R.string.please_choose_num));
		} else {
			showProgressBar(null);
			// Needs both a region and a segment; only the segment's pid is sent, not the region.
			PureListRequest<NumData, MamaHaoServerError> req = new PureListRequest<NumData, MamaHaoServerError>(context, "/Home/Ios/jzhd", this, NumData.class);
			req.setParam("pid", num);
			addRequestQueue(req, REQUEST_RIGHT_NUMS, new ReqTag.Builder().handleSimpleRes(true));
		}
	}

	private void requestNums() {
		if (TextUtils.isEmpty(province)) {
			showToast(getString(R.string.please_choose_city));
		} else if (TextUtils.isEmpty(num)) {
			showToast(getString(R.string.please_choose_num));
		} else if (TextUtils.isEmpty(rightNum)) {
			showToast(getString(R.string.please_choose_right_num));
		} else if (TextUtils.isEmpty(findTextView(R.id.et_num).getText()) || "0".equals(findTextView(R.id.et_num).getText().toString())) {
			showToast(getString(R.string.please_input_num));
		} else {
			StringBuilder sb = new StringBuilder();
			// Suffixes are drawn from 1000 to 9999, which gives only 9000 distinct values, so the
			// count is capped at 9000; without the cap the loop below could never collect enough
			// unique suffixes.
			int length = Math.min(9000, Integer.valueOf(findTextView(R.id.et_num).getText().toString().trim()));
			List<String> suffixes = new ArrayList<String>();
			// Draws until the required number of distinct suffixes is collected; duplicates are
			// discarded and drawn again.
			while (true) {
				String suffix = String.valueOf((int) (Math.random() * 9000) + 1000);
				if (!suffixes.contains(suffix)) {
					suffixes.add(suffix);
				}
				if (suffixes.size() >= length)
					break;
			}
			// Each number is showNum + rightNum + suffix, e.g. showNum "139", rightNum "0571" and
			// suffixes "4821","1077" give "13905714821,13905711077".
			for (int i = 0; i < length; i++) {
				sb.append(",").append(showNum).append(rightNum).append(suffixes.get(i));
			}
			// Drops the leading comma added before the first entry.
			setText(R.id.et_nums, sb.substring(1));
		}
	}

	private void requestImportNums() {
		showProgressBar(null);

		JsonElementRequest<MamaHaoServerError> req = new JsonElementRequest<MamaHaoServerError>(context, "savetel", this);
		req.setParam("cid", MyApplication.getInstance().getDeviceId(context));
		req.setParam("tel", findTextView(R.id.et_nums).getText().toString().trim());

		addRequestQueue(req, REQUEST_IMPORT_NUMS);
	}

	private void requestClearNums() {
		JsonElementRequest<MamaHaoServerError> req = new JsonElementRequest<MamaHaoServerError>(context, "delnum", this);
		req.setParam("cid", MyApplication.getInstance().getDeviceId(context));

		addRequestQueue(req, REQUEST_CLEAR_NUMS);
	}

	@Override
	public void onResponseSuccess(ReqTag tag, Object data) {
		super.onResponseSuccess(tag, data);
		switch (tag.getReqId()) {
		case REQUEST_ALL_NUMS:
			// Entries keep both parts joined by '+' so the picker's OK handler can split them back
			// into showNum and num.
			List<NumData> allNumDatas = (List<NumData>) data;
			for (NumData d : allNumDatas) {
				nums.add(d.getNum() + "+" + d.getPid());
			}
			showPickerDialog(0, nums);
			break;
		case REQUEST_RIGHT_NUMS:
			List<NumData> rightNumDatas = (List<NumData>) data;
			for (NumData d : rightNumDatas) {
				rightNums.add(d.getNum());
			}
			showPickerDialog(1, rightNums);
			break;
		case REQUEST_IMPORT_NUMS:
			// Once the server request finishes, the numbers in the field are named and written to
			// the local contacts; the failure handler does the same, so local saving does not
			// depend on the upload succeeding.
			saveTelAND(formatNums(findTextView(R.id.et_nums).getText().toString().trim()));
			break;
		}
	}

	@Override
	protected void onResponseFailure(ReqTag tag, MamaHaoServerError error, AbstractRequest.MamaHaoError clientError) {
		super.onResponseFailure(tag, error, clientError);
		switch (tag.getReqId()) {
		case REQUEST_IMPORT_NUMS:
			saveTelAND(formatNums(findTextView(R.id.et_nums).getText().toString().trim()));
			break;
		}
	}

	private void showPickerDialog(final int type, List<String> list) {
		// Holds the last value reported by onSelect; it stays null if no selection event fired,
		// and OK then just closes the dialog.
		final String[] result = new String[1];
		View outerView = LayoutInflater.from(this).inflate(R.layout.dialog_machine_lease_picker_view, null);
		PickerView pv = outerView.findViewById(R.id.pick_view);
		pv.setOnSelectListener(new PickerView.onSelectListener() {
			@Override
			public void onSelect(String text) {
				result[0] = text;
			}
		});
		pv.setData(list);

		final Dialog dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
		dialog.setContentView(outerView);
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		dialog.show();

		Button btnCancel = outerView.findViewById(R.id.btn_wheel_view_cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		Button btnOk = outerView.findViewById(R.id.btn_wheel_view_ok);
		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (result[0] == null) {
					dialog.cancel();
					return;
				}
				// Type 0 is a segment pick: "138+27" gives showNum "138" and num "27". Picking a
				// new segment invalidates the sub-segment, so its value, cache and label are
				// reset.
				if (type == 0) {
					num = result[0].substring(result[0].indexOf("+") + 1);
					showNum = result[0].substring(0, result[0].indexOf("+"));
					setText(R.id.tv_num, showNum);

					rightNum = "";
					rightNums.clear();
					setText(R.id.tv_right_num, getString(R.string.right_num));
				} else {
					rightNum = result[0];
					setText(R.id.tv_right_num, rightNum);
				}
				dialog.cancel();
			}
		});
	}

	@Override
	public void onCallBack(boolean isSucced, String province, String city, String area) {
		if (isSucced) {
			String provinceName = province.trim();
			String cityName = city.trim();
			// Strips one trailing administrative suffix so names compare consistently: "广东省"
			// becomes "广东", "北京市" becomes "北京", "深圳市" becomes "深圳".
			if (provinceName.endsWith("省"))
				provinceName = provinceName.substring(0, provinceName.length() - 1);
			if (provinceName.endsWith("市"))
				provinceName = provinceName.substring(0, provinceName.length() - 1);
			if (cityName.endsWith("市"))
				cityName = cityName.substring(0, cityName.length() - 1);
			if (cityName.endsWith("地区"))
				cityName = cityName.substring(0, cityName.length() - 2);
			// Re-picking the same region keeps the current segment selections and cached lists.
			if (provinceName.trim().equals(this.province) && cityName.trim().equals(this.city)) {
				return;
			} else {
				num = "";
				nums.clear();
				setText(R.id.tv_num, getString(R.string.all_num));

				rightNum = "";
				rightNums.clear();
				setText(R.id.tv_right_num, getString(R.string.right_num));

				this.province = provinceName.trim();
				this.city = cityName.trim();
				setText(R.id.tv_province, provinceName);
				setText(R.id.tv_city, cityName);
			}
		}
	}

	/**
	 * Turns "n1,n2,..." into "name1+n1,name2+n2,...", each name beginning with 一级棒 so that 清空 finds it.
	 */
	private String formatNums(String numbers) {
		// The index starts at 1, so "a,b" yields "一级棒客源1+a,一级棒客源2+b"; the names contain no '+', so
		// saveTelAND can split each entry at the first '+'.
		StringBuilder sb = new StringBuilder();
		String[] list = numbers.split(",");
		for (int i = 0; i < list.length; i++) {
			sb.append(",").append("一级棒客源").append(i + 1).append("+").append(list[i].trim());
		}
		return sb.substring(1);
	}

	public void saveTelAND(final String contacts) {
		if (!TextUtils.isEmpty(contacts)) {
			showToast("正在保存");
			showProgressBar(null);
			// Contact inserts run off the UI thread; the progress bar and result toast are
			// switched back on the UI thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						String[] contact = contacts.split(",");
						for (String con : contact) {
							// An entry without '+' makes substring throw, which lands in the catch
							// below and reports failure; entries written before it remain saved.
							int p = con.indexOf("+");
							writeContacts(con.substring(0, p), con.substring(p + 1));
						}
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								hideProgressBar(null);
								showToast("保存成功");
							}
						});
					} catch (Exception e) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								hideProgressBar(null);
								showToast("保存失败");
							}
						});
					}
				}
			}).start();
		}
	}

	public void writeContacts(String name, String phone) {
		ContentResolver resolver = getContentResolver();
		// 1.插入空值（获取一个id）
		Uri uri = Uri.parse("content://com.android.contacts/raw_contacts");
		Uri dataUri = Uri.parse("content://com.android.contacts/data");

		// The highest existing raw contact id plus one, or 1 when there are none, is put as
		// contact_id; the id actually used afterwards is the one returned by the insert.
		Cursor cursor = resolver.query(uri, new String[] { "_id" }, null, null, null);
		int id = cursor.moveToLast() ? cursor.getInt(0) : 0;
		id++;
		ContentValues values = new ContentValues();
		values.put("contact_id", id);
		id = (int) ContentUris.parseId(resolver.insert(uri, values));

		// 2.插入raw_contact_id对应的内容
		// 2.1——>插入data表中的 phone
		// 内容
		ContentValues phoneValues = new ContentValues();
		phoneValues.put("raw_contact_id", id);
		// These mimetype strings are the item types for phone and structured-name rows in the
		// contacts data table; data1 is the number or the display name.
		phoneValues.put("mimetype", "vnd.android.cursor.item/phone_v2");
		if (phone == null) {
			phone = "";
		}
		phoneValues.put("data1", phone);

		resolver.insert(dataUri, phoneValues);

		// 2.2——>插入data表中的 name
		// 内容
		ContentValues nameValues = new ContentValues();
		nameValues.put("raw_contact_id", id);
		nameValues.put("mimetype", "vnd.android.cursor.item/name");
		if (name == null) {
			name = "";
		}
		nameValues.put("data1", name);

		resolver.insert(dataUri, nameValues);
		cursor.close();

	}

	private void clearContacts() {
		showToast("正在删除");
		showProgressBar(null);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Scans every phone row and deletes by display name any contact whose name
				// contains "一级棒", the prefix that formatNums gives to saved entries.
				String[] cols = { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER };
				Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, cols, null, null, null);
				for (int i = 0; i < cursor.getCount(); i++) {
					cursor.moveToPosition(i);
					int nameFieldColumnIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
					String pname = cursor.getString(nameFieldColumnIndex);
					if(pname.contains("一级棒")){
						// A contact with several phone rows is matched once per row; later calls
						// find no raw contact and do nothing.
						delContacts(pname);
					}
				}
				cursor.close();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						hideProgressBar(null);
						showToast("删除成功!");
						// The server-side clear request is sent only after the local deletes have
						// finished.
						requestClearNums();
					}
				});
			}
		}).start();
	}

	private void delContacts(String name) {
		Uri uri = Uri.parse("content://com.android.contacts/raw_contacts");
		ContentResolver resolver = getContentResolver();
		// Only the first matching raw contact's id is read; every raw contact with that name is
		// deleted, but data rows are removed only for that first id.
		Cursor cursor = resolver.query(uri, new String[] { BaseColumns._ID }, "display_name=?", new String[] { name }, null);
		if (cursor.moveToFirst()) {
			int _id = cursor.getInt(0);
			resolver.delete(uri, "display_name=?", new String[] { name });
			uri = Uri.parse("content://com.android.contacts/data");
			resolver.delete(uri, "raw_contact_id=?", new String[] { _id + "" });
		}
		cursor.close();
	}
}

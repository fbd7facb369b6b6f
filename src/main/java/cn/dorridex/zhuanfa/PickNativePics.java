/*
 * Reads every image path from the media store, shows them as thumbnails in a grid and gathers taps
 * until the limit is reached. The same path list feeds the adapter and the tap lookup, so one
 * position indexes both.
 */
package cn.dorridex.zhuanfa;

import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import cn.dorridex.yijibangkeyuan.R;
import cn.norvemex.purchase.adapter.BaseViewHolder;
import cn.norvemex.purchase.adapter.CommonAdapter;
import cn.norvemex.purchase.base.BaseActivity;
import cn.norvemex.purchase.utils.Constant;
import cn.norvemex.purchase.utils.ImageUtils;

import java.util.ArrayList;

/**
 * Lists the device's pictures; once "picsLimit" are tapped it returns their paths as "photos".
 */
public class PickNativePics extends BaseActivity {
	/**
	 * Filled once in initData. The grid's adapter and the click listener share this same list
	 * object.
	 */
	private ArrayList<String> paths = new ArrayList<String>();
	private ArrayList<String> chosen = new ArrayList<String>();

	@Override
	protected void initView() {
		setContentView(R.layout.activity_pick_pics);
		initTitleBar("选择图片", Constant.DEFAULT_LEFT_BACK, null);
	}

	@Override
	protected void initData() {
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				paths.add(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));
			}
			cursor.close();
		}
		GridView grid = findViewById(R.id.gv_pics);
		grid.setAdapter(new CommonAdapter<String>(context, paths, R.layout.item_pick_pic) {
			@Override
			public void convert(BaseViewHolder holder, String itemData, int position, ViewGroup parent) {
				showImage("file://" + itemData, (ImageView) holder.getView(R.id.iv_pic), ImageUtils.imgOptionsSmall);
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A second tap on the same picture adds nothing, so the count grows only with
				// distinct pictures.
				if (!chosen.contains(paths.get(position))) {
					chosen.add(paths.get(position));
					view.setAlpha(0.5f);
				}
				// With no picsLimit extra the limit is 1, so the first tap returns at once. With a
				// limit of 3, the third distinct tap returns.
				if (chosen.size() >= getIntent().getIntExtra("picsLimit", 1)) {
					setResult(RESULT_OK, new Intent().putStringArrayListExtra("photos", chosen));
					finish();
				}
			}
		});
	}

	@Override
	protected void processClick(View v) {
	}
}

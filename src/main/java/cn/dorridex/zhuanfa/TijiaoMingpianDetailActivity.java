/*
 * Lets the user submit a group entry: one picked image plus a Weixin number, title and
 * description. The picked path is stored in imgProduct by onActivityResult and checked in
 * processClick. Once every field passes, PhotoAsyncTask re-encodes the image as a JPEG file on a
 * background thread. Its onPostExecute then calls requestSubmit, which posts to "/Home/Ios/tjq". A
 * successful response shows a dialog that closes the screen.
 */
package cn.dorridex.zhuanfa;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.dorridex.yijibangkeyuan.R;
import cn.norvemex.purchase.base.BaseActivity;
import cn.norvemex.purchase.base.MyApplication;
import cn.norvemex.purchase.dialog.YesOrNoDialog;
import cn.norvemex.purchase.dialog.YesOrNoDialogEntity;
import cn.norvemex.purchase.network.AbstractRequest;
import cn.norvemex.purchase.network.JsonElementRequest;
import cn.norvemex.purchase.network.ReqTag;
import cn.norvemex.purchase.network.entity.MamaHaoServerError;
import cn.norvemex.purchase.utils.BitmapUtils;
import cn.norvemex.purchase.utils.CommonUtils;
import cn.norvemex.purchase.utils.Constant;
import cn.norvemex.purchase.utils.FileUtils;
import cn.norvemex.purchase.utils.ImageUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TijiaoMingpianDetailActivity extends BaseActivity {
	/**
	 * This id is matched in onResponseSuccess to recognise the submit response.
	 */
	private final int REQUEST_SUBMIT = 2;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_tijiaomp_detail);
		initTitleBar("发布群", Constant.DEFAULT_LEFT_BACK, null);
		findViewById(R.id.rl_add_product_img).setOnClickListener(this);
		findViewById(R.id.bt_ok).setOnClickListener(this);
	}

	@Override
	protected void initData() {

	}

	/**
	 * The list comes from PhotoAsyncTask, and onPostExecute only calls this when the list is
	 * non-empty; only the first path is uploaded.
	 */
	private void requestSubmit(List<String> list) {
		showProgressBar(null);
		JsonElementRequest<MamaHaoServerError> req = new JsonElementRequest<MamaHaoServerError>(context, "/Home/Ios/tjq", this);
		req.setParam("cid", MyApplication.getInstance().getDeviceId(context));
		// The compressed copy is sent, not the originally picked file.
		req.setParam("pic", CommonUtils.getImg(new File(list.get(0))));
		// The text fields are read again at send time rather than taken from the checks in
		// processClick, so edits made while compression runs are included.
		req.setParam("wxnum", findTextView(R.id.et_weixin).getText().toString().trim());
		req.setParam("tit", findTextView(R.id.et_title).getText().toString().trim());
		req.setParam("ms", findTextView(R.id.et_desc).getText().toString().trim());
		addRequestQueue(req, REQUEST_SUBMIT, new ReqTag.Builder().handleSimpleRes(true));
	}

	@Override
	protected void onResponseSuccess(ReqTag tag, Object data) {
		super.onResponseSuccess(tag, data);
		switch (tag.getReqId()) {
		case REQUEST_SUBMIT:
			// The callback ignores which button was pressed, so any button closes this screen.
			new YesOrNoDialog(context, new YesOrNoDialogEntity("提交成功,请等待管理员审核", null, "确定"), new YesOrNoDialog.OnYesOrNoDialogClickListener() {

				@Override
				public void onYesOrNoDialogClick(YesOrNoDialog.YesOrNoType yesOrNoType) {
					finish();
				}
			}).show();
			break;
		}
	}

	@Override
	protected void onResponseFailure(ReqTag tag, MamaHaoServerError error, AbstractRequest.MamaHaoError clientError) {
		super.onResponseFailure(tag, error, clientError);
	}

	@Override
	protected void processClick(View v) {
		switch (v.getId()) {
		case R.id.bt_ok:
			// Checks run in order: image, then the trimmed Weixin number, title and description. The
			// first empty one shows its toast and stops the submit.
			if (TextUtils.isEmpty(imgProduct)) {
				showToast(getString(R.string.please_choose_code_img));
				return;
			}
			CharSequence weixin = findTextView(R.id.et_weixin).getText().toString().trim();
			if (TextUtils.isEmpty(weixin)) {
				showToast("请输入群主微信号");
				return;
			}
			CharSequence title = findTextView(R.id.et_title).getText().toString().trim();
			if (TextUtils.isEmpty(title)) {
				showToast("请输入群标题");
				return;
			}
			CharSequence desc = findTextView(R.id.et_desc).getText().toString().trim();
			if (TextUtils.isEmpty(desc)) {
				showToast("请输入群介绍内容");
				return;
			}
			// Only the single stored path is passed; doInBackground still loops over every
			// argument it gets.
			new PhotoAsyncTask().execute(imgProduct);
			break;
		case R.id.rl_add_product_img:
			// The picker is limited to one photo, and the request code 10 is the one
			// onActivityResult checks.
			startActivityForResult(new Intent(getApplicationContext(), PickNativePics.class)
					.putExtra("picsLimit", 1), 10);
			break;
		}
	}

	private String imgProduct;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null result or an empty "photos" list keeps any earlier selection unchanged.
		if (data != null) {
			if (data.getStringArrayListExtra("photos") != null && data.getStringArrayListExtra("photos").size() > 0) {
				if (requestCode == 10) {
					imgProduct = data.getStringArrayListExtra("photos").get(0);
					showImage("file://" + imgProduct, findImageView(R.id.iv_product), ImageUtils.imgOptionsSmall);
					// Showing the preview and hiding the add area means the picker can no longer
					// be reopened from that area.
					findViewById(R.id.iv_product).setVisibility(View.VISIBLE);
					findViewById(R.id.rl_add_product_img).setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * 压缩并存本地
	 */
	public class PhotoAsyncTask extends AsyncTask<String, Void, List<String>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected List<String> doInBackground(String... params) {

			try {
				List<String> list = new ArrayList<String>();
				if (params != null && params.length > 0) {

					for (String srcPath : params) {

						// The new name is the current time in milliseconds plus the source
						// extension, so "a.png" becomes "<millis>.png". The bytes written are
						// still JPEG.
						String name = System.currentTimeMillis() + srcPath.substring(srcPath.lastIndexOf("."));
						String path = FileUtils.getImageFolder() + "/" + name;
						Bitmap bitmap = BitmapUtils.getImage(srcPath);
						ByteArrayOutputStream out = new ByteArrayOutputStream();
						int options = 80;
						// Re-encodes as JPEG at quality 80 on the 0–100 scale, using an in-memory
						// buffer before the bytes are written to the file.
						bitmap.compress(Bitmap.CompressFormat.JPEG, options, out);
						FileOutputStream fops = new FileOutputStream(path);
						fops.write(out.toByteArray());
						fops.flush();
						fops.close();
						list.add(path);
					}
				}
				return list;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				// doInBackground runs off the main thread, so the toast is posted with
				// runOnUiThread.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Toast.makeText(context, "失败", Toast.LENGTH_SHORT).show();
					}
				});
			} catch (IOException e) {
				e.printStackTrace();
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Toast.makeText(context, "失败", Toast.LENGTH_SHORT).show();
					}
				});
			}
			// Returning null after a caught failure makes onPostExecute skip the upload.
			return null;
		}

		@Override
		protected void onPostExecute(List<String> list) {
			super.onPostExecute(list);
			// Compression failed; the failure toast has already been shown
			if (list == null || list.isEmpty()) {
				return;
			}
			requestSubmit(list);
		}
	}
}

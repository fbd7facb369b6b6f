/*
 * Gives each screen a shared skeleton: onCreate sets context and then calls initView before
 * initData, and clicks routed to this activity reach processClick. It also offers title bar setup,
 * a reused progress dialog, image loading, navigation and picture saving. addRequestQueue tags a
 * request and runs it on the application's executor, and its answer returns through onResponse,
 * which splits it into onResponseSuccess or onResponseFailure.
 */
package cn.norvemex.purchase.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.dorridex.yijibangkeyuan.R;
import cn.dorridex.zhuanfa.WebViewActivity;
import cn.norvemex.purchase.network.AbstractRequest;
import cn.norvemex.purchase.network.ReqTag;
import cn.norvemex.purchase.network.entity.MamaHaoServerError;
import cn.norvemex.purchase.utils.Constant;
import cn.norvemex.purchase.utils.FileUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;

public abstract class BaseActivity extends Activity implements View.OnClickListener {
	protected Context context;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before initView and initData so subclasses can use context there, as PickNativePics
		// does when it builds its adapter.
		context = this;
		// initView comes first because it sets the layout that the findViewById calls in initData
		// rely on.
		initView();
		initData();
	}

	protected abstract void initView();

	protected abstract void initData();

	protected abstract void processClick(View v);

	@Override
	public void onClick(View v) {
		processClick(v);
	}

	protected void initTitleBar(String title, int leftMode, String rightText) {
		setText(R.id.tv_title_bar, title);
		if (leftMode == Constant.DEFAULT_LEFT_BACK) {
			findViewById(R.id.bt_title_left).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
		if (rightText != null) {
			Button right = findViewById(R.id.bt_title_right);
			right.setText(rightText);
			right.setVisibility(View.VISIBLE);
			// The right button routes to this activity's onClick and so to processClick.
			right.setOnClickListener(this);
		}
	}

	protected void setText(int id, String text) {
		findTextView(id).setText(text);
	}

	protected TextView findTextView(int id) {
		return findViewById(id);
	}

	protected ImageView findImageView(int id) {
		return findViewById(id);
	}

	protected void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	protected void showProgressBar(String msg) {
		// One dialog is made lazily and reused, so repeated calls update its message instead of
		// stacking dialogs.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
		}
		progressDialog.setMessage(msg == null ? "加载中..." : msg);
		progressDialog.show();
	}

	protected void hideProgressBar(String msg) {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	protected void showImage(String url, ImageView imageView, DisplayImageOptions options) {
		ImageLoader.getInstance().displayImage(url, imageView, options);
	}

	protected String getIntentExtra(String key) {
		return getIntent().getStringExtra(key);
	}

	protected void jumpToNextActivity(Class<?> cls, boolean finishThis) {
		startActivity(new Intent(this, cls));
		if (finishThis) {
			finish();
		}
	}

	protected void jumpToWebview(String url, String title, boolean showTitleBar) {
		startActivity(new Intent(this, WebViewActivity.class).putExtra("URI", url).putExtra("title", title)
				.putExtra("ishowTitlebar", showTitleBar));
	}

	/**
	 * Saves the pictures at the comma-joined urls into the picture folder, off the main thread.
	 */
	protected void saveImgAND(final String urls) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String msg = "图片已保存到相册";
				try {
					String[] list = urls.split(",");
					for (int i = 0; i < list.length; i++) {
						// Any exception while loading or writing a picture ends the loop and sets
						// the failure message, and pictures written before it stay saved.
						Bitmap bitmap = ImageLoader.getInstance().loadImageSync(list[i]);
						// The index suffix keeps names distinct when several pictures are saved in
						// the same millisecond, giving names that end in _0.jpg and _1.jpg.
						File file = new File(FileUtils.getImageFolder(), System.currentTimeMillis() + "_" + i + ".jpg");
						FileOutputStream out = new FileOutputStream(file);
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
						out.close();
						MediaScannerConnection.scanFile(context, new String[] { file.getPath() }, null, null);
					}
				} catch (Exception e) {
					msg = "图片保存失败";
				}
				final String text = msg;
				// The toast must be shown on the main thread, so the message is posted there from
				// the worker thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showToast(text);
					}
				});
			}
		}).start();
	}

	protected void addRequestQueue(AbstractRequest request, int reqId) {
		// Uses a default builder, whose handleSimpleRes is false, so the raw JSON object is
		// delivered.
		addRequestQueue(request, reqId, new ReqTag.Builder());
	}

	protected void addRequestQueue(AbstractRequest request, int reqId, ReqTag.Builder builder) {
		request.setTag(builder.build(reqId));
		// Runs on the application's two-thread pool, so at most two requests are in flight and the
		// rest wait.
		MyApplication.getInstance().getRequestQueue().execute(request);
	}

	/**
	 * Called by the request on the main thread with its answer.
	 */
	public void onResponse(ReqTag tag, Object data, MamaHaoServerError error, AbstractRequest.MamaHaoError clientError) {
		// Only an answer with neither a server refusal nor a client failure counts as success.
		if (error == null && clientError == null) {
			onResponseSuccess(tag, data);
		} else {
			onResponseFailure(tag, error, clientError);
		}
	}

	protected void onResponseSuccess(ReqTag tag, Object data) {
		// Overrides that skip this call leave the progress dialog showing.
		hideProgressBar(null);
	}

	protected void onResponseFailure(ReqTag tag, MamaHaoServerError error, AbstractRequest.MamaHaoError clientError) {
		hideProgressBar(null);
		// A server refusal with empty info and no client error shows no toast. NO_CONNECTION gets
		// the connection message, while SERVER_ERROR and PARSE_ERROR get the server message.
		if (error != null && !TextUtils.isEmpty(error.getInfo())) {
			showToast(error.getInfo());
		} else if (clientError != null) {
			showToast(clientError == AbstractRequest.MamaHaoError.NO_CONNECTION ? "网络连接失败" : "服务器异常");
		}
	}
}

/*
 * Lets a user submit a post made of a WeChat ID, a title and a content text. A tap on bt_ok checks
 * the three fields in order and, once all are non-empty, sends them with the device ID in one
 * request. On success a one-button dialog is shown, and confirming it closes the screen.
 */
package cn.dorridex.zhuanfa;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.dorridex.yijibangkeyuan.R;
import cn.norvemex.purchase.base.BaseActivity;
import cn.norvemex.purchase.base.MyApplication;
import cn.norvemex.purchase.dialog.YesOrNoDialog;
import cn.norvemex.purchase.dialog.YesOrNoDialogEntity;
import cn.norvemex.purchase.network.AbstractRequest;
import cn.norvemex.purchase.network.JsonElementRequest;
import cn.norvemex.purchase.network.ReqTag;
import cn.norvemex.purchase.network.entity.MamaHaoServerError;
import cn.norvemex.purchase.utils.Constant;

public class FabumijiActivity extends BaseActivity {
	/**
	 * Request ID used to match this submit in onResponseSuccess.
	 */
	private final int REQUEST_SUBMIT = 2;
	@Override
	protected void initView() {
		setContentView(R.layout.activity_fabumiji);
		initTitleBar("发布秘籍", Constant.DEFAULT_LEFT_BACK,null);
		
		findViewById(R.id.bt_ok).setOnClickListener(this);
	}

	@Override
	protected void initData() {
		
		
	}
	/**
	 * 提交
	 */
	private void requestSubmit() {
		showProgressBar(null);
		// Rereads and trims the three fields rather than taking the values checked in
		// processClick; both read the same views.
		JsonElementRequest<MamaHaoServerError> req = new JsonElementRequest<MamaHaoServerError>(context, "/Home/Ios/addwsmj", this);
		req.setParam("cid", MyApplication.getInstance().getDeviceId(context));
		req.setParam("wx", findTextView(R.id.et_weixin).getText().toString().trim());
		req.setParam("tit", findTextView(R.id.et_title).getText().toString().trim());
		req.setParam("content", findTextView(R.id.et_desc).getText().toString().trim());
		addRequestQueue(req, REQUEST_SUBMIT, new ReqTag.Builder().handleSimpleRes(true));
	}
	@Override
	protected void onResponseSuccess(ReqTag tag, final Object data) {
		super.onResponseSuccess(tag, data);
		switch (tag.getReqId()) {
		case REQUEST_SUBMIT:
			// The dialog's only button closes the activity, which returns the user to the previous
			// screen.
			new YesOrNoDialog(context, new YesOrNoDialogEntity("提交成功,请等待审核",null, "确定"), new YesOrNoDialog.OnYesOrNoDialogClickListener() {
				@Override
				public void onYesOrNoDialogClick(YesOrNoDialog.YesOrNoType yesOrNoType) {
					FabumijiActivity.this.finish();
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
			// Fields are checked in order, trimmed: WeChat ID, title, then content. The first empty one
			// shows a toast and stops the click, so no request is sent.
			CharSequence weixin = findTextView(R.id.et_weixin).getText().toString().trim();
			if(TextUtils.isEmpty(weixin)){
				showToast("请输入发布者微信号");
				break;
			}
			CharSequence title = findTextView(R.id.et_title).getText().toString().trim();
			if(TextUtils.isEmpty(title)){
				showToast("请输入标题");
				break;
			}
			CharSequence desc = findTextView(R.id.et_desc).getText().toString().trim();
			if(TextUtils.isEmpty(desc)){
				showToast("请输入内容介绍");
				break;
			}
			requestSubmit();
			break;
		// Opens the picture picker limited to one picture, using request code 10.
		case R.id.rl_add_product_img:
			startActivityForResult(new Intent(getApplicationContext(), PickNativePics.class)
			.putExtra("picsLimit", 1), 10);
			break;
		}
	}
	
}

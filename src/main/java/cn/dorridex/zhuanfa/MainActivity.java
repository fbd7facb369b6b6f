/*
 * Home screen with four tiles, and a login request sent when the screen is set up. The response's
 * "status" string is stored in the application state. The first tile opens ZhongguoKeyuanActivity
 * only when the user is logged in, and otherwise shows a one-button notice; the other three tiles
 * open their screens directly.
 */
package cn.dorridex.zhuanfa;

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

import com.google.gson.JsonElement;

public class MainActivity extends BaseActivity {
	private final int REQUEST_SUBMIT = 2;
	@Override
	protected void initView() {
		setContentView(R.layout.activity_main);
		findViewById(R.id.ll_01).setOnClickListener(this);
		findViewById(R.id.ll_02).setOnClickListener(this);
		findViewById(R.id.ll_03).setOnClickListener(this);
		findViewById(R.id.ll_04).setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// Sends the login request each time initData runs.
		requestSubmit();
	}
	@Override
	protected void processClick(View v) {
		switch (v.getId()) {
		case R.id.ll_01:
			//判断是否激活
			if(MyApplication.getInstance().isUserLogin()){
				jumpToNextActivity(ZhongguoKeyuanActivity.class, false);
			}else{
				// The notice's only button does nothing beyond dismissing the dialog.
				new YesOrNoDialog(context, new YesOrNoDialogEntity("您尚未激活,无法进入此栏目","", "确定"), new YesOrNoDialog.OnYesOrNoDialogClickListener() {
					@Override
					public void onYesOrNoDialogClick(YesOrNoDialog.YesOrNoType yesOrNoType) {
					}
				}).show();
			}
			break;
		case R.id.ll_02:
			jumpToNextActivity(JiaqunActivity.class, false);
			break;
		case R.id.ll_03:
			jumpToNextActivity(MijiActivivty.class, false);
			break;
		case R.id.ll_04:
			jumpToNextActivity(AboutUsActivity.class, false);
			break;
		}
	}
	private void requestSubmit() {
		showProgressBar(null);
		JsonElementRequest<MamaHaoServerError> req = new JsonElementRequest<MamaHaoServerError>(context, "/Home/ios/login", this);
		// Identifies the device by the same device ID that the other screens send as cid.
		req.setParam("cid", MyApplication.getInstance().getDeviceId(context));
		req.setParam("token", "YOUR_TOKEN");
		
		addRequestQueue(req, REQUEST_SUBMIT);
	}
	@Override
	protected void onResponseSuccess(ReqTag tag, final Object data) {
		super.onResponseSuccess(tag, data);
		switch (tag.getReqId()) {
		case REQUEST_SUBMIT:
			// Reads the "status" member of the JSON response as a string; for {"status":"1"} this
			// stores "1", the same value AboutUsActivity stores after a successful activation.
			MyApplication.getInstance().setState(((JsonElement)data).getAsJsonObject().get("status").getAsString());
			break;
		}
	}
	@Override
	protected void onResponseFailure(ReqTag tag, MamaHaoServerError error, AbstractRequest.MamaHaoError clientError) {
		super.onResponseFailure(tag, error, clientError);
	}
	
}

/*
 * Shows the app version and device ID, and lets the user activate the app with a code. When the
 * user is not logged in, initData reveals a code form; its submit button is enabled only while the
 * trimmed code is non-empty and the agreement box is checked. Submitting posts the device ID and
 * code, and on success stores state "1" and hides the form again. Other taps copy the device ID to
 * the clipboard, open the agreement page in WebViewActivity, dial a fixed number, or open a chat
 * link when a given package is installed.
 */
package cn.dorridex.zhuanfa;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.dorridex.yijibangkeyuan.R;
import cn.norvemex.purchase.base.BaseActivity;
import cn.norvemex.purchase.base.MyApplication;
import cn.norvemex.purchase.network.AbstractRequest;
import cn.norvemex.purchase.network.JsonElementRequest;
import cn.norvemex.purchase.network.ReqTag;
import cn.norvemex.purchase.network.entity.MamaHaoServerError;
import cn.norvemex.purchase.utils.CommonUtils;
import cn.norvemex.purchase.utils.Constant;
import cn.norvemex.purchase.widget.MyCheckBox;

@SuppressLint("NewApi")
public class AboutUsActivity extends BaseActivity{
	/**
	 * Request IDs passed to addRequestQueue come back through tag.getReqId(), which is how
	 * onResponseSuccess tells responses apart.
	 */
	private final int REQUEST_SUBMIT = 2;
	private final int REQUEST_ABOUT = 3;
	private final int REQUEST_YIJIAN = 5;
	/**
	 * These three views are assigned only in initData's not-logged-in branch and stay null
	 * otherwise; their listeners are attached in the same branch, so the checkbox and bt_ok click
	 * paths only run when they are set.
	 */
	private MyCheckBox checkbox;
	private EditText et_number;
	private Button bt_ok;
	@Override
	protected void initView() {
		setContentView(R.layout.activity_about_us);
		initTitleBar(getString(R.string.about_software), Constant.DEFAULT_LEFT_BACK, null);
		setText(R.id.tv_verson, CommonUtils.getAppVersion(context));
	
		
	
		findViewById(R.id.tv_qq1).setOnClickListener(this);
		findViewById(R.id.tv_qq2).setOnClickListener(this);
		
		
		findViewById(R.id.tv_phone).setOnClickListener(this);
	}

	@Override
	protected void initData() {
		setText(R.id.tv_number, MyApplication.getInstance().getDeviceId(context));
		// The code form, agreement row and submit button are shown only for a user who is not
		// logged in.
		if(!MyApplication.getInstance().isUserLogin()){
			setText(R.id.tv_state, getString(R.string.weijihuo));
			findViewById(R.id.ll_et).setVisibility(View.VISIBLE);
			findViewById(R.id.ll_agreement).setVisibility(View.VISIBLE);
			findViewById(R.id.bt_ok).setVisibility(View.VISIBLE);
			checkbox = findViewById(R.id.checkbox);
			et_number = findViewById(R.id.et_number);
			bt_ok = findViewById(R.id.bt_ok);
			bt_ok.setOnClickListener(this);
			checkbox.setOnClickListener(this);
			findViewById(R.id.tv_argeement).setOnClickListener(this);
			// Only onTextChanged does work: the button state is rechecked after every edit to the
			// code.
			et_number.addTextChangedListener(new TextWatcher() {
				@Override
				 public void onTextChanged(CharSequence s, int start, int before, int count) {
				 
					setButtonState(checkButtonIsOk());
				 
				}
				 
				@Override
				 public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				 
				 
				}
				 
				@Override
				 public void afterTextChanged(Editable s) {
				 }
				});
		}
		// The copy button is wired whether or not the user is logged in.
		findViewById(R.id.bt_submit).setOnClickListener(this);
	}
	@Override
	protected void processClick(View v) {
		switch (v.getId()) {
		case R.id.checkbox:
			setButtonState(checkButtonIsOk());
			break;
		case R.id.bt_ok:
			// The code is trimmed before sending; the button is enabled only once checkButtonIsOk
			// holds.
			requestSubmit(et_number.getText().toString().trim());
			break;
		case R.id.tv_phone:
			CommonUtils.readyCall(context, "13800000000");
			break;
		case R.id.bt_submit:
			// Copies the same device ID that initData shows in tv_number.
			ClipboardManager cm = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
			cm.setText(MyApplication.getInstance().getDeviceId(context));
			showToast("复制到粘贴板成功");
			break;
		case R.id.tv_argeement:
			startActivity(new Intent(context, WebViewActivity.class)
			.putExtra("title", "用户使用协议")
			.putExtra("URI", Constant.URL_AGREEMENT)
			.putExtra("ishowTitlebar",true));
			break;
		case R.id.tv_qq1:
			// The chat link opens only if the package lookup succeeds; otherwise a short toast is
			// shown instead.
			if (checkApkExist(this,"com.tencent.mobileqq")){
				 startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=10000001&version=1")));
				}else {
					Toast.makeText(this, "本机未安装QQ应用", Toast.LENGTH_SHORT).show();
				}
			break;
		case R.id.tv_qq2:
			if (checkApkExist(this,"com.tencent.mobileqq")){
				 startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=10000002&version=1")));
				}else {
					Toast.makeText(this, "本机未安装QQ应用", Toast.LENGTH_SHORT).show();
				}
			break;
		}
	}
	/**
	 * Returns false for a null or empty name without a lookup; otherwise getApplicationInfo throws
	 * NameNotFoundException for an unknown package, which maps to false.
	 */
	public boolean checkApkExist(Context context, String packageName){
	    if (packageName == null || "".equals(packageName))
	        return false;
	    try {
	        context.getPackageManager().getApplicationInfo(
	                packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
	        return true;
	    } catch (PackageManager.NameNotFoundException e) {
	        return false;
	    }
	}
	/**
	 * 提交 
	 */
	private void requestSubmit(String code) {
		showProgressBar(null);
		// Posts the device ID as cid and the entered code to the server path.
		JsonElementRequest<MamaHaoServerError> req = new JsonElementRequest<MamaHaoServerError>(context, "/Home/Ios/doreg", this);
		req.setParam("cid", MyApplication.getInstance().getDeviceId(context));
		req.setParam("code", code);
		
		addRequestQueue(req, REQUEST_SUBMIT, new ReqTag.Builder().handleSimpleRes(true));
	}
	/**
	 * 关于软件
	 */
	private void requestAbout() {
		showProgressBar(null);
		JsonElementRequest<MamaHaoServerError> req = new JsonElementRequest<MamaHaoServerError>(context, "about", this);
		addRequestQueue(req, REQUEST_ABOUT);
	}
	
	@Override
	protected void onResponseSuccess(ReqTag tag, final Object data) {
		super.onResponseSuccess(tag, data);
		switch (tag.getReqId()) {
		// On success, records state "1" in the application and hides the same three views that
		// initData made visible.
		case REQUEST_SUBMIT:
			showToast(getString(R.string.jihuo_ok));
			MyApplication.getInstance().setState("1");
			setText(R.id.tv_state, getString(R.string.yijihuo));
			findViewById(R.id.ll_et).setVisibility(View.GONE);
			findViewById(R.id.ll_agreement).setVisibility(View.GONE);
			findViewById(R.id.bt_ok).setVisibility(View.GONE);
			break;
		case REQUEST_YIJIAN:
			showToast("提交成功");
			break;
		
		}
	}

	@Override
	protected void onResponseFailure(ReqTag tag, MamaHaoServerError error, AbstractRequest.MamaHaoError clientError) {
		super.onResponseFailure(tag, error, clientError);
	}
	/**
	 * Sets the enabled flag and the background drawable together, so the button's look matches
	 * whether it can be tapped.
	 */
	private void setButtonState(boolean isEnabled){
		if(isEnabled){
			bt_ok.setEnabled(true);
			bt_ok.setBackgroundResource(R.drawable.bt_bottom_yellow);
		}else{
			bt_ok.setEnabled(false);
			bt_ok.setBackgroundResource(R.drawable.bt_bottom_gray);
		}
	}
	/**
	 * For example, a code of "  " trims to empty and gives false even when the box is checked.
	 */
	private boolean checkButtonIsOk(){
		String number = et_number.getText().toString().trim();
		
		return !TextUtils.isEmpty(number) && checkbox.isChecked();
	}
	
	
}

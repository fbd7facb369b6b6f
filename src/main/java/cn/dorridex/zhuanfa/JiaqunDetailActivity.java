/*
 * Shows one group entry handed over in the "data" extra: its image from ewm, its title, WeChat
 * number and content. The submit button saves that same ewm image through saveImgAND.
 */
package cn.dorridex.zhuanfa;

import android.view.View;

import cn.dorridex.yijibangkeyuan.R;
import cn.norvemex.purchase.base.BaseActivity;
import cn.norvemex.purchase.domain.WeixinQunData;
import cn.norvemex.purchase.utils.Constant;
import cn.norvemex.purchase.utils.ImageUtils;

public class JiaqunDetailActivity extends BaseActivity {
	private WeixinQunData data;
	@Override
	protected void initView() {
		setContentView(R.layout.activity_jiaqundetail);
		initTitleBar("群详情", Constant.DEFAULT_LEFT_BACK, null);
		findViewById(R.id.bt_submit).setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// Expects the WeixinQunData that JiaqunActivity put under the "data" key; initData reads
		// it once and the click handler reuses it.
		data = (WeixinQunData) getIntent().getSerializableExtra("data");
		showImage(data.getEwm(), findImageView(R.id.iv_img), ImageUtils.imgOptionsMiddle);
		setText(R.id.tv_title, data.getTit());
		setText(R.id.tv_wx,data.getWxnum() );
		setText(R.id.tv_content, data.getContent());
	}
	@Override
	protected void processClick(View v) {
		switch (v.getId()) {
		case R.id.bt_submit:
			saveImgAND(data.getEwm());
			break;
		}
	}
}

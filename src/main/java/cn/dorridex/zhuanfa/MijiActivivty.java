/*
 * Fetches a list of categories from the server path "/Home/Ios/wsmj" and shows each category's
 * name as a row. initView sets up the layout and the bt_ok button, and initData starts the
 * request. The response arrives in onResponseSuccess, which builds the adapter and the row click
 * handler from the same returned list. Tapping a row opens MijiListActivity for that category, and
 * bt_ok opens FabumijiActivity.
 */
package cn.dorridex.zhuanfa;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.dorridex.yijibangkeyuan.R;
import cn.norvemex.purchase.adapter.BaseViewHolder;
import cn.norvemex.purchase.adapter.CommonAdapter;
import cn.norvemex.purchase.base.BaseActivity;
import cn.norvemex.purchase.domain.MijiDatas;
import cn.norvemex.purchase.network.AbstractRequest;
import cn.norvemex.purchase.network.PureListRequest;
import cn.norvemex.purchase.network.ReqTag;
import cn.norvemex.purchase.network.entity.MamaHaoServerError;
import cn.norvemex.purchase.utils.Constant;

import java.util.List;

/**
 * 秘籍入口
 */

public class MijiActivivty extends BaseActivity {

	@Override
	protected void initView() {
		setContentView(R.layout.activity_miji);
		initTitleBar("秘籍", Constant.DEFAULT_LEFT_BACK, null);
		// Presses on bt_ok are handled by the bt_ok case in processClick below.
		findViewById(R.id.bt_ok).setOnClickListener(this);
	}

	@Override
	protected void initData() {
		requestDatas();
	}

	/**
	 * This request id comes back through ReqTag.getReqId() and selects the case in
	 * onResponseSuccess.
	 */
	private final int REQUEST_DATAS = 0;

	private void requestDatas() {
		showProgressBar(null);
		// This activity is passed as the listener, so the parsed list comes back through
		// onResponseSuccess or onResponseFailure.
		PureListRequest<MijiDatas, MamaHaoServerError> req = new PureListRequest<MijiDatas, MamaHaoServerError>(context, "/Home/Ios/wsmj", this, MijiDatas.class);
		addRequestQueue(req, REQUEST_DATAS, new ReqTag.Builder().handleSimpleRes(true));
	}

	@Override
	public void onResponseSuccess(ReqTag tag, Object data) {
		super.onResponseSuccess(tag, data);
		switch (tag.getReqId()) {
		case REQUEST_DATAS:
			bgRes = new int[] { R.drawable.bt_miji_01, R.drawable.bt_miji_02, R.drawable.bt_miji_03, R.drawable.bt_miji_04, R.drawable.bt_miji_05, R.drawable.bt_miji_06 };
			// The list is final so the click listener below can read it. Because the adapter is
			// built from this same list, a clicked position is also its index here.
			final List<MijiDatas> newDatas = (List<MijiDatas>) data;
			ListView lv = findViewById(R.id.listview);
			lv.setAdapter(new CommonAdapter<MijiDatas>(context, newDatas, R.layout.item_miji) {

				@Override
				public void convert(BaseViewHolder holder, MijiDatas itemData, int position, ViewGroup parent) {
					TextView tv = (TextView) holder.getView(R.id.bt_01);
					tv.setText(itemData.getCatename());
				}
			});
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// MijiListActivity reads "title" for its title bar and sends "id" as a request
					// parameter.
					startActivity(new Intent(context, MijiListActivity.class).putExtra("id", newDatas.get(position).getId()).putExtra("title", newDatas.get(position).getCatename()));
				}
			});
			break;
		}
	}

	private int[] bgRes;

	@Override
	protected void onResponseFailure(ReqTag tag, MamaHaoServerError error, AbstractRequest.MamaHaoError clientError) {
		// A failure only gets the base class handling here, so the list stays empty.
		super.onResponseFailure(tag, error, clientError);
	}

	@Override
	protected void processClick(View v) {
		switch (v.getId()) {
		case R.id.bt_ok:
			jumpToNextActivity(FabumijiActivity.class, false);
			break;
		}
	}

	public final static int TIJIAOTYPE_QQ_PERSON = 1;
	public final static int TIJIAOTYPE_QQ_GROUP = 2;
	public final static int TIJIAOTYPE_WEIXIN_PERSON = 3;
	public final static int TIJIAOTYPE_WEIXIN_GROUP = 4;

	public final static int TIJIAOTYPE_WEIXIN_PERSON_TIJIAO = 5;
	public final static int TIJIAOTYPE_WEIXIN_GROUP_TIJIAO = 6;
}

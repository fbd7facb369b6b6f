/*
 * Loads a paged list of group entries into a list view and lets the user tick entries and save
 * their images. datas is shared: the adapter renders it, handleDatas fills it from each page
 * response, and the select-all and save actions read it. The first page is requested in initData
 * with a refresh; scrolling to the bottom asks for the next page. Tapping a row opens
 * JiaqunDetailActivity with that entry, and tapping its checkbox toggles the entry's selection.
 */
package cn.dorridex.zhuanfa;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import cn.dorridex.yijibangkeyuan.R;
import cn.norvemex.purchase.adapter.BaseViewHolder;
import cn.norvemex.purchase.adapter.CommonAdapter;
import cn.norvemex.purchase.base.BaseActivity;
import cn.norvemex.purchase.domain.WeixinQunData;
import cn.norvemex.purchase.network.AbstractRequest;
import cn.norvemex.purchase.network.PureListRequest;
import cn.norvemex.purchase.network.ReqTag;
import cn.norvemex.purchase.network.entity.MamaHaoServerError;
import cn.norvemex.purchase.utils.Constant;
import cn.norvemex.purchase.utils.PageLoadUtil;
import cn.norvemex.purchase.widget.FooterListViewUtil;
import cn.norvemex.purchase.widget.MyCheckBox;
import cn.norvemex.purchase.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the footer scroll listener so that reaching the list's bottom triggers
 * onSrollToBottom and loads the next page.
 */
public class JiaqunActivity extends BaseActivity implements FooterListViewUtil.FooterScrollListener{
	private final int REQUEST_DATAS = 0;
	
	private MyListView listview;
	private CommonAdapter<WeixinQunData> adapter;
	
	/**
	 * Toggled by the title's right button; it flips on each tap no matter how individual items
	 * were ticked, so a second tap clears everything.
	 */
	private boolean isSelAll;
	private PageLoadUtil pageLoadUtil;
	/**
	 * The one list that the adapter, the paging helper and the click handlers all share.
	 */
	protected List<WeixinQunData> datas;
	@Override
	protected void initView() {
		setContentView(R.layout.activity_jiaqun);
		initTitleBar("一级棒加群", Constant.DEFAULT_LEFT_BACK, "全选");
		listview = findViewById(R.id.listview);
		listview.setOnMyScrollListener(this, true,true);
		
		findViewById(R.id.bt_fabu).setOnClickListener(this);
		findViewById(R.id.bt_save).setOnClickListener(this);
	}
	@Override
	protected void initData() {
		datas = new ArrayList<WeixinQunData>();
		adapter = new CommonAdapter<WeixinQunData>(context, datas, R.layout.item_jiaqun_list) {
			@Override
			public void convert(BaseViewHolder holder, WeixinQunData itemData, int position, ViewGroup parent) {
				holder.setText(R.id.tv_title, itemData.getTit());
				holder.setText(R.id.tv_weixin, itemData.getWxnum());
				holder.setText(R.id.tv_content, itemData.getContent());
				MyCheckBox checkbox = (MyCheckBox) holder.getView(R.id.checkbox);
				checkbox.setIsChecked(itemData.isSel());
				// Both the checkbox and the whole row report clicks to the adapter's processClick
				// with this position.
				addClickListener(holder.getView(R.id.checkbox), position);
				addClickListener(holder.getView(R.id.rl_p), position);
			}
			@Override
			public void processClick(int viewId, WeixinQunData itemData) {
				super.processClick(viewId, itemData);
				switch (viewId) {
				case R.id.checkbox:
					// Flips only this entry's flag and redraws the list so its checkbox matches.
					itemData.setSel(!itemData.isSel());
					adapter.notifyDataSetChanged();
					break;
				case R.id.rl_p:
					// Passes the entry itself as the "data" extra, which the detail screen reads
					// back.
					startActivity(new Intent(JiaqunActivity.this.context, JiaqunDetailActivity.class).putExtra("data", itemData));
					break;
				}
			}
			
		};
		listview.setAdapter(adapter);
		
		pageLoadUtil = new PageLoadUtil(100);
		requestDatas(true);
	}
	@Override
	protected void processClick(View v) {
		switch (v.getId()) {
		case R.id.bt_title_right:
			isSelAll = !isSelAll;
			// Applies the new select-all value to every loaded entry, then redraws.
			for (WeixinQunData data : datas) {
				data.setSel(isSelAll);
			}
			adapter.notifyDataSetChanged();
			break;
		case R.id.bt_fabu:
			jumpToNextActivity(TijiaoMingpianDetailActivity.class, false);
			break;
		case R.id.bt_save:
			// Builds a comma-joined list of the selected entries' ewm values; for A and B
			// selected, sb is ",A,B" and substring(1) gives "A,B".
			StringBuilder sb = new StringBuilder();
			for (WeixinQunData data : datas) {
				if(data.isSel()){
					sb.append(",").append(data.getEwm());
				}
			}
			// With nothing selected sb stays empty, so a toast is shown and nothing is saved.
			if(!TextUtils.isEmpty(sb)){
				saveImgAND(sb.substring(1));
			}else{
				showToast("请至少选择一个微信号");
			}
			break;
		}
	}
	/**
	 * 请求群列表
	 */
	private void requestDatas(boolean isRefresh) {
		// The page counter is updated before getCurrentPage is read, so the request carries the
		// page being loaded.
		pageLoadUtil.updataPage(isRefresh);
		// The progress bar is shown only for a refresh, not for load-more.
		if(isRefresh){
			showProgressBar(null);
		}
		PureListRequest<WeixinQunData, MamaHaoServerError> req = new PureListRequest<WeixinQunData, MamaHaoServerError>(	context, "/Home/Ios/jq", this, WeixinQunData.class);
		req.setParam("page", pageLoadUtil.getCurrentPage() + "");
		addRequestQueue(req, REQUEST_DATAS, new ReqTag.Builder().handleSimpleRes(true));
	}
	@Override
	public void onResponseSuccess(ReqTag tag, final Object data) {
		super.onResponseSuccess(tag, data);
		switch (tag.getReqId()) {
		case REQUEST_DATAS:
			List<WeixinQunData> newDatas = (List<WeixinQunData>) data;
			 // Merges the new page into datas; judgeHasMoreData then picks footer state 1 or 2.
			 pageLoadUtil.handleDatas(datas, newDatas);
			if (pageLoadUtil.judgeHasMoreData(newDatas)) {
				listview.setFooterState(1);
			} else {
				listview.setFooterState(2);
			}
			adapter.notifyDataSetChanged();
			break;
		}
	}
	@Override
	protected void onResponseFailure(ReqTag tag, MamaHaoServerError error, AbstractRequest.MamaHaoError clientError) {
		super.onResponseFailure(tag, error, clientError);
		switch (tag.getReqId()) {
		case REQUEST_DATAS:
			 // On a failed load the footer returns to state 1 only when the data is not being
			 // reset.
			 if (!pageLoadUtil.isResetData()) {
				listview.setFooterState(1);
			 }
			break;
		}
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onSrollToBottom() {
		requestDatas(false);
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}

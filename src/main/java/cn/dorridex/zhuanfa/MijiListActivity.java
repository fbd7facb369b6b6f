/*
 * Shows a paged list of entries for the category whose "id" and "title" arrive as intent extras.
 * Each page is fetched from "/Home/Ios/wscate" with "page" and "id" parameters. PageLoadUtil
 * tracks the page number and merges each page into the datas list that the adapter holds. Reaching
 * the bottom of the list calls requestDatas(false) for the next page, and the footer state shows
 * whether more pages are expected. Tapping a row opens that entry's URL in a web view.
 */
package cn.dorridex.zhuanfa;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import cn.dorridex.yijibangkeyuan.R;
import cn.norvemex.purchase.adapter.BaseViewHolder;
import cn.norvemex.purchase.adapter.CommonAdapter;
import cn.norvemex.purchase.base.BaseActivity;
import cn.norvemex.purchase.domain.MijiListData;
import cn.norvemex.purchase.network.AbstractRequest;
import cn.norvemex.purchase.network.PureListRequest;
import cn.norvemex.purchase.network.ReqTag;
import cn.norvemex.purchase.network.entity.MamaHaoServerError;
import cn.norvemex.purchase.utils.Constant;
import cn.norvemex.purchase.utils.PageLoadUtil;
import cn.norvemex.purchase.widget.FooterListViewUtil;
import cn.norvemex.purchase.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

public class MijiListActivity extends BaseActivity implements FooterListViewUtil.FooterScrollListener {

	private final int REQUEST_DATAS = 0;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_mijilist);
		// The title comes from the "title" extra set by the screen that opened this one.
		initTitleBar(getIntentExtra("title"), Constant.DEFAULT_LEFT_BACK, null);
		listview = findViewById(R.id.listview);
		// With this activity registered as the listener, onSrollToBottom triggers the next-page
		// load.
		listview.setOnMyScrollListener(this, true, true);
	}

	private MyListView listview;
	/**
	 * This one instance is given to the adapter and never replaced. Each page reaches the screen
	 * through handleDatas and then notifyDataSetChanged.
	 */
	protected List<MijiListData> datas;
	private CommonAdapter<MijiListData> adapter;
	private PageLoadUtil pageLoadUtil;

	@Override
	protected void initData() {
		datas = new ArrayList<MijiListData>();
		adapter = new CommonAdapter<MijiListData>(context, datas, R.layout.item_mijilist) {

			@Override
			public void convert(BaseViewHolder holder, MijiListData itemData, int position, ViewGroup parent) {
				holder.setText(R.id.tv_title, itemData.getTitle());
				holder.setText(R.id.tv_subtitle, itemData.getInfo());
			}
		};
		listview.setAdapter(adapter);
		// Must be created before requestDatas(true) below, which uses it at once.
		pageLoadUtil = new PageLoadUtil(100);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes datas directly, since the adapter shows that same list.
				jumpToWebview(datas.get(position).getUrl(), "", false);
			}
		});
		requestDatas(true);
	}

	@Override
	protected void processClick(View v) {

	}

	private void requestDatas(boolean isRefresh) {
		// The page counter is updated before getCurrentPage is read below, so the request asks for
		// the first page on a refresh and the following page otherwise.
		pageLoadUtil.updataPage(isRefresh);
		if (isRefresh) {
			// Only a refresh shows the progress bar; a load-more relies on the list footer
			// instead.
			showProgressBar(null);
		}
		PureListRequest<MijiListData, MamaHaoServerError> req = new PureListRequest<MijiListData, MamaHaoServerError>(context, "/Home/Ios/wscate", this, MijiListData.class);
		req.setParam("page", pageLoadUtil.getCurrentPage() + "");
		req.setParam("id", getIntentExtra("id"));
		addRequestQueue(req, REQUEST_DATAS, new ReqTag.Builder().handleSimpleRes(true));
	}

	@Override
	public void onResponseSuccess(ReqTag tag, Object data) {
		super.onResponseSuccess(tag, data);
		switch (tag.getReqId()) {
		case REQUEST_DATAS:
			List<MijiListData> newDatas = (List<MijiListData>) data;
			pageLoadUtil.handleDatas(datas, newDatas);
			// Footer state 1 is used when judgeHasMoreData reports more pages, and state 2 when it
			// does not.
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
			// After a failed load that did not reset the data, the footer goes back to state 1,
			// the same state used when more pages are expected.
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
		// Loads the next page without resetting the list.
		requestDatas(false);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}
}

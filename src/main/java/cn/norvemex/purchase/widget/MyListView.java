package cn.norvemex.purchase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list with a footer row that tells whether more can load (state 1) or all has loaded (state 2).
 */
public class MyListView extends ListView implements AbsListView.OnScrollListener {
	private FooterListViewUtil.FooterScrollListener listener;
	private TextView footer;
	private boolean loadOnBottom;
	private int footerState;
	private int lastVisible;

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * showFooter adds the footer row; loadOnBottom calls onSrollToBottom when the bottom is reached in state 1.
	 */
	public void setOnMyScrollListener(FooterListViewUtil.FooterScrollListener listener, boolean showFooter, boolean loadOnBottom) {
		this.listener = listener;
		this.loadOnBottom = loadOnBottom;
		// The footer is made even when not added, so setFooterState always has a view to change.
		footer = new TextView(getContext());
		footer.setGravity(Gravity.CENTER);
		footer.setPadding(0, 30, 0, 30);
		if (showFooter) {
			// Not selectable, so tapping the footer starts no item click.
			addFooterView(footer, null, false);
		}
		setOnScrollListener(this);
	}

	public void setFooterState(int state) {
		footerState = state;
		// Any state but 1 or 2 shows the loading text; 0 is used while a load runs.
		footer.setText(state == 1 ? "上拉加载更多" : state == 2 ? "已全部加载" : "正在加载...");
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		// One past the last visible row; totalItemCount includes the footer. Example: first 10
		// with 8 visible gives 18, the bottom of an 18-row list.
		int last = firstVisibleItem + visibleItemCount;
		// Only a scroll that newly reaches the bottom loads, not a layout pass that finds it there.
		if (loadOnBottom && footerState == 1 && last >= totalItemCount && last != lastVisible) {
			// Leaving state 1 first stops further scroll events from starting a second load; the
			// caller then sets 1 or 2.
			setFooterState(0);
			listener.onSrollToBottom();
		}
		lastVisible = last;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		listener.onScrollStateChanged(view, scrollState);
	}
}

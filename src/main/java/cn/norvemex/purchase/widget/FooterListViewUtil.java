/*
 * Declares the callback that MyListView forwards its scroll events to, plus onSrollToBottom for
 * loading the next page.
 */
package cn.norvemex.purchase.widget;

import android.widget.AbsListView;

public class FooterListViewUtil {

	public interface FooterScrollListener {
		void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);

		void onSrollToBottom();

		void onScrollStateChanged(AbsListView view, int scrollState);
	}
}

package cn.norvemex.purchase.utils;

import java.util.List;

/**
 * Keeps the page count of a list loaded page by page.
 */
public class PageLoadUtil {
	private int pageSize;
	private int currentPage;
	private int loadedPage;
	private boolean resetData;

	public PageLoadUtil(int pageSize) {
		this.pageSize = pageSize;
	}

	/**
	 * A refresh asks for page 1, otherwise the page after the last one loaded.
	 */
	public void updataPage(boolean isRefresh) {
		resetData = isRefresh;
		// After pages 1 and 2 are loaded the next load asks page 3; a refresh asks page 1.
		currentPage = isRefresh ? 1 : loadedPage + 1;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public <T> void handleDatas(List<T> list, List<T> newItems) {
		if (resetData) {
			// A refresh replaces the list instead of appending to it.
			list.clear();
		}
		list.addAll(newItems);
		// loadedPage moves only when data arrives, so a failed load asks the same page again.
		loadedPage = currentPage;
	}

	/**
	 * A full page means more may follow.
	 */
	public boolean judgeHasMoreData(List<?> newItems) {
		// A result of exactly pageSize counts as more, even if the next page turns out empty.
		return newItems.size() >= pageSize;
	}

	public boolean isResetData() {
		return resetData;
	}
}

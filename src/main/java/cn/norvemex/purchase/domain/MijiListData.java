package cn.norvemex.purchase.domain;

/**
 * An entry of a category: url is the page it opens.
 */
public class MijiListData {
	/**
	 * Only getters: when read through PureListRequest, Gson fills fields by name.
	 */
	private String title;
	private String info;
	private String url;

	public String getTitle() {
		return title;
	}

	public String getInfo() {
		return info;
	}

	public String getUrl() {
		return url;
	}
}

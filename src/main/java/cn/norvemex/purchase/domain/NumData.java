package cn.norvemex.purchase.domain;

/**
 * A number segment or a four-digit block; pid names the segment.
 */
public class NumData {
	/**
	 * Only getters: when read through PureListRequest, Gson fills fields by name.
	 */
	private String num;
	private String pid;

	public String getNum() {
		return num;
	}

	public String getPid() {
		return pid;
	}
}

package cn.norvemex.purchase.domain;

import java.io.Serializable;

/**
 * A group: ewm is the URL of its code picture; sel is the list's tick.
 */
public class WeixinQunData implements Serializable {
	/**
	 * Serializable, so it can be put in an Intent or Bundle; sel is the only field with a setter.
	 */
	private String tit;
	private String wxnum;
	private String content;
	private String ewm;
	private boolean sel;

	public String getTit() {
		return tit;
	}

	public String getWxnum() {
		return wxnum;
	}

	public String getContent() {
		return content;
	}

	public String getEwm() {
		return ewm;
	}

	public boolean isSel() {
		return sel;
	}

	public void setSel(boolean sel) {
		this.sel = sel;
	}
}

/*
 * Its fields have no setters or constructor, so only reflection, as Gson uses, fills them.
 */
package cn.norvemex.purchase.domain;

/**
 * A category of 秘籍.
 */
public class MijiDatas {
	private String id;
	private String catename;

	public String getId() {
		return id;
	}

	public String getCatename() {
		return catename;
	}
}

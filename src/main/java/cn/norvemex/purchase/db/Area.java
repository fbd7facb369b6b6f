/*
 * One row of the area data: code, display name and pcode. The address dialog finds rows by name
 * and looks up their children by code.
 */
package cn.norvemex.purchase.db;

public class Area {
	private String code, name, pcode;

	public Area() {
	}

	public Area(String code, String name, String pcode) {
		this.code = code;
		this.name = name;
		this.pcode = pcode;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPcode() {
		return pcode;
	}

	public void setPcode(String pcode) {
		this.pcode = pcode;
	}
}

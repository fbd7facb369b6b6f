package cn.norvemex.purchase.network.entity;

/**
 * A refusal from the server: the info to show the user.
 */
public class MamaHaoServerError {
	private String info;

	/**
	 * Built from the answer's "info" when status is not "1".
	 */
	public MamaHaoServerError(String info) {
		this.info = info;
	}

	public String getInfo() {
		return info;
	}
}

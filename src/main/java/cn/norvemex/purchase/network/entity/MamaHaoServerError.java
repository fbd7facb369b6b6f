package cn.norvemex.purchase.network.entity;

/**
 * A refusal from the server: its status and the info to show the user.
 */
public class MamaHaoServerError {
	private String status;
	private String info;

	public MamaHaoServerError(String status, String info) {
		this.status = status;
		this.info = info;
	}

	public String getStatus() {
		return status;
	}

	public String getInfo() {
		return info;
	}
}

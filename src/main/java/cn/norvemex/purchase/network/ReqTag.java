package cn.norvemex.purchase.network;

/**
 * reqId lets onResponse tell which request answered; build makes a new tag each call, so one
 * Builder serves several requests.
 */
public class ReqTag {
	private int reqId;
	private boolean handleSimpleRes;

	public int getReqId() {
		return reqId;
	}

	public boolean isHandleSimpleRes() {
		return handleSimpleRes;
	}

	public static class Builder {
		/**
		 * False unless set, so the raw JSON object is handed on by default.
		 */
		private boolean handleSimpleRes;

		/**
		 * With true, the envelope {"status","info","data"} is checked and only data is handed on.
		 */
		public Builder handleSimpleRes(boolean handleSimpleRes) {
			this.handleSimpleRes = handleSimpleRes;
			return this;
		}

		public ReqTag build(int reqId) {
			ReqTag tag = new ReqTag();
			tag.reqId = reqId;
			tag.handleSimpleRes = handleSimpleRes;
			return tag;
		}
	}
}

package cn.norvemex.purchase.utils;

public class Constant {
	/** The one setting that points the app at its server: by default the stand-in on this machine. */
	public static final String SERVER_ADDRESS = "http://127.0.0.1:8765";
	/**
	 * Built from SERVER_ADDRESS, so it follows any change to it.
	 */
	public static final String URL_AGREEMENT = SERVER_ADDRESS + "/agreement.html";
	/** Title bar left mode: the left button closes the screen. */
	public static final int DEFAULT_LEFT_BACK = 1;
}

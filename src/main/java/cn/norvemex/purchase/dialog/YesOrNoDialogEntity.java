package cn.norvemex.purchase.dialog;

/**
 * The dialog's message and button texts; a null or empty text shows no such button.
 */
public class YesOrNoDialogEntity {
	private String message;
	private String noText;
	private String yesText;

	/**
	 * Argument order is message, then the no text, then the yes text.
	 */
	public YesOrNoDialogEntity(String message, String noText, String yesText) {
		this.message = message;
		this.noText = noText;
		this.yesText = yesText;
	}

	public String getMessage() {
		return message;
	}

	public String getNoText() {
		return noText;
	}

	public String getYesText() {
		return yesText;
	}
}

/*
 * Wraps an AlertDialog built from an entity's message and button texts, and reports YES or NO to
 * the listener.
 */
package cn.norvemex.purchase.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

public class YesOrNoDialog {
	public enum YesOrNoType {
		YES, NO
	}

	public interface OnYesOrNoDialogClickListener {
		void onYesOrNoDialogClick(YesOrNoType yesOrNoType);
	}

	private AlertDialog dialog;

	public YesOrNoDialog(Context context, YesOrNoDialogEntity entity, final OnYesOrNoDialogClickListener listener) {
		// Not cancelable, so the back key and outside taps do not close it; only a button does.
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(entity.getMessage()).setCancelable(false);
		if (!TextUtils.isEmpty(entity.getYesText())) {
			builder.setPositiveButton(entity.getYesText(), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					listener.onYesOrNoDialogClick(YesOrNoType.YES);
				}
			});
		}
		if (!TextUtils.isEmpty(entity.getNoText())) {
			builder.setNegativeButton(entity.getNoText(), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					listener.onYesOrNoDialogClick(YesOrNoType.NO);
				}
			});
		}
		// Built once here, so show can be called again to display the same dialog.
		dialog = builder.create();
	}

	public void show() {
		dialog.show();
	}
}

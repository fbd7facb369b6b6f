package cn.norvemex.purchase.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Base64;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class CommonUtils {

	public static String getAppVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// An empty string when the package info can't be found.
			return "";
		}
	}

	/**
	 * Opens the dialer at the number; the user places the call.
	 */
	public static void readyCall(Context context, String number) {
		// ACTION_DIAL needs no call permission; NEW_TASK lets a context that is not an activity
		// start it.
		context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	/**
	 * The file's bytes as Base64, or null when it can't be read.
	 */
	public static String getImg(File file) {
		try {
			byte[] bytes = new byte[(int) file.length()];
			DataInputStream in = new DataInputStream(new FileInputStream(file));
			// A file that shrinks while being read throws EOFException and the method returns
			// null.
			in.readFully(bytes);
			in.close();
			// NO_WRAP gives one line without line breaks.
			return Base64.encodeToString(bytes, Base64.NO_WRAP);
		} catch (IOException e) {
			return null;
		}
	}
}

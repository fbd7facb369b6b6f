package cn.norvemex.purchase.utils;

import android.os.Environment;

import java.io.File;

public class FileUtils {

	/**
	 * The app's picture folder on external storage, made when missing.
	 */
	public static File getImageFolder() {
		File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "yijibang");
		// The result is ignored; an existing folder is returned as is, and a folder that couldn't
		// be made fails only when written to.
		folder.mkdirs();
		return folder;
	}
}

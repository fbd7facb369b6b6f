package cn.norvemex.purchase.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtils {
	private static final int MAX_SIDE = 1280;

	/**
	 * Decodes the picture at path, scaled down by powers of two until its longer side is at most MAX_SIDE.
	 */
	public static Bitmap getImage(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Reads only the size, allocating no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Example: 4000x3000 gives 4000, then 2000, then 1000, so sample 4 and about 1000x750. An
		// unreadable file keeps sample 1 and decodeFile returns null.
		while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}

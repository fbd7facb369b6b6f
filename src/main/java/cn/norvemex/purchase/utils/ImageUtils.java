/*
 * Shared display settings for the image loader. The small set caches in memory and scales to the
 * target size exactly, and the middle set also caches on disk.
 */
package cn.norvemex.purchase.utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class ImageUtils {
	public static final DisplayImageOptions imgOptionsSmall = new DisplayImageOptions.Builder().cacheInMemory(true)
			.imageScaleType(ImageScaleType.EXACTLY).build();
	public static final DisplayImageOptions imgOptionsMiddle = new DisplayImageOptions.Builder().cacheInMemory(true)
			.cacheOnDisk(true).build();
}

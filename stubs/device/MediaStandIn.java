// Stands in for the media provider Robolectric lacks; tests register it with Robolectric.setupContentProvider.
package device;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

public class MediaStandIn extends ContentProvider {
	@Override
	public boolean onCreate() {
		return true;
	}

	/**
	 * Ignores projection, selection, arguments and sort order, listing only jpg/png files from the
	 * public Pictures folder newest first; MediaStore applies them.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		MatrixCursor cursor = new MatrixCursor(new String[] { "_id", "_data" });
		File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
		if (files != null) {
			Arrays.sort(files, new Comparator<File>() {
				@Override
				public int compare(File x, File y) {
					return Long.compare(y.lastModified(), x.lastModified());
				}
			});
			for (File file : files) {
				if (file.getName().toLowerCase().matches(".*\\.(jpe?g|png)")) {
					cursor.addRow(new Object[] { cursor.getCount() + 1, file.getPath() });
				}
			}
		}
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}

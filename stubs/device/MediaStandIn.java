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

	@Override
	public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
		MatrixCursor c = new MatrixCursor(new String[] { "_id", "_data" });
		File[] fs = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
		if (fs != null) {
			Arrays.sort(fs, new Comparator<File>() {
				@Override
	public int compare(File x, File y) {
					return Long.compare(y.lastModified(), x.lastModified());
				}
			});
			for (File f : fs) {
				if (f.getName().toLowerCase().matches(".*\\.(jpe?g|png)")) {
					c.addRow(new Object[] { c.getCount() + 1, f.getPath() });
				}
			}
		}
		return c;
	}

	@Override
	public Uri insert(Uri u, ContentValues v) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int delete(Uri u, String s, String[] a) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int update(Uri u, ContentValues v, String s, String[] a) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getType(Uri u) {
		return null;
	}
}

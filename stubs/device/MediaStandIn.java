// Stands in for the media provider Robolectric lacks; tests register it with Robolectric.setupContentProvider.
package device;

import android.content.*;
import android.database.*;
import android.net.Uri;
import android.os.Environment;
import java.io.File;
import java.util.*;

public class MediaStandIn extends ContentProvider {
	public boolean onCreate() {
		return true;
	}

	public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
		MatrixCursor c = new MatrixCursor(new String[] { "_id", "_data" });
		File[] fs = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
		if (fs != null) {
			Arrays.sort(fs, new Comparator<File>() {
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

	public Uri insert(Uri u, ContentValues v) {
		throw new UnsupportedOperationException();
	}

	public int delete(Uri u, String s, String[] a) {
		throw new UnsupportedOperationException();
	}

	public int update(Uri u, ContentValues v, String s, String[] a) {
		throw new UnsupportedOperationException();
	}

	public String getType(Uri u) {
		return null;
	}
}

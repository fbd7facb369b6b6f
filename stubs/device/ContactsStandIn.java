// Stands in for the com.android.contacts provider Robolectric lacks; tests register it with Robolectric.setupContentProvider.
package device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class ContactsStandIn extends ContentProvider {
	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE raw_contacts(_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER)");
		db.execSQL("CREATE TABLE data(_id INTEGER PRIMARY KEY, raw_contact_id INTEGER, mimetype, data1)");
		db.execSQL("CREATE VIEW rc AS SELECT r._id _id, r.contact_id contact_id, (SELECT n.data1 FROM data n WHERE n.raw_contact_id=r._id AND n.mimetype='vnd.android.cursor.item/name') display_name FROM raw_contacts r");
		db.execSQL("CREATE VIEW ph AS SELECT d._id _id, rc.display_name display_name, d.data1 data1 FROM data d LEFT JOIN rc ON rc._id=d.raw_contact_id WHERE d.mimetype='vnd.android.cursor.item/phone_v2'");
		return true;
	}

	private static String view(Uri uri) {
		switch (uri.getPath()) {
		case "/raw_contacts":
			return "rc";
		case "/data":
			return "data";
		case "/data/phones":
			return "ph";
		}
		throw new IllegalArgumentException(uri.toString());
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return db.query(view(uri), projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		String v = view(uri);
		return ContentUris.withAppendedId(uri, db.insertOrThrow(v.equals("rc") ? "raw_contacts" : v, null, values));
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		String v = view(uri);
		if (v.equals("rc")) {
			return db.delete("raw_contacts", "_id IN (SELECT _id FROM rc" + (selection == null ? "" : " WHERE " + selection) + ")", selectionArgs);
		}
		return db.delete(v, selection, selectionArgs);
	}

	/**
	 * Updates always throw here, whereas the platform contacts provider accepts them.
	 */
	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Gives null for every URI, whereas the platform contacts provider returns a MIME type.
	 */
	@Override
	public String getType(Uri uri) {
		return null;
	}
}

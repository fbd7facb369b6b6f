/*
 * Copies the bundled database on first use and then opens it read-only. getDatabase returns null
 * until openDatabase has run.
 */
package cn.norvemex.purchase.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.dorridex.yijibangkeyuan.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens the area database, copied from the raw resource into the databases folder the first time.
 */
public class DBManager {
	private Context context;
	private SQLiteDatabase database;

	public DBManager(Context context) {
		this.context = context;
	}

	public void openDatabase() {
		File file = context.getDatabasePath("area.db");
		// The copy is made only when the file is missing, so an existing file is reused as it is.
		if (!file.exists()) {
			file.getParentFile().mkdirs();
			try {
				InputStream in = context.getResources().openRawResource(R.raw.area);
				OutputStream out = new FileOutputStream(file);
				byte[] buffer = new byte[8192];
				int n;
				// read returns -1 at the end of the stream, which ends the loop.
				while ((n = in.read(buffer)) > 0) {
					out.write(buffer, 0, n);
				}
				out.close();
				in.close();
			} catch (IOException e) {
				// A partial copy is removed, so the next call tries the copy again.
				file.delete();
			}
		}
		database = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
	}

	public SQLiteDatabase getDatabase() {
		return database;
	}

	public void closeDatabase() {
		database.close();
	}
}

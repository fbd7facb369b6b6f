package cn.norvemex.purchase.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import cn.dorridex.yijibangkeyuan.R;

public class DBManager {
	private Context context;
	private SQLiteDatabase database;

	public DBManager(Context context) {
		this.context = context;
	}

	public void openDatabase() {
		File f = context.getDatabasePath("area.db");
		if (!f.exists()) {
			f.getParentFile().mkdirs();
			File tmp = new File(f.getPath() + ".tmp");
			try (InputStream in = context.getResources().openRawResource(R.raw.area);
					OutputStream out = new FileOutputStream(tmp)) {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
				}
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			tmp.renameTo(f);
		}
		database = SQLiteDatabase.openDatabase(f.getPath(), null, SQLiteDatabase.OPEN_READONLY);
	}

	public SQLiteDatabase getDatabase() {
		return database;
	}

	public void closeDatabase() {
		if (database != null) {
			database.close();
		}
	}
}

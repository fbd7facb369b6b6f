/*
 * Builds lists of Area objects for provinces, cities and districts by reading SQLite tables
 * through a DBManager. The one exception is code 650000, whose cities are a fixed in-memory list.
 * Each query method opens the database via dbm and takes its handle into db. It then walks a
 * cursor whose column 2 holds the name as GBK-encoded bytes, and closes both dbm and db before
 * returning. Rows are read in a loop that stops at the last row, and that last row is then read
 * once more after the loop.
 */
package cn.norvemex.purchase.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class DBhelper {
	/**
	 * Created once per helper; its database is opened and closed around every query.
	 */
	private DBManager dbm;
	/**
	 * Reassigned from dbm on each query call, so it only holds the handle of the most recent call.
	 */
	private SQLiteDatabase db;

	public DBhelper(Context context) {
		dbm = new DBManager(context);
	}

	/**
	 * Returns the cities whose pcode column equals the given code, or null if reading the database
	 * throws.
	 */
	public ArrayList<Area> getCity(String pcode) {
		ArrayList<Area> citys = new ArrayList<Area>();
		// For this code the list is built in memory, with code and pcode set to "0" and no
		// database access.
		if ("650000".equals(pcode)) {
			citys.add(new Area("0", "乌鲁木齐", "0"));
			citys.add(new Area("0", "阿克苏", "0"));
			citys.add(new Area("0", "阿拉尔", "0"));
			citys.add(new Area("0", "昌吉", "0"));
			citys.add(new Area("0", "哈密", "0"));
			citys.add(new Area("0", "和田", "0"));
			citys.add(new Area("0", "喀什", "0"));
			citys.add(new Area("0", "克拉玛依", "0"));
			citys.add(new Area("0", "克孜勒苏", "0"));
			citys.add(new Area("0", "石河子", "0"));
			citys.add(new Area("0", "吐鲁番", "0"));
			citys.add(new Area("0", "伊犁", "0"));
		} else {
			dbm.openDatabase();
			db = dbm.getDatabase();
			try {

				String sql = "select * from city where pcode=?";
				Cursor cursor = db.rawQuery(sql, new String[] { pcode });
				cursor.moveToFirst();
				while (!cursor.isLast()) {
					String code = cursor.getString(cursor.getColumnIndex("code"));
					// Column 2 holds the name as bytes, decoded as GBK; a decoding exception ends
					// in the null return below.
					byte[] bt = cursor.getBlob(2);
					String city = new String(bt, "gbk");
					// A name containing one of these place names is cut down to it, so a row whose
					// name contains 大理 becomes just 大理. Each check runs on the current value, so
					// the last matching check wins.
					if (city.contains("大理")) {
						city = "大理";
					}
					if (city.contains("恩施")) {
						city = "恩施";
					}
					if (city.contains("黔东南")) {
						city = "黔东南";
					}
					if (city.contains("黔西南")) {
						city = "黔西南";
					}
					if (city.contains("毕节")) {
						city = "毕节";
					}
					if (city.contains("阿坝")) {
						city = "阿坝";
					}
					if (city.contains("甘孜")) {
						city = "甘孜";
					}
					if (city.contains("红河")) {
						city = "红河";
					}
					if (city.contains("文山")) {
						city = "文山";
					}
					if (city.contains("楚雄")) {
						city = "楚雄";
					}
					if (city.contains("西双版纳")) {
						city = "西双版纳";
					}
					if (city.contains("德宏")) {
						city = "德宏";
					}
					if (city.contains("怒江")) {
						city = "怒江";
					}
					if (city.contains("临夏")) {
						city = "临夏";
					}
					if (city.contains("海东")) {
						city = "海东";
					}
					if (city.contains("海北")) {
						city = "海北";
					}
					if (city.contains("黄南")) {
						city = "黄南";
					}
					if (city.contains("海南")) {
						city = "海南";
					}
					if (city.contains("果洛")) {
						city = "果洛";
					}
					if (city.contains("玉树")) {
						city = "玉树";
					}
					if (city.contains("海西")) {
						city = "海西";
					}
					Area area = new Area();
					area.setName(city);
					area.setCode(code);
					area.setPcode(pcode);
					citys.add(area);
					cursor.moveToNext();
				}
				// The cursor now sits on the last row, which the isLast test kept the loop from
				// reading. That row is read here and checked against its own, different list of
				// renames.
				String code = cursor.getString(cursor.getColumnIndex("code"));
				byte[] bt = cursor.getBlob(2);
				String city = new String(bt, "gbk");
				// The match and the replacement differ in their first character, so the stored
				// spelling is replaced rather than only shortened.
				if (city.contains("荷泽")) {
					city = "菏泽市";
				}
				if (city.contains("延边")) {
					city = "延边";
				}
				if (city.contains("黔南")) {
					city = "黔南";
				}
				if (city.contains("凉山")) {
					city = "凉山";
				}
				if (city.contains("甘南")) {
					city = "甘南";
				}
				if (city.contains("迪庆")) {
					city = "迪庆";
				}
				if (city.contains("海西")) {
					city = "海西";
				}
				Area area = new Area();
				area.setName(city);
				area.setCode(code);
				area.setPcode(pcode);
				citys.add(area);
				cursor.close();

			} catch (Exception e) {
				dbm.closeDatabase();
				db.close();
				return null;
			}
			dbm.closeDatabase();
			db.close();
		}
		return citys;
	}

	/**
	 * Reads every row of the province table; pcode is never set on these Area objects.
	 */
	public ArrayList<Area> getProvince() {

		dbm.openDatabase();
		db = dbm.getDatabase();
		ArrayList<Area> provinces = new ArrayList<Area>();
		try {

			String sql = "select * from province";
			Cursor cursor = db.rawQuery(sql, null);
			cursor.moveToFirst();
			while (!cursor.isLast()) {
				String code = cursor.getString(cursor.getColumnIndex("code"));
				byte[] bt = cursor.getBlob(2);
				String province = new String(bt, "gbk");
				Area area = new Area();
				area.setName(province);
				area.setCode(code);
				provinces.add(area);
				cursor.moveToNext();
			}
			String code = cursor.getString(cursor.getColumnIndex("code"));
			byte[] bt = cursor.getBlob(2);
			String province = new String(bt, "gbk");
			Area area = new Area();
			area.setName(province);
			area.setCode(code);
			provinces.add(area);
			cursor.close();

		} catch (Exception e) {
			dbm.closeDatabase();
			db.close();
			return null;
		}
		dbm.closeDatabase();
		db.close();
		return provinces;
	}

	/**
	 * Lists districts under the given city code; exceptions are ignored, so the result is never
	 * null.
	 */
	public ArrayList<Area> getDistrict(String pcode) {

		dbm.openDatabase();
		db = dbm.getDatabase();
		ArrayList<Area> districts = new ArrayList<Area>();
		try {

			String sql = "select * from district where pcode=?";
			Cursor cursor = db.rawQuery(sql, new String[] { pcode });
			// Unlike the other queries, the result of moveToFirst is checked, so a code with no
			// rows goes straight to closing the cursor.
			if (cursor.moveToFirst()) {
				while (!cursor.isLast()) {
					String code = cursor.getString(cursor.getColumnIndex("code"));
					byte[] bt = cursor.getBlob(2);
					String district = new String(bt, "gbk");
					Area area = new Area();
					area.setName(district);
					// Each district's own code column goes into pcode, and code is left unset.
					area.setPcode(code);
					districts.add(area);
					cursor.moveToNext();
				}
				String code = cursor.getString(cursor.getColumnIndex("code"));
				byte[] bt = cursor.getBlob(2);
				String district = new String(bt, "gbk");
				Area area = new Area();
				area.setName(district);
				area.setPcode(code);
				districts.add(area);
			}
			cursor.close();
		} catch (Exception e) {
		}
		dbm.closeDatabase();
		db.close();
		// An empty list, whether from no rows or a swallowed exception, gets one placeholder 市辖区
		// entry with pcode "0".
		if (districts.size() == 0) {
			Area area = new Area();
			area.setName("市辖区");
			area.setPcode("0");
			districts.add(area);
			return districts;
		}
		return districts;
	}

}

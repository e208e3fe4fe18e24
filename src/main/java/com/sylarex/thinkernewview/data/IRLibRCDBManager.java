package com.sylarex.thinkernewview.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Reads one key file of the IR library (tv_NNN.db, stb_NNN.db, iptv_NNN.db or the downloaded air
 * conditioner file ir_N.db) in the app's database folder. Each file holds table code(id, data):
 * data is the key's code as hex text.
 */
public class IRLibRCDBManager {

	private final String path;

	public IRLibRCDBManager(Context context, String dbFileName) {
		path = context.getDatabasePath(dbFileName).getPath();
	}

	private SQLiteDatabase open() {
		return SQLiteDatabase.openDatabase(path, null,
				SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
	}

	/** The code stored at row index, or null when the file has none. */
	public String getIRLibKeyCode(int index) {
		String code = null;
		SQLiteDatabase db = open();
		Cursor cursor = db.query("code", new String[]{"data"}, "id=?",
				new String[]{String.valueOf(index)}, null, null, null);
		if (cursor.moveToNext()) {
			code = cursor.getString(0);
		}
		cursor.close();
		db.close();
		return code;
	}

	public boolean isTableExist(String tableName) {
		SQLiteDatabase db = open();
		Cursor cursor = db.query("sqlite_master", new String[]{"name"}, "type='table' and name=?",
				new String[]{tableName}, null, null, null);
		boolean exist = cursor.moveToNext();
		cursor.close();
		db.close();
		return exist;
	}
}

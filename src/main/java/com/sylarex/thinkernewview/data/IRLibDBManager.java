/*
 * Answers read-only lookups from an existing SQLite database file: brands per device, model rows
 * mapped to format ids and key files, format strings and match data, and id/pid mappings in the
 * p-tables. Each lookup method opens the database through the private SQLiteOpenHelper, binds its
 * arguments as strings, and closes both cursor and database before returning. Single-row lookups
 * keep only the first row the cursor yields and fall back to a default when none matches: -1 for
 * the index methods, null for getFormatName, and a freshly constructed data object for the others.
 * onCreate and onUpgrade create no tables, so every queried table must already be in the file.
 */
package com.sylarex.thinkernewview.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.sylarex.thinkernewview.util.FormatsTableData;
import com.sylarex.thinkernewview.util.ModelTableData;

import java.util.ArrayList;
import java.util.List;

public class IRLibDBManager {

    /**
     * Table names read by the queries below; the p-tables map between id and pid columns.
     */
    public static final String TABLE_BRAND = "brands";
    public static final String TABLE_FORMATS = "formats";
    public static final String TABLE_MODEL = "model";
    public static final String TABLE_P64 = "p64";
    public static final String TABLE_P3000 = "p3000";
    public static final String TABLE_P15000 = "p15000";
    public static final String TABLE_P12 = "p12";
    public static final String TABLE_P38 = "p38";

    /**
     * Shared by all lookups; SQLiteOpenHelper reopens the database on the next getReadableDatabase
     * call after a lookup closes it.
     */
    private DatabaseHelper mDbHelper;

    public IRLibDBManager(Context context) {
        mDbHelper = new DatabaseHelper(context);
    }

    public SQLiteDatabase getReadableDatabase() {
        return mDbHelper.getReadableDatabase();
    }

    private class DatabaseHelper extends SQLiteOpenHelper {
        /**
         * Resolved in the app's database directory; a different name makes the helper open or
         * create a different file.
         */
        private static final String DB_FILE = "irlib_20180903_se.db";
        private static final int DB_VERSION = 1;

        public DatabaseHelper(Context context) {
            super(context, DB_FILE, null, DB_VERSION);
            Log.e("IRLibDBManager", " data_DB_FILE:" + DB_FILE);
        }

        /**
         * Left empty, so a first open with no file yields a database with none of these tables,
         * and the queries then throw SQLiteException.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Runs the empty onCreate, so raising DB_VERSION leaves the stored tables untouched.
            onCreate(db);
        }
    }

    /**
     * Collects every brand row for the device in cursor order; no match yields an empty list,
     * never null.
     */
    public List<IRLibBrandData> getAllBrand(int devId) {
        List<IRLibBrandData> infoList = new ArrayList<IRLibBrandData>();
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        Cursor cursor = db.query(TABLE_BRAND, new String[]{"brandname", "ebrandname", "model_list"},
                "device_id=?", new String[]{String.valueOf(devId)}, null, null, null);
        while (cursor.moveToNext()) {
            IRLibBrandData data = new IRLibBrandData();
            data.brandName = cursor.getString(cursor.getColumnIndex("brandname"));
            data.brandEName = cursor.getString(cursor.getColumnIndex("ebrandname"));
            data.modelList = cursor.getString(cursor.getColumnIndex("model_list"));
            infoList.add(data);
        }
        cursor.close();
        db.close();
        return infoList;
    }

    /**
     * Maps an id to its pid in p15000, e.g. id 42 is bound as "42"; -1 when no row matches.
     * getP3000Index does the same on p3000.
     */
    public int getP15000Index(int guid) {
        int index = -1;
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        Cursor cursor = db.query(TABLE_P15000, new String[]{"pid"},
                "id=?", new String[]{String.format("%d", guid)}, null, null, null);
        if (cursor.moveToNext()) {
            index = cursor.getInt(cursor.getColumnIndex("pid"));
        }
        cursor.close();
        db.close();
        return index;
    }

    public int getP3000Index(int guid) {
        int index = -1;
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        Cursor cursor = db.query(TABLE_P3000, new String[]{"pid"},
                "id=?", new String[]{String.format("%d", guid)}, null, null, null);
        if (cursor.moveToNext()) {
            index = cursor.getInt(cursor.getColumnIndex("pid"));
        }
        cursor.close();
        db.close();
        return index;
    }

    /**
     * Reverse direction of the two above: looks up by pid and returns id, here in p38; getP64Index
     * and getP12Index repeat this on their tables, each with -1 when nothing matches.
     */
    public int getP38Index(int pid) {
        int index = -1;
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        Cursor cursor = db.query(TABLE_P38, new String[]{"id"},
                "pid=?", new String[]{String.format("%d", pid)}, null, null, null);
        if (cursor.moveToNext()) {
            index = cursor.getInt(cursor.getColumnIndex("id"));
        }
        cursor.close();
        db.close();
        return index;
    }

    public int getP64Index(int pid) {
        int index = -1;
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        Cursor cursor = db.query(TABLE_P64, new String[]{"id"},
                "pid=?", new String[]{String.format("%d", pid)}, null, null, null);
        if (cursor.moveToNext()) {
            index = cursor.getInt(cursor.getColumnIndex("id"));
        }
        cursor.close();
        db.close();
        return index;
    }

    public int getP12Index(int pid) {
        int index = -1;
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        Cursor cursor = db.query(TABLE_P12, new String[]{"id"},
                "pid=?", new String[]{String.format("%d", pid)}, null, null, null);
        if (cursor.moveToNext()) {
            index = cursor.getInt(cursor.getColumnIndex("id"));
        }
        cursor.close();
        db.close();
        return index;
    }

    /**
     * m_format_id and m_keyfile are read as text and parsed with Integer.valueOf, so a non-numeric
     * value throws NumberFormatException; with no matching row the object comes back as
     * constructed.
     */
    public ModelTableData getFormatId(String code, int devId) {
        ModelTableData data = new ModelTableData();
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        // The four names form one comma-joined string, which SQLite still splits into separate
        // result columns, so getColumnIndex finds each one.
        Cursor cursor = db.query(TABLE_MODEL, new String[]{"m_search_string,m_format_id,m_keyfile,m_key_squency"},
                "m_code=? and device_id=?", new String[]{code, String.valueOf(devId)}, null, null, null);

        if (cursor.moveToNext()) {
            String fid = cursor.getString(cursor.getColumnIndex("m_format_id"));
            data.m_format_id = Integer.valueOf(fid);
            data.m_key_sequence = cursor.getInt(cursor.getColumnIndex("m_key_squency"));
            String keyfile = cursor.getString(cursor.getColumnIndex("m_keyfile"));
            data.m_keyfile = Integer.valueOf(keyfile);
        }
        cursor.close();
        db.close();
        return data;
    }


    /**
     * For any device other than 1 the format id is zero-padded to three digits, e.g. "7" becomes
     * "007" and "42" becomes "042"; device 1 uses it as given, and a non-numeric id on the padding
     * path throws NumberFormatException.
     */
    public ModelTableData getKeyfile(String formatId, int devId) {
        ModelTableData data = new ModelTableData();
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        String fid;
        if (devId != 1) {
            fid = String.format("%03d", Integer.valueOf(formatId));
        } else {
            fid = formatId;
        }
        Cursor cursor = db.query(TABLE_MODEL, new String[]{"m_keyfile,m_key_squency"},
                "m_format_id=? and device_id=?", new String[]{fid, String.valueOf(devId)}, null, null, null);

        if (cursor.moveToNext()) {
            data.m_key_sequence = cursor.getInt(cursor.getColumnIndex("m_key_squency"));
            String keyfile = cursor.getString(cursor.getColumnIndex("m_keyfile"));
            data.m_keyfile = Integer.valueOf(keyfile);
        }
        cursor.close();
        db.close();
        return data;
    }

    /**
     * fid is matched as its decimal text, and the c3rv column is stored into the crv3 field; no
     * match leaves both fields as constructed.
     */
    public FormatsTableData getFormatString(int fid, int devId) {
        FormatsTableData data = new FormatsTableData();
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        Cursor cursor = db.query(TABLE_FORMATS, new String[]{"format_string,c3rv"}, "fid=? and device_id=?",
                new String[]{String.format("%d", fid), String.valueOf(devId)}, null, null, null);

        if (cursor.moveToNext()) {
            data.format_string = cursor.getString(cursor.getColumnIndex("format_string"));
            data.crv3 = cursor.getString(cursor.getColumnIndex("c3rv"));
        }
        cursor.close();
        db.close();
        return data;
    }

    /**
     * One entry per format row of the device; fid is read with getInt and turned back into text,
     * so a stored "007" comes back as "7".
     */
    public ArrayList<IntelligentMatchBeen> getAllMatchs(int devId) {
        ArrayList<IntelligentMatchBeen> allmatchs = new ArrayList<IntelligentMatchBeen>();
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        Cursor cursor = db.query(TABLE_FORMATS, new String[]{"fid", "matchs", "format_name", "format_string", "c3rv"},
                "device_id=?", new String[]{String.valueOf(devId)}, null, null, null);

        while (cursor.moveToNext()) {
            IntelligentMatchBeen matchBeen = new IntelligentMatchBeen();
            matchBeen.setFid("" + cursor.getInt(cursor.getColumnIndex("fid")));
            matchBeen.setMatch(cursor.getString(cursor.getColumnIndex("matchs")));
            matchBeen.setFormatName(cursor.getString(cursor.getColumnIndex("format_name")));
            matchBeen.setFormatString(cursor.getString(cursor.getColumnIndex("format_string")));
            matchBeen.setC3rv(cursor.getString(cursor.getColumnIndex("c3rv")));
            allmatchs.add(matchBeen);
        }
        cursor.close();
        db.close();
        return allmatchs;
    }

    /**
     * fid is passed as given, without the padding getKeyfile applies; returns null when no row
     * matches.
     */
    public String getFormatName(int devId, String fid) {
        String name = null;
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        Cursor cursor = db.query(TABLE_FORMATS, new String[]{"format_name"}, "fid=? and device_id=?",
                new String[]{fid, String.valueOf(devId)}, null, null, null);

        if (cursor.moveToNext()) {
            name = cursor.getString(cursor.getColumnIndex("format_name"));
        }
        cursor.close();
        db.close();
        return name;
    }
}

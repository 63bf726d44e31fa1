/*
 * Process-wide access to one SQLite database through a lazily created singleton. Every statement
 * goes through db(), which opens a writable handle on first use and again after closeDb or any
 * close, so callers never open the database themselves. Cursors from executeQuery stay open until
 * the caller closes them; selectCount closes its own.
 */
package com.taldario.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 应用的本地数据库（taldario.db，由 DDSQLiteOpenHelper 打开）：执行语句、查询与计数，值以参数传入；
 * closeDb 之后的下一次调用重新打开
 */
public class SqlQueryHelper {

	private static SqlQueryHelper instance;

	private final DDSQLiteOpenHelper helper;

	private SQLiteDatabase db;

	private SqlQueryHelper(Context context) {
		// Keeps the application context so the singleton does not hold on to the caller's
		// Activity.
		helper = new DDSQLiteOpenHelper(context.getApplicationContext(), "taldario.db", null, null, 1);
	}

	public static synchronized SqlQueryHelper getinstance(Context context) {
		if (instance == null) {
			instance = new SqlQueryHelper(context);
		}
		return instance;
	}

	private synchronized SQLiteDatabase db() {
		if (db == null || !db.isOpen()) {
			db = helper.getWritableDatabase();
		}
		return db;
	}

	public void execute(String sql, Object... args) {
		db().execSQL(sql, args);
	}

	public Cursor executeQuery(String sql, String... args) {
		return db().rawQuery(sql, args);
	}

	/** 查询结果的行数 */
	public int selectCount(String sql, String... args) {
		Cursor cursor = executeQuery(sql, args);
		try {
			// Counts returned rows, so a SELECT COUNT(*) query yields 1, not the counted value.
			return cursor.getCount();
		} finally {
			cursor.close();
		}
	}

	public synchronized void closeDb() {
		if (db != null) {
			db.close();
			db = null;
		}
	}
}

/*
 * Opens a SQLite database and ensures that five tables exist: search_list, json_caches (with a
 * unique key, validity duration and save time), activity_insinuate, url_save and push_message. The
 * constructor opens the database for writing right away, which runs onCreate or onUpgrade, then
 * runs creatTable. onCreate stays empty because creatTable always follows. All statements use IF
 * NOT EXISTS, so repeated runs are harmless.
 */
package com.taldario.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DDSQLiteOpenHelper extends SQLiteOpenHelper {
    public DDSQLiteOpenHelper(Context ctx, String filename, SQLiteDatabase db, SQLiteDatabase.CursorFactory cursorFactory, int ver) {
        super(ctx, filename, cursorFactory, ver);
        SQLiteDatabase writableDatabase = getWritableDatabase();
        creatTable(writableDatabase);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    public void creatTable(SQLiteDatabase db) {
        db.execSQL("create table IF NOT EXISTS  search_list(_id integer primary key autoincrement,type nvarchar(50), address nvarchar(50), value text, text nvarchar(50),remark nvarchar(300))");
        // Because key is UNIQUE, inserting a duplicate key fails unless the insert resolves
        // conflicts.
        db.execSQL("create table IF NOT EXISTS  json_caches(_id integer primary key autoincrement,type nvarchar(50),key TEXT NOT NULL UNIQUE,value TEXT,validity_duration DOUBLE,saved_time DOUBLE,readed_count INTEGER DEFAULT 0,status int DEFAULT 0,remark nvarchar(100))");
        db.execSQL("create table IF NOT EXISTS  activity_insinuate(_id integer primary key autoincrement,a_type nvarchar(50),a_name nvarchar(100))");
        db.execSQL("create table IF NOT EXISTS  url_save(_id integer primary key autoincrement,type nvarchar(10),usetime nvarchar(30),url nvarchar(500))");
        db.execSQL("create table IF NOT EXISTS  push_message(_id integer primary key autoincrement,message_id nvarchar(100),message_content nvarchar(100),date DOUBLE)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade only adds missing tables; existing tables keep their old columns.
        creatTable(db);
    }
}

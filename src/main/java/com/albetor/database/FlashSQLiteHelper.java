/*
 * Defines the flashalerts.db schema: one flashalerts table with an autoincrement id and four
 * required text columns, which FlashDataSource reads by position.
 */
package com.albetor.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class FlashSQLiteHelper extends SQLiteOpenHelper{
    public static final String DATABASE_NAME = "flashalerts.db";
    public static final int DATABASE_VERSION = 1;

    public FlashSQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String SQL_STRING_CREATE_TABLE = "CREATE TABLE flashalerts(id INTEGER PRIMARY KEY autoincrement, name text not null, package_name text not null, type_package  text not null, enable_notifi text not null);";
        db.execSQL(SQL_STRING_CREATE_TABLE);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Raising DATABASE_VERSION runs this path, which drops the table and recreates it empty,
        // so all stored rows are lost.
        db.execSQL("DROP TABLE IF EXISTS flashalerts");
        onCreate(db);

    }
}

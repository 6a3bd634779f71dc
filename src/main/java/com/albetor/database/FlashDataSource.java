/*
 * Wraps the flashalerts SQLite table, which keeps a display name, a type and a notification-enable
 * flag as text for each app package. The constructor builds FlashSQLiteHelper and opens a writable
 * handle at once. Every other method runs on that one shared handle, so none of them needs its own
 * open call. Lookups go by package_name, except get_PackageNamefromCode, which goes by the row id
 * that get_idCodeApp returns. The bulk update and getAllApps pick rows by type_package.
 * Single-value reads return null or 0 when no row matches.
 */
package com.albetor.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.albetor.views.adapters.AppItem;

import java.util.ArrayList;

public class FlashDataSource {
    private SQLiteOpenHelper sqLiteOpenHelper;
    private SQLiteDatabase sqLiteDatabase;
    private Context context;

    public FlashDataSource(Context context) {
        this.context = context;
        sqLiteOpenHelper = new FlashSQLiteHelper(context);
        open();
    }

    /**
     * Calling this again replaces the handle with whatever getWritableDatabase returns. A
     * SQLiteException from the helper reaches the caller, including from the constructor.
     */
    public void open() throws SQLiteException {
        sqLiteDatabase = sqLiteOpenHelper.getWritableDatabase();
    }

    // add item
    public void addNewItem(String name, String name_package, String type_package, String enable_notifi) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", name);
        contentValues.put("package_name", name_package);
        contentValues.put("type_package ", type_package);
        contentValues.put("enable_notifi", enable_notifi);
        // Nothing here checks for an existing row with the same package, so calling this twice
        // stores two rows. checkisEmmty gives the count to test beforehand.
        sqLiteDatabase.insert("flashalerts", null, contentValues);


    }

    /**
     * Returns how many rows hold this package name, with 0 meaning none. The result is a count,
     * not a flag, so a package inserted twice gives 2.
     */
    public int checkisEmmty(String name_package) {
        String WHERE_Query = "package_name = ?";
        String CHECK_Query = "SELECT package_name FROM flashalerts WHERE " + WHERE_Query + ";";
        Cursor cursor = sqLiteDatabase.rawQuery(CHECK_Query, new String[]{String.valueOf(name_package)}, null);
        int count = cursor.getCount();
        cursor.close();
        return count;

    }

    public String get_Status_Package(String name_package) {
        String WHERE_Query = "package_name = ?";
        String GET_Query = "SELECT enable_notifi FROM flashalerts WHERE " + WHERE_Query + ";";
        Cursor cursor = sqLiteDatabase.rawQuery(GET_Query, new String[]{String.valueOf(name_package)});
        // Only the first matching row is read when several share the package. With no match, null
        // is returned instead of a status.
        if (cursor.getCount() > 0) {
            if (cursor != null && cursor.moveToFirst()) {

            }
            String status = cursor.getString(0);
            cursor.close();
            return status;
        } else {
            cursor.close();
            return null;
        }

    }

    public void update_Status_Package(String name_package, String enable_notifi) {
        String WHERE_Query = "package_name = ?";
        String SQL_Query = "UPDATE flashalerts SET enable_notifi = ? WHERE " + WHERE_Query + ";";
        // The flag is bound as a string, matching the text column. Rows with other package names
        // stay unchanged, and a package with no row makes this do nothing.
        sqLiteDatabase.execSQL(SQL_Query, new Object[]{String.valueOf(enable_notifi), String.valueOf(name_package)});
    }

    public void update_AllApps(int Status ,int _typePackage) {
        // Both ints are placed inside quotes so they compare as text with the text-typed columns.
        // For example, Status 1 and _typePackage 0 give SET enable_notifi = '1' WHERE type_package
        // = '0'.
        String WHERE_Query = "type_package  = '" + _typePackage + "'";
        String SQL_Query = "UPDATE flashalerts SET enable_notifi = '" + Status + "' WHERE " + WHERE_Query + ";";
        sqLiteDatabase.execSQL(SQL_Query);
    }

    /**
     * Returns the autoincrement id of the first row for the package, or 0 when none exists. SQLite
     * ids start at 1, so 0 cannot be a real row.
     */
    public int get_idCodeApp(String name_package) {
        String WHERE_Query = "package_name = ?";
        String GET_Query = "SELECT id FROM flashalerts WHERE " + WHERE_Query + ";";
        Cursor cursor = sqLiteDatabase.rawQuery(GET_Query, new String[]{String.valueOf(name_package)});
        if (cursor.getCount() > 0) {
            if (cursor != null && cursor.moveToFirst()) {

            }

            int id = cursor.getInt(0);
            cursor.close();
            return id;

        } else {
            cursor.close();
            return 0;
        }


    }

    public void deleteItemAppPackageName(String name_package) {
        String WHERE_Query = "package_name=?";
        // Removes every row with this package name, not just the first.
        sqLiteDatabase.delete("flashalerts", WHERE_Query + ";", new String[]{String.valueOf(name_package)});
    }

    /**
     * Does the reverse of get_idCodeApp by mapping a row id back to its package name. It returns
     * null when the id has no row, such as the 0 returned for a missing package.
     */
    public String get_PackageNamefromCode(int Id) {
        String WHERE_Query = "id = '" + Id + "'";
        String GET_Query = "SELECT package_name FROM flashalerts WHERE " + WHERE_Query + ";";
        Cursor cursor = sqLiteDatabase.rawQuery(GET_Query, null);
        if (cursor.getCount() > 0) {
            if (cursor != null && cursor.moveToFirst()) {

            }

            String packageName = cursor.getString(0);
            cursor.close();
            return packageName;

        } else {
            cursor.close();
            return null;
        }

    }

    /**
     * Builds one AppItem for each row whose type_package equals the given number as text, in the
     * order the query returns them. No matches give an empty list.
     */
    public ArrayList<AppItem> getAllApps(int _typePackage) {
        ArrayList<AppItem> arrayAppItem = new ArrayList<>();
        String WHERE_Query = "type_package  = '" + _typePackage + "'";
        String SQLQuery = "SELECT *  FROM flashalerts WHERE " + WHERE_Query + ";";
        Cursor cursor = sqLiteDatabase.rawQuery(SQLQuery, null, null);
        if (cursor == null) {
            return null;
        }
        // On an empty result, moveToFirst leaves the cursor after the last row, so the loop body
        // never runs.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            AppItem appItem = cursorToModel(cursor);
            arrayAppItem.add(appItem);
            cursor.moveToNext();
        }
        cursor.close();
        return arrayAppItem;


    }

    /**
     * Reads columns by position, so it depends on the column order in FlashSQLiteHelper's CREATE
     * TABLE: 0 id, 1 name, 2 package_name, 3 type_package, 4 enable_notifi. The id and the type
     * are not copied into the item.
     */
    private AppItem cursorToModel(Cursor cursor) {
        AppItem appItem = new AppItem();
        appItem.setName(cursor.getString(1));
        appItem.setName_Package(cursor.getString(2));
        appItem.setEnable_notifi(cursor.getString(4));
        return appItem;
    }


}

/*
 * Creates the score table when SQLiteOpenHelper first opens a database that does not exist yet;
 * the name, factory and version go to it unchanged.
 */
package com.bradera.pipi_en_admob.SQL;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the score database for MyProvider and creates its one table, notes.
 */
public class SQLHelper extends SQLiteOpenHelper {

    public SQLHelper(Context context, String name,
                     SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // An INTEGER PRIMARY KEY is SQLite's row id, so inserts that give no id get 1, 2, 3 and so
        // on.
        db.execSQL("CREATE TABLE " + Notes.TB_NAME + " (" + Notes.ID
                + " INTEGER PRIMARY KEY, " + Notes.NAME + " TEXT, "
                + Notes.TOTAL + " INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only version 1 exists.
    }
}

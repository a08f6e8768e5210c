/*
 * Opens the local SQLite file yidiandingcan.db at schema version 1; onCreate and onUpgrade do
 * nothing, so no tables are created here.
 */
package com.wellatro.yidiandingcan.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * DBManager's database.
 */
public class SqlHelper extends SQLiteOpenHelper {

    public SqlHelper(Context context) {
        super(context, "yidiandingcan.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}

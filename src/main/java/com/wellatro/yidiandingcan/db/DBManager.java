/*
 * Wraps a SqlHelper and the SQLiteDatabase it returns.
 */
package com.wellatro.yidiandingcan.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.wellatro.yidiandingcan.bean.UserData;

public class DBManager {
    private SqlHelper helper;
    private SQLiteDatabase db;
    
    /**
     * getWritableDatabase runs inside the constructor, so building a DBManager opens the database
     * on the calling thread.
     */
    public DBManager(Context context) {
        helper = new SqlHelper(context);
        db = helper.getWritableDatabase();
    }
    
    public void insertAndUpdate(UserData userData){
    }
}

/*
 * Keeps five string results under fixed keys in one private SharedPreferences file and reads them
 * back, so each load returns what the matching save last stored.
 */
package com.wellatro.yidiandingcan.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class CacheUtils {

    private Context mContext;

    private SharedPreferences mSp;
    public CacheUtils(Context context){
        mContext = context;
        // Every instance opens the same file named by Constans.Cache.APP_CACHE, so a value saved
        // through one instance can be read through another.
        mSp = mContext.getSharedPreferences(Constans.Cache.APP_CACHE, Context.MODE_PRIVATE);

    }
    public void saveMianA(String result) {
        // commit() writes to disk on the calling thread before returning.
        mSp.edit().putString("a", result).commit();
    }

    public String loadMainA() {
        // Returns an empty string when nothing has been saved under this key yet.
        return mSp.getString("a","");
    }
    public void saveMianB(String result) {
        mSp.edit().putString("b", result).commit();
    }

    public String loadMainB() {
        return mSp.getString("b","");
    }
    public void saveMianC(String result) {
        mSp.edit().putString("c", result).commit();
    }

    public String loadMainC() {
        return mSp.getString("c","");
    }
    public void saveMianD(String result) {
        mSp.edit().putString("d", result).commit();
    }

    public String loadMainD() {
        return mSp.getString("d","");
    }

    public void saveBusiness(String result) {
        mSp.edit().putString("business", result).commit();
    }

    public String loadBusiness() {
        return mSp.getString("business","");
    }


}

// Stand-in for ShareSDK's cn.sharesdk.framework.PlatformDb (the SDK is not on Maven Central): the
// account a platform has authorised, kept in the app's preferences as the SDK keeps it, so a
// later start finds the platform still authorised.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;

public class PlatformDb {

    private final SharedPreferences sp;

    PlatformDb(Context context, String platformName) {
        sp = context.getSharedPreferences("cn_sharesdk_db_" + platformName, Context.MODE_PRIVATE);
    }

    public void put(String key, String value) {
        sp.edit().putString(key, value).commit();
    }

    public String getUserId() {
        return sp.getString("userID", null);
    }

    public String getUserName() {
        return sp.getString("nickname", null);
    }

    public String getUserIcon() {
        return sp.getString("icon", null);
    }

    /** "m", "f", or null when the platform gave none. */
    public String getUserGender() {
        return sp.getString("gender", null);
    }

    boolean isValid() {
        return getUserId() != null && sp.getString("token", null) != null;
    }
}

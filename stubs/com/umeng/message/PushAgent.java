// Stand-in for Umeng push's com.umeng.message.PushAgent (not on Maven Central). Push is Umeng's
// service, so this is a plain stand-in: enable registers the device with a generated id, aliases
// are kept per alias type in the app's preferences, and every call is reported in the log
// (tag "PushAgent").
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class PushAgent {

    private static final String TAG = "PushAgent";
    private static PushAgent sInstance;

    private final Context context;
    private final SharedPreferences sp;

    private PushAgent(Context context) {
        this.context = context;
        sp = context.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
    }

    public static synchronized PushAgent getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (sInstance == null || sInstance.context != app) {
            sInstance = new PushAgent(app);
        }
        return sInstance;
    }

    public void setPushCheck(boolean check) {
        Log.d(TAG, "setPushCheck " + check);
    }

    public void onAppStart() {
        Log.d(TAG, "onAppStart registered=" + isRegistered());
    }

    public void enable(final IUmengRegisterCallback callback) {
        String id = getRegistrationId();
        if (id.isEmpty()) {
            id = (UUID.randomUUID().toString() + UUID.randomUUID().toString()).replace("-", "").substring(0, 44);
            sp.edit().putString("registration_id", id).commit();
        }
        Log.d(TAG, "enable registrationId=" + id);
        final String registrationId = id;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onRegistered(registrationId);
                }
            });
        }
    }

    public String getRegistrationId() {
        return sp.getString("registration_id", "");
    }

    public boolean isRegistered() {
        return !getRegistrationId().isEmpty();
    }

    /** Binds the alias under its type; false when the device is not registered yet. */
    public synchronized boolean addAlias(String alias, String type) throws Exception {
        boolean done = isRegistered();
        if (done) {
            Set<String> aliases = new HashSet<>(sp.getStringSet("alias_" + type, new HashSet<String>()));
            aliases.add(alias);
            sp.edit().putStringSet("alias_" + type, aliases).commit();
        }
        Log.d(TAG, "addAlias " + alias + " type=" + type + " -> " + done);
        return done;
    }

    /** Unbinds the alias from its type; false when it was not bound. */
    public synchronized boolean removeAlias(String alias, String type) throws Exception {
        Set<String> aliases = new HashSet<>(sp.getStringSet("alias_" + type, new HashSet<String>()));
        boolean done = aliases.remove(alias);
        if (done) {
            sp.edit().putStringSet("alias_" + type, aliases).commit();
        }
        Log.d(TAG, "removeAlias " + alias + " type=" + type + " -> " + done);
        return done;
    }
}

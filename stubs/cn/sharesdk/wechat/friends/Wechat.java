// Stand-in for ShareSDK's cn.sharesdk.wechat.friends.Wechat (the SDK is not on Maven Central):
// WeChat sign-in. Signing in is WeChat's service, so it is not rebuilt: this authorises the
// account that wechat-account.properties beside this class gives (openid, nickname, sex 1 male /
// 2 female, headimgurl), as WeChat's user info would.
package cn.sharesdk.wechat.friends;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformDb;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Properties;
import java.util.UUID;

public class Wechat extends Platform {

    public static final String NAME = "Wechat";

    public Wechat(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected HashMap<String, Object> authorize(PlatformDb db, String account) throws Exception {
        Properties user = new Properties();
        InputStream in = Wechat.class.getResourceAsStream("wechat-account.properties");
        if (in == null) {
            throw new IOException("no WeChat account to sign in with");
        }
        try {
            user.load(new InputStreamReader(in, "UTF-8"));
        } finally {
            in.close();
        }
        String openid = user.getProperty("openid", "").trim();
        if (openid.isEmpty()) {
            throw new IOException("the WeChat account has no openid");
        }
        HashMap<String, Object> res = new HashMap<>();
        for (String key : user.stringPropertyNames()) {
            res.put(key, user.getProperty(key).trim());
        }
        String sex = user.getProperty("sex", "").trim();
        db.put("userID", openid);
        db.put("nickname", user.getProperty("nickname", "").trim());
        db.put("icon", user.getProperty("headimgurl", "").trim());
        db.put("gender", "1".equals(sex) ? "m" : "2".equals(sex) ? "f" : null);
        db.put("token", UUID.randomUUID().toString());
        return res;
    }
}

// Stand-in for ShareSDK's WeChat Moments platform (cn.sharesdk.wechat.moments.WechatMoments),
// which is not served here. A share target only: the stand-in OnekeyShare hands the content to
// this platform's app through a share Intent. Signing in through it is not part of the stand-in.
package cn.sharesdk.wechat.moments;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformDb;

import java.util.HashMap;

public class WechatMoments extends Platform {

    public static final String NAME = "WechatMoments";

    public WechatMoments(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected HashMap<String, Object> authorize(PlatformDb db, String account) throws Exception {
        throw new UnsupportedOperationException(NAME + " is a share target only here");
    }
}

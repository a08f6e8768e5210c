// Stand-in for ShareSDK's QQ Zone platform (cn.sharesdk.tencent.qzone.QZone), which is not served
// here. A share target only: the stand-in OnekeyShare hands the content to this platform's app
// through a share Intent. Signing in through it is not part of the stand-in.
package cn.sharesdk.tencent.qzone;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformDb;

import java.util.HashMap;

public class QZone extends Platform {

    public static final String NAME = "QZone";

    public QZone(Context context) {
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

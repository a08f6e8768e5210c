// Stand-in for ShareSDK's OnekeyShare content callback (cn.sharesdk.onekeyshare), which is not
// served here. The stand-in OnekeyShare calls it with the chosen platform and the share's
// parameters just before it hands them to the platform.
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}

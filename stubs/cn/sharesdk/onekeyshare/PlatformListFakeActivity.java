// Stand-in for ShareSDK's OnekeyShare platform list (cn.sharesdk.onekeyshare), which is not served
// here. Only its listener type is used: the stand-in OnekeyShare calls it with the platform the
// user picks from its list.
package cn.sharesdk.onekeyshare;

import android.view.View;

import java.util.List;

public class PlatformListFakeActivity {

    public interface OnShareButtonClickListener {
        void onClick(View v, List<Object> checkPlatforms);
    }
}

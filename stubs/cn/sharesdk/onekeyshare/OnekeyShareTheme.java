// Stand-in for ShareSDK's OnekeyShare theme enum (cn.sharesdk.onekeyshare), which is not served
// here. The stand-in OnekeyShare has one look, whatever theme is set.
package cn.sharesdk.onekeyshare;

public enum OnekeyShareTheme {
    CLASSIC
}

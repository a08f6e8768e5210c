/*
 * Fills ShareSDK one-key share parameters for the chosen platform from a title, body text, link
 * and logo image URL fixed at construction. onShare matches the platform name against QZone,
 * Wechat, WechatMoments and SinaWeibo. Any other platform leaves the parameters untouched.
 */
package com.wellatro.yidiandingcan.CallBack;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.wellatro.yidiandingcan.R;
import com.wellatro.yidiandingcan.utils.UIUtils;

public class CdiShareContentCustomizeCallback implements ShareContentCustomizeCallback {
    private String shareUrl = "";
    private String mLogo="";
    private String mTitle;
    private String mContent;

    /**
     * The arguments are title, content, url and logo, and each is stored in its matching field.
     * The empty-string field defaults are always overwritten here, even by null.
     */
    public CdiShareContentCustomizeCallback(String title,String conten,String url,String logourl){
        this.shareUrl = url;
        this.mTitle = title;
        this.mContent = conten;
        this.mLogo = logourl;
    }
    @Override
    public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
        String title = mTitle;
        String content = mContent;
        String url = shareUrl;
        String logoUrl = mLogo;

        if (QZone.NAME.equals(platform.getName())) {
            paramsToShare.setText(content);
            paramsToShare.setTitle(title);
            paramsToShare.setTitleUrl(url);
            paramsToShare.setSite(UIUtils.getString(R.string.app_name));
            paramsToShare.setSiteUrl(url);
            paramsToShare.setImageUrl(logoUrl);
        } else if (Wechat.NAME.equals(platform.getName())) {
            paramsToShare.setTitle(title);
            paramsToShare.setText(content);
            paramsToShare.setUrl(url);
            paramsToShare.setImageUrl(logoUrl);
            paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
        } else if (WechatMoments.NAME.equals(platform.getName())) {
            paramsToShare.setText(content);
            paramsToShare.setTitle(content);
            paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
            paramsToShare.setImageUrl(logoUrl);
            paramsToShare.setUrl(url);

        } else if (SinaWeibo.NAME.equals(platform.getName())) {
            // Weibo gets no separate title or link field, so both go into the text on two lines:
            // title T and url U give T, then CRLF, then U.
            paramsToShare.setText(title + "\r\n" + url);
            paramsToShare.setImageUrl(logoUrl);
        }

    }

}

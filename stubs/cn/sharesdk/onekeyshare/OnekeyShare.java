// Stand-in for ShareSDK's one-key share (cn.sharesdk.onekeyshare.OnekeyShare), which is not
// served here: sharing goes to social services, so this is a plain stand-in. show() lets the user
// pick one of the four platforms (unless setPlatform chose one), fills Platform.ShareParams from
// the setters, lets the ShareContentCustomizeCallback adjust them, and hands title, text and link
// to the platform's app through an ACTION_SEND Intent (a chooser when that app is not installed).
// Images are not attached: a local file needs a FileProvider. Once the Intent is handed over, the
// PlatformActionListener gets onComplete (onError when no app takes it). The work runs on the main
// looper after show() returns, so callbacks set after show() are used, as callers here do.
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Keeps the share's fields and listeners until show(), and the platform objects made by create()
 * are only handed to the callbacks: unlike the library's one-key share, nothing here goes through
 * a platform's own share call.
 */
public class OnekeyShare {

    private static final String[] NAMES = {WechatMoments.NAME, SinaWeibo.NAME, Wechat.NAME, QZone.NAME};
    private static final String[] LABELS = {"朋友圈", "微博", "微信", "QQ空间"};
    private static final String[] APPS = {"com.tencent.mm", "com.sina.weibo", "com.tencent.mm", "com.qzone"};

    private String platform;
    private String text;
    private String title;
    private String titleUrl;
    private String imageUrl;
    private String imagePath;
    private String url;
    private String site;
    private String siteUrl;
    private PlatformListFakeActivity.OnShareButtonClickListener shareButtonClickListener;
    private ShareContentCustomizeCallback customizeCallback;
    private PlatformActionListener callback;

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    /**
     * The theme is ignored in this stub, whereas the library's one-key share changes its platform
     * list to the look the theme names.
     */
    public void setTheme(OnekeyShareTheme theme) {
    }

    public void setOnShareButtonClickListener(PlatformListFakeActivity.OnShareButtonClickListener listener) {
        this.shareButtonClickListener = listener;
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        this.customizeCallback = callback;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(final Context context) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (platform != null) {
                    share(context, indexOf(platform));
                } else {
                    showPlatformList(context);
                }
            }
        });
    }

    private void showPlatformList(final Context context) {
        new AlertDialog.Builder(context)
                .setTitle("分享到")
                .setItems(LABELS, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (shareButtonClickListener != null) {
                            List<Object> checked = new ArrayList<>();
                            checked.add(create(context, which));
                            shareButtonClickListener.onClick(((AlertDialog) dialog).getListView(), checked);
                        }
                        share(context, which);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private void share(Context context, int which) {
        Platform target = create(context, which);
        Platform.ShareParams params = new Platform.ShareParams();
        params.setText(text);
        params.setTitle(title);
        params.setTitleUrl(titleUrl);
        params.setImageUrl(imageUrl);
        params.setImagePath(imagePath);
        params.setUrl(url);
        params.setSite(site);
        params.setSiteUrl(siteUrl);
        if (customizeCallback != null) {
            customizeCallback.onShare(target, params);
        }

        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        if (params.getTitle() != null) {
            send.putExtra(Intent.EXTRA_SUBJECT, params.getTitle());
        }
        send.putExtra(Intent.EXTRA_TEXT, body(params));
        Intent intent = new Intent(send).setPackage(APPS[which]);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent = Intent.createChooser(send, "分享到" + LABELS[which]);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            if (callback != null) {
                callback.onError(target, Platform.ACTION_SHARE, e);
            }
            return;
        }
        // onComplete comes as soon as the Intent is started, with an empty result map, and
        // onCancel is never called; the library reports onComplete only after the platform has
        // finished the share, and onCancel when the user backs out.
        if (callback != null) {
            callback.onComplete(target, Platform.ACTION_SHARE, new HashMap<String, Object>());
        }
    }

    /** The text, followed by the link when the text does not carry it yet. */
    private static String body(Platform.ShareParams params) {
        String body = params.getText() == null ? "" : params.getText();
        String link = params.getUrl() != null ? params.getUrl() : params.getTitleUrl();
        if (link != null && !body.contains(link)) {
            body = body.isEmpty() ? link : body + "\n" + link;
        }
        return body;
    }

    private static int indexOf(String name) {
        for (int i = 0; i < NAMES.length; i++) {
            if (NAMES[i].equals(name)) {
                return i;
            }
        }
        throw new IllegalArgumentException("no such platform: " + name);
    }

    private static Platform create(Context context, int which) {
        switch (which) {
            case 0:
                return new WechatMoments(context);
            case 1:
                return new SinaWeibo(context);
            case 2:
                return new Wechat(context);
            default:
                return new QZone(context);
        }
    }
}

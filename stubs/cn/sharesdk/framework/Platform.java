// Stand-in for ShareSDK's cn.sharesdk.framework.Platform (the SDK is not on Maven Central): the
// sign-in side. A platform authorises an account on a worker thread, keeps it in its PlatformDb
// and reports the outcome to its listener on the main thread.
// The share side is its ShareParams, which the stand-in OnekeyShare fills and hands to the
// platform's app.
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {

    public static final int ACTION_USER_INFOR = 8;

    /** The action OnekeyShare reports a share under. */
    public static final int ACTION_SHARE = 9;
    /** ShareParams.setShareType: a web page (title, text, link and image). */
    public static final int SHARE_WEBPAGE = 4;

    /** The content of one share, as OnekeyShare hands it to a platform. */
    public static class ShareParams {
        private String text;
        private String title;
        private String titleUrl;
        private String url;

        public void setText(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public String getTitleUrl() {
            return titleUrl;
        }

        public void setSite(String site) {
        }

        public void setSiteUrl(String siteUrl) {
        }

        public void setImageUrl(String imageUrl) {
        }

        public void setImagePath(String imagePath) {
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }

        public void setShareType(int shareType) {
        }
    }

    private final PlatformDb db;
    private PlatformActionListener listener;

    protected Platform(Context context) {
        this.db = new PlatformDb(context, getName());
    }

    public abstract String getName();

    /**
     * Signs the account in and returns the platform's user info; fills the db with the user id
     * ("userID"), "nickname", "icon", "gender" and "token".
     */
    protected abstract HashMap<String, Object> authorize(PlatformDb db, String account) throws Exception;

    public PlatformDb getDb() {
        return db;
    }

    public boolean isValid() {
        return db.isValid();
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * True turns signing in through the platform's own app (SSO) off. There is no such app here,
     * so the stand-in always signs in without it and the setting changes nothing.
     */
    public void SSOSetting(boolean disable) {
    }

    /** Signs in if need be, then reads the user's info; the outcome goes to the listener. */
    public void showUser(final String account) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!ShareSDK.isStarted()) {
                        throw new IllegalStateException("ShareSDK.initSDK was not called");
                    }
                    final HashMap<String, Object> res = authorize(db, account);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onComplete(Platform.this, ACTION_USER_INFOR, res);
                            }
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onError(Platform.this, ACTION_USER_INFOR, e);
                            }
                        }
                    });
                }
            }
        }).start();
    }
}

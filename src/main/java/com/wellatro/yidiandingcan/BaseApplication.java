/*
 * Sets up app-wide state when the process starts: the application context, a main-thread handler,
 * xUtils, the stored login state, the screen size and three shared image-loading options. It then
 * asks each enabled location provider for fixes. Each fix, whether the last known one or a later
 * update, is reverse-geocoded to a city and published in the static location field that other
 * screens read. All fields are plain statics, so readers see null or zero until onCreate or the
 * first fix has filled them.
 */
package com.wellatro.yidiandingcan;

import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.wellatro.yidiandingcan.utils.LogUtils;
import com.wellatro.yidiandingcan.utils.UserInfoTools;

import org.xutils.image.ImageOptions;
import org.xutils.x;

import java.util.List;
import java.util.Locale;

public class BaseApplication extends Application {

    /**
     * Read once from UserInfoTools in onCreate; nothing in this class updates it afterwards.
     */
    public static boolean isLogin;

    /** The device's last fix, with its city; null until the location service gives one. */
    public static CityLocation location;

    /**
     * Screen size in pixels, taken once in onCreate.
     */
    public static int width;
    public static int height;

    /**
     * The circular option uses the launcher icon while loading and on failure; the square and
     * large ones crop or stretch to fill and use their own placeholders.
     */
    public static ImageOptions roundImageOptions;
    public static ImageOptions squareImageOptions;
    public static ImageOptions largeImageOptions;

    private static Context sContext;
    private static Handler sHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = this;
        sHandler = new Handler(Looper.getMainLooper());
        x.Ext.init(this);
        isLogin = new UserInfoTools(this).getLoginState();

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        width = metrics.widthPixels;
        height = metrics.heightPixels;

        roundImageOptions = new ImageOptions.Builder().setCircular(true)
                .setLoadingDrawableId(R.mipmap.ic_launcher).setFailureDrawableId(R.mipmap.ic_launcher).build();
        squareImageOptions = new ImageOptions.Builder().setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.mipmap.morentu1).setFailureDrawableId(R.mipmap.morentu1).build();
        largeImageOptions = new ImageOptions.Builder().setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setLoadingDrawableId(R.mipmap.morentu4).setFailureDrawableId(R.mipmap.morentu4).build();

        startLocation();
    }

    public static Context getContext() {
        return sContext;
    }

    public static Handler getHandler() {
        return sHandler;
    }

    private void startLocation() {
        LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location fix) {
                setLocation(fix);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        try {
            // getProviders(true) returns only enabled providers. For each one the cached last fix
            // is shown at once, then updates are requested at most every 60 s or 100 m and
            // delivered on the main looper; a later provider's fix replaces an earlier one.
            for (String provider : manager.getProviders(true)) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null) {
                    setLocation(last);
                }
                manager.requestLocationUpdates(provider, 60000, 100, listener, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            // Without location permission the calls throw here, location stays null, and callers
            // use their own default (DefaultFragment sends 0,0).
            LogUtils.d("no location permission: " + e.getMessage());
        }
    }

    private void setLocation(Location fix) {
        // Location's copy constructor carries over the fix's fields; city starts null.
        CityLocation cityLocation = new CityLocation(fix);
        try {
            // Locale.CHINA asks for place names in Chinese; only the first match is used.
            List<Address> addresses = new Geocoder(this, Locale.CHINA)
                    .getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                cityLocation.city = addresses.get(0).getLocality();
            }
        } catch (Exception e) {
            // A failed lookup leaves city null, but the fix is still published below.
            LogUtils.d("no city for the location: " + e.getMessage());
        }
        // Assigned only after the lookup, so readers never see a CityLocation whose city is still
        // being filled.
        location = cityLocation;
    }

    /** A location fix with the city it lies in. */
    public static class CityLocation extends Location {
        private String city;

        public CityLocation(Location fix) {
            super(fix);
        }

        public String getCity() {
            return city;
        }
    }
}

package com.wellatro.yidiandingcan.utils;

import android.content.Context;

import com.wellatro.yidiandingcan.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    /** An 11-digit mainland mobile number. */
    public static boolean isMobileNO(String mobile) {
        return mobile != null && mobile.matches("^1\\d{10}$");
    }

    /** Hides the middle of a phone number: 138****5678. */
    public static String hitPhone(String phone) {
        if (phone == null || phone.length() < 11) {
            return phone == null ? "" : phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    public static String getVersionName(Context context) throws Exception {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    }

    /** The index in R.array.times of the first time of day not yet past; 0 when none is left. */
    public static int getDayIndex() {
        String[] times = UIUtils.getStringArray(R.array.times);
        Calendar now = Calendar.getInstance();
        int minutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        for (int i = 0; i < times.length; i++) {
            String[] hm = times[i].split(":");
            if (Integer.parseInt(hm[0].trim()) * 60 + Integer.parseInt(hm[1].trim()) > minutes) {
                return i;
            }
        }
        return 0;
    }

    /** Today plus n days, as 12月10日星期四. */
    public static String afterNDay(int n) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, n);
        return new SimpleDateFormat("M月d日EEEE", Locale.CHINA).format(calendar.getTime());
    }

    /** A server time, yyyy-MM-dd HH:mm:ss, in ms; 0 when it can't be read. */
    public static long formatTime(String time) {
        if (isEmpty(time)) {
            return 0;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}

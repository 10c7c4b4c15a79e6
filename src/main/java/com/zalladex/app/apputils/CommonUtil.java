package com.zalladex.app.apputils;

import android.provider.Settings;

import java.util.Calendar;

public class CommonUtil {
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * This device's Android id, kept as a spare identifier beside the IMEI.
     */
    public static String getCurrentImei() {
        return Settings.Secure.getString(AppApplication.getAppContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /**
     * Today as yyyyMMdd, e.g. 20240131.
     */
    public static int getCurrentDate() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.YEAR) * 10000 + (c.get(Calendar.MONTH) + 1) * 100
                + c.get(Calendar.DAY_OF_MONTH);
    }
}

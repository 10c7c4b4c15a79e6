package com.zalladex.app.apputils;

import android.app.Application;
import android.content.Context;

/**
 * The manifest's application. Its context serves the static helpers (preferences, toasts).
 */
public class AppApplication extends Application {
    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }
}

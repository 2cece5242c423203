/*
 * Stand-in for blankj utilcode's Utils (com.blankj:utilcode 1.x, not served in a support-library
 * version): keeps the Application and the stack of live activities.
 */
package com.blankj.utilcode.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.LinkedList;

public final class Utils {
    private static Application sApp;
    static final LinkedList<Activity> ACTIVITIES = new LinkedList<>();

    private static final Application.ActivityLifecycleCallbacks CALLBACKS = new Application.ActivityLifecycleCallbacks() {
        @Override public void onActivityCreated(Activity activity, Bundle state) { ACTIVITIES.remove(activity); ACTIVITIES.addLast(activity); }
        @Override public void onActivityStarted(Activity activity) { }
        @Override public void onActivityResumed(Activity activity) { ACTIVITIES.remove(activity); ACTIVITIES.addLast(activity); }
        @Override public void onActivityPaused(Activity activity) { }
        @Override public void onActivityStopped(Activity activity) { }
        @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
        @Override public void onActivityDestroyed(Activity activity) { ACTIVITIES.remove(activity); }
    };

    private Utils() { }

    public static void init(Application app) {
        if (sApp != null) sApp.unregisterActivityLifecycleCallbacks(CALLBACKS);
        ACTIVITIES.clear();
        sApp = app;
        app.registerActivityLifecycleCallbacks(CALLBACKS);
    }

    public static Application getApp() {
        if (sApp == null) throw new NullPointerException("u should init first");
        return sApp;
    }
}

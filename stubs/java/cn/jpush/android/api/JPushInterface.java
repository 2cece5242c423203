/* Stand-in for JPush (cn.jiguang.sdk:jpush, not served): a push service is not rebuilt; init only records the context. */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    private static boolean debugMode;
    private static Context context;

    public static void setDebugMode(boolean debug) { debugMode = debug; }

    public static void init(Context ctx) { context = ctx.getApplicationContext(); }
}

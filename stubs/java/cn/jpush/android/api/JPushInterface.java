/*
 * Stand-in for the push service's client (JPush SDK). The service itself is not rebuilt: this
 * keeps the calls the app makes (init, debug mode, alias).
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    private static Context appContext;
    private static String alias;

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
    }
}

/*
 * Stand-in for the push service's client (JPush SDK). The service itself is not rebuilt: this
 * keeps the calls the app makes (init, debug mode, alias) and delivers a push to the app the way
 * the service does, as a broadcast to the app's receivers.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

public class JPushInterface {

    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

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

    /**
     * Delivers a push of the action (a custom message, a notification received or opened) with
     * its title, message, alert and notification id, to the receivers of the app's package that
     * hold the package's JPUSH_MESSAGE permission.
     */
    public static void deliver(String action, String title, String message, String alert, int notificationId) {
        String packageName = appContext.getPackageName();
        Intent intent = new Intent(action);
        intent.addCategory(packageName);
        intent.setPackage(packageName);
        intent.putExtra("cn.jpush.android.TITLE", title);
        intent.putExtra("cn.jpush.android.MESSAGE", message);
        intent.putExtra("cn.jpush.android.ALERT", alert);
        intent.putExtra("cn.jpush.android.NOTIFICATION_ID", notificationId);
        appContext.sendBroadcast(intent, packageName + ".permission.JPUSH_MESSAGE");
    }
}

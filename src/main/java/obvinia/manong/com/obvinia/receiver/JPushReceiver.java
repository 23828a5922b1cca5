/*
 * Receives JPush broadcasts, turns custom messages into system notifications, and opens the app
 * when a notification is tapped. onReceive first copies the title, message, alert and notification
 * id from the intent extras into instance fields, then dispatches on the action. Custom messages
 * with non-empty content go to receivingNotification, and a notification tap starts the app
 * directly. receivingNotification reads the fields onReceive filled, so it must run after them.
 * Static fields such as push_type are shared across the process: this class and
 * NotificationClickReceiver both read push_type as the flag passed to MainActivity.
 */
package obvinia.manong.com.obvinia.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import obvinia.manong.com.obvinia.R;
import obvinia.manong.com.obvinia.activity.MainActivity;
import obvinia.manong.com.obvinia.utils.CheckUtil;
import obvinia.manong.com.obvinia.utils.SystemUtils;

/**
 * 极光推送广播接收器
 */
public class JPushReceiver extends BroadcastReceiver {
    //人员主键
    public static int user_bh;
    public static String full_name;
    //推送消息
    private String alert;
    //推送内容
    public static String push_content;
    //推送标题
    public static String push_title;
    //推送类型，点击通知时作为flag传给MainActivity
    public static int push_type;
    public static String push_primary_key;
    public static String custom_field_1;
    public static String custom_field_2;
    public static String custom_field_3;
    public static String custom_field_4;
    public static String custom_field_5;
    public static String custom_field_6;
    /**
     * Per-broadcast scratch state. onReceive overwrites these on each call and
     * receivingNotification reads them, so they carry no meaning from one broadcast to the next.
     */
    private Bundle bundle;
    private Intent intent;
    private String channelId;
    private String channelName;
    private int notificationId ;
    private String title;
    private String content;

    @Override
    public void onReceive(Context context, Intent intent) {
        bundle = intent.getExtras();
        title = bundle.getString("cn.jpush.android.TITLE");
        content = bundle.getString("cn.jpush.android.MESSAGE");
        alert = bundle.getString("cn.jpush.android.ALERT");
        // Bundle.getInt returns 0 when the key is absent, so notificationId is 0 for broadcasts
        // that carry no id.
        notificationId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
        // The package name doubles as the notification channel id, giving the app a single
        // channel.
        channelId= context.getPackageName();
        channelName = "消息通知";
        Log.d("11111111111111111111", "onReceive - " + intent.getAction());
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            // 注册广播不做处理
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            System.out.println("收到了自定义消息。消息内容是："+bundle.getString("cn.jpush.android.MESSAGE"));
            // Only a custom message with non-empty content is shown; an empty one is logged above
            // and dropped.
            if (!CheckUtil.IsEmpty(content)){
                receivingNotification(context);
            }
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            System.out.println("收到了通知");
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            System.out.println("用户点击打开了通知");
            // When SystemUtils.isRunningApp reports false, MainActivity is started fresh with flag
            // 1. Otherwise the package launch intent brings the existing task forward without a
            // flag extra.
            if (!SystemUtils.isRunningApp(context, "obvinia.manong.com.obvinia")) {
                // 若app进程不存活，则先启动app首页
                Log.i("NotificationReceiver", "the app process is alive");
                Intent launchIntent = new Intent(context,MainActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not an
                // activity and cannot start one without it.
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        |Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                launchIntent.putExtra("flag",1);
                context.startActivity(launchIntent);
            }else {
                Intent launchIntent = context.getPackageManager()
                        .getLaunchIntentForPackage("obvinia.manong.com.obvinia");
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        |Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                context.startActivity(launchIntent);
            }
        } else {
            Log.d("22222222222222222222", "Unhandled intent - " + intent.getAction());
        }
    }
    private void receivingNotification(Context context) {
        // Android 8.0 and later need a channel before a notification can be shown, so this branch
        // creates one first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(false);
            channel.setShowBadge(true);
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            // Creating a channel whose id already exists does not reset the user's settings for
            // it. Changes to importance or lights here therefore do not reach devices that already
            // have the channel.
            notificationManager.createNotificationChannel(channel);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

            if (!SystemUtils.isRunningApp(context, "obvinia.manong.com.obvinia")) {
                // 若app进程不存活，则先启动app首页
                intent = new Intent(context,MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        |Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                // push_type is read when the notification is built, not when it is tapped.
                intent.putExtra("flag",push_type);
            }else {
                intent = context.getPackageManager()
                        .getLaunchIntentForPackage("obvinia.manong.com.obvinia");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        |Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            }
            // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
            // PendingIntent whose extras are replaced by the latest. Tapping an older notification
            // therefore delivers the newest flag.
            PendingIntent pi = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentTitle(title).setContentText(content)
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.mipmap.image_ban)
                    .setChannelId(channelId)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setContentIntent(pi);
            Notification notification = builder.build();
            // Auto-cancel removes the notification from the tray once the user taps it.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            if (notificationManager != null) {
                // Uses the broadcast's notification id, so messages with different ids stack and
                // messages with the same id replace each other.
                notificationManager.notify(notificationId, notification);
            }
        } else {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setSmallIcon(R.mipmap.image_ban)
                    .setOngoing(false)
                    .setChannelId(channelId)
                    .setAutoCancel(true);
            if (!SystemUtils.isRunningApp(context, "obvinia.manong.com.obvinia")) {
                // 若app进程不存活，则先启动app首页
                intent = new Intent(context,MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        |Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.putExtra("flag",push_type);
            }else {
                intent = context.getPackageManager()
                        .getLaunchIntentForPackage("obvinia.manong.com.obvinia");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        |Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            }
            PendingIntent pi = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            notificationBuilder.setContentIntent(pi);
            Notification notification = notificationBuilder.build();
            // The fixed id 1 means that on older Android versions each new message replaces the
            // previous notification instead of adding another.
            manager.notify(1, notification);
        }
    }
}

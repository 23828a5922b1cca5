/*
 * Reopens the app when a notification is tapped: it starts MainActivity with the current push_type
 * as its flag if the app is not running, and otherwise brings the existing task forward.
 */
package obvinia.manong.com.obvinia.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import obvinia.manong.com.obvinia.activity.MainActivity;
import obvinia.manong.com.obvinia.utils.SystemUtils;

public class NotificationClickReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!SystemUtils.isRunningApp(context, "obvinia.manong.com.obvinia")) {
            // 若app进程不存活，则先启动app首页
            Log.i("NotificationReceiver", "the app process is alive");
            Intent launchIntent = new Intent(context,MainActivity.class);
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    |Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            // Reads the static push_type shared with JPushReceiver. It holds the last value stored
            // in this process, or 0 if none was stored.
            launchIntent.putExtra("flag",JPushReceiver.push_type);
            context.startActivity(launchIntent);
        }else {
            Intent launchIntent = context.getPackageManager()
                    .getLaunchIntentForPackage("obvinia.manong.com.obvinia");
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    |Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            context.startActivity(launchIntent);
        }
    }
}

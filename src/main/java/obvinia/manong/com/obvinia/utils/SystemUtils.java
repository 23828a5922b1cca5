/*
 * Checks whether any running task was started from an activity of the given package.
 */
package obvinia.manong.com.obvinia.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class SystemUtils {

    /**
     * 是否有本包的界面任务存在
     */
    public static boolean isRunningApp(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // At most 100 tasks are looked at, so a task beyond that limit isn't found.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);
        for (ActivityManager.RunningTaskInfo info : list) {
            // baseActivity can be null for a task, so it is checked before its package is
            // compared.
            if (info.baseActivity != null && packageName.equals(info.baseActivity.getPackageName())) {
                return true;
            }
        }
        return false;
    }
}

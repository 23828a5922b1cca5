/*
 * Groups unrelated helpers: a background check on the app's own process, great-circle distance on
 * a sphere the size of the equatorial Earth radius, and dp-to-pixel conversion.
 */
package obvinia.manong.com.obvinia.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class Utils {

    private static final double EARTH_RADIUS = 6378137.0;

    /**
     * APP是否退到后台
     */
    public static boolean Frontdesk(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.processName.equals(context.getPackageName())) {
                    // The result is true when the process is not in the foreground, so true means
                    // the app is in the background.
                    return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        // A null process list or a missing entry for this package both give false.
        return false;
    }

    /**
     * 两点间距离（米），经度在前
     */
    public static double getDistance(double longitude1, double latitude1, double longitude2, double latitude2) {
        double lat1 = Math.toRadians(latitude1);
        double lat2 = Math.toRadians(latitude2);
        double a = lat1 - lat2;
        double b = Math.toRadians(longitude1) - Math.toRadians(longitude2);
        // Haversine formula for the central angle; moving one degree of latitude at the same
        // longitude gives about 111319 m once multiplied by the radius.
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(b / 2), 2)));
        return s * EARTH_RADIUS;
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel, so 10 dp at density 2.75
        // gives 27.5 + 0.5 = 28 px.
        return (int) (dpValue * scale + 0.5f);
    }
}

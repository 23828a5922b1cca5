/*
 * Wraps android.util.Log debug output behind one static call.
 */
package obvinia.manong.com.obvinia.utils;

import android.util.Log;

public class LogUtils {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}

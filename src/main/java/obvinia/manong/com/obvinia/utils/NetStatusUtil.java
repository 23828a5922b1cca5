/*
 * Reports whether the device currently has an active, connected network.
 */
package obvinia.manong.com.obvinia.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetStatusUtil {

    public static boolean isNetValid(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, and that case counts
        // as offline.
        return info != null && info.isConnected();
    }
}

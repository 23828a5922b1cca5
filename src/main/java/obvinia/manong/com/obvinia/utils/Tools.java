/*
 * Reads the app's own version name from the package manager.
 */
package obvinia.manong.com.obvinia.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class Tools {

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The lookup is for this app's own package, and if it fails the caller gets an empty
            // string rather than an exception.
            return "";
        }
    }
}

/*
 * Shows a short toast from any thread by posting it to the main thread.
 */
package obvinia.manong.com.obvinia.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class MToastUtils {

    /**
     * The handler is bound to the main looper, so each posted toast runs on the UI thread even
     * when the caller is a background thread.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());

    public static void showToast(final Context context, final String msg) {
        // 也会从WebView的JavaBridge线程调用
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}

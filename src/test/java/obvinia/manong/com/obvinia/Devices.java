package obvinia.manong.com.obvinia;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.robolectric.shadows.ShadowDialog;

import obvinia.manong.com.obvinia.activity.MainActivity;

/** Test helper for the device areas: connect to a device stand-in (device.StandIn) from home. */
public class Devices {

    /** Home → 设备调试 → the device named `name`: the screen the app opens for it, which must be of class `screen`. */
    public static <T extends Activity> T connect(MainActivity home, String name, Class<T> screen) {
        tap(home, name);
        return App.next(home, screen);
    }

    /** Home → 设备调试: waits until the device named `name` shows in the device list and taps it. */
    static void tap(MainActivity home, String name) {
        App.click(home, R.id.tv_main_device);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.dialog_list_main);
        int[] row = {-1};
        App.waitFor(name + " in the device list", () -> (row[0] = rowOf(list.getAdapter(), name)) >= 0);
        list.performItemClick(list.getAdapter().getView(row[0], null, list), row[0], row[0]);
    }

    private static int rowOf(ListAdapter adapter, String name) {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (name.equals(((BluetoothDevice) adapter.getItem(i)).getName())) {
                return i;
            }
        }
        return -1;
    }
}

/*
 * Lists Bluetooth devices in a dialog, one row per BluetoothDevice, with its name and hardware
 * address. It holds the caller's List reference rather than a copy of its own. setDevices swaps
 * that reference without calling notifyDataSetChanged, so the caller must refresh the view. The
 * MissingPermission lint check is suppressed for the whole class because it reads device names.
 */
package obvinia.manong.com.obvinia.adapter;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import obvinia.manong.com.obvinia.R;

/**
 * 蓝牙设备列表：每行显示设备名称和地址
 */
@SuppressLint("MissingPermission")
public class MainListDialogAdapter extends BaseAdapter {

    private Context context;
    private List<BluetoothDevice> devices;

    public MainListDialogAdapter(Context context, List<BluetoothDevice> devices) {
        this.context = context;
        this.devices = devices;
    }

    public void setDevices(List<BluetoothDevice> devices) {
        this.devices = devices;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can exist before any devices are found.
        return devices == null ? 0 : devices.size();
    }

    @Override
    public BluetoothDevice getItem(int position) {
        // No null guard here. The method is only reached for positions below getCount(), which is
        // 0 while devices is null.
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.dialog_main_activity_item, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_dialog_main_equipment_name = (TextView) convertView.findViewById(R.id.tv_dialog_main_equipment_name);
            viewHolder.tv_dialog_main_equipment_id = (TextView) convertView.findViewById(R.id.tv_dialog_main_equipment_id);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        BluetoothDevice device = devices.get(position);
        // getName() can return null for a device whose name is not known.
        viewHolder.tv_dialog_main_equipment_name.setText(device.getName());
        viewHolder.tv_dialog_main_equipment_id.setText(device.getAddress());
        return convertView;
    }

    class ViewHolder {
        public TextView tv_dialog_main_equipment_name;
        public TextView tv_dialog_main_equipment_id;
    }
}

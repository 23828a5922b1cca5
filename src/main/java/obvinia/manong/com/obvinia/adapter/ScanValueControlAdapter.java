/*
 * Fills a list with scan value-control rows by copying four text fields from each item of the
 * inherited list into four TextViews. A new row is inflated only when no convert view is passed.
 * Its views are cached in a ViewHolder kept in the view's tag, so later binds skip the lookups.
 */
package obvinia.manong.com.obvinia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import obvinia.manong.com.obvinia.R;
import obvinia.manong.com.obvinia.bean.ScanValueControlBean;

public class ScanValueControlAdapter extends MyBaseAdapter<ScanValueControlBean.response> {
    private Context context;

    public ScanValueControlAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View MyGetView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // After inflating with no parent, the four looked-up views are cached in the tag, so
        // recycled rows are rebound in the else branch with a single getTag cast.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_scan_value_control_item, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_scan_value_control_serial_numbers = (TextView) convertView.findViewById(R.id.tv_scan_value_control_serial_numbers);
            viewHolder.tv_scan_value_control_serial_elements = (TextView) convertView.findViewById(R.id.tv_scan_value_control_serial_elements);
            viewHolder.tv_scan_value_control_serial_ids = (TextView) convertView.findViewById(R.id.tv_scan_value_control_serial_ids);
            viewHolder.tv_scan_value_control_serial_states = (TextView) convertView.findViewById(R.id.tv_scan_value_control_serial_states);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The position indexes straight into the inherited list, so it must be within its size.
        // Unlike the task adapters, the getters' values go to setText with no empty check, and all
        // four texts are replaced on every bind.
        ScanValueControlBean.response lists = list.get(position);
        viewHolder.tv_scan_value_control_serial_numbers.setText(lists.getSerial_numbers());
        viewHolder.tv_scan_value_control_serial_elements.setText(lists.getSerial_elements());
        viewHolder.tv_scan_value_control_serial_ids.setText(lists.getSerial_ids());
        viewHolder.tv_scan_value_control_serial_states.setText(lists.getSerial_states());
        return convertView;
    }

    class ViewHolder {
        public TextView tv_scan_value_control_serial_numbers;
        public TextView tv_scan_value_control_serial_elements;
        public TextView tv_scan_value_control_serial_ids;
        public TextView tv_scan_value_control_serial_states;
    }
}

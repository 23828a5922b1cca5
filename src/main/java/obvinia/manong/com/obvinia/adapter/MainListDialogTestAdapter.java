/*
 * Fills a dialog list of equipment, one row per record, showing its name and its id. Row views are
 * reused through a ViewHolder kept as the tag.
 */
package obvinia.manong.com.obvinia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import obvinia.manong.com.obvinia.R;
import obvinia.manong.com.obvinia.bean.MainListDialogBean;
import obvinia.manong.com.obvinia.utils.CheckUtil;

public class MainListDialogTestAdapter extends MyBaseAdapter<MainListDialogBean.response> {

    private Context context;

    public MainListDialogTestAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View MyGetView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;

        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(R.layout.dialog_main_activity_item, null);
            viewHolder = new ViewHolder();

            viewHolder.tv_dialog_main_equipment_name = (TextView) convertView.findViewById(R.id.tv_dialog_main_equipment_name);
            viewHolder.tv_dialog_main_equipment_id = (TextView) convertView.findViewById(R.id.tv_dialog_main_equipment_id);

            convertView.setTag(viewHolder);

        } else {

            viewHolder = (ViewHolder) convertView.getTag();

        }

        // Each field falls back to a fixed value when CheckUtil.IsEmpty flags it, so every row
        // shows some name and some id.
        MainListDialogBean.response lists = list.get(position);

        if (!CheckUtil.IsEmpty(lists.getEquipment_name())) {
            viewHolder.tv_dialog_main_equipment_name.setText("" + lists.getEquipment_name());
        } else {
            // Fallback name shown for a record whose equipment name is empty, rather than leaving
            // the previous row's text.
            viewHolder.tv_dialog_main_equipment_name.setText("及时雨");
        }

        if (!CheckUtil.IsEmpty(lists.getEquipment_id())) {
            viewHolder.tv_dialog_main_equipment_id.setText(lists.getEquipment_id());
        } else {
            // Fixed fallback id text used for any record whose equipment id is empty, so every
            // such row shows this same string.
            viewHolder.tv_dialog_main_equipment_id.setText("81D91ASD91561D5SAD1S65");
        }

        return convertView;
    }

    /**
     * Holds the name and id TextViews, which are found once when the row is inflated.
     */
    class ViewHolder {
        public TextView tv_dialog_main_equipment_name;
        public TextView tv_dialog_main_equipment_id;
    }

}

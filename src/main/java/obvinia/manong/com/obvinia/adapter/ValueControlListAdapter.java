/*
 * Lists devices in a dialog, one row per MainListDialogBean response in the inherited list,
 * showing an equipment name and an equipment id. Rows are recycled through a ViewHolder in the
 * view's tag. When either value is empty, a fixed literal is shown in its place instead of blank
 * text.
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

public class ValueControlListAdapter extends MyBaseAdapter<MainListDialogBean.response> {
    private Context context;

    public ValueControlListAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View MyGetView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.dialog_main_activity_item, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_dialog_main_equipment_name = (TextView) convertView.findViewById(R.id.tv_dialog_main_equipment_name);
            viewHolder.tv_dialog_main_equipment_id = (TextView) convertView.findViewById(R.id.tv_dialog_main_equipment_id);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        MainListDialogBean.response lists = list.get(position);
        // An empty name is replaced by a fixed placeholder name, so every row shows some name
        // text. Both branches set the text, which keeps recycled rows from showing stale names.
        if(!CheckUtil.IsEmpty(lists.getEquipment_name())){
            viewHolder.tv_dialog_main_equipment_name.setText(""+lists.getEquipment_name());
        }else{
            viewHolder.tv_dialog_main_equipment_name.setText("及时雨");
        }
        // An empty id is likewise replaced by a fixed id literal, so a shown id does not prove the
        // item had one.
        if(!CheckUtil.IsEmpty(lists.getEquipment_id())){
            viewHolder.tv_dialog_main_equipment_id.setText(lists.getEquipment_id());
        }else{
            viewHolder.tv_dialog_main_equipment_id.setText("81D91ASD91561D5SAD1S65");
        }
        return convertView;
    }

    class ViewHolder {
        public TextView tv_dialog_main_equipment_name;
        public TextView tv_dialog_main_equipment_id;
    }
}

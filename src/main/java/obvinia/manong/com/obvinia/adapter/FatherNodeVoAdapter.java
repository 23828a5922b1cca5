/*
 * Lists parent nodes in a dialog, one row per record, showing its number (bud_bh) and its name
 * (bud_name). Row views are recycled through a ViewHolder kept as the view's tag.
 */
package obvinia.manong.com.obvinia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import obvinia.manong.com.obvinia.R;
import obvinia.manong.com.obvinia.bean.FatherNodeVoGetBean;
import obvinia.manong.com.obvinia.utils.CheckUtil;

public class FatherNodeVoAdapter extends MyBaseAdapter<FatherNodeVoGetBean.response> {

    private Context context;

    public FatherNodeVoAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View MyGetView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;

        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(R.layout.dialog_father_node_item, null);
            viewHolder = new ViewHolder();

            viewHolder.tv_dialog_father_node_id = (TextView) convertView.findViewById(R.id.tv_dialog_father_node_id);
            viewHolder.tv_dialog_father_node_name = (TextView) convertView.findViewById(R.id.tv_dialog_father_node_name);

            convertView.setTag(viewHolder);

        } else {

            viewHolder = (ViewHolder) convertView.getTag();

        }

        // Row data comes from the list held by MyBaseAdapter, indexed by the position the list
        // view asks for.
        FatherNodeVoGetBean.response lists = list.get(position);

        // Joining with an empty string turns the number into text whatever its type. An empty
        // value writes an empty string, which clears any text left from the row's previous use.
        if (!CheckUtil.IsEmpty(lists.getBud_bh())) {
            viewHolder.tv_dialog_father_node_id.setText("" + lists.getBud_bh());
        } else {
            viewHolder.tv_dialog_father_node_id.setText("");
        }

        if (!CheckUtil.IsEmpty(lists.getBud_name())) {
            viewHolder.tv_dialog_father_node_name.setText(lists.getBud_name());
        } else {
            viewHolder.tv_dialog_father_node_name.setText("");
        }

        return convertView;
    }

    /**
     * Holds the id and name TextViews, so they are looked up only once per inflated row.
     */
    class ViewHolder {
        public TextView tv_dialog_father_node_id;
        public TextView tv_dialog_father_node_name;
    }

}

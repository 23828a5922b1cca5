/*
 * Shows child-node rows from the FatherNodeVoGetBean responses in the inherited list, each with a
 * number, a name and a selection mark. Views are created once per row and cached in a ViewHolder
 * stored in the row's tag. Every bind rewrites both texts and the mark's visibility, so a recycled
 * row shows only its current item.
 */
package obvinia.manong.com.obvinia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import obvinia.manong.com.obvinia.R;
import obvinia.manong.com.obvinia.bean.FatherNodeVoGetBean;
import obvinia.manong.com.obvinia.utils.CheckUtil;

public class SonNodeVoAdapter extends MyBaseAdapter<FatherNodeVoGetBean.response> {
    private Context context;

    public SonNodeVoAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View MyGetView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.dialog_son_node_item, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_dialog_son_node_id = (TextView) convertView.findViewById(R.id.tv_dialog_son_node_id);
            viewHolder.tv_dialog_son_node_name = (TextView) convertView.findViewById(R.id.tv_dialog_son_node_name);
            viewHolder.tv_dialog_son_node_image = (ImageView) convertView.findViewById(R.id.tv_dialog_son_node_image);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        FatherNodeVoGetBean.response lists = list.get(position);
        // Empty values clear the text rather than skipping it, since a recycled row would
        // otherwise keep the earlier item's number or name.
        if(!CheckUtil.IsEmpty(lists.getBud_bh())){
            viewHolder.tv_dialog_son_node_id.setText(""+lists.getBud_bh());
        }else{
            viewHolder.tv_dialog_son_node_id.setText("");
        }
        if(!CheckUtil.IsEmpty(lists.getBud_name())){
            viewHolder.tv_dialog_son_node_name.setText(lists.getBud_name());
        }else{
            viewHolder.tv_dialog_son_node_name.setText("");
        }
        // Only the string "1", with case ignored, marks the row selected; null or any other value,
        // such as "0", hides the mark. The literal comes first, so a null flag does not throw.
        if("1".equalsIgnoreCase(lists.getIsSele())){ // 选中状态
            viewHolder.tv_dialog_son_node_image.setVisibility(View.VISIBLE);
        }else{ //没选状态
            // INVISIBLE rather than GONE keeps the mark's space in the layout, so the row's other
            // views do not shift when the selection changes.
            viewHolder.tv_dialog_son_node_image.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    class ViewHolder {
        public TextView tv_dialog_son_node_id;
        public TextView tv_dialog_son_node_name;
        public ImageView tv_dialog_son_node_image;
    }
}

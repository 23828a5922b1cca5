/*
 * Lists EquipmentBean.response records in the history configuration item layout, with device kind,
 * record time and device name on each row, plus an address line for one kind. Rows are inflated
 * once and their four TextViews cached in a ViewHolder stored as the row's tag. The device kind is
 * a string code compared against "1" to "6", ignoring case, and each code is mapped to a fixed
 * Chinese label.
 */
package obvinia.manong.com.obvinia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import obvinia.manong.com.obvinia.R;
import obvinia.manong.com.obvinia.bean.EquipmentBean;

public class EquipmentAdapter extends MyBaseAdapter<EquipmentBean.response> {

    private Context context;

    public EquipmentAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View MyGetView(int i, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.activity_history_comfiguration_item, null);

            viewHolder = new ViewHolder();

            viewHolder.tv_equipment_type = view.findViewById(R.id.tv_equipment_type);
            viewHolder.tv_configuration_time = view.findViewById(R.id.tv_configuration_time);
            viewHolder.tv_equipment_name = view.findViewById(R.id.tv_equipment_name);
            viewHolder.tv_equipment_address = view.findViewById(R.id.tv_equipment_address);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }


        EquipmentBean.response bean = list.get(i);

        // Hidden first on every bind, so a recycled row that showed an address for type "2" does
        // not carry it into a row of another type.
        viewHolder.tv_equipment_address.setVisibility(View.GONE);

        // only valve controllers (type 2) show an address
        if ("1".equalsIgnoreCase(bean.getDev_type())){
            viewHolder.tv_equipment_type.setText("阀门");
        }
        // Example: dev_type "2" with address "A1" shows the label 阀控器 and the address text
        // 阀控器地址A1, with the address appended directly and no separator.
        if ("2".equalsIgnoreCase(bean.getDev_type())){
            viewHolder.tv_equipment_type.setText("阀控器");
            viewHolder.tv_equipment_address.setVisibility(View.VISIBLE);
            viewHolder.tv_equipment_address.setText("阀控器地址" + bean.getDev_addre());
        }
        if ("3".equalsIgnoreCase(bean.getDev_type())){
            viewHolder.tv_equipment_type.setText("灌溉系统");
        }
        if ("4".equalsIgnoreCase(bean.getDev_type())){
            viewHolder.tv_equipment_type.setText("水泵");
        }
        if ("5".equalsIgnoreCase(bean.getDev_type())){
            viewHolder.tv_equipment_type.setText("过滤器");
        }
        if ("6".equalsIgnoreCase(bean.getDev_type())){
            viewHolder.tv_equipment_type.setText("施肥机");
        }

        // Time and name are copied unchanged from the bean for every device type.
        viewHolder.tv_configuration_time.setText(bean.getRecord_time());
        viewHolder.tv_equipment_name.setText(bean.getDev_name());

        return view;
    }

    class ViewHolder {
        public TextView tv_configuration_time;
        public TextView tv_equipment_type;
        public TextView tv_equipment_address;
        public TextView tv_equipment_name;
    }


}

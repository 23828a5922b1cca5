/*
 * Renders each record of a device's configuration history as a row showing which setting changed,
 * its value before and its value after. The dev_type given at construction picks one of five label
 * tables (3, 2, 4, 5, 6), and each record's config_data_type code picks the label within that
 * table. Rows are recycled through a ViewHolder stored as the view's tag, and the records come
 * from the list held by MyBaseAdapter.
 */
package obvinia.manong.com.obvinia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import obvinia.manong.com.obvinia.R;
import obvinia.manong.com.obvinia.bean.EquipmentParticularsBean;
import obvinia.manong.com.obvinia.utils.CheckUtil;

public class EquipmentParticularsAdapter extends MyBaseAdapter<EquipmentParticularsBean.response.data_record> {

    private Context context;
    /**
     * Device type code fixed for the adapter's lifetime. It must be one of the strings the label
     * tables test for, because any other value, null included, matches no table and so no label is
     * set.
     */
    private String dev_type;

    public EquipmentParticularsAdapter(Context context,String dev_type) {
        super(context);
        this.context = context;
        this.dev_type=dev_type;
    }

    @Override
    public View MyGetView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;

        // A new row is inflated and its three TextViews are looked up once. A recycled row takes
        // them from the tag set below, so the tag must be the ViewHolder for the cast in the else
        // branch to succeed.
        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(R.layout.activity_history_comfiguration_particulars_item, null);
            viewHolder = new ViewHolder();

            viewHolder.tv_history_comfiguration_particulars_item_type = (TextView) convertView.findViewById(R.id.tv_history_comfiguration_particulars_item_type);
            viewHolder.tv_history_comfiguration_particulars_item_befor = (TextView) convertView.findViewById(R.id.tv_history_comfiguration_particulars_item_befor);
            viewHolder.tv_history_comfiguration_particulars_item_after = (TextView) convertView.findViewById(R.id.tv_history_comfiguration_particulars_item_after);

            convertView.setTag(viewHolder);

        } else {

            viewHolder = (ViewHolder) convertView.getTag();

        }


        // Reads the record from the list inherited from MyBaseAdapter, so position must be within
        // that list's bounds.
        EquipmentParticularsBean.response.data_record response = list.get(position);

        //灌溉系统
        if ("3".equalsIgnoreCase(dev_type)){
            // Codes 1 to 6 label the irrigation system's fields, such as its ID, name and corner
            // point number. Each test runs on its own, and since the codes are distinct, at most
            // one of them fires.
            if ("1".equalsIgnoreCase(response.getConfig_data_type())){viewHolder.tv_history_comfiguration_particulars_item_type.setText("灌溉系统ID");};
            if ("2".equalsIgnoreCase(response.getConfig_data_type())){viewHolder.tv_history_comfiguration_particulars_item_type.setText("灌溉系统名称");};
            if ("3".equalsIgnoreCase(response.getConfig_data_type())){viewHolder.tv_history_comfiguration_particulars_item_type.setText("灌溉系统角点编号");};
            if ("4".equalsIgnoreCase(response.getConfig_data_type())){viewHolder.tv_history_comfiguration_particulars_item_type.setText("灌溉系统经度");};
            if ("5".equalsIgnoreCase(response.getConfig_data_type())){viewHolder.tv_history_comfiguration_particulars_item_type.setText("灌溉系统纬度");};
            if ("6".equalsIgnoreCase(response.getConfig_data_type())){viewHolder.tv_history_comfiguration_particulars_item_type.setText("阀控器数量");};
        }

        //阀控器
        if ("2".equalsIgnoreCase(dev_type)){
            // The valve controller table runs from code 1 to 20 and covers the controller itself,
            // its pipes and its channels. equalsIgnoreCase compares exact digit strings, so a code
            // such as 07, or 1 with a trailing space, matches nothing.
            if ("1".equalsIgnoreCase(response.getConfig_data_type())){viewHolder.tv_history_comfiguration_particulars_item_type.setText("阀控器地址");};
            if ("2".equalsIgnoreCase(response.getConfig_data_type())){viewHolder.tv_history_comfiguration_particulars_item_type.setText("阀控器串号");};
            if ("3".equalsIgnoreCase(response.getConfig_data_type())){viewHolder.tv_history_comfiguration_particulars_item_type.setText("阀控器类型");};
            if ("4".equalsIgnoreCase(response.getConfig_data_type())){viewHolder.tv_history_comfiguration_particulars_item_type.setText("阀控器配置状态");};
            if ("5".equalsIgnoreCase(response.getConfig_data_type())){viewHolder.tv_history_comfiguration_particulars_item_type.setText("阀控器单元编号");};
            if ("6".equalsIgnoreCase(response.getConfig_data_type())){viewHolder.tv_history_comfiguration_particulars_item_type.setText("阀控器纬度");};
            if ("7".equalsIgnoreCase(response.getConfig_data_type())){viewHolder.tv_history_comfiguration_particulars_item_type.setText("阀控器经度");};
            if ("8".equalsIgnoreCase(response.getConfig_data_type())){viewHolder.tv_history_comfiguration_particulars_item_type.setText("阀控器海拔");};
            if ("9".equalsIgnoreCase(response.getConfig_data_type())){viewHolder.tv_history_comfiguration_particulars_item_type.setText("阀控器通道数量");};
            if ("10".equalsIgnoreCase(response.getConfig_data_type())){viewHolder.tv_history_comfiguration_particulars_item_type.setText("阀控器管道方向");};
            if ("11".equalsIgnoreCase(response.getConfig_data_type())){viewHolder.tv_history_comfiguration_particulars_item_type.setText("管道固定物节点编号");};
            if ("12".equalsIgnoreCase(response.getConfig_data_type())){viewHolder.tv_history_comfiguration_particulars_item_type.setText("管道序号");};
            if ("13".equalsIgnoreCase(response.getConfig_data_type())){viewHolder.tv_history_comfiguration_particulars_item_type.setText("水带长度");};
            if ("14".equalsIgnoreCase(response.getConfig_data_type())){viewHolder.tv_history_comfiguration_particulars_item_type.setText("毛管长度");};
            if ("15".equalsIgnoreCase(response.getConfig_data_type())){viewHolder.tv_history_comfiguration_particulars_item_type.setText("阀控器通道号");};
            if ("16".equalsIgnoreCase(response.getConfig_data_type())){viewHolder.tv_history_comfiguration_particulars_item_type.setText("通道固定物节点编号");};
            if ("17".equalsIgnoreCase(response.getConfig_data_type())){viewHolder.tv_history_comfiguration_particulars_item_type.setText("通道方向");};
            if ("18".equalsIgnoreCase(response.getConfig_data_type())){viewHolder.tv_history_comfiguration_particulars_item_type.setText("通道位置");};
            if ("19".equalsIgnoreCase(response.getConfig_data_type())){viewHolder.tv_history_comfiguration_particulars_item_type.setText("通道描述");};
            if ("20".equalsIgnoreCase(response.getConfig_data_type())){viewHolder.tv_history_comfiguration_particulars_item_type.setText("通道轮灌区");};
        }

        //水泵
        if ("4".equalsIgnoreCase(dev_type)){
            // The pump table uses codes 1 to 6 for serial number, type, rated power, rated flow,
            // rated head and factory date. A code outside the table sets no text, so a recycled
            // row keeps the label shown by its previous record.
            if ("1".equalsIgnoreCase(response.getConfig_data_type())){viewHolder.tv_history_comfiguration_particulars_item_type.setText("水泵串号");};
            if ("2".equalsIgnoreCase(response.getConfig_data_type())){viewHolder.tv_history_comfiguration_particulars_item_type.setText("水泵类型");};
            if ("3".equalsIgnoreCase(response.getConfig_data_type())){viewHolder.tv_history_comfiguration_particulars_item_type.setText("水泵额定功率");};
            if ("4".equalsIgnoreCase(response.getConfig_data_type())){viewHolder.tv_history_comfiguration_particulars_item_type.setText("水泵额定流量");};
            if ("5".equalsIgnoreCase(response.getConfig_data_type())){viewHolder.tv_history_comfiguration_particulars_item_type.setText("水泵额定扬程");};
            if ("6".equalsIgnoreCase(response.getConfig_data_type())){viewHolder.tv_history_comfiguration_particulars_item_type.setText("水泵出厂日期");};
        }

        //过滤器
        if ("5".equalsIgnoreCase(dev_type)){
            // The filter table uses codes 1 to 7. The same code can mean a different field under
            // another dev_type; for example, 2 is the filter stage count here but the system name
            // under type 3.
            if ("1".equalsIgnoreCase(response.getConfig_data_type())){viewHolder.tv_history_comfiguration_particulars_item_type.setText("过滤器串号");};
            if ("2".equalsIgnoreCase(response.getConfig_data_type())){viewHolder.tv_history_comfiguration_particulars_item_type.setText("过滤器级数");};
            if ("3".equalsIgnoreCase(response.getConfig_data_type())){viewHolder.tv_history_comfiguration_particulars_item_type.setText("过滤器方式");};
            if ("4".equalsIgnoreCase(response.getConfig_data_type())){viewHolder.tv_history_comfiguration_particulars_item_type.setText("过滤器额定流量");};
            if ("5".equalsIgnoreCase(response.getConfig_data_type())){viewHolder.tv_history_comfiguration_particulars_item_type.setText("过滤器反冲洗类型");};
            if ("6".equalsIgnoreCase(response.getConfig_data_type())){viewHolder.tv_history_comfiguration_particulars_item_type.setText("过滤器预设值");};
            if ("7".equalsIgnoreCase(response.getConfig_data_type())){viewHolder.tv_history_comfiguration_particulars_item_type.setText("过滤器出厂日期");};
        }

        //施肥机
        if ("6".equalsIgnoreCase(dev_type)){
            // The fertilizer machine table uses codes 1 to 7 and, like the pump and filter tables,
            // ends with the factory date.
            if ("1".equalsIgnoreCase(response.getConfig_data_type())){viewHolder.tv_history_comfiguration_particulars_item_type.setText("施肥机串号");};
            if ("2".equalsIgnoreCase(response.getConfig_data_type())){viewHolder.tv_history_comfiguration_particulars_item_type.setText("施肥机类型");};
            if ("3".equalsIgnoreCase(response.getConfig_data_type())){viewHolder.tv_history_comfiguration_particulars_item_type.setText("施肥机速度");};
            if ("4".equalsIgnoreCase(response.getConfig_data_type())){viewHolder.tv_history_comfiguration_particulars_item_type.setText("施肥机储肥方式");};
            if ("5".equalsIgnoreCase(response.getConfig_data_type())){viewHolder.tv_history_comfiguration_particulars_item_type.setText("施肥机配肥站名称");};
            if ("6".equalsIgnoreCase(response.getConfig_data_type())){viewHolder.tv_history_comfiguration_particulars_item_type.setText("施肥机配肥站编号");};
            if ("7".equalsIgnoreCase(response.getConfig_data_type())){viewHolder.tv_history_comfiguration_particulars_item_type.setText("施肥机出厂日期");};
        }

        // Before and after values are shown as they are. When CheckUtil.IsEmpty flags one, the
        // placeholder 无 is written instead, so a recycled row never keeps an older value.
        if (!CheckUtil.IsEmpty(response.getBefore_config_data())){
            viewHolder.tv_history_comfiguration_particulars_item_befor.setText(response.getBefore_config_data());
        }else{
            viewHolder.tv_history_comfiguration_particulars_item_befor.setText("无");
        }

        // The value after the change follows the same rule; for example, a record with an empty
        // before value and an after value of 12 shows 无 and 12.
        if (!CheckUtil.IsEmpty(response.getAfter_config_data())){
            viewHolder.tv_history_comfiguration_particulars_item_after.setText(response.getAfter_config_data());
        }else{
            viewHolder.tv_history_comfiguration_particulars_item_after.setText("无");
        }

        return convertView;
    }

    /**
     * Caches the type, before and after TextViews of one row, so findViewById runs only when the
     * row is first inflated.
     */
    class ViewHolder {
        public TextView tv_history_comfiguration_particulars_item_type;
        public TextView tv_history_comfiguration_particulars_item_befor;
        public TextView tv_history_comfiguration_particulars_item_after;
    }

}

/*
 * Binds value-control configuration rows, with each ValueControlConfigBean response in the
 * inherited list filling five TextViews: aisle, direction, location, bewrite and irrigated. A row
 * layout is inflated only when no view is passed for reuse. Its five views are cached in a
 * ViewHolder kept in the view's tag, and every bind overwrites all five texts.
 */
package obvinia.manong.com.obvinia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import obvinia.manong.com.obvinia.R;
import obvinia.manong.com.obvinia.bean.ValueControlConfigBean;

public class ValueControlConfigurationAdapter extends MyBaseAdapter<ValueControlConfigBean.response> {
    private Context context;

    public ValueControlConfigurationAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View MyGetView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Holder fields are named after the values they show rather than the layout ids used
            // to find them, so a new column needs both a holder field and a lookup here.
            convertView = LayoutInflater.from(context).inflate(R.layout.acitvity_value_control_configuration_item, null);
            viewHolder = new ViewHolder();
            viewHolder.config_aisle = (TextView) convertView.findViewById(R.id.tv_config_item_config_aisle);
            viewHolder.config_direction = (TextView) convertView.findViewById(R.id.tv_config_item_config_direction);
            viewHolder.config_location = (TextView) convertView.findViewById(R.id.tv_config_item_config_location);
            viewHolder.config_bewrite = (TextView) convertView.findViewById(R.id.tv_config_item_config_bewrite);
            viewHolder.config_irrigated = (TextView) convertView.findViewById(R.id.tv_config_item_config_irrigated);

            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ValueControlConfigBean.response lists = list.get(position);
        // The getters' values go straight to setText with no empty check. Because all five are
        // written on each bind, nothing from a recycled row's previous item survives.
        viewHolder.config_aisle.setText(lists.getConfig_aisle());
        viewHolder.config_direction.setText(lists.getConfig_direction());
        viewHolder.config_location.setText(lists.getConfig_location());
        viewHolder.config_bewrite.setText(lists.getConfig_bewrite());
        viewHolder.config_irrigated.setText(lists.getConfig_irrigated());
        return convertView;
    }

    class ViewHolder {
        public TextView config_aisle;
        public TextView config_direction;
        public TextView config_location;
        public TextView config_bewrite;
        public TextView config_irrigated;
    }
}

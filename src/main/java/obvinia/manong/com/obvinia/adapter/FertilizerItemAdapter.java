/*
 * Shows fertilizer stations in a dialog list, one row per station, with its name and its distance
 * rounded to at most two decimals.
 */
package obvinia.manong.com.obvinia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.DecimalFormat;

import obvinia.manong.com.obvinia.R;
import obvinia.manong.com.obvinia.bean.FirstIrriUnitBean;

public class FertilizerItemAdapter extends MyBaseAdapter<FirstIrriUnitBean.staList> {

    private Context context;

    public FertilizerItemAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View MyGetView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;

        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(R.layout.dialog_fertilizer_item, null);
            viewHolder = new ViewHolder();

            viewHolder.dialog_fertilizer_stat_name = (TextView) convertView.findViewById(R.id.dialog_fertilizer_stat_name);
            viewHolder.dialog_fertilizer_distance = (TextView) convertView.findViewById(R.id.dialog_fertilizer_distance);

            convertView.setTag(viewHolder);

        } else {

            viewHolder = (ViewHolder) convertView.getTag();

        }

        FirstIrriUnitBean.staList staList = list.get(position);

        // The station name is written with no empty check, unlike the other adapters' fields; the
        // distance always goes through the formatter.
        viewHolder.dialog_fertilizer_stat_name.setText(staList.getStat_name());

        //设置double类型保留两位小数
        DecimalFormat df = new DecimalFormat("#.##");
        // The pattern #.## drops trailing zeros and rounds half to even, so 12.3456 shows as
        // 12.35, 2.50 as 2.5 and 3.0 as 3. The added empty string adds nothing to the formatted
        // text.
        viewHolder.dialog_fertilizer_distance.setText(df.format(staList.getDistance())+ "");


        return convertView;
    }

    class ViewHolder {
        public TextView dialog_fertilizer_stat_name;
        public TextView dialog_fertilizer_distance;
    }

}

/*
 * Lists the corner points of an irrigation area, one row per point, with its id, its longitude
 * (the e column) and its latitude (the n column). Rows are recycled through a ViewHolder kept as
 * the view's tag, and the data comes from the list held by MyBaseAdapter.
 */
package obvinia.manong.com.obvinia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import obvinia.manong.com.obvinia.R;
import obvinia.manong.com.obvinia.bean.IrrigateAngularPointBean;
import obvinia.manong.com.obvinia.utils.SharedPreferencesUtil;

public class IrrigateAngularPointAdapter extends MyBaseAdapter<IrrigateAngularPointBean.response> {


    private Context context;
    private Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();
    /**
     * Holds the last value read from shared preferences under the key maxs; it is read again on
     * every row build.
     */
    private int maxs;

    public IrrigateAngularPointAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View MyGetView(int position, View convertView, ViewGroup parent) {
        // Reads maxs with 5 as the default each time a row is built. The cast needs the stored
        // value to be an Integer; otherwise it throws ClassCastException.
        maxs = (Integer) SharedPreferencesUtil.getData(context, "maxs", 5);
        ViewHolder viewHolder = null;

        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(R.layout.activity_irrigate_particulars_item, null);
            viewHolder = new ViewHolder();

            viewHolder.tv_irrigate_particulars_id = (TextView) convertView.findViewById(R.id.tv_irrigate_particulars_id);
            viewHolder.tv_irrigate_particulars_e = (TextView) convertView.findViewById(R.id.tv_irrigate_particulars_e);
            viewHolder.tv_irrigate_particulars_n = (TextView) convertView.findViewById(R.id.tv_irrigate_particulars_n);

            convertView.setTag(viewHolder);

        } else {

            viewHolder = (ViewHolder) convertView.getTag();

        }

        IrrigateAngularPointBean.response lists = list.get(position);

        // Id, longitude and latitude are written straight from the record, without the empty
        // checks the other adapters use.
        viewHolder.tv_irrigate_particulars_id.setText(lists.getId());
        viewHolder.tv_irrigate_particulars_e.setText(lists.getLongitude());
        viewHolder.tv_irrigate_particulars_n.setText(lists.getLatitude());

        return convertView;
    }

    class ViewHolder {
        public TextView tv_irrigate_particulars_id;
        public TextView tv_irrigate_particulars_e;
        public TextView tv_irrigate_particulars_n;
    }

}

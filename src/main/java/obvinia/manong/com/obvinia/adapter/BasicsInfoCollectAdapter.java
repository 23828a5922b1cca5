/*
 * Fills a grid with one text cell per BasicsInfoCollectBean, showing its type string. Items arrive
 * through the inherited addData, and MyGetView draws each position from the shared list.
 */
package obvinia.manong.com.obvinia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import obvinia.manong.com.obvinia.R;
import obvinia.manong.com.obvinia.bean.BasicsInfoCollectBean;

/**
 * 基础信息采集页面的节点类型宫格
 */
public class BasicsInfoCollectAdapter extends MyBaseAdapter<BasicsInfoCollectBean> {

    private Context context;

    public BasicsInfoCollectAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View MyGetView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Only a new view is inflated and has its TextView cached in a ViewHolder tag. A recycled
        // view reuses that holder, so findViewById runs once per cell.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.grid_basics_info_collect_item, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_basics_info_collect_grid_type = (TextView) convertView.findViewById(R.id.tv_basics_info_collect_grid_type);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The position indexes the inherited list directly, so it must be below getCount().
        viewHolder.tv_basics_info_collect_grid_type.setText(list.get(position).getType());
        return convertView;
    }

    class ViewHolder {
        public TextView tv_basics_info_collect_grid_type;
    }
}

/*
 * Renders BasicsInfoCollectPreludeBean rows as a name plus a value field, and passes clicks on
 * that field to the Callback given at construction. Each bind shows the bean's point text, or a
 * blue "use current location" prompt when the point is empty. It then decides from is_update and
 * the row's bud_status whether the field stays enabled. The adapter is the single click listener
 * for every row. It hands over the clicked view unchanged, and the receiver finds the row from
 * that view's Integer tag.
 */
package obvinia.manong.com.obvinia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import obvinia.manong.com.obvinia.R;
import obvinia.manong.com.obvinia.bean.BasicsInfoCollectPreludeBean;
import obvinia.manong.com.obvinia.utils.CheckUtil;

public class BasicsInfoCollectPreludeAdapter extends MyBaseAdapter<BasicsInfoCollectPreludeBean> implements View.OnClickListener {
    private Context context;
    private Callback callback;

    /**
     * Shared by all rows, so the callback can tell rows apart only by the position stored as the
     * view's tag.
     */
    @Override
    public void onClick(View v) {
        callback.click(v);
    }

    public interface Callback {
        public abstract void click(View v);
    }

    /**
     * Set once in the constructor. A value of 1 disables the value field on every row, and any
     * other value leaves the choice to each row's bud_status.
     */
    private int is_update = 0;

    public BasicsInfoCollectPreludeAdapter(Context context, Callback callback, int is_update) {
        super(context);

        this.context = context;
        this.callback = callback;
        this.is_update = is_update;
    }

    @Override
    public View MyGetView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.activity_basics_info_collect_prelude_item, null);

            viewHolder = new ViewHolder();

            viewHolder.tv_basics_info_collect_prelude_item_point = view.findViewById(R.id.tv_basics_info_collect_prelude_item_point);
            viewHolder.tv_basics_info_collect_prelude_item_points = view.findViewById(R.id.tv_basics_info_collect_prelude_item_points);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }


        BasicsInfoCollectPreludeBean bean = list.get(i);

        viewHolder.tv_basics_info_collect_prelude_item_point.setText(bean.getName());

        // Both branches set size, colour and enabled state, so a recycled row from the other
        // branch is fully reset. setTextSize(float) takes sp units.
        if (!CheckUtil.IsEmpty(bean.getPoint())) {
            viewHolder.tv_basics_info_collect_prelude_item_points.setText(bean.getPoint());
            viewHolder.tv_basics_info_collect_prelude_item_points.setTextSize(14f);
            viewHolder.tv_basics_info_collect_prelude_item_points.setTextColor(context.getResources().getColor(R.color.black));
            viewHolder.tv_basics_info_collect_prelude_item_points.setEnabled(true);
        } else {
            viewHolder.tv_basics_info_collect_prelude_item_points.setText("使用当前位置");
            viewHolder.tv_basics_info_collect_prelude_item_points.setTextSize(17f);
            viewHolder.tv_basics_info_collect_prelude_item_points.setTextColor(context.getResources().getColor(R.color.blue));
            viewHolder.tv_basics_info_collect_prelude_item_points.setEnabled(true);
        }

        // Example: with is_update 1 the field is disabled even when bud_status is "0". With
        // is_update 0 it is disabled only for rows whose bud_status is "1", ignoring case.
        if (1 == is_update) {
            viewHolder.tv_basics_info_collect_prelude_item_points.setEnabled(false);
        } else {
            if ("1".equalsIgnoreCase(list.get(i).getBud_status())) {
                viewHolder.tv_basics_info_collect_prelude_item_points.setEnabled(false);
            }
        }

        // the position is carried in the tag so the callback knows which row was clicked
        viewHolder.tv_basics_info_collect_prelude_item_points.setOnClickListener(this);
        viewHolder.tv_basics_info_collect_prelude_item_points.setTag(i);

        return view;
    }

    class ViewHolder {
        public TextView tv_basics_info_collect_prelude_item_point;
        public TextView tv_basics_info_collect_prelude_item_points;
    }


}

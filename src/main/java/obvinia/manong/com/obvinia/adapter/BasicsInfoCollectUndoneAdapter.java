/*
 * Shows BasicsInfoCollectUndoneBean.response items in the shared collect-item layout, with each
 * item's type and name on one row. A new row inflates the layout and caches its two TextViews in a
 * ViewHolder kept as the row's tag. A recycled row reads that holder back. Data comes from the
 * list held by MyBaseAdapter.
 */
package obvinia.manong.com.obvinia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import obvinia.manong.com.obvinia.R;
import obvinia.manong.com.obvinia.bean.BasicsInfoCollectUndoneBean;

public class BasicsInfoCollectUndoneAdapter extends MyBaseAdapter<BasicsInfoCollectUndoneBean.response> {

    private Context context;

    public BasicsInfoCollectUndoneAdapter(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Unlike the dialog adapters, this bind hides nothing, so the type column keeps the layout's
     * own visibility.
     */
    @Override
    public View MyGetView(int i, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.fragment_basics_info_collect_item, null);

            viewHolder = new ViewHolder();

            viewHolder.tv_basics_info_collect_item_type = view.findViewById(R.id.tv_basics_info_collect_item_type);
            viewHolder.tv_basics_info_collect_item_name = view.findViewById(R.id.tv_basics_info_collect_item_name);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }


        BasicsInfoCollectUndoneBean.response bean = list.get(i);

        // Both texts are copied straight from the bean at position i on every bind, which
        // overwrites whatever a recycled row showed.
        viewHolder.tv_basics_info_collect_item_type.setText(bean.getType());
        viewHolder.tv_basics_info_collect_item_name.setText(bean.getName());

        return view;
    }

    class ViewHolder {
        public TextView tv_basics_info_collect_item_type;
        public TextView tv_basics_info_collect_item_name;
    }


}

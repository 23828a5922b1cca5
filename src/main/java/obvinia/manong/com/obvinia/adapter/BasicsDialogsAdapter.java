/*
 * Binds ProvAndCitiesBean.gvList items to rows of the shared collect-item layout and shows only
 * each item's dep_name. A new row inflates the layout once and caches its two TextViews in a
 * ViewHolder stored as the row's tag. A recycled row reads that holder back, so the findViewById
 * lookups are skipped. Items come from the list held by MyBaseAdapter.
 */
package obvinia.manong.com.obvinia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import obvinia.manong.com.obvinia.R;
import obvinia.manong.com.obvinia.bean.ProvAndCitiesBean;

public class BasicsDialogsAdapter extends MyBaseAdapter<ProvAndCitiesBean.gvList> {

    private Context context;

    public BasicsDialogsAdapter(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Builds or reuses the row for position i. A non-null view must be a row this adapter made,
     * because its tag is cast straight to ViewHolder.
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


        final ProvAndCitiesBean.gvList bean = list.get(i);

        // The type column is hidden on every bind, so each row shows only the name column.
        viewHolder.tv_basics_info_collect_item_type.setVisibility(View.GONE);
        viewHolder.tv_basics_info_collect_item_name.setText(bean.getDep_name());

        return view;
    }

    class ViewHolder {
        public TextView tv_basics_info_collect_item_type;
        public TextView tv_basics_info_collect_item_name;
    }


}

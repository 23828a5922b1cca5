/*
 * Fills a dialog list of tasks, one row per record, showing its number (pj_bh), its name (pj_name)
 * and its creation time. Row views are recycled through a ViewHolder stored as the view's tag and
 * are filled from the list in MyBaseAdapter.
 */
package obvinia.manong.com.obvinia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import obvinia.manong.com.obvinia.R;
import obvinia.manong.com.obvinia.bean.MainTaskBean;
import obvinia.manong.com.obvinia.utils.CheckUtil;

public class MainTaskDialogAdapter extends MyBaseAdapter<MainTaskBean.response> {

    private Context context;

    public MainTaskDialogAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View MyGetView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;

        // Only a new row is inflated and searched for its three TextViews; a recycled row gets
        // them from its tag.
        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(R.layout.dialog_main_task_item, null);
            viewHolder = new ViewHolder();

            viewHolder.tv_dialog_main_task_id = (TextView) convertView.findViewById(R.id.tv_dialog_main_task_id);
            viewHolder.tv_dialog_main_task_name = (TextView) convertView.findViewById(R.id.tv_dialog_main_task_name);
            viewHolder.tv_dialog_main_task_time = (TextView) convertView.findViewById(R.id.tv_dialog_main_task_time);

            convertView.setTag(viewHolder);

        } else {

            viewHolder = (ViewHolder) convertView.getTag();

        }

        MainTaskBean.response lists = list.get(position);

        // Each field is checked with CheckUtil.IsEmpty and replaced by an empty string when empty,
        // so a reused row never shows the number, name or time of the record it showed before.
        if (!CheckUtil.IsEmpty(lists.getPj_bh())) {
            viewHolder.tv_dialog_main_task_id.setText("" + lists.getPj_bh());
        } else {
            viewHolder.tv_dialog_main_task_id.setText("");
        }

        if (!CheckUtil.IsEmpty(lists.getPj_name())) {
            viewHolder.tv_dialog_main_task_name.setText(lists.getPj_name());
        } else {
            viewHolder.tv_dialog_main_task_name.setText("");
        }

        if (!CheckUtil.IsEmpty(lists.getCreat_time())) {
            // The creation time is shown as the record's own string, with no parsing or
            // formatting.
            viewHolder.tv_dialog_main_task_time.setText(lists.getCreat_time());
        } else {
            viewHolder.tv_dialog_main_task_time.setText("");
        }

        return convertView;
    }

    class ViewHolder {
        public TextView tv_dialog_main_task_id;
        public TextView tv_dialog_main_task_name;
        public TextView tv_dialog_main_task_time;
    }

}

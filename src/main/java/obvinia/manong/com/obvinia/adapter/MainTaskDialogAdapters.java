/*
 * Binds main-task rows in a dialog list. Each row shows a task's number, name and creation time,
 * plus one of three button sets chosen by comparing the row's task number with the static
 * BaseActivity.pj_bh. All three buttons send their clicks through this adapter's onClick to the
 * Callback given at construction. Each button carries its row position as its view tag, so the
 * callback can find the item. Rows are recycled through a ViewHolder stored in the convert view's
 * tag.
 */
package obvinia.manong.com.obvinia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import obvinia.manong.com.obvinia.R;
import obvinia.manong.com.obvinia.base.BaseActivity;
import obvinia.manong.com.obvinia.bean.MainTaskBean;
import obvinia.manong.com.obvinia.utils.CheckUtil;

public class MainTaskDialogAdapters extends MyBaseAdapter<MainTaskBean.response> implements View.OnClickListener {
    private Context context;
    /**
     * Receives every button click from every row; onClick calls it without a null check, so it
     * must be set before any button is tapped.
     */
    private Callback callback;

    public MainTaskDialogAdapters(Context context, Callback callback) {
        super(context);
        this.context = context;
        this.callback = callback;
    }

    @Override
    public View MyGetView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated and its six views are looked up once; recycled rows reuse the
        // holder saved in the tag and skip the findViewById calls.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.dialog_main_activity_task_item, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_dialog_main_task_id = (TextView) convertView.findViewById(R.id.tv_activity_main_task_item_id);
            viewHolder.tv_dialog_main_task_name = (TextView) convertView.findViewById(R.id.tv_activity_main_task_item_name);
            viewHolder.tv_dialog_main_task_time = (TextView) convertView.findViewById(R.id.tv_activity_main_task_item_time);
            viewHolder.layout_quit_for_the_task = (TextView) convertView.findViewById(R.id.layout_quit_for_the_task);
            viewHolder.tv_main_activity_completeFather = (TextView) convertView.findViewById(R.id.tv_main_activity_completeFather);
            viewHolder.tv_apply_for_the_task = (TextView) convertView.findViewById(R.id.tv_apply_for_the_task);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        MainTaskBean.response lists = list.get(position);
        // Each text field is set on both branches so a recycled row never keeps the previous
        // item's text.
        if(!CheckUtil.IsEmpty(lists.getPj_bh())){
            viewHolder.tv_dialog_main_task_id.setText(""+lists.getPj_bh());
        }else{
            viewHolder.tv_dialog_main_task_id.setText("");
        }
        if(!CheckUtil.IsEmpty(lists.getPj_name())){
            viewHolder.tv_dialog_main_task_name.setText(lists.getPj_name());
        }else{
            viewHolder.tv_dialog_main_task_name.setText("");
        }
        if(!CheckUtil.IsEmpty(lists.getCreat_time())){
            viewHolder.tv_dialog_main_task_time.setText(lists.getCreat_time());
        }else{
            viewHolder.tv_dialog_main_task_time.setText("");
        }

        // A null task number, or one that differs from BaseActivity.pj_bh ignoring case, means the
        // user has not joined this task, so only the apply button shows. For example, a current
        // pj_bh of "a1" and a row value of "A1" match and fall through to the next checks.
        if(lists.getPj_bh() == null || !lists.getPj_bh().equalsIgnoreCase(BaseActivity.pj_bh)){//没有参与该任务
            viewHolder.tv_main_activity_completeFather.setVisibility(View.GONE);
            viewHolder.layout_quit_for_the_task.setVisibility(View.GONE);
            viewHolder.tv_apply_for_the_task.setVisibility(View.VISIBLE);//申请加入任务
        }else if("默认主任务".equalsIgnoreCase(lists.getPj_name())){ //参与了默认主任务 只显示退出
            viewHolder.tv_main_activity_completeFather.setVisibility(View.GONE);
            viewHolder.layout_quit_for_the_task.setVisibility(View.VISIBLE);
            viewHolder.tv_apply_for_the_task.setVisibility(View.GONE);
        }else{ //参与了其他任务 显示完成和退出
            viewHolder.tv_main_activity_completeFather.setVisibility(View.VISIBLE);
            viewHolder.layout_quit_for_the_task.setVisibility(View.VISIBLE);
            viewHolder.tv_apply_for_the_task.setVisibility(View.GONE);
        }
        // Listeners and position tags are reset on every bind because a recycled row's buttons
        // still hold the tag of the position they showed before. The callback reads getTag() as an
        // autoboxed Integer to find the item.
        viewHolder.tv_main_activity_completeFather.setOnClickListener(this);
        viewHolder.tv_main_activity_completeFather.setTag(position);
        viewHolder.layout_quit_for_the_task.setOnClickListener(this);
        viewHolder.layout_quit_for_the_task.setTag(position);
        viewHolder.tv_apply_for_the_task.setOnClickListener(this);
        viewHolder.tv_apply_for_the_task.setTag(position);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // The clicked view is passed through unchanged, so the callback must tell the three
        // buttons apart itself, for example by view id.
        callback.click(v);
    }

    class ViewHolder {
        public TextView tv_dialog_main_task_id;
        public TextView tv_dialog_main_task_name;
        public TextView tv_dialog_main_task_time;
        public TextView layout_quit_for_the_task;
        public TextView tv_main_activity_completeFather;
        public TextView tv_apply_for_the_task;
    }

    /**
     * Receives the view of whichever of the three row buttons was tapped.
     */
    public interface Callback {
        void click(View v);
    }
}

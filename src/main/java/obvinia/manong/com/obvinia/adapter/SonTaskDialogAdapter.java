/*
 * Lists child tasks in a dialog, one row per SonTaskBean response in the inherited list. Each row
 * has a name line, a start-stop line and a full-name line, each built by prefixing a fixed label.
 * Row views are inflated once and cached in a ViewHolder held in the row's tag.
 */
package obvinia.manong.com.obvinia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import obvinia.manong.com.obvinia.R;
import obvinia.manong.com.obvinia.bean.SonTaskBean;
import obvinia.manong.com.obvinia.utils.CheckUtil;

public class SonTaskDialogAdapter extends MyBaseAdapter<SonTaskBean.response> {
    private Context context;

    public SonTaskDialogAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View MyGetView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.dialog_son_task_item, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_dialog_son_task_name = (TextView) convertView.findViewById(R.id.tv_dialog_son_task_name);
            viewHolder.tv_dialog_son_task_start_end = (TextView) convertView.findViewById(R.id.tv_dialog_son_task_start_end);
            viewHolder.tv_dialog_son_task_full_name = (TextView) convertView.findViewById(R.id.tv_dialog_son_task_full_name);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        SonTaskBean.response lists = list.get(position);
        // An empty name clears the whole line, label included, so a recycled row never shows the
        // previous task's name.
        if(!CheckUtil.IsEmpty(lists.getPj_name())){
            viewHolder.tv_dialog_son_task_name.setText("名称:"+lists.getPj_name());
        }else{
            viewHolder.tv_dialog_son_task_name.setText("");
        }
        // The range has no empty check and is always written; a start of 100 and a stop of 199
        // give the label followed by "100-199".
        viewHolder.tv_dialog_son_task_start_end.setText("地址:"+lists.getStart_num()+"-"+lists.getStop_num());
        // When no full name is present, the label stays and a fixed placeholder follows it, unlike
        // the name line, which goes blank.
        if(!CheckUtil.IsEmpty(lists.getFull_name())){
            viewHolder.tv_dialog_son_task_full_name.setText("负责人:"+lists.getFull_name());
        }else{
            viewHolder.tv_dialog_son_task_full_name.setText("负责人:暂无");
        }

        return convertView;
    }

    class ViewHolder {
        public TextView tv_dialog_son_task_name;
        public TextView tv_dialog_son_task_start_end;
        public TextView tv_dialog_son_task_full_name;
    }
}

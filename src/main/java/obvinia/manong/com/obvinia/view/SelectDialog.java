/*
 * Collects a search keyword and a start and end date in a centered dialog, then passes all three
 * strings to Listener and closes on the confirm view. Tapping either date view opens
 * DateTimePickDialogUtil on that view, which writes the picked date back into it. The confirm step
 * only reads the three views' current text, with no date checks of its own.
 */
package obvinia.manong.com.obvinia.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import obvinia.manong.com.obvinia.R;
import obvinia.manong.com.obvinia.utils.DateTimePickDialogUtil;

/**
 * 历史配置搜索弹出框：关键字与起止日期（yyyy-MM-dd），确定后交给 Listener
 */
public class SelectDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private Listener listener;
    private EditText ed_dialog_select_keyword;
    private TextView tv_dialog_select_start_time;
    private TextView tv_dialog_select_end_time;
    private TextView tv_dialog_select_sure;

    public SelectDialog(Context context, int theme, Listener listener) {
        super(context, theme);
        this.context = context;
        this.listener = listener;
    }

    public interface Listener {
        void send(String edit_history_configuration, String currentDate_start, String currentDate_end);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_select, null);
        setContentView(view);
        ed_dialog_select_keyword = (EditText) view.findViewById(R.id.ed_dialog_select_keyword);
        tv_dialog_select_start_time = (TextView) view.findViewById(R.id.tv_dialog_select_start_time);
        tv_dialog_select_start_time.setOnClickListener(this);
        tv_dialog_select_end_time = (TextView) view.findViewById(R.id.tv_dialog_select_end_time);
        tv_dialog_select_end_time.setOnClickListener(this);
        tv_dialog_select_sure = (TextView) view.findViewById(R.id.tv_dialog_select_sure);
        tv_dialog_select_sure.setOnClickListener(this);

        Window dialogWindow = getWindow();
        // Needs an Activity context for this cast. Only the width is set, so the height follows
        // the layout.
        WindowManager m = ((Activity) context).getWindowManager();
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        dialogWindow.setGravity(Gravity.CENTER);
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高
        // 0.8 of a 1080 px wide screen is 864 px.
        p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
        dialogWindow.setAttributes(p);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both date views share one branch. The tapped view itself is handed to the picker, so
            // each view keeps its own date.
            case R.id.tv_dialog_select_start_time:
            case R.id.tv_dialog_select_end_time:
                new DateTimePickDialogUtil((Activity) context, null).dateTimePicKDialog((TextView) v, 0, false);
                break;
            case R.id.tv_dialog_select_sure:
                // Only the keyword is trimmed. The dates go out exactly as the views show them,
                // including the layout's initial text if no date was picked.
                listener.send(ed_dialog_select_keyword.getText().toString().trim(),
                        tv_dialog_select_start_time.getText().toString(),
                        tv_dialog_select_end_time.getText().toString());
                dismiss();
                break;
        }
    }
}

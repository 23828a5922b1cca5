/*
 * Offers five fixed valve controller type options and reports the text of whichever one is tapped.
 * Each option's click handler reads that option's displayed text into type, passes it to the
 * Listener, and then closes the dialog. The window is centered at a fixed size.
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
import android.widget.AdapterView;
import android.widget.TextView;

import obvinia.manong.com.obvinia.R;

public class WaterValueControlTypeDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private String title;
    private TextView tv_dialog_water_value_type_you;
    private TextView tv_dialog_water_value_type_wu;
    private TextView tv_dialog_water_value_type_duan;
    private TextView tv_dialog_water_value_type_rola;
    private TextView tv_dialog_water_value_type_2;
    private AdapterView.OnItemClickListener onItemClickListener;

    /**
     * This holds the last text sent to the listener and is set just before each send.
     */
    private String type;
    private  Listener listener;

    public WaterValueControlTypeDialog(Context context) {
        super(context);
        this.context = context;
        // With no listener given, a do-nothing one is used so onClick can call send without a
        // check.
        this.listener = new Listener() {
            @Override
            public void send(String string) {
            }
        };
    }

    public WaterValueControlTypeDialog(Context context, int theme,Listener listener) {
        super(context, theme);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * This only stores the text in the field; nothing here shows it.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /**
     * A null argument is ignored, keeping any listener set before.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        if (onItemClickListener != null) {
            this.onItemClickListener = onItemClickListener;
        }
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_water_value_type,null);
        setContentView(view);
        // All five option views are found by id and use this dialog as their click handler. The
        // text sent is whatever each view displays, as nothing here sets it.
        tv_dialog_water_value_type_you = (TextView) view.findViewById(R.id.tv_dialog_water_value_type_you);
        tv_dialog_water_value_type_you.setOnClickListener(this);
        tv_dialog_water_value_type_wu = (TextView) view.findViewById(R.id.tv_dialog_water_value_type_wu);
        tv_dialog_water_value_type_wu.setOnClickListener(this);
        tv_dialog_water_value_type_duan = (TextView) view.findViewById(R.id.tv_dialog_water_value_type_duan);
        tv_dialog_water_value_type_duan.setOnClickListener(this);
        tv_dialog_water_value_type_rola = (TextView) view.findViewById(R.id.tv_dialog_water_value_type_rola);
        tv_dialog_water_value_type_rola.setOnClickListener(this);
        tv_dialog_water_value_type_2 = (TextView) view.findViewById(R.id.tv_dialog_water_value_type_2);
        tv_dialog_water_value_type_2.setOnClickListener(this);

        initData();

        Window dialogWindow = getWindow();
        // This requires an Activity context, because it is cast to reach the window manager.
        WindowManager manager = ((Activity) context).getWindowManager();
        WindowManager.LayoutParams params = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        dialogWindow.setGravity(Gravity.CENTER);// 显示位置
        Display d = manager.getDefaultDisplay(); // 获取屏幕宽、高
        params.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
        // The height is a fixed 65 percent of the screen, for example 1248 on a 1920-pixel
        // display.
        params.height = (int) (d.getHeight() * 0.65);

        dialogWindow.setAttributes(params);
    }

    private void initData() {

    }

    @Override
    public void onClick(View v) {
        // Every option case does the same three steps. A new option needs its view found and given
        // this listener in init, as well as a case here, or its taps fall to default and do
        // nothing.
        switch (v.getId()){
            case R.id.tv_dialog_water_value_type_you:
                type = tv_dialog_water_value_type_you.getText().toString();
                listener.send(type);
                dismiss();
                break;
            case R.id.tv_dialog_water_value_type_wu:
                type = tv_dialog_water_value_type_wu.getText().toString();
                listener.send(type);
                dismiss();
                break;
            case R.id.tv_dialog_water_value_type_duan:
                type = tv_dialog_water_value_type_duan.getText().toString();
                listener.send(type);
                dismiss();
                break;
            case R.id.tv_dialog_water_value_type_rola:
                type = tv_dialog_water_value_type_rola.getText().toString();
                listener.send(type);
                dismiss();
                break;
            case R.id.tv_dialog_water_value_type_2:
                type = tv_dialog_water_value_type_2.getText().toString();
                listener.send(type);
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * This is called with the chosen option's displayed text before the dialog is dismissed.
     */
    public interface Listener {
        void send(String string);
    }
}

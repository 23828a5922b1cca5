/*
 * Shows a centred number picker dialog for choosing a device number and returns the choice as a
 * string. onCreate inflates the layout, binds the cancel and confirm labels to onClick, sets the
 * picker range in initData and sizes the window. Confirm passes the picker's current value to
 * Listener.send and closes the dialog, while cancel closes it without a callback. The context must
 * be an Activity, because init casts it to reach the window manager.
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
import android.widget.NumberPicker;
import android.widget.TextView;

import obvinia.manong.com.obvinia.R;

/**
 * 设备编号
 */

public class BasicCollectPreludeDialog extends Dialog implements View.OnClickListener, NumberPicker.OnValueChangeListener, NumberPicker.OnScrollListener, NumberPicker.Formatter {
    private Context context;
    private String title;
    private NumberPicker num_picker;
    private TextView cancel_num_picker, sure_num_picker;
    private AdapterView.OnItemClickListener onItemClickListener;
    private Listener listeners;
    /**
     * Count passed in by the caller; initData increments it in place, so after onCreate it holds
     * the lowest selectable number, not the original count.
     */
    private int irri_system_num;

    public BasicCollectPreludeDialog(Context context) {
        super(context);
        this.context = context;
    }


    /**
     * Only this constructor sets the listener that onClick calls on confirm.
     */
    public BasicCollectPreludeDialog(Context context, int theme, Listener listener, int irri_system_num) {
        super(context, theme);
        this.context = context;
        this.listeners = listener;
        this.irri_system_num = irri_system_num;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }


    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }


    /**
     * A null argument is ignored, keeping any listener already stored.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        if (onItemClickListener != null) {
            this.onItemClickListener = onItemClickListener;
        }
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_num_picker, null);
        setContentView(view);

        num_picker = (NumberPicker) view.findViewById(R.id.num_picker);
        cancel_num_picker = (TextView) view.findViewById(R.id.cancel_num_picker);
        cancel_num_picker.setOnClickListener(this);
        sure_num_picker = (TextView) view.findViewById(R.id.sure_num_picker);
        sure_num_picker.setOnClickListener(this);
        initData();

        //获取当前Activity所在的窗体
        Window dialogWindow = this.getWindow();
        //获得窗体的属性
        WindowManager m = ((Activity) context).getWindowManager();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        //获取屏幕的高度
        Display d = m.getDefaultDisplay();
        //设置窗体的高度
        p.width = (int) (d.getWidth() * 0.6);
        // The window is sized from the display: a 1080 by 1920 screen gives 648 by 672 pixels,
        // with the fraction dropped by the int cast.
        p.height = (int) (d.getHeight() * 0.35);
        //将属性设置给窗体
        dialogWindow.setAttributes(p);

    }

    private void initData() {
        num_picker.setFormatter(this);
        num_picker.setOnValueChangedListener(this);
        num_picker.setOnScrollListener(this);
        num_picker.setMaxValue(4);
        // The range runs from one past the count up to 4; a count of 1 gives a minimum of 2, and
        // the picker starts at that minimum.
        irri_system_num += 1;  //如果有1台子系统设备编号从2开始
        num_picker.setMinValue(irri_system_num);
        num_picker.setValue(irri_system_num);
        // Blocking descendant focus keeps the picker's text field from taking focus, so the value
        // is changed by scrolling, not typing.
        num_picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    }

    @Override
    public void onScrollStateChange(NumberPicker view, int scrollState) {

    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

    }

    public interface Listener {
        void send(String value);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_num_picker:
                dismiss();
                break;
            case R.id.sure_num_picker:
                // The value goes out as decimal text, for example 3 becomes "3", before the dialog
                // closes.
                listeners.send(num_picker.getValue() + "");
                dismiss();
                break;
        }
    }

    @Override
    public String format(int value) {
        String tmpStr = String.valueOf(value);
        return tmpStr;
    }
}

/*
 * Edits the valve controller type and count of the entry at index in list, starting from the value
 * passed in. Tapping the type field opens WaterValueControlTypeDialog, whose pick is written back
 * through the listener field. The count field has one watcher that strips a leading zero and
 * another that rejects input above 256. On confirm, the counts of all entries are totalled against
 * a stored total. Only when that total is not exceeded is a new value bean sent to the Listener
 * and the dialog closed.
 */
package obvinia.manong.com.obvinia.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

import obvinia.manong.com.obvinia.R;
import obvinia.manong.com.obvinia.base.BaseActivity;
import obvinia.manong.com.obvinia.bean.IrriGateParticularsBean;
import obvinia.manong.com.obvinia.utils.CheckUtil;
import obvinia.manong.com.obvinia.utils.MToastUtils;
import obvinia.manong.com.obvinia.utils.SharedPreferencesUtil;

public class WaterValueControlListDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private String title;
    private TextView tv_dialog_water_value_control_types;
    private EditText tv_dialog_water_value_control_nums;
    private TextView tv_dialog_water_value_control_sure;
    private AdapterView.OnItemClickListener onItemClickListener;

    /**
     * These are the starting values shown by initData; when empty, the fields are left as
     * inflated.
     */
    private IrriGateParticularsBean.value value;

    private Listener listeners;

    private int index;
    private List<IrriGateParticularsBean.response> list;
    /**
     * This is the total allowed across all entries, read in init from stored data with an empty
     * default and compared on confirm.
     */
    private String value_num;
    /**
     * This cursor span is saved by the 256 check so it can cut the character just typed.
     */
    private int editStart;
    private int editEnd;
    /**
     * This is the callback for the type dialog: the chosen type text replaces the type field's
     * text, and nothing else changes until confirm.
     */
    private WaterValueControlTypeDialog.Listener listener =
            new WaterValueControlTypeDialog.Listener() {
                @Override
                public void send(String string) {
                    tv_dialog_water_value_control_types.setText(string);
                }
            };

    public WaterValueControlListDialog(Context context) {
        super(context);
        this.context = context;
    }

    public WaterValueControlListDialog(Context context, int theme, Listener listener
            , IrriGateParticularsBean.value value, int index
            , List<IrriGateParticularsBean.response> list) {
        super(context, theme);
        this.context = context;
        this.listeners = listener;
        this.value = value;
        this.index = index;
        this.list = list;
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

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        if (onItemClickListener != null) {
            this.onItemClickListener = onItemClickListener;
        }
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_water_value,null);
        setContentView(view);

        tv_dialog_water_value_control_types = (TextView) view.findViewById(R
                .id.tv_dialog_water_value_control_types);
        tv_dialog_water_value_control_types.setOnClickListener(this);
        tv_dialog_water_value_control_nums = (EditText) view.findViewById(R
                .id.tv_dialog_water_value_control_nums);
        // textWatcher_extent is a field initializer, so it already exists when init runs. It is
        // added before initData, so a preset count also passes through it.
        tv_dialog_water_value_control_nums.addTextChangedListener(textWatcher_extent);
        tv_dialog_water_value_control_sure = (TextView) view.findViewById(R
                .id.tv_dialog_water_value_control_sure);
        tv_dialog_water_value_control_sure.setOnClickListener(this);

        // This runs after the leading-zero watcher is attached but before the 256 check is added,
        // so a preset count is not checked against 256.
        initData();

        Window dialogWindow = getWindow();
        // The context must be an Activity, because it is cast to obtain the window manager.
        WindowManager manager = ((Activity) context).getWindowManager();
        WindowManager.LayoutParams params = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        dialogWindow.setGravity(Gravity.CENTER);// 显示位置
        Display d = manager.getDefaultDisplay(); // 获取屏幕宽、高
        params.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
        params.height = (int) (d.getHeight() * 0.3);

        dialogWindow.setAttributes(params);
        value_num = (String) SharedPreferencesUtil.getData(context, "value_num", "");
        // Watchers are called in the order they were added, so the leading-zero strip runs before
        // this check on each change.
        tv_dialog_water_value_control_nums.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                editStart = tv_dialog_water_value_control_nums.getSelectionStart();
                editEnd = tv_dialog_water_value_control_nums.getSelectionEnd();
                // For example, with 25 typed, typing 7 at the end gives 257, which is over 256. A
                // toast is shown and the character before the cursor is cut, restoring 25, and
                // that text is set on the field again.
                if (!CheckUtil.IsEmpty(tv_dialog_water_value_control_nums.
                        getText().toString())){
                    if (Double.valueOf(tv_dialog_water_value_control_nums.
                            getText().toString())>256){
                        MToastUtils.showToast(context,"设备ID不可超过256!");
                        s.delete(editStart-1, editEnd);
                        int tempSelection = editStart;
                        tv_dialog_water_value_control_nums.setText(s);
                        tv_dialog_water_value_control_nums.setSelection(tempSelection);

                    }
                }

            }
        });
        //状态为2时不可编辑
        if ("2".equalsIgnoreCase(BaseActivity.rela_status)) {
            tv_dialog_water_value_control_types.setEnabled(false);
            tv_dialog_water_value_control_nums.setEnabled(false);
        }else {
            // Any other status, including null, enables both fields again.
            tv_dialog_water_value_control_types.setEnabled(true);
            tv_dialog_water_value_control_nums.setEnabled(true);
        }


    }

    /**
     * One leading zero is stripped whenever the text is longer than one character, so 05 becomes 5
     * while a lone 0 stays. The replace calls this watcher again, so 005 ends as 5.
     */
    TextWatcher textWatcher_extent = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String content_contens=s.toString();
            int length=s.toString().length();
            if(length>1&&content_contens.startsWith("0"))
            {
                s.replace(0,1,"");
            }
        }
    };

    private void initData() {
        // Each part is applied only if it is non-empty, so an absent type or count leaves that
        // field as it is.
        if (!CheckUtil.IsEmpty(value)){
            if (!CheckUtil.IsEmpty(value.getValue_type())){
                tv_dialog_water_value_control_types.setText(value.getValue_type());
            }
            if (!CheckUtil.IsEmpty(value.getValue_num())){
                tv_dialog_water_value_control_nums.setText(value.getValue_num());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_dialog_water_value_control_types:
                // This opens the type chooser on top of this dialog; its pick comes back through
                // the listener field.
                WaterValueControlTypeDialog waterValueControlTypeDialog =
                        new WaterValueControlTypeDialog(context,R.style.Dialog,listener);
                waterValueControlTypeDialog.show();
                break;
            case R.id.tv_dialog_water_value_control_sure:

                // Sums the counts of every other entry, with an empty count taken as 0, then adds
                // the typed count, also taken as 0 when empty. Non-empty typed text must be a
                // whole number for Integer.valueOf.
                int valueNum = 0;
                for (int i = 0;i<list.size();i++){
                    if (i != index){
                        if (CheckUtil.IsEmpty(list.get(i).getValue().getValue_num())){
                            valueNum += 0;
                        }else {
                            valueNum += Integer.valueOf(list.get(i).getValue().getValue_num());
                        }
                    }
                }

                String typedNum = tv_dialog_water_value_control_nums.getText().toString();
                if (!CheckUtil.IsEmpty(typedNum)){
                    valueNum += Integer.valueOf(typedNum);
                }

                // For example, other entries hold 3 and empty and 4 is typed, giving 7. With a
                // stored total of 6 the toast shows and the dialog stays open, while a total of 8
                // sends the new value.
                if (valueNum >Integer.valueOf(value_num)){
                    MToastUtils.showToast(context,"已设置的阀控器数量不可超过"
                            +"阀控器总数，请仔细核对阀控器总数！");
                }else {
                    // A fresh bean carries the raw field texts, so an empty count is sent as empty
                    // text, not 0. The bean passed in is not modified here.
                    IrriGateParticularsBean.value value1 =
                            new IrriGateParticularsBean.value();
                    value1.setValue_type(tv_dialog_water_value_control_types
                            .getText().toString());
                    value1.setValue_num(tv_dialog_water_value_control_nums
                            .getText().toString());
                    listeners.send(value1);
                    dismiss();
                }
                break;
            default:
                break;
        }
    }

    /**
     * This receives the edited value only when confirm passes the total check.
     */
    public interface Listener {
        void send(IrriGateParticularsBean.value value);
    }
}

/*
 * Shows a dialog for editing one irrigation system's water filter settings and hands the result
 * back through Listener.send. The fields start from the filter passed to the constructor. A stage
 * counter from 1 to 4 shows that many filtration-type slots, and one of two wash modes turns the
 * preset field into either a decimal pressure value or whole minutes, each checked by its own
 * TextWatcher. The id picker and the type picker call back through listener1 and listener, which
 * write the picked id into the static SN and set the view texts. On confirm, a newly picked id is
 * checked against the other systems in list, the shared filterIDBeans pool is marked and saved to
 * SharedPreferences, and the rebuilt filter is sent before the dialog dismisses.
 */
package obvinia.manong.com.obvinia.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import obvinia.manong.com.obvinia.R;
import obvinia.manong.com.obvinia.base.BaseActivity;
import obvinia.manong.com.obvinia.bean.IrriGateParticularsBean;
import obvinia.manong.com.obvinia.bean.WaterFilterIDBean;
import obvinia.manong.com.obvinia.utils.CheckUtil;
import obvinia.manong.com.obvinia.utils.DateTimePickDialogUtil;
import obvinia.manong.com.obvinia.utils.MToastUtils;
import obvinia.manong.com.obvinia.utils.SharedPreferencesUtil;

/**
 * Registers itself as both click and touch listener, so a single onClick switch and a single
 * onTouch switch serve every view, chosen by view id.
 */
public class WaterFilterListDialog extends Dialog implements View.OnClickListener, View.OnTouchListener {
    private Context context;

    private TextView tv_dialog_water_filter_ids;
    private TextView tv_dialog_water_filter_flowr;
    private ImageView iv_dialog_water_filter_subtract;
    private ImageView iv_dialog_water_filter_plus;
    private EditText tv_dialog_water_filter_flows;
    private TextView tv_dialog_water_filter_back_wash;
    private TextView tv_dialog_water_filter_back_washs;
    private EditText tv_dialog_water_filter_preinstalls;
    private TextView tv_dialog_water_filter_times;
    private TextView tv_dialog_water_filter_sure;
    /**
     * editStart and editEnd are shared by all three TextWatchers, but each afterTextChanged reads
     * them fresh before use, so no value carries over from one watcher to another.
     */
    private int editStart;//光标开始位置
    private int editEnd;//光标结束位置
    private Listener listeners;
    private IrriGateParticularsBean.filter filter;
    //删除重复过滤器的业务逻辑标识
    private static String  SN;
    /**
     * Holds the space-separated pieces of the last id string returned by the id picker.
     */
    private String[] strings;
    /**
     * Wash mode: 1 for the pressure-difference option, 2 for the other option. It decides the
     * highlighted option in clearStatus, which TextWatcher guards the preset field and which label
     * text is saved on confirm.
     */
    private int indexs;
    /**
     * Kept as a field rather than a local so that, after the duplicate scan breaks, it still
     * points at the matching system; the warning text and the confirm handler both read it.
     */
    private int i;//第几个设备下有这个值
    /**
     * The same list object the caller passed in. setIsTrue changes made here are seen by the
     * caller and are saved under "water_filter_id"; an entry whose isTrue is 1 counts as taken.
     */
    List<WaterFilterIDBean> filterIDBeans;//过滤器的ID集合
    /**
     * Set to 1 when the duplicate scan finds SN on another system, which routes confirm to the
     * warning dialog.
     */
    private int  corrects;
    /**
     * Position in list of the system being edited. The duplicate scan skips this position, and it
     * is also passed on to WaterFilterIdDialog.
     */
    private  int index;
    private TextView tv_dialog_water_filter_filtration_types;
    private  TextView tv_dialog_water_filter_su;
    private TextView tv_dialog_water_filter_filtration_types1;
    private TextView tv_dialog_water_filter_su1;
    private TextView tv_dialog_water_filter_filtration_types2;
    private  TextView tv_dialog_water_filter_su2;
    private TextView tv_dialog_water_filter_filtration_types3;

    /**
     * Which filtration-type slot (1 to 4) asked for the type picker. The picker hands this tag
     * back to listener, which routes the chosen type to the matching view.
     */
    private   int tag;
    /**
     * All irrigation systems of the current record. Each entry's filter id is compared with SN and
     * with the filterIDBeans ids.
     */
    private List<IrriGateParticularsBean.response> list;

    /**
     * Receives the chosen id from WaterFilterIdDialog. Only the second space-separated token is
     * shown, while the whole SN string is kept for the duplicate check.
     */
    private WaterFilterIdDialog.Listener listener1=new WaterFilterIdDialog.Listener() {
        @Override
        public void send(String ids,String SN) {
            // Needs at least one space in ids. With "a b" the view shows "b"; without a space the
            // split gives one element and strings[1] throws.
            strings = ids.split(" ");
            tv_dialog_water_filter_ids.setText(strings[1]);
            WaterFilterListDialog.SN=SN;
        }
    };


    /**
     * Routes a picked filtration type to one of the four slots by tag. A tag outside 1 to 4
     * changes nothing.
     */
    private WaterFilterTypeDialog.Listener listener=new WaterFilterTypeDialog.Listener() {
        @Override
        public void send(String type,int tag) {
            if (tag==1){
                tv_dialog_water_filter_filtration_types.setText(type);
            }else if (tag==2){
                tv_dialog_water_filter_filtration_types1.setText(type);
            }else if (tag==3){
                tv_dialog_water_filter_filtration_types2.setText(type);
            }else if (tag==4){
                tv_dialog_water_filter_filtration_types3.setText(type);
            }
        }
    };

    private String title;

    /**
     * Only stores the text. Because this overload takes a String, Java picks it over
     * Dialog.setTitle(CharSequence) for String arguments, so calling it does not change the window
     * title.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    private AdapterView.OnItemClickListener onItemClickListener;

    /**
     * A null argument is ignored and the listener set earlier is kept.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        if (onItemClickListener != null) {
            this.onItemClickListener = onItemClickListener;
        }
    }

    private List<TextView> itemViews;

    /**
     * Leaves filter, list, listeners and filterIDBeans unset; only the seven-argument constructor
     * supplies the values that initData and onClick read.
     */
    public WaterFilterListDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * filterIDBeans and list are kept by reference, so the marks and id clearing done on confirm
     * act on the caller's objects.
     */
    public WaterFilterListDialog(Context context, int theme, Listener listener, IrriGateParticularsBean.filter filter, int  index, List<IrriGateParticularsBean.response> list,List<WaterFilterIDBean> filterIDBeans) {
        super(context, theme);
        this.context = context;
        this.filter=filter;
        this.index=index;
        this.listeners = listener;
        this.list=list;
        this.filterIDBeans=filterIDBeans;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are inflated here, so initData, the watchers and the layout sizing run only when
        // the dialog is first created, not in the constructor.
        init();
    }


    private void init() {
        // Inflated with a null parent, so setContentView and the window size set at the end of
        // init control the layout.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_water_filter, null);
        setContentView(view);
        tv_dialog_water_filter_ids = (TextView) view.findViewById(R.id.tv_dialog_water_filter_ids);
        tv_dialog_water_filter_ids.setOnClickListener(this);
        tv_dialog_water_filter_flowr = (TextView) view.findViewById(R.id.tv_dialog_water_filter_flowr);
        iv_dialog_water_filter_subtract = (ImageView) view.findViewById(R.id.iv_dialog_water_filter_subtract);
        iv_dialog_water_filter_plus = (ImageView) view.findViewById(R.id.iv_dialog_water_filter_plus);

        tv_dialog_water_filter_filtration_types= (TextView) view.findViewById(R.id.tv_dialog_water_filter_filtration_types);
        tv_dialog_water_filter_filtration_types1= (TextView) view.findViewById(R.id.tv_dialog_water_filter_filtration_types1);
        tv_dialog_water_filter_filtration_types2= (TextView) view.findViewById(R.id.tv_dialog_water_filter_filtration_types2);
        tv_dialog_water_filter_filtration_types3= (TextView) view.findViewById(R.id.tv_dialog_water_filter_filtration_types3);
        tv_dialog_water_filter_filtration_types.setOnClickListener(this);
        tv_dialog_water_filter_filtration_types1.setOnClickListener(this);
        tv_dialog_water_filter_filtration_types2.setOnClickListener(this);
        tv_dialog_water_filter_filtration_types3.setOnClickListener(this);

        tv_dialog_water_filter_su= (TextView) view.findViewById(R.id.tv_dialog_water_filter_su);
        tv_dialog_water_filter_su1= (TextView) view.findViewById(R.id.tv_dialog_water_filter_su1);
        tv_dialog_water_filter_su2= (TextView) view.findViewById(R.id.tv_dialog_water_filter_su2);

        tv_dialog_water_filter_flows = (EditText) view.findViewById(R.id.tv_dialog_water_filter_flows);
        // The cursor stays hidden until the field is touched (see onTouch) and is hidden again
        // whenever hideKeyboard runs.
        tv_dialog_water_filter_flows.setCursorVisible(false);
        tv_dialog_water_filter_flows.setOnTouchListener(this);
        // Keeps the rated-flow text to at most one decimal place, adds a leading 0 to a lone ".",
        // cuts a leading zero that is followed by a digit, and caps the value at 999.
        tv_dialog_water_filter_flows.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    // For "12.34", the dot is at 2 and 5 - 1 - 2 = 2 > 1, so the text is cut to
                    // subSequence(0, 4), giving "12.3".
                    if (s.length() - 1 - s.toString().indexOf(".") > 1) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 1 + 1);
                        // setText calls this watcher again. The shortened text passes every check,
                        // so the nested call makes no further change.
                        tv_dialog_water_filter_flows.setText(s);
                        tv_dialog_water_filter_flows.setSelection(s.length());
                    }
                }
                // substring(0) is the whole trimmed text, so only a field holding just "." becomes
                // "0." with the cursor after the dot.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    tv_dialog_water_filter_flows.setText(s);
                    tv_dialog_water_filter_flows.setSelection(2);
                }

                // "05" has length 2 and no dot at index 1, so it is cut to "0". "0.5" is left
                // alone.
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1&& !s.toString().substring(1, 2).equals(".")) {
                    tv_dialog_water_filter_flows.setText(s.subSequence(0, 1));
                    tv_dialog_water_filter_flows.setSelection(1);
                    // Returns at once because setText has already replaced the text.
                    return;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The selection is read after the text has changed, so editStart is the cursor
                // position just after the character that was typed.
                editStart = tv_dialog_water_filter_flows.getSelectionStart();
                editEnd = tv_dialog_water_filter_flows.getSelectionEnd();
                if (!CheckUtil.IsEmpty(tv_dialog_water_filter_flows.getText().toString())){
                    // Typing "9" at the end of "999" gives 9999 > 999. A toast appears, delete(3,
                    // 4) removes the typed digit and the field returns to "999". editStart - 1
                    // assumes the cursor is not at position 0.
                    if (Double.valueOf(tv_dialog_water_filter_flows.getText().toString()) > 999) {
                        Toast.makeText(context,"额定流量不可超过999m³/h！",Toast.LENGTH_SHORT).show();
                        s.delete(editStart-1, editEnd);
                        int tempSelection = editStart;
                        tv_dialog_water_filter_flows.setText(s);
                        tv_dialog_water_filter_flows.setSelection(tempSelection);
                    }
                }
            }
        });
        tv_dialog_water_filter_back_wash = (TextView) view.findViewById(R.id.tv_dialog_water_filter_back_wash);
        tv_dialog_water_filter_back_washs = (TextView) view.findViewById(R.id.tv_dialog_water_filter_back_washs);
        tv_dialog_water_filter_preinstalls = (EditText) view.findViewById(R.id.tv_dialog_water_filter_preinstalls);
        tv_dialog_water_filter_preinstalls.setCursorVisible(false);
        tv_dialog_water_filter_preinstalls.setOnTouchListener(this);
        tv_dialog_water_filter_times = (TextView) view.findViewById(R.id.tv_dialog_water_filter_times);
        tv_dialog_water_filter_times.setOnClickListener(this);
        tv_dialog_water_filter_sure = (TextView) view.findViewById(R.id.tv_dialog_water_filter_sure);
        tv_dialog_water_filter_sure.setOnClickListener(this);
        // The stage counter starts at 1; initData may then overwrite it with the saved rank.
        tv_dialog_water_filter_flowr.setText("1");
        iv_dialog_water_filter_subtract.setOnClickListener(this);
        iv_dialog_water_filter_plus.setOnClickListener(this);
        tv_dialog_water_filter_back_wash.setOnClickListener(this);
        tv_dialog_water_filter_back_washs.setOnClickListener(this);

        // The default visibility matches a count of 1: only the first type slot, with no
        // separators.
        tv_dialog_water_filter_filtration_types.setVisibility(View.VISIBLE);
        tv_dialog_water_filter_filtration_types1.setVisibility(View.GONE);
        tv_dialog_water_filter_su.setVisibility(View.GONE);
        tv_dialog_water_filter_filtration_types2.setVisibility(View.GONE);
        tv_dialog_water_filter_su1.setVisibility(View.GONE);
        tv_dialog_water_filter_filtration_types3.setVisibility(View.GONE);
        tv_dialog_water_filter_su2.setVisibility(View.GONE);


        // When BaseActivity.rela_status is "2", every input and picker trigger is disabled, so the
        // dialog only shows values; any other status enables them all.
        if ("2".equalsIgnoreCase(BaseActivity.rela_status)) {
            tv_dialog_water_filter_ids.setEnabled(false);
            iv_dialog_water_filter_subtract.setEnabled(false);
            iv_dialog_water_filter_plus.setEnabled(false);
            tv_dialog_water_filter_flowr.setEnabled(false);
            tv_dialog_water_filter_flows.setEnabled(false);
            tv_dialog_water_filter_back_wash.setEnabled(false);
            tv_dialog_water_filter_back_washs.setEnabled(false);
            tv_dialog_water_filter_preinstalls.setEnabled(false);
            tv_dialog_water_filter_times.setEnabled(false);

            tv_dialog_water_filter_filtration_types.setEnabled(false);
            tv_dialog_water_filter_filtration_types1.setEnabled(false);
            tv_dialog_water_filter_filtration_types2.setEnabled(false);
            tv_dialog_water_filter_filtration_types3.setEnabled(false);
        } else {
            tv_dialog_water_filter_ids.setEnabled(true);
            iv_dialog_water_filter_subtract.setEnabled(true);
            iv_dialog_water_filter_plus.setEnabled(true);
            tv_dialog_water_filter_flowr.setEnabled(true);
            tv_dialog_water_filter_flows.setEnabled(true);
            tv_dialog_water_filter_back_wash.setEnabled(true);
            tv_dialog_water_filter_back_washs.setEnabled(true);
            tv_dialog_water_filter_preinstalls.setEnabled(true);
            tv_dialog_water_filter_times.setEnabled(true);

            tv_dialog_water_filter_filtration_types.setEnabled(true);
            tv_dialog_water_filter_filtration_types1.setEnabled(true);
            tv_dialog_water_filter_filtration_types2.setEnabled(true);
            tv_dialog_water_filter_filtration_types3.setEnabled(true);

        }

        // The order matters. The default mode and the SN reset come first, initData may change
        // indexs from the saved wash value, and only then does clearStatus highlight the matching
        // option.
        indexs = 1;
        WaterFilterListDialog.SN=null;
        initData();
        clearStatus();

        //设置布局宽高
        Window dialogWindow = getWindow();
        // The context must be an Activity; the cast throws otherwise.
        WindowManager m = ((Activity) context).getWindowManager();
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        dialogWindow.setGravity(Gravity.CENTER);
        Display d = m.getDefaultDisplay();
        // On a 1080×1920 display this gives 864×1152 pixels, centred.
        p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
        p.height = (int) (d.getHeight() * 0.6);
        dialogWindow.setAttributes(p);

    }

    /**
     * Copies each non-empty field of filter into its view. If filter itself is empty nothing here
     * runs, and the preset field gets no watcher until a wash option is tapped.
     */
    private void initData() {
        if (!CheckUtil.IsEmpty(filter)) {
            if (!CheckUtil.IsEmpty(filter.getFilter_id())) {
                tv_dialog_water_filter_ids.setText(filter.getFilter_id());
            }
            if (!CheckUtil.IsEmpty(filter.getFilter_rank())) {
                tv_dialog_water_filter_flowr.setText(filter.getFilter_rank());
               // Rank n shows n type slots and n - 1 separators. A rank other than 1 to 4 still
               // appears in the counter but leaves the single-slot layout set by init.
               if ("1".equals(filter.getFilter_rank())){
                   tv_dialog_water_filter_filtration_types.setText(filter.getFilter_type());
                   tv_dialog_water_filter_filtration_types.setVisibility(View.VISIBLE);
                   tv_dialog_water_filter_filtration_types1.setVisibility(View.GONE);
                   tv_dialog_water_filter_su.setVisibility(View.GONE);
                   tv_dialog_water_filter_filtration_types2.setVisibility(View.GONE);
                   tv_dialog_water_filter_su1.setVisibility(View.GONE);
                   tv_dialog_water_filter_filtration_types3.setVisibility(View.GONE);
                   tv_dialog_water_filter_su2.setVisibility(View.GONE);
               }else if ("2".equals(filter.getFilter_rank())){
                   tv_dialog_water_filter_filtration_types.setText(filter.getFilter_type());
                   tv_dialog_water_filter_filtration_types1.setText(filter.getFilter_type1());
                   tv_dialog_water_filter_filtration_types.setVisibility(View.VISIBLE);
                   tv_dialog_water_filter_filtration_types1.setVisibility(View.VISIBLE);
                   tv_dialog_water_filter_su.setVisibility(View.VISIBLE);
                   tv_dialog_water_filter_filtration_types2.setVisibility(View.GONE);
                   tv_dialog_water_filter_su1.setVisibility(View.GONE);
                   tv_dialog_water_filter_filtration_types3.setVisibility(View.GONE);
                   tv_dialog_water_filter_su2.setVisibility(View.GONE);
               }else if ("3".equals(filter.getFilter_rank())){
                   tv_dialog_water_filter_filtration_types.setText(filter.getFilter_type());
                   tv_dialog_water_filter_filtration_types1.setText(filter.getFilter_type1());
                   tv_dialog_water_filter_filtration_types2.setText(filter.getFilter_type2());
                   tv_dialog_water_filter_filtration_types.setVisibility(View.VISIBLE);
                   tv_dialog_water_filter_filtration_types1.setVisibility(View.VISIBLE);
                   tv_dialog_water_filter_su.setVisibility(View.VISIBLE);
                   tv_dialog_water_filter_filtration_types2.setVisibility(View.VISIBLE);
                   tv_dialog_water_filter_su1.setVisibility(View.VISIBLE);
                   tv_dialog_water_filter_filtration_types3.setVisibility(View.GONE);
                   tv_dialog_water_filter_su2.setVisibility(View.GONE);
               }else if ("4".equals(filter.getFilter_rank())){
                   tv_dialog_water_filter_filtration_types.setText(filter.getFilter_type());
                   tv_dialog_water_filter_filtration_types1.setText(filter.getFilter_type1());
                   tv_dialog_water_filter_filtration_types2.setText(filter.getFilter_type2());
                   tv_dialog_water_filter_filtration_types3.setText(filter.getFilter_type3());
                   tv_dialog_water_filter_filtration_types.setVisibility(View.VISIBLE);
                   tv_dialog_water_filter_filtration_types1.setVisibility(View.VISIBLE);
                   tv_dialog_water_filter_su.setVisibility(View.VISIBLE);
                   tv_dialog_water_filter_filtration_types2.setVisibility(View.VISIBLE);
                   tv_dialog_water_filter_su1.setVisibility(View.VISIBLE);
                   tv_dialog_water_filter_filtration_types3.setVisibility(View.VISIBLE);
                   tv_dialog_water_filter_su2.setVisibility(View.VISIBLE);
               }
            }

            if (!CheckUtil.IsEmpty(filter.getFilter_flow())) {
                tv_dialog_water_filter_flows.setText(filter.getFilter_flow());
            }
            if (!CheckUtil.IsEmpty(filter.getFilter_wash())) {
                // Only the label "压差" selects mode 1; any other non-empty wash label selects mode
                // 2, and an empty one keeps the default of 1.
                if("压差".equals(filter.getFilter_wash())){
                    indexs=1;
                }else{
                    indexs=2;
                }
            }

            // Both watchers are removed before one is added so they never stack. The watcher is
            // attached before the saved preset is written, so the restored value passes through
            // the same limits.
            if (1 == indexs) {
                tv_dialog_water_filter_preinstalls.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                tv_dialog_water_filter_preinstalls.removeTextChangedListener(textWatcher);
                tv_dialog_water_filter_preinstalls.removeTextChangedListener(textWatcher1);
                tv_dialog_water_filter_preinstalls.addTextChangedListener(textWatcher);
            } else {
                tv_dialog_water_filter_preinstalls.setInputType(InputType.TYPE_CLASS_NUMBER);
                tv_dialog_water_filter_preinstalls.removeTextChangedListener(textWatcher);
                tv_dialog_water_filter_preinstalls.removeTextChangedListener(textWatcher1);
                tv_dialog_water_filter_preinstalls.addTextChangedListener(textWatcher1);
            }
            if (!CheckUtil.IsEmpty(filter.getFilter_preinstall())) {
                tv_dialog_water_filter_preinstalls.setText(filter.getFilter_preinstall());
            }
            if (!CheckUtil.IsEmpty(filter.getFilter_time())) {
                tv_dialog_water_filter_times.setText(filter.getFilter_time());
            }
        }
    }

    /**
     * The selected wash option gets textview_borders and the other gets textview_border. An indexs
     * other than 1 or 2 leaves both backgrounds unchanged.
     */
    private void clearStatus() {
        if (indexs == 1) {
            tv_dialog_water_filter_back_wash.setBackgroundResource(R.drawable.textview_borders);
            tv_dialog_water_filter_back_washs.setBackgroundResource(R.drawable.textview_border);
        } else if (indexs == 2) {
            tv_dialog_water_filter_back_wash.setBackgroundResource(R.drawable.textview_border);
            tv_dialog_water_filter_back_washs.setBackgroundResource(R.drawable.textview_borders);
        }

    }

    /**
     * Watcher for the preset in pressure-difference mode: at most two decimals, a leading 0 added
     * to a lone ".", a leading-zero cut, and a cap of 100.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.toString().contains(".")) {
                // "0.123" has its dot at 1 and 5 - 1 - 1 = 3 > 2, so it becomes "0.12".
                if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                    s = s.toString().subSequence(0, s.toString().indexOf(".") + 1 + 2);
                    tv_dialog_water_filter_preinstalls.setText(s);
                    tv_dialog_water_filter_preinstalls.setSelection(s.length());
                }
            }
            if (s.toString().trim().substring(0).equals(".")) {
                s = "0" + s;
                tv_dialog_water_filter_preinstalls.setText(s);
                tv_dialog_water_filter_preinstalls.setSelection(2);
            }

            // Unlike the flow field, this check needs a length over 2. So "05" stays, "051"
            // becomes "0", and "0.51" is kept because index 1 is the dot.
            if (s.toString().startsWith("0") && s.toString().trim().length() > 2&& !s.toString().substring(1, 2).equals(".")) {
                tv_dialog_water_filter_preinstalls.setText(s.subSequence(0, 1));
                tv_dialog_water_filter_preinstalls.setSelection(1);
                return;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            editStart = tv_dialog_water_filter_preinstalls.getSelectionStart();
            editEnd = tv_dialog_water_filter_preinstalls.getSelectionEnd();
            if (CheckUtil.IsEmpty(tv_dialog_water_filter_preinstalls.getText().toString())){

            }else if (!CheckUtil.IsEmpty(tv_dialog_water_filter_preinstalls.getText().toString())){
                // Typing "1" after "10" gives 101 > 100, so a toast appears and the digit before
                // the cursor is removed, leaving "10". Exactly 100 is allowed.
                if (Double.valueOf(tv_dialog_water_filter_preinstalls.getText().toString()) > 100) {
                    Toast.makeText(context,"预设值不可超过100MPa！",Toast.LENGTH_SHORT).show();
                    s.delete(editStart-1, editEnd);
                    int tempSelection = editStart;
                    tv_dialog_water_filter_preinstalls.setText(s);
                    tv_dialog_water_filter_preinstalls.setSelection(tempSelection);
                }
            }
        }
    };


    /**
     * Watcher for the preset in minutes mode, where the input type allows whole numbers only: it
     * strips a leading zero and caps the value at 999.
     */
    TextWatcher textWatcher1 = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String temp = s.toString();
            int len = s.toString().length();
            // "05" becomes "5", while a lone "0" is kept. replace on the Editable runs this
            // watcher again on the new text before the cap check below.
            if (len > 1 && temp.startsWith("0")) {
                s.replace(0, 1, "");
            }
            editStart = tv_dialog_water_filter_preinstalls.getSelectionStart();
            editEnd = tv_dialog_water_filter_preinstalls.getSelectionEnd();
            if (CheckUtil.IsEmpty(tv_dialog_water_filter_preinstalls.getText().toString())){

            }else if (!CheckUtil.IsEmpty(tv_dialog_water_filter_preinstalls.getText().toString())){
                // Typing a fourth digit into "999" exceeds 999. A toast appears, the digit before
                // the cursor is removed and the cursor returns to where it was.
                if (Double.valueOf(tv_dialog_water_filter_preinstalls.getText().toString()) > 999) {
                    Toast.makeText(context,"预设值不可超过999分钟！",Toast.LENGTH_SHORT).show();
                    s.delete(editStart-1, editEnd);
                    int tempSelection = editStart;
                    tv_dialog_water_filter_preinstalls.setText(s);
                    tv_dialog_water_filter_preinstalls.setSelection(tempSelection);
                }
            }

        }
    };

    @Override
    public void onClick(View v) {
        // Dispatches by view id. Every branch acts on this dialog's views or opens a sub-dialog;
        // only the sure button sends a result.
        switch (v.getId()) {
            case R.id.tv_dialog_water_filter_ids:
                // With no filter ids at all, a toast explains that other fields can still be
                // entered, and the picker is not opened.
                if (CheckUtil.IsEmpty(filterIDBeans)) {
                    MToastUtils.showToast(context, "当前未获取到过滤器信息，请确认该地区是否存在过滤器！可先录入其他基本信息！");
                    return;
                }
                // Counts ids not marked with isTrue 1. With [1, 0, 1] the count is 1 and the
                // picker opens; when all are 1 a toast says no filters are left.
                int isTrue = 0;
                for (int j = 0; j < filterIDBeans.size(); j++) {
                    if (1!=filterIDBeans.get(j).getIsTrue()) {
                        isTrue++;
                    }
                }

                if (isTrue == 0) {
                    MToastUtils.showToast(context, "已无更多过滤器！");
                    return;
                }

                // The picked id comes back asynchronously through listener1, which updates the id
                // view and SN.
                WaterFilterIdDialog waterFilterIdDialog=new WaterFilterIdDialog(context,R.style.Dialog,listener1,list,index);
                waterFilterIdDialog.show();
                break;
            case R.id.iv_dialog_water_filter_subtract:
                // The counter never drops below 1: at 1 a toast appears and the text is unchanged,
                // and the visibility below is reapplied for the current value.
                if (Integer.valueOf(tv_dialog_water_filter_flowr.getText().toString()) - 1 < 1) {
                    MToastUtils.showToast(context, "灌溉系统总数最小为0");
                } else {
                    tv_dialog_water_filter_flowr.setText("" +(Integer.valueOf(tv_dialog_water_filter_flowr.getText().toString()) - 1));
                }
                // Shows the first n type slots and n - 1 separators for the counter value n, so
                // going from 3 to 2 hides the third slot and its separator.
                if (Integer.valueOf(tv_dialog_water_filter_flowr.getText().toString())==1){
                    tv_dialog_water_filter_filtration_types.setVisibility(View.VISIBLE);
                    tv_dialog_water_filter_filtration_types1.setVisibility(View.GONE);
                    tv_dialog_water_filter_su.setVisibility(View.GONE);
                    tv_dialog_water_filter_filtration_types2.setVisibility(View.GONE);
                    tv_dialog_water_filter_su1.setVisibility(View.GONE);
                    tv_dialog_water_filter_filtration_types3.setVisibility(View.GONE);
                    tv_dialog_water_filter_su2.setVisibility(View.GONE);
                }else if (Integer.valueOf(tv_dialog_water_filter_flowr.getText().toString())==2){
                    tv_dialog_water_filter_filtration_types.setVisibility(View.VISIBLE);
                    tv_dialog_water_filter_filtration_types1.setVisibility(View.VISIBLE);
                    tv_dialog_water_filter_su.setVisibility(View.VISIBLE);
                    tv_dialog_water_filter_filtration_types2.setVisibility(View.GONE);
                    tv_dialog_water_filter_su1.setVisibility(View.GONE);
                    tv_dialog_water_filter_filtration_types3.setVisibility(View.GONE);
                    tv_dialog_water_filter_su2.setVisibility(View.GONE);
                }else if (Integer.valueOf(tv_dialog_water_filter_flowr.getText().toString())==3){
                    tv_dialog_water_filter_filtration_types.setVisibility(View.VISIBLE);
                    tv_dialog_water_filter_filtration_types1.setVisibility(View.VISIBLE);
                    tv_dialog_water_filter_su.setVisibility(View.VISIBLE);
                    tv_dialog_water_filter_filtration_types2.setVisibility(View.VISIBLE);
                    tv_dialog_water_filter_su1.setVisibility(View.VISIBLE);
                    tv_dialog_water_filter_filtration_types3.setVisibility(View.GONE);
                    tv_dialog_water_filter_su2.setVisibility(View.GONE);
                }else if (Integer.valueOf(tv_dialog_water_filter_flowr.getText().toString())==4){
                    tv_dialog_water_filter_filtration_types.setVisibility(View.VISIBLE);
                    tv_dialog_water_filter_filtration_types1.setVisibility(View.VISIBLE);
                    tv_dialog_water_filter_su.setVisibility(View.VISIBLE);
                    tv_dialog_water_filter_filtration_types2.setVisibility(View.VISIBLE);
                    tv_dialog_water_filter_su1.setVisibility(View.VISIBLE);
                    tv_dialog_water_filter_filtration_types3.setVisibility(View.VISIBLE);
                    tv_dialog_water_filter_su2.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_dialog_water_filter_plus:
                // The counter never rises above 4; at 4 a toast appears and the text stays the
                // same.
                if (Integer.valueOf(tv_dialog_water_filter_flowr.getText().toString()) + 1 > 4) {
                    MToastUtils.showToast(context, "灌溉系统总数最大为4");
                } else {
                    tv_dialog_water_filter_flowr.setText("" +(Integer.valueOf(tv_dialog_water_filter_flowr.getText().toString()) + 1));
                }
                if (Integer.valueOf(tv_dialog_water_filter_flowr.getText().toString())==1){
                    tv_dialog_water_filter_filtration_types.setVisibility(View.VISIBLE);
                    tv_dialog_water_filter_filtration_types1.setVisibility(View.GONE);
                    tv_dialog_water_filter_su.setVisibility(View.GONE);
                    tv_dialog_water_filter_filtration_types2.setVisibility(View.GONE);
                    tv_dialog_water_filter_su1.setVisibility(View.GONE);
                    tv_dialog_water_filter_filtration_types3.setVisibility(View.GONE);
                    tv_dialog_water_filter_su2.setVisibility(View.GONE);
                }else if (Integer.valueOf(tv_dialog_water_filter_flowr.getText().toString())==2){
                    tv_dialog_water_filter_filtration_types.setVisibility(View.VISIBLE);
                    tv_dialog_water_filter_filtration_types1.setVisibility(View.VISIBLE);
                    tv_dialog_water_filter_su.setVisibility(View.VISIBLE);
                    tv_dialog_water_filter_filtration_types2.setVisibility(View.GONE);
                    tv_dialog_water_filter_su1.setVisibility(View.GONE);
                    tv_dialog_water_filter_filtration_types3.setVisibility(View.GONE);
                    tv_dialog_water_filter_su2.setVisibility(View.GONE);
                }else if (Integer.valueOf(tv_dialog_water_filter_flowr.getText().toString())==3){
                    tv_dialog_water_filter_filtration_types.setVisibility(View.VISIBLE);
                    tv_dialog_water_filter_filtration_types1.setVisibility(View.VISIBLE);
                    tv_dialog_water_filter_su.setVisibility(View.VISIBLE);
                    tv_dialog_water_filter_filtration_types2.setVisibility(View.VISIBLE);
                    tv_dialog_water_filter_su1.setVisibility(View.VISIBLE);
                    tv_dialog_water_filter_filtration_types3.setVisibility(View.GONE);
                    tv_dialog_water_filter_su2.setVisibility(View.GONE);
                }else if (Integer.valueOf(tv_dialog_water_filter_flowr.getText().toString())==4){
                    tv_dialog_water_filter_filtration_types.setVisibility(View.VISIBLE);
                    tv_dialog_water_filter_filtration_types1.setVisibility(View.VISIBLE);
                    tv_dialog_water_filter_su.setVisibility(View.VISIBLE);
                    tv_dialog_water_filter_filtration_types2.setVisibility(View.VISIBLE);
                    tv_dialog_water_filter_su1.setVisibility(View.VISIBLE);
                    tv_dialog_water_filter_filtration_types3.setVisibility(View.VISIBLE);
                    tv_dialog_water_filter_su2.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_dialog_water_filter_filtration_types:
                // Slot numbers 1 to 4 go to the picker and come back in listener.send, which
                // writes the chosen type into the same slot.
                tag=1;
                WaterFilterTypeDialog waterFilterTypeDialog=new WaterFilterTypeDialog(context,R.style.Dialog,listener,tag);
                waterFilterTypeDialog.show();
                break;
            case R.id.tv_dialog_water_filter_filtration_types1:
                tag=2;
                WaterFilterTypeDialog waterFilterTypeDialog1=new WaterFilterTypeDialog(context,R.style.Dialog,listener,tag);
                waterFilterTypeDialog1.show();
                break;
            case R.id.tv_dialog_water_filter_filtration_types2:
                tag=3;
                WaterFilterTypeDialog waterFilterTypeDialog2=new WaterFilterTypeDialog(context,R.style.Dialog,listener,tag);
                waterFilterTypeDialog2.show();
                break;
            case R.id.tv_dialog_water_filter_filtration_types3:
                tag=4;
                WaterFilterTypeDialog waterFilterTypeDialog3=new WaterFilterTypeDialog(context,R.style.Dialog,listener,tag);
                waterFilterTypeDialog3.show();
                break;
            // Switches to pressure-difference mode. The preset is cleared and given a decimal
            // input type, and textWatcher replaces whichever watcher was attached; the clearing
            // runs through the old watcher, which accepts empty text.
            case R.id.tv_dialog_water_filter_back_wash:
                indexs = 1;
                clearStatus();
                tv_dialog_water_filter_preinstalls.setHint("0.1MPa");
                tv_dialog_water_filter_preinstalls.setText("");
                tv_dialog_water_filter_preinstalls.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                tv_dialog_water_filter_preinstalls.removeTextChangedListener(textWatcher);
                tv_dialog_water_filter_preinstalls.removeTextChangedListener(textWatcher1);
                tv_dialog_water_filter_preinstalls.addTextChangedListener(textWatcher);
                break;
            // Switches to minutes mode. The preset is cleared and limited to digits, and
            // textWatcher1 becomes the only watcher.
            case R.id.tv_dialog_water_filter_back_washs:
                indexs = 2;
                clearStatus();
                tv_dialog_water_filter_preinstalls.setHint("10分钟");
                tv_dialog_water_filter_preinstalls.setText("");
                tv_dialog_water_filter_preinstalls.setInputType(InputType.TYPE_CLASS_NUMBER);
                tv_dialog_water_filter_preinstalls.removeTextChangedListener(textWatcher);
                tv_dialog_water_filter_preinstalls.removeTextChangedListener(textWatcher1);
                tv_dialog_water_filter_preinstalls.addTextChangedListener(textWatcher1);
                break;
            case R.id.tv_dialog_water_filter_times:
                // The time view is handed to DateTimePickDialogUtil; on confirm, the sure handler
                // reads whatever text that view holds.
                DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil((Activity) context, null);
                dateTimePicKDialog.dateTimePicKDialog(tv_dialog_water_filter_times, 0, false);
                break;
            case R.id.tv_dialog_water_filter_sure:
                //判断是否选择了过滤器
                if (CheckUtil.IsEmpty(SN)){
                    // All four type texts are copied even when their slots are hidden; the rank
                    // tells how many of them apply.
                    IrriGateParticularsBean.filter filter = new IrriGateParticularsBean.filter();
                    filter.setFilter_id(tv_dialog_water_filter_ids.getText().toString());
                    filter.setFilter_rank(tv_dialog_water_filter_flowr.getText().toString());
                    filter.setFilter_type(tv_dialog_water_filter_filtration_types.getText().toString());
                    filter.setFilter_type1(tv_dialog_water_filter_filtration_types1.getText().toString());
                    filter.setFilter_type2(tv_dialog_water_filter_filtration_types2.getText().toString());
                    filter.setFilter_type3(tv_dialog_water_filter_filtration_types3.getText().toString());
                    filter.setFilter_flow(tv_dialog_water_filter_flows.getText().toString());
                    // The saved wash value is the label text of the selected option, which is the
                    // same text initData compares with "压差" when the dialog opens again.
                    if (indexs == 1) {
                        filter.setFilter_wash(tv_dialog_water_filter_back_wash.getText().toString());
                    } else {
                        filter.setFilter_wash(tv_dialog_water_filter_back_washs.getText().toString());
                    }
                    filter.setFilter_preinstall(tv_dialog_water_filter_preinstalls.getText().toString());
                    filter.setFilter_time(tv_dialog_water_filter_times.getText().toString());
                    listeners.send(filter);
                    dismiss();
                }else if (!CheckUtil.IsEmpty(SN)){
                    // SN不为null的情况
                    for (i=0;i<list.size();i++){
                        if(index==i){
                            continue;
                        }else if (SN.equals("过滤器ID: "+list.get(i).getFilter().getFilter_id())){
                            corrects=1;
                            break;
                        }else{
                            corrects=0;
                            continue;
                        }
                    }
                    // A match opens a confirmation before saving; otherwise the else branch saves
                    // at once.
                    if (corrects==1){
                        //跳提示框
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle("警告提示");
                        // i is zero-based, so a match at position 2 is shown as system 3.
                        builder.setMessage("当前所选水泵已在"+(i+1)+"灌溉系统下存在，是否确定继续设置？");
                        // The alert cannot be dismissed with back or an outside touch, so one of
                        // its two buttons must be chosen.
                        builder.setCancelable(false);
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The loop's own i hides the field only inside this loop. Each
                                // bean is marked taken if its id equals SN or equals the filter id
                                // of any system in list; with an empty list the inner loop never
                                // runs and nothing is marked.
                                for (int i = 0; i <filterIDBeans.size() ; i++) {
                                    for (int j=0 ;j<list.size();j++){
                                        if (filterIDBeans.get(i).getId().equalsIgnoreCase(SN)){
                                            filterIDBeans.get(i).setIsTrue(1);
                                            break;
                                        }else if (filterIDBeans.get(i).getId().equalsIgnoreCase(list.get(j).getFilter().getFilter_id())){
                                            filterIDBeans.get(i).setIsTrue(1);
                                            break;
                                        }
                                    }
                                }
                                WaterFilterListDialog.SN=null;
                                // Here i is the field again, which still points at the system
                                // found by the scan. Its filter id is cleared so the id stays only
                                // with the system being edited.
                                list.get(i).getFilter().setFilter_id("");
                                // The updated marks are saved under "water_filter_id" before the
                                // result is sent.
                                SharedPreferencesUtil.setObjectToShare(context, filterIDBeans, "water_filter_id");
                                IrriGateParticularsBean.filter filter = new IrriGateParticularsBean.filter();
                                filter.setFilter_id(tv_dialog_water_filter_ids.getText().toString());
                                filter.setFilter_rank(tv_dialog_water_filter_flowr.getText().toString());
                                filter.setFilter_type(tv_dialog_water_filter_filtration_types.getText().toString());
                                filter.setFilter_type1(tv_dialog_water_filter_filtration_types1.getText().toString());
                                filter.setFilter_type2(tv_dialog_water_filter_filtration_types2.getText().toString());
                                filter.setFilter_type3(tv_dialog_water_filter_filtration_types3.getText().toString());
                                filter.setFilter_flow(tv_dialog_water_filter_flows.getText().toString());
                                if (indexs == 1) {
                                    filter.setFilter_wash(tv_dialog_water_filter_back_wash.getText().toString());
                                } else {
                                    filter.setFilter_wash(tv_dialog_water_filter_back_washs.getText().toString());
                                }
                                filter.setFilter_preinstall(tv_dialog_water_filter_preinstalls.getText().toString());
                                filter.setFilter_time(tv_dialog_water_filter_times.getText().toString());
                                // Sends the rebuilt filter and then closes this dialog, not only
                                // the alert.
                                listeners.send(filter);
                                dismiss();
                            }
                        });
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Closes only the alert. This dialog stays open and SN keeps the
                                // picked id.
                                dialog.cancel();
                            }
                        });
                        builder.create().show();
                    }else{
                        // No other system holds the id. Marks are set and saved the same way, but
                        // no other system's filter id is changed.
                        for (int i = 0; i <filterIDBeans.size() ; i++) {
                            for (int j=0 ;j<list.size();j++){
                                if (filterIDBeans.get(i).getId().equalsIgnoreCase(SN)){
                                    filterIDBeans.get(i).setIsTrue(1);
                                    break;
                                }else if (filterIDBeans.get(i).getId().equalsIgnoreCase(list.get(j).getFilter().getFilter_id())){
                                    filterIDBeans.get(i).setIsTrue(1);
                                    break;
                                }

                            }
                        }
                        WaterFilterListDialog.SN=null;
                        SharedPreferencesUtil.setObjectToShare(context, filterIDBeans, "water_filter_id");
                        IrriGateParticularsBean.filter filter = new IrriGateParticularsBean.filter();
                        filter.setFilter_id(tv_dialog_water_filter_ids.getText().toString());
                        filter.setFilter_rank(tv_dialog_water_filter_flowr.getText().toString());
                        filter.setFilter_type(tv_dialog_water_filter_filtration_types.getText().toString());
                        filter.setFilter_type1(tv_dialog_water_filter_filtration_types1.getText().toString());
                        filter.setFilter_type2(tv_dialog_water_filter_filtration_types2.getText().toString());
                        filter.setFilter_type3(tv_dialog_water_filter_filtration_types3.getText().toString());
                        filter.setFilter_flow(tv_dialog_water_filter_flows.getText().toString());
                        if (indexs == 1) {
                            filter.setFilter_wash(tv_dialog_water_filter_back_wash.getText().toString());
                        } else {
                            filter.setFilter_wash(tv_dialog_water_filter_back_washs.getText().toString());
                        }
                        filter.setFilter_preinstall(tv_dialog_water_filter_preinstalls.getText().toString());
                        filter.setFilter_time(tv_dialog_water_filter_times.getText().toString());
                        listeners.send(filter);
                        dismiss();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.tv_dialog_water_filter_flows:
                tv_dialog_water_filter_flows.setCursorVisible(true);
                break;
            case R.id.tv_dialog_water_filter_preinstalls:
                tv_dialog_water_filter_preinstalls.setCursorVisible(true);
                break;
            default:
                break;
        }
        return false;
    }

    public interface Listener {
        void send(IrriGateParticularsBean.filter filter);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Checks the touch point against the focused view's rectangle in window coordinates. For an
     * EditText at (40, 200) of size 300×60, a touch at (100, 230) keeps the keyboard and a touch
     * at (100, 300) hides it.
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            // The comparisons are strict, so a touch exactly on an edge counts as outside.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        // When no view has focus, or the focused view is not an EditText, the keyboard is left as
        // it is.
        return false;
    }

    /**
     * A null token skips everything. Otherwise the keyboard is hidden and both editable fields
     * lose their visible cursor until they are touched again.
     */
    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
            tv_dialog_water_filter_flows.setCursorVisible(false);
            tv_dialog_water_filter_preinstalls.setCursorVisible(false);
        }
    }

}

/*
 * Edits one fertilizer-machine entry of an irrigation-system list inside a dialog sized to 80% by
 * 60% of the screen. onCreate calls init, which wires the views, pre-fills them from the passed
 * entry and highlights one of two store options. Picker dialogs for ID, type and station, and a
 * date-time picker, write their results back into the views through the listener fields. Confirm
 * builds a new fertilizer bean from the views and passes it to Listener.send. When a new ID was
 * picked, confirm first looks for that ID in other entries of the shared list, then marks ID beans
 * as used and saves them to SharedPreferences.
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
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import obvinia.manong.com.obvinia.R;
import obvinia.manong.com.obvinia.base.BaseActivity;
import obvinia.manong.com.obvinia.bean.FirstIrriUnitBean;
import obvinia.manong.com.obvinia.bean.IrriGateParticularsBean;
import obvinia.manong.com.obvinia.bean.WaterFertilizerIDBean;
import obvinia.manong.com.obvinia.utils.CheckUtil;
import obvinia.manong.com.obvinia.utils.DateTimePickDialogUtil;
import obvinia.manong.com.obvinia.utils.MToastUtils;
import obvinia.manong.com.obvinia.utils.SharedPreferencesUtil;

public class WaterFertilizerListDialog extends Dialog implements View.OnClickListener,View.OnTouchListener {
    /**
     * Must be an Activity: it is cast to Activity for the window manager in init and for the
     * date-time picker.
     */
    private Context context;
    private TextView tv_dialog_water_fertilizer_ids;
    private TextView tv_dialog_water_fertilizer_types;
    private EditText tv_dialog_water_fertilizer_speeds;
    private TextView tv_dialog_water_fertilizer_store_wash;
    private TextView tv_dialog_water_fertilizer_store_washs;
    private TextView tv_dialog_water_fertilizer_preparation_stations;
    private TextView tv_dialog_water_fertilizer_times;
    private TextView tv_dialog_water_fertilizer_sure;
    private String title;
    /**
     * Tokens of the last ID-picker message split on spaces; only the second token is shown.
     */
    private String[] strings;
    /**
     * Selected store option, 1 for the first view and 2 for the second; init resets it to 1 before
     * initData may switch it.
     */
    private int indexs;
    /**
     * SN is static, so one value is shared by every instance of this dialog. The ID picker sets
     * it; it is cleared when a dialog is created and when a confirm path runs. An empty SN on confirm means no new ID
     * was picked this time, so the duplicate check is skipped.
     */
    private static String SN;
    /**
     * Kept as a field so that, after the duplicate scan breaks, it still holds the matching
     * entry's position for the warning text and the positive button.
     */
    private int i;
    /**
     * Set to 1 when another entry already holds the picked ID, and to 0 when the last compared
     * entry did not.
     */
    private int corrects;
    /**
     * The entry being edited; it is only read to fill the form, and confirm sends a new bean
     * instead of changing it.
     */
    private  IrriGateParticularsBean.fertilizer fertilizer;
    private Listener listeners;
    private WaterFertilizerTypeDialog.Listener listener = new WaterFertilizerTypeDialog.Listener() {
        @Override
        public void send(String msg) {
            tv_dialog_water_fertilizer_types.setText(msg);
        }
    };
    /**
     * The station picker reports both a display name and a station code; the name goes into the
     * view and both are stored.
     */
    private WaterFertilizerItemDialog.Listener listenerx = new WaterFertilizerItemDialog.Listener() {
        @Override
        public void send(String msg, String fertilizerStation_bh) {
            tv_dialog_water_fertilizer_preparation_stations.setText(msg);
            WaterFertilizerListDialog.this.fertilizerStation_bh = fertilizerStation_bh;
            WaterFertilizerListDialog.this.fertilizerStation_name=msg;
        }
    };
    private String fertilizerStation_bh,fertilizerStation_name;
    /**
     * Position of the edited entry in list; the duplicate scan skips it, and the ID picker also
     * receives it.
     */
    private int index;
    /**
     * Entries shared with the caller; the duplicate-confirm path clears the ID of the conflicting
     * entry in place.
     */
    private List<IrriGateParticularsBean.response> list;
    /**
     * msg must have a second space-separated token or the index 1 access throws; for "X Y" the
     * view shows "Y" and SN gets the separate fertilizerId.
     */
    private WaterFertilizerIdDialog.Listener listener1 = new WaterFertilizerIdDialog.Listener() {
        @Override
        public void send(String msg,String fertilizerId) {
            strings = msg.split(" ");
            tv_dialog_water_fertilizer_ids.setText(strings[1]);
            SN=fertilizerId;
        }
    };
    /**
     * Cursor range captured in afterTextChanged so the last typed character can be removed when
     * the value goes over the limit.
     */
    private int editStart;
    private int editEnd;
    /**
     * An isTrue value of 1 marks an ID as taken; the ID picker opens only while at least one bean
     * has another value.
     */
    List<WaterFertilizerIDBean> fertilizerIDBeans;
    private List<FirstIrriUnitBean.staList> staLists;

    /**
     * Sets only the context; the entry, lists and send listener stay null.
     */
    public WaterFertilizerListDialog(Context context) {
        super(context);
        this.context = context;
    }

    public WaterFertilizerListDialog(Context context, int theme,
                                     Listener listener, IrriGateParticularsBean.fertilizer fertilizer,int index,List<IrriGateParticularsBean.response> list,
                                     List<WaterFertilizerIDBean> fertilizerIDBeans,List<FirstIrriUnitBean.staList> staLists) {
        super(context, theme);
        this.context = context;
        this.listeners=listener;
        this.fertilizer=fertilizer;
        this.index=index;
        this.list=list;
        this.fertilizerIDBeans=fertilizerIDBeans;
        this.staLists=staLists;

    }

    /**
     * The views exist only after this runs, so nothing that touches them works before show().
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * A call with a String binds to this overload, which only stores the value and does not call
     * Dialog.setTitle(CharSequence), so the window title stays unchanged.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    private AdapterView.OnItemClickListener onItemClickListener;
    /**
     * A null argument is ignored, so an earlier listener stays in place.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener){
        if(onItemClickListener!=null){
            this.onItemClickListener=onItemClickListener;
        }
    }
    private List<TextView> itemViews;

    private void init(){
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_water_fertilizer, null);
        setContentView(view);
        tv_dialog_water_fertilizer_ids=view.findViewById(R.id.tv_dialog_water_fertilizer_ids);
        tv_dialog_water_fertilizer_ids.setOnClickListener(this);
        tv_dialog_water_fertilizer_types=view.findViewById(R.id.tv_dialog_water_fertilizer_types);
        tv_dialog_water_fertilizer_types.setOnClickListener(this);
        tv_dialog_water_fertilizer_speeds=view.findViewById(R.id.tv_dialog_water_fertilizer_speeds);
        // The cursor stays hidden until the field is touched; onTouch shows it and hideKeyboard
        // hides it again.
        tv_dialog_water_fertilizer_speeds.setCursorVisible(false);
        tv_dialog_water_fertilizer_speeds.setOnTouchListener(this);
        tv_dialog_water_fertilizer_store_wash=view.findViewById(R.id.tv_dialog_water_fertilizer_store_wash);
        tv_dialog_water_fertilizer_store_washs=view.findViewById(R.id.tv_dialog_water_fertilizer_store_washs);
        tv_dialog_water_fertilizer_preparation_stations=view.findViewById(R.id.tv_dialog_water_fertilizer_preparation_stations);
        tv_dialog_water_fertilizer_preparation_stations.setOnClickListener(this);
        tv_dialog_water_fertilizer_times=view.findViewById(R.id.tv_dialog_water_fertilizer_times);
        tv_dialog_water_fertilizer_times.setOnClickListener(this);
        tv_dialog_water_fertilizer_sure=view.findViewById(R.id.tv_dialog_water_fertilizer_sure);
        tv_dialog_water_fertilizer_sure.setOnClickListener(this);
        tv_dialog_water_fertilizer_speeds.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 最多保留一位小数，补全开头的小数点，去掉多余的前导0
                if (s.toString().contains(".")) {
                    // Keeps at most one digit after the point: "12.34" has length 5 and the point
                    // at 2, 5-1-2=2>1, so it becomes subSequence(0,4) = "12.3"; setText fires this
                    // watcher again with the shorter text.
                    if (s.length() - 1 - s.toString().indexOf(".") > 1) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 1 + 1);
                        tv_dialog_water_fertilizer_speeds.setText(s);
                        tv_dialog_water_fertilizer_speeds.setSelection(s.length());
                    }
                }
                // substring(0) is the whole trimmed text, so only a lone "." becomes "0." with the
                // cursor after the point.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    tv_dialog_water_fertilizer_speeds.setText(s);
                    tv_dialog_water_fertilizer_speeds.setSelection(2);
                }

                // A leading zero not followed by a point is cut back to "0": "05" becomes "0",
                // while "0.5" is kept; the return skips nothing else here.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        tv_dialog_water_fertilizer_speeds.setText(s.subSequence(0, 1));
                        tv_dialog_water_fertilizer_speeds.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                editStart = tv_dialog_water_fertilizer_speeds.getSelectionStart();
                editEnd = tv_dialog_water_fertilizer_speeds.getSelectionEnd();
                // Over 999 the character before the cursor is removed: typing 9 after "999" gives
                // "9999" with the cursor at 4, delete(3,4) leaves "999", and the cursor is put
                // back at 4.
                if (!CheckUtil.IsEmpty(tv_dialog_water_fertilizer_speeds.getText().toString())&&
                        Double.valueOf(tv_dialog_water_fertilizer_speeds.getText().toString())>999) {
                    Toast.makeText(context,"施肥速度不可超过999kg/h！",Toast.LENGTH_SHORT).show();
                    s.delete(editStart-1, editEnd);
                    int tempSelection = editStart;
                    tv_dialog_water_fertilizer_speeds.setText(s);
                    tv_dialog_water_fertilizer_speeds.setSelection(tempSelection);
                }
            }
        });
        tv_dialog_water_fertilizer_store_wash.setOnClickListener(this);
        tv_dialog_water_fertilizer_store_washs.setOnClickListener(this);

        // When rela_status is "2" every input is disabled but the confirm button stays active, so
        // the pre-filled values can still be sent unchanged.
        if("2".equalsIgnoreCase(BaseActivity.rela_status)){
            tv_dialog_water_fertilizer_ids.setEnabled(false);
            tv_dialog_water_fertilizer_types.setEnabled(false);
            tv_dialog_water_fertilizer_speeds.setEnabled(false);
            tv_dialog_water_fertilizer_store_wash.setEnabled(false);
            tv_dialog_water_fertilizer_store_washs.setEnabled(false);
            tv_dialog_water_fertilizer_preparation_stations.setEnabled(false);
            tv_dialog_water_fertilizer_times.setEnabled(false);
        }else{
            tv_dialog_water_fertilizer_ids.setEnabled(true);
            tv_dialog_water_fertilizer_types.setEnabled(true);
            tv_dialog_water_fertilizer_speeds.setEnabled(true);
            tv_dialog_water_fertilizer_store_wash.setEnabled(true);
            tv_dialog_water_fertilizer_store_washs.setEnabled(true);
            tv_dialog_water_fertilizer_preparation_stations.setEnabled(true);
            tv_dialog_water_fertilizer_times.setEnabled(true);
        }

        // SN is shared by all instances, so a pick left over from an earlier dialog is cleared
        // before this one can reach confirm.
        SN=null;
        indexs=1;
        initData();
        clearStatus();

        // The window size is derived from the Activity's default display: a 1080 by 1920 screen
        // gives 864 by 1152.
        Window dialogWindow = getWindow();
        WindowManager m = ((Activity) context).getWindowManager();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        Display d = m.getDefaultDisplay();// 获取屏幕宽、高度
        p.width = (int) (d.getWidth() * 0.8);
        p.height = (int) (d.getHeight() * 0.6);
        dialogWindow.setAttributes(p);
    }

    /**
     * Fills only the fields that are non-empty in the entry, so the layout's defaults stay for the
     * rest; the station code is copied even before a station is picked.
     */
    private void initData() {
        if(!CheckUtil.IsEmpty(fertilizer)){
            fertilizerStation_bh=fertilizer.getFertilizer_station();
            if(!CheckUtil.IsEmpty(fertilizer.getFertilizer_id())){
                tv_dialog_water_fertilizer_ids.setText(fertilizer.getFertilizer_id());
            }
            if(!CheckUtil.IsEmpty(fertilizer.getFertilizer_type())){
                tv_dialog_water_fertilizer_types.setText(fertilizer.getFertilizer_type());
            }
            if(!CheckUtil.IsEmpty(fertilizer.getFertilizer_speed())){
                tv_dialog_water_fertilizer_speeds.setText(fertilizer.getFertilizer_speed());
            }
            if(!CheckUtil.IsEmpty(fertilizer.getFertilizer_store())){
                // The store text "固定" selects option 1 and any other non-empty text selects 2; an
                // empty value leaves the default 1.
                if("固定".equals(fertilizer.getFertilizer_store())){
                    indexs=1;
                }else{
                    indexs=2;
                }
            }
            if(!CheckUtil.IsEmpty(fertilizer.getFertilizer_preparation())){
                tv_dialog_water_fertilizer_preparation_stations.setText(fertilizer.getFertilizer_preparation());
            }
            if(!CheckUtil.IsEmpty(fertilizer.getFilter_time())){
                tv_dialog_water_fertilizer_times.setText(fertilizer.getFilter_time());
            }
        }
    }

    /**
     * The selected option gets textview_borders and the other textview_border; any indexs value
     * other than 1 or 2 leaves both backgrounds as they are.
     */
    private void clearStatus() {
        if (indexs == 1) {
            tv_dialog_water_fertilizer_store_wash.setBackgroundResource(R.drawable.textview_borders);
            tv_dialog_water_fertilizer_store_washs.setBackgroundResource(R.drawable.textview_border);
        } else if (indexs == 2) {
            tv_dialog_water_fertilizer_store_wash.setBackgroundResource(R.drawable.textview_border);
            tv_dialog_water_fertilizer_store_washs.setBackgroundResource(R.drawable.textview_borders);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_dialog_water_fertilizer_ids:
                // An empty ID bean list gives one message, and a list where every bean has isTrue
                // 1 gives another; the picker opens only when at least one is free.
                if(!CheckUtil.IsEmpty(fertilizerIDBeans)){
                    int size=0;
                    for(int i = 0; i < fertilizerIDBeans.size(); i++){
                        if(1!=fertilizerIDBeans.get(i).getIsTrue()){
                            size++;
                        }
                    }
                    if(size==0){
                        MToastUtils.showToast(context,"已无更多施肥机！");
                    }else {
                        WaterFertilizerIdDialog waterFilterIdDialog = new WaterFertilizerIdDialog(context, R.style.Dialog,
                                listener1,list,index);
                        waterFilterIdDialog.show();
                    }
                }else {
                    MToastUtils.showToast(context,"当前未获取到施肥机信息，请确认该地区是否存在施肥机！可先录入其他基本信息！");
                }
                break;
            case R.id.tv_dialog_water_fertilizer_types:
                WaterFertilizerTypeDialog waterFertilizerTypeDialog = new WaterFertilizerTypeDialog(context, R.style.Dialog,
                        listener);
                waterFertilizerTypeDialog.show();
                break;
            case R.id.tv_dialog_water_fertilizer_store_wash:
                indexs=1;
                clearStatus();
                break;
            case R.id.tv_dialog_water_fertilizer_store_washs:
                indexs=2;
                clearStatus();
                break;
            case R.id.tv_dialog_water_fertilizer_preparation_stations:
                // The station picker opens only when stations were passed in; otherwise a message
                // is shown and nothing changes.
                if(!CheckUtil.IsEmpty(staLists)){
                    WaterFertilizerItemDialog waterFertilizerItemDialog=new WaterFertilizerItemDialog(context,R.style.Dialog,
                            listenerx,staLists);
                    waterFertilizerItemDialog.show();
                }else{
                    MToastUtils.showToast(context,"当前首部周围未搜寻到培肥站信息！");
                }
                break;
            case R.id.tv_dialog_water_fertilizer_times:
                // The picker writes the chosen time straight into the time view, which confirm
                // later reads as text.
                DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil((Activity) context, null);
                dateTimePicKDialog.dateTimePicKDialog(
                        tv_dialog_water_fertilizer_times, 0,false);
                break;
            case R.id.tv_dialog_water_fertilizer_sure:
                // An empty SN means no ID was picked in this dialog, so the bean is built at once
                // with no duplicate check and no change to the ID beans.
                if(CheckUtil.IsEmpty(SN)){
                    IrriGateParticularsBean.fertilizer fertilizer=new IrriGateParticularsBean.fertilizer();
                    fertilizer.setFertilizer_id(tv_dialog_water_fertilizer_ids.getText().toString());
                    fertilizer.setFertilizer_type(tv_dialog_water_fertilizer_types.getText().toString());
                    fertilizer.setFertilizer_speed(tv_dialog_water_fertilizer_speeds.getText().toString());
                    if(indexs==1){
                        fertilizer.setFertilizer_store(tv_dialog_water_fertilizer_store_wash.getText().toString());
                    }else{
                        fertilizer.setFertilizer_store(tv_dialog_water_fertilizer_store_washs.getText().toString());
                    }
                    fertilizer.setFertilizer_preparation(tv_dialog_water_fertilizer_preparation_stations.getText().toString());
                    // fertilizerStation_bh starts from the edited entry's station code and is
                    // replaced when a station is picked while this dialog is open.
                    fertilizer.setFertilizer_station(fertilizerStation_bh);
                    fertilizer.setFilter_time(tv_dialog_water_fertilizer_times.getText().toString());
                    listeners.send(fertilizer);
                    dismiss();
                }else{
                    // Compares SN with "施肥机ID: " plus each other entry's ID; a match breaks with i
                    // on that entry, for example index 0 and a match at 2 leave i=2 and the
                    // message names system 3.
                    for (i = 0; i < list.size(); i++) {
                        if (index != i) {
                            if(SN.equals("施肥机ID: "+list.get(i).getFertilizer().getFertilizer_id())){
                                corrects=1;
                                break;
                            }else{
                                corrects=0;
                            }
                        }
                    }

                    // Cancel only closes the warning, leaving SN set and this dialog open, so
                    // confirm can be pressed again.
                    if(corrects==1){
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle("警告提示");
                        builder.setMessage("当前所选水泵已在" +(i+1)+ "灌溉系统下存在，是否确定继续设置？");
                        builder.setCancelable(false);
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // For each ID bean the inner loop marks it taken when it equals SN
                                // or the ID of any entry in list; the break ends only the inner
                                // loop, and the conflicting entry still holds its old ID at this
                                // point.
                                for(int i = 0; i < fertilizerIDBeans.size(); i++){
                                    for(int j = 0; j < list.size(); j++){
                                        if(fertilizerIDBeans.get(i).getId().equalsIgnoreCase(SN)){
                                            fertilizerIDBeans.get(i).setIsTrue(1);
                                            break;
                                        }else
                                        if(fertilizerIDBeans.get(i).getId().equalsIgnoreCase(list.get(j).getFertilizer().getFertilizer_id())){
                                            fertilizerIDBeans.get(i).setIsTrue(1);
                                            break;
                                        }
                                    }
                                }
                                // Inside this listener the loop's own i has gone out of scope, so
                                // list.get(i) uses the outer field and clears the ID of the entry
                                // found by the duplicate scan.
                                WaterFertilizerListDialog.SN=null;
                                list.get(i).getFertilizer().setFertilizer_id("");
                                // The updated taken flags are stored under "water_fertilizer_id"
                                // before the bean is sent.
                                SharedPreferencesUtil.setObjectToShare(context,fertilizerIDBeans,"water_fertilizer_id");
                                IrriGateParticularsBean.fertilizer fertilizer=new IrriGateParticularsBean.fertilizer();
                                fertilizer.setFertilizer_id(tv_dialog_water_fertilizer_ids.getText().toString());
                                fertilizer.setFertilizer_type(tv_dialog_water_fertilizer_types.getText().toString());
                                fertilizer.setFertilizer_speed(tv_dialog_water_fertilizer_speeds.getText().toString());
                                if(indexs==1){
                                    fertilizer.setFertilizer_store(tv_dialog_water_fertilizer_store_wash.getText().toString());
                                }else{
                                    fertilizer.setFertilizer_store(tv_dialog_water_fertilizer_store_washs.getText().toString());
                                }
                                fertilizer.setFertilizer_preparation(tv_dialog_water_fertilizer_preparation_stations.getText().toString());
                                fertilizer.setFertilizer_station(fertilizerStation_bh);
                                fertilizer.setFilter_time(tv_dialog_water_fertilizer_times.getText().toString());
                                // The caller receives a new bean holding the view values and the
                                // station code; the original entry object is not changed here.
                                listeners.send(fertilizer);
                                dismiss();
                            }
                        });
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.cancel();
                            }
                        });
                        builder.create().show();
                    }else{
                        // With no conflict the same marking and saving run, but no other entry's
                        // ID is cleared.
                        for(int i = 0; i < fertilizerIDBeans.size(); i++){
                            for(int j = 0; j < list.size(); j++){
                                if(fertilizerIDBeans.get(i).getId().equalsIgnoreCase(SN)){
                                    fertilizerIDBeans.get(i).setIsTrue(1);
                                    break;
                                }else
                                if(fertilizerIDBeans.get(i).getId().equalsIgnoreCase(list.get(j).getFertilizer().getFertilizer_id())){
                                    fertilizerIDBeans.get(i).setIsTrue(1);
                                    break;
                                }
                            }
                        }
                        SN=null;
                        SharedPreferencesUtil.setObjectToShare(context,fertilizerIDBeans,"water_fertilizer_id");
                        IrriGateParticularsBean.fertilizer fertilizer=new IrriGateParticularsBean.fertilizer();
                        fertilizer.setFertilizer_id(tv_dialog_water_fertilizer_ids.getText().toString());
                        fertilizer.setFertilizer_type(tv_dialog_water_fertilizer_types.getText().toString());
                        fertilizer.setFertilizer_speed(tv_dialog_water_fertilizer_speeds.getText().toString());
                        if(indexs==1){
                            fertilizer.setFertilizer_store(tv_dialog_water_fertilizer_store_wash.getText().toString());
                        }else{
                            fertilizer.setFertilizer_store(tv_dialog_water_fertilizer_store_washs.getText().toString());
                        }
                        fertilizer.setFertilizer_preparation(tv_dialog_water_fertilizer_preparation_stations.getText().toString());
                        fertilizer.setFertilizer_station(fertilizerStation_bh);
                        fertilizer.setFilter_time(tv_dialog_water_fertilizer_times.getText().toString());
                        listeners.send(fertilizer);
                        dismiss();
                    }
                }
                break;
        }
    }
    /**
     * Returning false lets the EditText still handle the touch itself, so it can take focus and
     * show the keyboard.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()){
            case R.id.tv_dialog_water_fertilizer_speeds:
                tv_dialog_water_fertilizer_speeds.setCursorVisible(true);// 再次点击显示光标
                break;
        }
        return false;
    }

    /**
     * On every ACTION_DOWN, the keyboard is hidden if an EditText has focus and the touch is
     * outside it; the event is always passed on afterwards.
     */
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
     * The bounds come from the view's position in the window, and the comparisons are strict, so a
     * touch exactly on an edge counts as outside: with left 10 and width 100, x=110 hides the
     * keyboard.
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        // A null focus or a focused view that is not an EditText never hides the keyboard.
        return false;
    }
    /**
     * A null token does nothing, so the cursor also stays as it is.
     */
    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token,
                    InputMethodManager.HIDE_NOT_ALWAYS);
            tv_dialog_water_fertilizer_speeds.setCursorVisible(false);// 隐藏键盘时隐藏光标
        }
    }

    /**
     * Receives the bean built on confirm; the caller decides where to put it in its list.
     */
    public interface Listener {
        void send(IrriGateParticularsBean.fertilizer fertilizer);
    }
}

/*
 * A centred dialog shows eight selectable slots for one parent record (bud_bh, bud_name), lets the
 * user pick up to irri_system_num of them, and posts the picks to a server. Positions 1 to 8 in
 * the unit list map to tagBeans indexes 0 to 7 and to fixed TextViews. init builds the eight
 * TagBeans from the activity's static list, then initData overlays the server units. onClick
 * toggles slots and, on confirm, addDwBudrel serialises the picks for postJson. postJson runs on a
 * worker thread and reports back through mHandler, which fills in the returned names and hands the
 * result to the two callbacks.
 */
package obvinia.manong.com.obvinia.view;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import obvinia.manong.com.obvinia.R;
import obvinia.manong.com.obvinia.activity.PreludeControlConfigActivity;
import obvinia.manong.com.obvinia.base.Application;
import obvinia.manong.com.obvinia.base.BaseActivity;
import obvinia.manong.com.obvinia.bean.DwBudrelBean;
import obvinia.manong.com.obvinia.bean.FirstIrriUnitBean;
import obvinia.manong.com.obvinia.bean.TagBean;
import obvinia.manong.com.obvinia.utils.CheckUtil;
import obvinia.manong.com.obvinia.utils.MToastUtils;
import obvinia.manong.com.obvinia.utils.NetStatusUtil;

/**
 * Must be created with an Activity as its context, since init casts it to Activity to measure the
 * screen.
 */
public class PreludeSelectDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private String title;
    /**
     * Per-slot selected flags, 0 or 1, paired with views out of name order: type with select1
     * (index 3), type1 with select2 (index 2), type2 with select3 (index 1), type3 with select4
     * (index 4), type4 with select5 (index 0), and type5 to type7 with select6 to select8 (indexes
     * 5 to 7).
     */
    private int type, type1, type2, type3, type4, type5, type6, type7;
    private AdapterView.OnItemClickListener onItemClickListener;
    private TextView tv_dialog_prelude_select_sure, dialog_prelude_select1, dialog_prelude_select2,
            dialog_prelude_select3, dialog_prelude_select4, dialog_prelude_select5, dialog_prelude_select6,
            dialog_prelude_select7, dialog_prelude_select8, tv_image_prelude;
    /**
     * Holds one entry per selected slot and is used only for its size, as the on-screen counter,
     * the cap check and the count sent to listeners.
     */
    private List<Integer> integers;
    private Listener listeners;
    private Listeners Listeners;
    private ProgressDialog mpDialog;
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * JsonString is written by addDwBudrel on the UI thread and read by the worker thread in
     * postJson, so it must be set before postJson starts.
     */
    private String JsonString, bud_bh, bud_name;
    private DwBudrelBean dwBudrelBean;
    /**
     * Written by the worker thread before it posts message 200 and read by mHandler, so the
     * handler always sees the value of the latest successful call.
     */
    private List<DwBudrelBean.response> responses;
    /**
     * tags is scratch state for the matching loop in init; irri_system_num is the most slots
     * onClick will let the user add.
     */
    private int tags, irri_system_num;
    /**
     * tagBeans always holds eight entries until confirm, then only the tagged ones; allTagBeans
     * keeps the full eight so the next click can restore them.
     */
    private List<TagBean> tagBeans, allTagBeans;
    private List<FirstIrriUnitBean.IrriUnit> firstIrriUnitBeanResponseIrriUnit;
    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the dialog, and the network thread's results are handled there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Code 200 is success: copy the server's bud_bh and bud_name into each selected
            // TagBean whose index equals a response's cent_point_dire, then notify and close.
            if (msg.what == 200) {
                // A success code with no response list is shown as an error and the dialog stays
                // open so the user can retry.
                if (CheckUtil.IsEmpty(responses)) {
                    MToastUtils.showToast(context, "添加异常！");
                } else {
                    // Nested scan of the filtered tagBeans against responses; break takes the
                    // first response per index, so a duplicate cent_point_dire later in the list
                    // is ignored.
                    for (int i = 0; i < tagBeans.size(); i++) {
                        for (int j = 0; j < responses.size(); j++) {
                            if (tagBeans.get(i).getIndex() == responses.get(j).getCent_point_dire()) {
                                tagBeans.get(i).setBud_bhs(responses.get(j).getBud_bh());
                                tagBeans.get(i).setBud_name(responses.get(j).getBud_name());
                                break;
                            }
                        }
                    }
                    // Both callbacks are called without a null check, so a dialog built with the
                    // one-argument constructor cannot reach this point without throwing.
                    listeners.send(integers.size());
                    Listeners.send(tagBeans);
                    dismiss();
                }
            }
            // Code 201 comes from a server code of 0, and 404 from any exception in the worker,
            // including timeouts and parse errors.
            if (msg.what == 201) {
                MToastUtils.showToast(context, "添加失败，请重试！");
            }
            if (msg.what == 404) {
                MToastUtils.showToast(context, "网络请求超时！");
            }
            // Code 505 carries the server's message in the bundle under "msg" and passes it to
            // Application.loseActivity after closing the spinner.
            if (msg.what == 505) {
                mpDialog.dismiss();
                Application.loseActivity(msg.getData().getString("msg"));
            }

        }
    };

    /**
     * Leaves the callbacks, unit list, parent record and cap unset, so irri_system_num is 0 and
     * the unit list is null.
     */
    public PreludeSelectDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * listeners receives the number of selected slots and Listeners the selected TagBeans; the
     * unit list supplies names and preselection; bud_bh and bud_name identify the parent record in
     * the posted JSON.
     */
    public PreludeSelectDialog(Context context, int theme, Listener listeners, Listeners Listeners, List<FirstIrriUnitBean.IrriUnit> firstIrriUnitBeanResponseIrriUnit, String bud_bh, String bud_name, int irri_system_num) {
        super(context, theme);
        this.context = context;
        this.listeners = listeners;
        this.Listeners = Listeners;
        this.firstIrriUnitBeanResponseIrriUnit = firstIrriUnitBeanResponseIrriUnit;
        this.bud_bh = bud_bh;
        this.bud_name = bud_name;
        this.irri_system_num = irri_system_num;
    }

    /**
     * All view setup is deferred to onCreate, so none of the view fields exist until the dialog is
     * first shown.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }


    /**
     * Overloads Dialog.setTitle(CharSequence) instead of overriding it, so a String argument
     * resolves here and only stores the value for getTitle.
     */
    public void setTitle(String title) {
        this.title = title;
    }


    public String getTitle() {

        return title;
    }

    /**
     * A null argument is ignored, so the previous listener is kept.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        if (onItemClickListener != null) {
            this.onItemClickListener = onItemClickListener;
        }
    }

    /**
     * Order matters: views and lists must exist before the default TagBeans are built, and those
     * must exist before initData indexes into them.
     */
    private void init() {
        // The layout must contain all eight slot TextViews, the confirm view and the counter view,
        // or the findViewById results below are null and setOnClickListener throws.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_prelude_select, null);
        setContentView(view);
        dialog_prelude_select1 = (TextView) findViewById(R.id.dialog_prelude_select1);
        dialog_prelude_select2 = (TextView) findViewById(R.id.dialog_prelude_select2);
        dialog_prelude_select3 = (TextView) findViewById(R.id.dialog_prelude_select3);
        dialog_prelude_select4 = (TextView) findViewById(R.id.dialog_prelude_select4);
        dialog_prelude_select5 = (TextView) findViewById(R.id.dialog_prelude_select5);
        dialog_prelude_select6 = (TextView) findViewById(R.id.dialog_prelude_select6);
        dialog_prelude_select7 = (TextView) findViewById(R.id.dialog_prelude_select7);
        dialog_prelude_select8 = (TextView) findViewById(R.id.dialog_prelude_select8);
        tv_dialog_prelude_select_sure = (TextView) findViewById(R.id.tv_dialog_prelude_select_sure);
        tv_image_prelude = (TextView) findViewById(R.id.tv_image_prelude);
        dialog_prelude_select1.setOnClickListener(this);
        dialog_prelude_select2.setOnClickListener(this);
        dialog_prelude_select3.setOnClickListener(this);
        dialog_prelude_select4.setOnClickListener(this);
        dialog_prelude_select5.setOnClickListener(this);
        dialog_prelude_select6.setOnClickListener(this);
        dialog_prelude_select7.setOnClickListener(this);
        dialog_prelude_select8.setOnClickListener(this);
        tv_dialog_prelude_select_sure.setOnClickListener(this);
        // One spinner instance is reused for every request; being cancelable, the user can hide it
        // while the request continues.
        mpDialog = new ProgressDialog(context);
        mpDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mpDialog.setTitle("提示");
        mpDialog.setMessage("正在连接");
        mpDialog.setCancelable(true);
        mpDialog.setIndeterminate(false);
        // Fresh lists on each onCreate, so reopening the dialog rebuilds selection state from the
        // activity list and the unit list.
        integers = new ArrayList<>();
        tagBeans = new ArrayList<>();


        //默认初始信息
        for (int i = 0; i < 8; i++) {
            TagBean tagBean;
            // For each index 0 to 7, tags ends at 1 only if some entry in the activity's static
            // list has that index, since the loop breaks on a match and otherwise keeps resetting
            // to 0; with indexes {2, 5} present, the tags become [0,0,1,0,0,1,0,0].
            if (!CheckUtil.IsEmpty(PreludeControlConfigActivity.tagBeans)) {
                for (int j = 0; j < PreludeControlConfigActivity.tagBeans.size(); j++) {
                    if (i == PreludeControlConfigActivity.tagBeans.get(j).getIndex()) {
                        tags = 1;
                        break;
                    } else {
                        tags = 0;
                    }

                }
                // Both branches build the same TagBean apart from the tag value, and bud_bhs
                // starts empty until confirm fills it from the unit list.
                if (tags == 1) {
                    tagBean = new TagBean();
                    tagBean.setIndex(i);
                    tagBean.setTag(1);
                    tagBean.setBud_bhs("");
                    tagBeans.add(tagBean);
                } else {
                    tagBean = new TagBean();
                    tagBean.setIndex(i);
                    tagBean.setTag(0);
                    tagBean.setBud_bhs("");
                    tagBeans.add(tagBean);
                }

            } else {
                // With no activity list, all eight slots start untagged.
                tagBean = new TagBean();
                tagBean.setIndex(i);
                tagBean.setTag(0);
                tagBean.setBud_bhs("");
                tagBeans.add(tagBean);
            }
        }
        // initData reads the tags just built, so a slot tagged by the activity list and present in
        // the unit list comes up selected.
        initData();
        clearStatus();
        Window dialogWindow = this.getWindow();
        // Sizes the window to 80% of the display width and 50% of its height, so a 1080 by 1920
        // display gives 864 by 960 pixels.
        WindowManager manager = ((Activity) context).getWindowManager();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        Display d = manager.getDefaultDisplay();
        params.width = (int) (d.getWidth() * 0.8);
        params.height = (int) (d.getHeight() * 0.5);
        dialogWindow.setAttributes(params);
    }

    /**
     * Each unit's position string, "1" to "8", picks the TextView and tagBeans index to fill; the
     * name is always shown, and the slot is marked selected in one of two ways.
     */
    private void initData() {
        if (!CheckUtil.IsEmpty(firstIrriUnitBeanResponseIrriUnit)) {
            for (int i = 0; i < firstIrriUnitBeanResponseIrriUnit.size(); i++) {
                // Position "1" is tagBeans index 0 and the select5 view; the other positions
                // follow the same pattern with their own view and flag.
                if ("1".equalsIgnoreCase(firstIrriUnitBeanResponseIrriUnit.get(i).getPosition())) {
                    dialog_prelude_select5.setText(firstIrriUnitBeanResponseIrriUnit.get(i).getBud_name());
                    // A unit whose select is "1" is counted, tagged and disabled, so the user
                    // cannot deselect it and its count entry is never removed.
                    if ("1".equalsIgnoreCase(firstIrriUnitBeanResponseIrriUnit.get(i).getSelect())) {
                        dialog_prelude_select5.setBackgroundResource(R.drawable.image_select_true);
                        type4 = 1;
                        integers.add(type4);
                        tagBeans.get(0).setTag(1);
                        dialog_prelude_select5.setEnabled(false);
                    } else {
                        // Otherwise a slot already tagged from the activity list is shown selected
                        // and counted but left enabled, so the user may still clear it.
                        if (1 == tagBeans.get(0).getTag()) {
                            if (!"1".equalsIgnoreCase(firstIrriUnitBeanResponseIrriUnit.get(i).getSelect())) {
                                dialog_prelude_select5.setBackgroundResource(R.drawable.image_select_true);
                                type4 = 1;
                                integers.add(type4);
                                tagBeans.get(0).setTag(1);
                                dialog_prelude_select5.setEnabled(true);
                            }
                        }
                    }
                }
                // Position "2" drives select3, flag type2 and index 1.
                if ("2".equalsIgnoreCase(firstIrriUnitBeanResponseIrriUnit.get(i).getPosition())) {
                    dialog_prelude_select3.setText(firstIrriUnitBeanResponseIrriUnit.get(i).getBud_name());
                    if ("1".equalsIgnoreCase(firstIrriUnitBeanResponseIrriUnit.get(i).getSelect())) {
                        dialog_prelude_select3.setBackgroundResource(R.drawable.image_select_true);
                        type2 = 1;
                        integers.add(type2);
                        tagBeans.get(1).setTag(1);
                        dialog_prelude_select3.setEnabled(false);
                    } else {
                        if (1 == tagBeans.get(1).getTag()) {
                            if (!"1".equalsIgnoreCase(firstIrriUnitBeanResponseIrriUnit.get(i).getSelect())) {
                                dialog_prelude_select3.setBackgroundResource(R.drawable.image_select_true);
                                type2 = 1;
                                integers.add(type2);
                                tagBeans.get(1).setTag(1);
                                dialog_prelude_select3.setEnabled(true);
                            }
                        }
                    }


                }
                // Position "3" drives select2, flag type1 and index 2.
                if ("3".equalsIgnoreCase(firstIrriUnitBeanResponseIrriUnit.get(i).getPosition())) {
                    dialog_prelude_select2.setText(firstIrriUnitBeanResponseIrriUnit.get(i).getBud_name());
                    if ("1".equalsIgnoreCase(firstIrriUnitBeanResponseIrriUnit.get(i).getSelect())) {
                        dialog_prelude_select2.setBackgroundResource(R.drawable.image_select_true);
                        type1 = 1;
                        integers.add(type1);
                        tagBeans.get(2).setTag(1);
                        dialog_prelude_select2.setEnabled(false);
                    } else {
                        if (1 == tagBeans.get(2).getTag()) {
                            if (!"1".equalsIgnoreCase(firstIrriUnitBeanResponseIrriUnit.get(i).getSelect())) {
                                dialog_prelude_select2.setBackgroundResource(R.drawable.image_select_true);
                                type1 = 1;
                                integers.add(type1);
                                tagBeans.get(2).setTag(1);
                                dialog_prelude_select2.setEnabled(true);
                            }
                        }
                    }
                }
                // Position "4" drives select1, flag type and index 3.
                if ("4".equalsIgnoreCase(firstIrriUnitBeanResponseIrriUnit.get(i).getPosition())) {
                    dialog_prelude_select1.setText(firstIrriUnitBeanResponseIrriUnit.get(i).getBud_name());
                    if ("1".equalsIgnoreCase(firstIrriUnitBeanResponseIrriUnit.get(i).getSelect())) {
                        dialog_prelude_select1.setBackgroundResource(R.drawable.image_select_true);
                        type = 1;
                        integers.add(type);
                        tagBeans.get(3).setTag(1);
                        dialog_prelude_select1.setEnabled(false);
                    } else {
                        if (1 == tagBeans.get(3).getTag()) {
                            if (!"1".equalsIgnoreCase(firstIrriUnitBeanResponseIrriUnit.get(i).getSelect())) {
                                dialog_prelude_select1.setBackgroundResource(R.drawable.image_select_true);
                                type = 1;
                                integers.add(type);
                                tagBeans.get(3).setTag(1);
                                dialog_prelude_select1.setEnabled(true);
                            }
                        }
                    }
                }
                // Position "5" drives select4, flag type3 and index 4.
                if ("5".equalsIgnoreCase(firstIrriUnitBeanResponseIrriUnit.get(i).getPosition())) {
                    dialog_prelude_select4.setText(firstIrriUnitBeanResponseIrriUnit.get(i).getBud_name());
                    if ("1".equalsIgnoreCase(firstIrriUnitBeanResponseIrriUnit.get(i).getSelect())) {
                        dialog_prelude_select4.setBackgroundResource(R.drawable.image_select_true);
                        type3 = 1;
                        integers.add(type3);
                        tagBeans.get(4).setTag(1);
                        dialog_prelude_select4.setEnabled(false);
                    } else {
                        if (1 == tagBeans.get(4).getTag()) {
                            if (!"1".equalsIgnoreCase(firstIrriUnitBeanResponseIrriUnit.get(i).getSelect())) {
                                dialog_prelude_select4.setBackgroundResource(R.drawable.image_select_true);
                                type3 = 1;
                                integers.add(type3);
                                tagBeans.get(4).setTag(1);
                                dialog_prelude_select4.setEnabled(true);
                            }
                        }
                    }
                }
                // Positions "6" to "8" drive select6 to select8, flags type5 to type7 and indexes
                // 5 to 7.
                if ("6".equalsIgnoreCase(firstIrriUnitBeanResponseIrriUnit.get(i).getPosition())) {
                    dialog_prelude_select6.setText(firstIrriUnitBeanResponseIrriUnit.get(i).getBud_name());
                    if ("1".equalsIgnoreCase(firstIrriUnitBeanResponseIrriUnit.get(i).getSelect())) {
                        dialog_prelude_select6.setBackgroundResource(R.drawable.image_select_true);
                        type5 = 1;
                        integers.add(type5);
                        tagBeans.get(5).setTag(1);
                        dialog_prelude_select6.setEnabled(false);
                    } else {
                        if (1 == tagBeans.get(5).getTag()) {
                            if (!"1".equalsIgnoreCase(firstIrriUnitBeanResponseIrriUnit.get(i).getSelect())) {
                                dialog_prelude_select6.setBackgroundResource(R.drawable.image_select_true);
                                type5 = 1;
                                integers.add(type5);
                                tagBeans.get(5).setTag(1);
                                dialog_prelude_select6.setEnabled(true);
                            }
                        }
                    }
                }
                if ("7".equalsIgnoreCase(firstIrriUnitBeanResponseIrriUnit.get(i).getPosition())) {
                    dialog_prelude_select7.setText(firstIrriUnitBeanResponseIrriUnit.get(i).getBud_name());
                    if ("1".equalsIgnoreCase(firstIrriUnitBeanResponseIrriUnit.get(i).getSelect())) {
                        dialog_prelude_select7.setBackgroundResource(R.drawable.image_select_true);
                        type6 = 1;
                        integers.add(type6);
                        tagBeans.get(6).setTag(1);
                        dialog_prelude_select7.setEnabled(false);
                    } else {
                        if (1 == tagBeans.get(6).getTag()) {
                            if (!"1".equalsIgnoreCase(firstIrriUnitBeanResponseIrriUnit.get(i).getSelect())) {
                                dialog_prelude_select7.setBackgroundResource(R.drawable.image_select_true);
                                type6 = 1;
                                integers.add(type6);
                                tagBeans.get(6).setTag(1);
                                dialog_prelude_select7.setEnabled(true);
                            }
                        }
                    }
                }
                if ("8".equalsIgnoreCase(firstIrriUnitBeanResponseIrriUnit.get(i).getPosition())) {
                    dialog_prelude_select8.setText(firstIrriUnitBeanResponseIrriUnit.get(i).getBud_name());
                    if ("1".equalsIgnoreCase(firstIrriUnitBeanResponseIrriUnit.get(i).getSelect())) {
                        dialog_prelude_select8.setBackgroundResource(R.drawable.image_select_true);
                        type7 = 1;
                        integers.add(type7);
                        tagBeans.get(7).setTag(1);
                        dialog_prelude_select8.setEnabled(false);
                    } else {
                        if (1 == tagBeans.get(7).getTag()) {
                            if (!"1".equalsIgnoreCase(firstIrriUnitBeanResponseIrriUnit.get(i).getSelect())) {
                                dialog_prelude_select8.setBackgroundResource(R.drawable.image_select_true);
                                type7 = 1;
                                integers.add(type7);
                                tagBeans.get(7).setTag(1);
                                dialog_prelude_select8.setEnabled(true);
                            }
                        }
                    }
                }
            }
        }
        // The counter shows nothing for no selection and the count otherwise, matching the refresh
        // done after each tap in onClick.
        if (CheckUtil.IsEmpty(integers)) {
            tv_image_prelude.setText("");
        } else {
            tv_image_prelude.setText(integers.size() + "");
        }


    }

    private void clearStatus() {

    }

    /**
     * Each slot tap toggles its flag, background, count entry and tag together; the confirm view
     * filters, fills and submits the selection.
     */
    @Override
    public void onClick(View v) {
        // After a confirm, tagBeans holds only the selected entries; restoring the saved full list
        // keeps the fixed indexes 0 to 7 valid for the slot cases below.
        if (allTagBeans != null) {
            tagBeans = allTagBeans;
        }
        // Every slot case follows the same pattern shown for select1, differing only in its view,
        // flag and tagBeans index.
        switch (v.getId()) {
            case R.id.dialog_prelude_select1:
                // Selecting checks the cap only when something is already selected; with
                // irri_system_num 3 and three slots on, a fourth tap only shows a toast naming the
                // limit.
                if (type == 0) {
                    if (!CheckUtil.IsEmpty(integers)) {
                        if (irri_system_num == integers.size()) {
                            MToastUtils.showToast(context, "灌溉系统最多可选" + irri_system_num + "个！");
                        } else {
                            dialog_prelude_select1.setBackgroundResource(R.drawable.image_select_true);
                            type = 1;
                            integers.add(type);
                            tagBeans.get(3).setTag(1);
                        }
                    } else {
                        dialog_prelude_select1.setBackgroundResource(R.drawable.image_select_true);
                        type = 1;
                        integers.add(type);
                        tagBeans.get(3).setTag(1);
                    }


                } else {
                    // Deselecting drops the last count entry; since every entry is the value 1,
                    // only the size changes, so which slot is cleared does not matter.
                    dialog_prelude_select1.setBackgroundResource(R.drawable.image_select_false);
                    type = 0;
                    integers.remove(integers.size() - 1);
                    tagBeans.get(3).setTag(0);
                }
                // The counter is refreshed after every toggle, including one refused by the cap.
                if (CheckUtil.IsEmpty(integers)) {
                    tv_image_prelude.setText("");
                } else {
                    tv_image_prelude.setText(integers.size() + "");
                }
                break;
            case R.id.dialog_prelude_select2:
                // select2 uses flag type1 and tagBeans index 2.
                if (type1 == 0) {
                    if (!CheckUtil.IsEmpty(integers)) {
                        if (irri_system_num == integers.size()) {
                            MToastUtils.showToast(context, "灌溉系统最多可选" + irri_system_num + "个！");
                        } else {
                            dialog_prelude_select2.setBackgroundResource(R.drawable.image_select_true);
                            type1 = 1;
                            integers.add(type1);
                            tagBeans.get(2).setTag(1);
                        }
                    } else {
                        dialog_prelude_select2.setBackgroundResource(R.drawable.image_select_true);
                        type1 = 1;
                        integers.add(type1);
                        tagBeans.get(2).setTag(1);
                    }


                } else {
                    dialog_prelude_select2.setBackgroundResource(R.drawable.image_select_false);
                    type1 = 0;
                    integers.remove(integers.size() - 1);
                    tagBeans.get(2).setTag(0);
                }
                if (CheckUtil.IsEmpty(integers)) {
                    tv_image_prelude.setText("");
                } else {
                    tv_image_prelude.setText(integers.size() + "");
                }
                break;
            case R.id.dialog_prelude_select3:
                // select3 uses flag type2 and tagBeans index 1.
                if (type2 == 0) {
                    if (!CheckUtil.IsEmpty(integers)) {
                        if (irri_system_num == integers.size()) {
                            MToastUtils.showToast(context, "灌溉系统最多可选" + irri_system_num + "个！");
                        } else {
                            dialog_prelude_select3.setBackgroundResource(R.drawable.image_select_true);
                            type2 = 1;
                            integers.add(type2);
                            tagBeans.get(1).setTag(1);
                        }
                    } else {
                        dialog_prelude_select3.setBackgroundResource(R.drawable.image_select_true);
                        type2 = 1;
                        integers.add(type2);
                        tagBeans.get(1).setTag(1);
                    }


                } else {
                    dialog_prelude_select3.setBackgroundResource(R.drawable.image_select_false);
                    type2 = 0;
                    integers.remove(integers.size() - 1);
                    tagBeans.get(1).setTag(0);
                }
                if (CheckUtil.IsEmpty(integers)) {
                    tv_image_prelude.setText("");
                } else {
                    tv_image_prelude.setText(integers.size() + "");
                }
                break;
            case R.id.dialog_prelude_select4:
                // select4 uses flag type3 and tagBeans index 4.
                if (type3 == 0) {
                    if (!CheckUtil.IsEmpty(integers)) {
                        if (irri_system_num == integers.size()) {
                            MToastUtils.showToast(context, "灌溉系统最多可选" + irri_system_num + "个！");
                        } else {
                            dialog_prelude_select4.setBackgroundResource(R.drawable.image_select_true);
                            type3 = 1;
                            integers.add(type3);
                            tagBeans.get(4).setTag(1);
                        }
                    } else {
                        dialog_prelude_select4.setBackgroundResource(R.drawable.image_select_true);
                        type3 = 1;
                        integers.add(type3);
                        tagBeans.get(4).setTag(1);
                    }


                } else {
                    dialog_prelude_select4.setBackgroundResource(R.drawable.image_select_false);
                    type3 = 0;
                    integers.remove(integers.size() - 1);
                    tagBeans.get(4).setTag(0);
                }
                if (CheckUtil.IsEmpty(integers)) {
                    tv_image_prelude.setText("");
                } else {
                    tv_image_prelude.setText(integers.size() + "");
                }
                break;
            case R.id.dialog_prelude_select5:
                // select5 uses flag type4 and tagBeans index 0.
                if (type4 == 0) {
                    if (!CheckUtil.IsEmpty(integers)) {
                        if (irri_system_num == integers.size()) {
                            MToastUtils.showToast(context, "灌溉系统最多可选" + irri_system_num + "个！");
                        } else {
                            dialog_prelude_select5.setBackgroundResource(R.drawable.image_select_true);
                            type4 = 1;
                            integers.add(type4);
                            tagBeans.get(0).setTag(1);
                        }
                    } else {
                        dialog_prelude_select5.setBackgroundResource(R.drawable.image_select_true);
                        type4 = 1;
                        integers.add(type4);
                        tagBeans.get(0).setTag(1);
                    }


                } else {
                    dialog_prelude_select5.setBackgroundResource(R.drawable.image_select_false);
                    type4 = 0;
                    integers.remove(integers.size() - 1);
                    tagBeans.get(0).setTag(0);
                }
                if (CheckUtil.IsEmpty(integers)) {
                    tv_image_prelude.setText("");
                } else {
                    tv_image_prelude.setText(integers.size() + "");
                }
                break;
            case R.id.dialog_prelude_select6:
                // select6 uses flag type5 and tagBeans index 5.
                if (type5 == 0) {
                    if (!CheckUtil.IsEmpty(integers)) {
                        if (irri_system_num == integers.size()) {
                            MToastUtils.showToast(context, "灌溉系统最多可选" + irri_system_num + "个！");
                        } else {
                            dialog_prelude_select6.setBackgroundResource(R.drawable.image_select_true);
                            type5 = 1;
                            integers.add(type5);
                            tagBeans.get(5).setTag(1);
                        }
                    } else {
                        dialog_prelude_select6.setBackgroundResource(R.drawable.image_select_true);
                        type5 = 1;
                        integers.add(type5);
                        tagBeans.get(5).setTag(1);
                    }


                } else {
                    dialog_prelude_select6.setBackgroundResource(R.drawable.image_select_false);
                    type5 = 0;
                    integers.remove(integers.size() - 1);
                    tagBeans.get(5).setTag(0);
                }
                if (CheckUtil.IsEmpty(integers)) {
                    tv_image_prelude.setText("");
                } else {
                    tv_image_prelude.setText(integers.size() + "");
                }
                break;
            case R.id.dialog_prelude_select7:
                // select7 uses flag type6 and tagBeans index 6.
                if (type6 == 0) {
                    if (!CheckUtil.IsEmpty(integers)) {
                        if (irri_system_num == integers.size()) {
                            MToastUtils.showToast(context, "灌溉系统最多可选" + irri_system_num + "个！");
                        } else {
                            dialog_prelude_select7.setBackgroundResource(R.drawable.image_select_true);
                            type6 = 1;
                            integers.add(type6);
                            tagBeans.get(6).setTag(1);
                        }
                    } else {
                        dialog_prelude_select7.setBackgroundResource(R.drawable.image_select_true);
                        type6 = 1;
                        integers.add(type6);
                        tagBeans.get(6).setTag(1);
                    }


                } else {
                    dialog_prelude_select7.setBackgroundResource(R.drawable.image_select_false);
                    type6 = 0;
                    integers.remove(integers.size() - 1);
                    tagBeans.get(6).setTag(0);
                }
                if (CheckUtil.IsEmpty(integers)) {
                    tv_image_prelude.setText("");
                } else {
                    tv_image_prelude.setText(integers.size() + "");
                }
                break;
            case R.id.dialog_prelude_select8:
                // select8 uses flag type7 and tagBeans index 7.
                if (type7 == 0) {
                    if (!CheckUtil.IsEmpty(integers)) {
                        if (irri_system_num == integers.size()) {
                            MToastUtils.showToast(context, "灌溉系统最多可选" + irri_system_num + "个！");
                        } else {
                            dialog_prelude_select8.setBackgroundResource(R.drawable.image_select_true);
                            type7 = 1;
                            integers.add(type7);
                            tagBeans.get(7).setTag(1);
                        }
                    } else {
                        dialog_prelude_select8.setBackgroundResource(R.drawable.image_select_true);
                        type7 = 1;
                        integers.add(type7);
                        tagBeans.get(7).setTag(1);
                    }


                } else {
                    dialog_prelude_select8.setBackgroundResource(R.drawable.image_select_false);
                    type7 = 0;
                    integers.remove(integers.size() - 1);
                    tagBeans.get(7).setTag(0);
                }
                if (CheckUtil.IsEmpty(integers)) {
                    tv_image_prelude.setText("");
                } else {
                    tv_image_prelude.setText(integers.size() + "");
                }
                break;
            case R.id.tv_dialog_prelude_select_sure:
                // The full list is saved before filtering; the copy shares the same TagBean
                // objects, so names and numbers set on the filtered entries also appear in
                // allTagBeans.
                allTagBeans = tagBeans;
                tagBeans = new ArrayList<>(allTagBeans);
                // The iterator's remove is used so entries can be dropped during traversal without
                // a ConcurrentModificationException.
                Iterator<TagBean> iterator = tagBeans.iterator();
                while(iterator.hasNext()){
                    TagBean next = iterator.next();
                    if(next.getTag()==0){
                        iterator.remove();
                    }
                }

                // Each remaining TagBean gets bud_bh and bud_name from the unit whose position
                // equals its index plus one; for example, index 3 matches position "4".
                if(!CheckUtil.IsEmpty(firstIrriUnitBeanResponseIrriUnit)){
                    for(int i=0;i<tagBeans.size();i++){
                        for(int j=0;j<firstIrriUnitBeanResponseIrriUnit.size();j++){
                                // Integer.valueOf throws NumberFormatException on a non-numeric
                                // position, and that exception is not caught here.
                                if((tagBeans.get(i).getIndex()+1)==Integer.valueOf(firstIrriUnitBeanResponseIrriUnit.get(j).getPosition())){
                                    tagBeans.get(i).setBud_bhs(firstIrriUnitBeanResponseIrriUnit.get(j).getBud_bh());
                                    tagBeans.get(i).setBud_name(firstIrriUnitBeanResponseIrriUnit.get(j).getBud_name());
                                    break;
                                }
                        }
                    }

                }


                // With nothing selected the dialog just closes, with no request and no callback.
                if (CheckUtil.IsEmpty(integers)) {
                    dismiss();
                } else {
                    // The request is sent only when the network check passes; otherwise the dialog
                    // stays open with its current selection.
                    if (NetStatusUtil.isNetValid(context)) {
                        addDwBudrel();
                    } else {
                        MToastUtils.showToast(context, "当前网络不可用！");
                    }
                }


                break;
        }

    }

    /**
     * Builds the request body from the filtered tagBeans, so it must run after the confirm step
     * has removed the untagged entries.
     */
    private void addDwBudrel() {
        cent_point_dires = new ArrayList<>();
        // Each selected slot becomes a pair of its unit number, bud_bhs, and its index, which the
        // server returns as cent_point_dire for mHandler to match on.
        for (int i = 0; i < tagBeans.size(); i++) {
            TagBean.cent_point_dire cent_point_dire = new TagBean.cent_point_dire();
            cent_point_dire.setBud_bh(tagBeans.get(i).getBud_bhs());
            cent_point_dire.setCent_point_dire(tagBeans.get(i).getIndex());
            cent_point_dires.add(cent_point_dire);
        }
        // A fresh TagBean serves only as the JSON envelope, carrying the parent record, the pair
        // list and the user and project ids read from BaseActivity.
        TagBean tagBean = new TagBean();
        tagBean.setBud_bh(bud_bh);
        tagBean.setBud_name(bud_name);
        tagBean.setList(cent_point_dires);
        tagBean.setUser_bh(BaseActivity.user_bh + "");
        tagBean.setPj_bh(BaseActivity.pj_bh + "");

        // Gson uses the TagBean field names as the JSON keys, so renaming those fields changes the
        // request body.
        Gson gson = new Gson();
        JsonString = gson.toJson(tagBean);
        postJson();
    }

    /**
     * The spinner is shown on the UI thread; the blocking call runs on a new thread, which only
     * reports back through mHandler messages.
     */
    private void postJson() {
        mpDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    //创建okHttpClient对象
                    OkHttpClient okHttpClient = new OkHttpClient();
                    // Only the connect timeout is set; a timeout ends in the exception branch and
                    // message 404.
                    okHttpClient.setConnectTimeout(10, TimeUnit.SECONDS);


                    RequestBody requestBody = RequestBody.create(JSON, JsonString);
                    Log.d("jsonInfo", "jsonInfo=" + JsonString);

                    // The session cookie from BaseActivity is sent with each request and must be
                    // set before a confirm.
                    final Request request = new Request.Builder()
                            .url("http://api.farmfield.example:8088/growers/rest/infoAcqu/addDwBudrel")
                            .addHeader("Cookie", BaseActivity.Cookie)
                            .post(requestBody)
                            .build();
                    // execute blocks until the response arrives, which is why this runs off the UI
                    // thread.
                    Response response = okHttpClient.newCall(request).execute();
                    String resultInfo = response.body().string();

                    Gson gson = new Gson();
                    // The spinner is dismissed before parsing, so a parse failure still reaches
                    // the catch branch, which dismisses it again.
                    mpDialog.dismiss();
                    dwBudrelBean = gson.fromJson(resultInfo, DwBudrelBean.class);
                    int code = dwBudrelBean.getCode();
                    String msg = dwBudrelBean.getMsg();

                    // Server code 0 is treated as a failed add, -2 as a lost session, and any
                    // other code as success.
                    if (code == 0) {
                        Message message = new Message();
                        message.what = 201;
                        mHandler.sendMessage(message);
                    } else {
                        // The server message is passed to the UI thread in the message bundle
                        // under "msg".
                        if (-2 == code) {
                            Message message = new Message();
                            message.what = 505;
                            Bundle bundle = new Bundle();
                            bundle.putString("msg", msg);
                            message.setData(bundle);
                            mHandler.sendMessage(message);
                        } else {
                            // responses must be set before sending 200, since the handler reads it
                            // when the message is processed.
                            responses = dwBudrelBean.getResponse();
                            Message message = new Message();
                            message.what = 200;
                            mHandler.sendMessage(message);
                        }
                        System.out.print("resultInfo" + resultInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // The spinner is closed on any failure so the dialog is usable again, and the
                    // 404 toast follows on the UI thread.
                    if (!CheckUtil.IsEmpty(mpDialog)) {
                        mpDialog.dismiss();
                    }
                    Message message = new Message();
                    message.what = 404;
                    mHandler.sendMessage(message);
                }

            }
        }).start();
    }


    /**
     * Receives the number of selected slots after a successful add.
     */
    public interface Listener {
        void send(int index);
    }

    /**
     * Receives the selected TagBeans after their numbers and names are filled from the server
     * response.
     */
    public interface Listeners {
        void send(List<TagBean> tagBeans);
    }

    /**
     * Rebuilt on each addDwBudrel call and serialised inside the request envelope.
     */
    private List<TagBean.cent_point_dire> cent_point_dires;
}

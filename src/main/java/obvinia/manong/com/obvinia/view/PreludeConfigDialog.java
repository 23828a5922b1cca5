/*
 * Shows a popup with eight toggleable tiles for choosing irrigation systems, seeds their labels
 * and starting selections, and posts the newly chosen set to the server. onCreate calls init,
 * which builds an eight-entry TagBeans list with one flag per slot, fills it from
 * PreludeConfigActivity's static tagBeans, and then lets initData apply the caller's
 * irri_system_list. Each tap in onClick flips one tile, keeping its type flag, the integers count
 * and the matching TagBean flag in step. Confirming filters the selected slots, enriches them from
 * irri_system_list, and when there are more than already exist, addDwBudrel builds a JSON body.
 * postJson sends that body on a worker thread and reports back through mHandler, which notifies
 * the Listener and dismisses the dialog on success.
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
import obvinia.manong.com.obvinia.activity.PreludeConfigActivity;
import obvinia.manong.com.obvinia.base.Application;
import obvinia.manong.com.obvinia.base.BaseActivity;
import obvinia.manong.com.obvinia.bean.DwBudrelBean;
import obvinia.manong.com.obvinia.bean.PreludeBean;
import obvinia.manong.com.obvinia.bean.TagBean;
import obvinia.manong.com.obvinia.utils.CheckUtil;
import obvinia.manong.com.obvinia.utils.MToastUtils;
import obvinia.manong.com.obvinia.utils.NetStatusUtil;

/**
 * Clicks on all eight tiles and the confirm button come to this one onClick, which dispatches on
 * the view id.
 */
public class PreludeConfigDialog extends Dialog implements View.OnClickListener {
    //声明定义变量start
    private Context context;
    /**
     * The eight tiles as laid out on screen. Their numbering does not follow slot order: tile 5 is
     * slot 0, tile 3 is slot 1, tile 2 is slot 2 and tile 1 is slot 3, while tiles 4, 6, 7 and 8
     * are slots 4 to 7.
     */
    private TextView dialog_prelude_select1, dialog_prelude_select2, dialog_prelude_select3,
            dialog_prelude_select4, dialog_prelude_select5, dialog_prelude_select6,
            dialog_prelude_select7, dialog_prelude_select8;
    private TextView tv_image_prelude;
    private TextView tv_dialog_prelude_select_sure;
    /**
     * Per-tile selection flags, 0 for off and 1 for on, paired by position in the declaration with
     * tiles 1 to 8. onClick reads them to decide whether a tap selects or deselects.
     */
    private int type, type1, type2, type3, type4, type5, type6, type7;
    /**
     * Receives the number of selected tiles once the server call reaches the success branch of
     * mHandler.
     */
    private Listener listeners;
    /**
     * Only the size is ever used, as the live count of selected tiles; every entry is 1. A
     * deselect removes the last element, so the size drops by one whichever tile was turned off.
     */
    private List<Integer> integers;
    private DwBudrelBean dwBudrelBean;
    /**
     * Filled from the server reply only on the success branch of postJson.
     */
    private List<DwBudrelBean.response> responses;
    /**
     * Written by addDwBudrel and read by the worker thread in postJson, so it must be set before
     * postJson is called.
     */
    private String JsonString;
    /**
     * Content type for the POST body built in postJson.
     */
    public static final MediaType JSON
            = MediaType.parse("application/json; charset=utf-8");
    /**
     * Rebuilt on every addDwBudrel call from the selected slots.
     */
    private List<TagBean.cent_point_dire> cent_point_dires;
    /**
     * Normally holds all eight slots, indexed 0 to 7 by slot number, so that onClick can reach a
     * slot with get(n). It is filtered only for a moment during confirm and is restored at the end
     * of that case.
     */
    private List<TagBean> tagBeans;
    /**
     * Spinner shown while the POST is in flight. It is dismissed by postJson itself or by the 505
     * branch of mHandler.
     */
    private ProgressDialog mpDialog;
    /**
     * Systems passed in by the caller. Each carries a position string from "1" to "8" (slot number
     * plus one), a select flag and the names and codes that confirm copies into the TagBeans.
     */
    private List<PreludeBean.irri_system_list> irri_system_list;
    /**
     * Scratch flag for init's lookup loop. It is 1 when the current slot appears in the activity's
     * static list and 0 when it does not.
     */
    private int tags;
    private String bud_bh;
    private String bud_name;
    /**
     * Upper limit on how many tiles may be selected, checked in onClick.
     */
    private int irri_system_num;

    /**
     * init runs here rather than in the constructor because setContentView and findViewById belong
     * to the dialog creation step. It also reads the fields the constructor has already set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * Leaves the listener, system list, codes and limit unset, so irri_system_num stays 0 and a
     * successful reply would have no listener to notify.
     */
    public PreludeConfigDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Stores everything init, onClick and postJson rely on. The view work is deferred until
     * onCreate.
     */
    public PreludeConfigDialog(Context context, int themeResId, Listener listener, List<PreludeBean.irri_system_list> irri_system_list, String bud_bh, String bud_name, int irri_system_num) {
        super(context, themeResId);
        this.context = context;
        this.listeners = listener;
        this.irri_system_list = irri_system_list;
        this.bud_bh = bud_bh;
        this.bud_name = bud_name;
        this.irri_system_num = irri_system_num;
    }

    /**
     * Kept by setOnItemClickListener but not invoked anywhere in this class.
     */
    private AdapterView.OnItemClickListener onItemClickListener;

    /**
     * A String argument resolves to this overload rather than Dialog.setTitle(CharSequence), so
     * the value is only stored in the field and getTitle returns it.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    private String title;

    /**
     * A null argument is ignored and any listener already set is kept.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        if (onItemClickListener != null) {
            this.onItemClickListener = onItemClickListener;
        }
    }

    /**
     * Callback for a successful save. It receives the count of selected tiles.
     */
    public interface Listener {
        void send(int num);
    }

    /**
     * Callback shape that hands over a list of TagBeans.
     */
    public interface Listeners {
        void send(List<TagBean> tagBeans);
    }

    /**
     * Setup order matters. The views must be bound before initData writes labels and backgrounds,
     * and tagBeans must already hold eight entries before initData calls tagBeans.get(0..7).
     */
    private void init() {
        LayoutInflater mLayoutInflater = LayoutInflater.from(context);
        //获取列表布局，进行绘制
        View view = mLayoutInflater.inflate(R.layout.dialog_prelude_select, null);
        setContentView(view);
        //方法列表start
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
        //方法列表end
        //按钮检测求情start
        dialog_prelude_select1.setOnClickListener(this);
        dialog_prelude_select2.setOnClickListener(this);
        dialog_prelude_select3.setOnClickListener(this);
        dialog_prelude_select4.setOnClickListener(this);
        dialog_prelude_select5.setOnClickListener(this);
        dialog_prelude_select6.setOnClickListener(this);
        dialog_prelude_select7.setOnClickListener(this);
        dialog_prelude_select8.setOnClickListener(this);
        tv_dialog_prelude_select_sure.setOnClickListener(this);
        //按钮检测求情end
        //实例化ProgressDialog start
        mpDialog = new ProgressDialog(context);
        mpDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mpDialog.setTitle("提示");
        mpDialog.setMessage("正在连接");
        mpDialog.setCancelable(true);
        mpDialog.setIndeterminate(false);
        //实例化ProgressDialog end
        //实例化方imageview列表start
        integers = new ArrayList<>();
        //实例化方imageview列表end
        //实例化传输类start
        tagBeans = new ArrayList<>();
        // Builds one TagBean per slot, in slot order, so list position equals slot index. Example:
        // if the activity's static list holds entries with index 1 and 4, slots 1 and 4 get tag 1
        // and the other six get tag 0. Every entry starts with an empty bud_bhs.
        for (int i = 0; i < 8; i++) {
            // With no static list, all eight slots start unflagged.
            if (!CheckUtil.IsEmpty(PreludeConfigActivity.tagBeans)) {
                // Stops at the first entry whose index matches. A slot counts as present if any
                // entry matches, not only the last one checked.
                for (int j = 0; j < PreludeConfigActivity.tagBeans.size(); j++) {
                    if (i == PreludeConfigActivity.tagBeans.get(j).getIndex()) {
                        tags = 1;
                        break;
                    } else {
                        tags = 0;
                    }
                }
                if (tags == 1) {
                    TagBean tagBean = new TagBean();
                    tagBean.setIndex(i);
                    tagBean.setTag(1);
                    tagBean.setBud_bhs("");
                    tagBeans.add(tagBean);
                } else {
                    TagBean tagBean = new TagBean();
                    tagBean.setIndex(i);
                    tagBean.setTag(0);
                    tagBean.setBud_bhs("");
                    tagBeans.add(tagBean);
                }
            } else {
                TagBean tagBean = new TagBean();
                tagBean.setIndex(i);
                tagBean.setTag(0);
                tagBean.setBud_bhs("");
                tagBeans.add(tagBean);
            }

        }
        //实例化传输类end
        //初始化相关选择数据start
        initData();
        clearStatus();
        //初始化相关选择数据end
        //设置宽度和高度 start
        Window dialogWindow = getWindow();
        WindowManager m = ((Activity) context).getWindowManager();
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        dialogWindow.setGravity(Gravity.CENTER);
        // 高度设置为屏幕的0.5
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高度
        // Example: on a 1080 by 1920 display the dialog becomes 864 wide (1080 × 0.8) and 960 high
        // (1920 × 0.5).
        p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
        p.height = (int) (d.getHeight() * 0.5); // 高度设置为屏幕的0.5
        dialogWindow.setAttributes(p);
        //设置宽度和高度 end
    }

    //初始化相关选择数据start
    private void initData() {
        // For each system in the caller's list, its position string picks a tile and slot, and its
        // default name becomes the tile label. A system whose select is "1" is shown selected and
        // disabled, so it cannot be tapped off. A system not marked selected is still shown
        // selected when init flagged its slot from the activity's static list, and that tile stays
        // enabled. Each selection adds one to the integers count.
        if (!CheckUtil.IsEmpty(irri_system_list)) {
            for (int i = 0; i < irri_system_list.size(); i++) {
                // Position "1" maps to tile 5 and slot 0.
                if ("1".equalsIgnoreCase(irri_system_list.get(i).getPosition())) {
                    dialog_prelude_select5.setText(irri_system_list.get(i).getIrri_system_default_name());
                    // Systems the server marks as selected count toward the limit and are locked
                    // by setEnabled(false).
                    if ("1".equalsIgnoreCase(irri_system_list.get(i).getSelect())) {
                        dialog_prelude_select5.setBackgroundResource(R.drawable.image_select_true);
                        type4 = 1;
                        integers.add(type4);
                        tagBeans.get(0).setTag(1);
                        dialog_prelude_select5.setEnabled(false);
                    } else {
                        // This tile shows as selected only because the activity's static list
                        // already flagged this slot, and it stays tappable.
                        if (1 == tagBeans.get(0).getTag()) {
                            if (!"1".equalsIgnoreCase(irri_system_list.get(i).getSelect())) {
                                dialog_prelude_select5.setBackgroundResource(R.drawable.image_select_true);
                                type4 = 1;
                                integers.add(type4);
                                tagBeans.get(0).setTag(1);
                                dialog_prelude_select5.setEnabled(true);
                            }
                        }
                    }
                }
                // Position "2" maps to tile 3 and slot 1.
                if ("2".equalsIgnoreCase(irri_system_list.get(i).getPosition())) {
                    dialog_prelude_select3.setText(irri_system_list.get(i).getIrri_system_default_name());
                    if ("1".equalsIgnoreCase(irri_system_list.get(i).getSelect())) {
                        dialog_prelude_select3.setBackgroundResource(R.drawable.image_select_true);
                        type2 = 1;
                        integers.add(type2);
                        tagBeans.get(1).setTag(1);
                        dialog_prelude_select3.setEnabled(false);
                    } else {
                        if (1 == tagBeans.get(1).getTag()) {
                            if (!"1".equalsIgnoreCase(irri_system_list.get(i).getSelect())) {
                                dialog_prelude_select3.setBackgroundResource(R.drawable.image_select_true);
                                type2 = 1;
                                integers.add(type2);
                                tagBeans.get(1).setTag(1);
                                dialog_prelude_select3.setEnabled(true);
                            }
                        }
                    }
                }
                // Position "3" maps to tile 2 and slot 2.
                if ("3".equalsIgnoreCase(irri_system_list.get(i).getPosition())) {
                    dialog_prelude_select2.setText(irri_system_list.get(i).getIrri_system_default_name());
                    if ("1".equalsIgnoreCase(irri_system_list.get(i).getSelect())) {
                        dialog_prelude_select2.setBackgroundResource(R.drawable.image_select_true);
                        type1 = 1;
                        integers.add(type1);
                        tagBeans.get(2).setTag(1);
                        dialog_prelude_select2.setEnabled(false);
                    } else {
                        if (1 == tagBeans.get(2).getTag()) {
                            if (!"1".equalsIgnoreCase(irri_system_list.get(i).getSelect())) {
                                dialog_prelude_select2.setBackgroundResource(R.drawable.image_select_true);
                                type1 = 1;
                                integers.add(type1);
                                tagBeans.get(2).setTag(1);
                                dialog_prelude_select2.setEnabled(true);
                            }
                        }
                    }
                }
                // Position "4" maps to tile 1 and slot 3.
                if ("4".equalsIgnoreCase(irri_system_list.get(i).getPosition())) {
                    dialog_prelude_select1.setText(irri_system_list.get(i).getIrri_system_default_name());
                    if ("1".equalsIgnoreCase(irri_system_list.get(i).getSelect())) {
                        dialog_prelude_select1.setBackgroundResource(R.drawable.image_select_true);
                        type = 1;
                        integers.add(type);
                        tagBeans.get(3).setTag(1);
                        dialog_prelude_select1.setEnabled(false);
                    } else {
                        if (1 == tagBeans.get(3).getTag()) {
                            if (!"1".equalsIgnoreCase(irri_system_list.get(i).getSelect())) {
                                dialog_prelude_select1.setBackgroundResource(R.drawable.image_select_true);
                                type = 1;
                                integers.add(type);
                                tagBeans.get(3).setTag(1);
                                dialog_prelude_select1.setEnabled(true);
                            }
                        }
                    }
                }
                // Position "5" maps to tile 4 and slot 4.
                if ("5".equalsIgnoreCase(irri_system_list.get(i).getPosition())) {
                    dialog_prelude_select4.setText(irri_system_list.get(i).getIrri_system_default_name());
                    if ("1".equalsIgnoreCase(irri_system_list.get(i).getSelect())) {
                        dialog_prelude_select4.setBackgroundResource(R.drawable.image_select_true);
                        type3 = 1;
                        integers.add(type3);
                        tagBeans.get(4).setTag(1);
                        dialog_prelude_select4.setEnabled(false);
                    } else {
                        if (1 == tagBeans.get(4).getTag()) {
                            if (!"1".equalsIgnoreCase(irri_system_list.get(i).getSelect())) {
                                dialog_prelude_select4.setBackgroundResource(R.drawable.image_select_true);
                                type3 = 1;
                                integers.add(type3);
                                tagBeans.get(4).setTag(1);
                                dialog_prelude_select4.setEnabled(true);
                            }
                        }
                    }
                }
                // Position "6" maps to tile 6 and slot 5.
                if ("6".equalsIgnoreCase(irri_system_list.get(i).getPosition())) {
                    dialog_prelude_select6.setText(irri_system_list.get(i).getIrri_system_default_name());
                    if ("1".equalsIgnoreCase(irri_system_list.get(i).getSelect())) {
                        dialog_prelude_select6.setBackgroundResource(R.drawable.image_select_true);
                        type5 = 1;
                        integers.add(type5);
                        tagBeans.get(5).setTag(1);
                        dialog_prelude_select6.setEnabled(false);
                    } else {
                        if (1 == tagBeans.get(5).getTag()) {
                            if (!"1".equalsIgnoreCase(irri_system_list.get(i).getSelect())) {
                                dialog_prelude_select6.setBackgroundResource(R.drawable.image_select_true);
                                type5 = 1;
                                integers.add(type5);
                                tagBeans.get(5).setTag(1);
                                dialog_prelude_select6.setEnabled(true);
                            }
                        }
                    }
                }
                // Position "7" maps to tile 7 and slot 6.
                if ("7".equalsIgnoreCase(irri_system_list.get(i).getPosition())) {
                    dialog_prelude_select7.setText(irri_system_list.get(i).getIrri_system_default_name());
                    if ("1".equalsIgnoreCase(irri_system_list.get(i).getSelect())) {
                        dialog_prelude_select7.setBackgroundResource(R.drawable.image_select_true);
                        type6 = 1;
                        integers.add(type6);
                        tagBeans.get(6).setTag(1);
                        dialog_prelude_select7.setEnabled(false);
                    } else {
                        if (1 == tagBeans.get(6).getTag()) {
                            if (!"1".equalsIgnoreCase(irri_system_list.get(i).getSelect())) {
                                dialog_prelude_select7.setBackgroundResource(R.drawable.image_select_true);
                                type6 = 1;
                                integers.add(type6);
                                tagBeans.get(6).setTag(1);
                                dialog_prelude_select7.setEnabled(true);
                            }
                        }
                    }
                }
                // Position "8" maps to tile 8 and slot 7.
                if ("8".equalsIgnoreCase(irri_system_list.get(i).getPosition())) {
                    dialog_prelude_select8.setText(irri_system_list.get(i).getIrri_system_default_name());
                    if ("1".equalsIgnoreCase(irri_system_list.get(i).getSelect())) {
                        dialog_prelude_select8.setBackgroundResource(R.drawable.image_select_true);
                        type7 = 1;
                        integers.add(type7);
                        tagBeans.get(7).setTag(1);
                        dialog_prelude_select8.setEnabled(false);
                    } else {
                        if (1 == tagBeans.get(7).getTag()) {
                            if (!"1".equalsIgnoreCase(irri_system_list.get(i).getSelect())) {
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
        // The counter label stays blank rather than showing 0 when nothing is selected.
        if (CheckUtil.IsEmpty(integers)) {
            tv_image_prelude.setText("");
        } else {
            tv_image_prelude.setText(integers.size() + "");
        }
    }

    //初始化相关选择数据end
    private void clearStatus() {
    }

    /**
     * Each tile case flips one tile and keeps three things in step: its type flag, the integers
     * count and the TagBean flag at the tile's slot. The counter label is refreshed afterwards.
     * The confirm case works on a filtered view of tagBeans and then restores the full list.
     */
    @Override
    public void onClick(View view) {
        // A switch on resource ids works here because, in an application module, R.id fields are
        // compile-time constants.
        switch (view.getId()) {
            // Tile 1 controls slot 3.
            case R.id.dialog_prelude_select1:
                // Flag 0 means this tap selects the tile; flag 1 means it deselects.
                if (type == 0) {
                    if (!CheckUtil.IsEmpty(integers)) {
                        // The limit is only checked when something is already selected. Example:
                        // with irri_system_num 3 and two tiles on, the size is 2, so the tile is
                        // selected and the size becomes 3. The next unselected tile then finds 3
                        // == 3 and only gets the toast.
                        if (irri_system_num == integers.size()) {
                            MToastUtils.showToast(context, "灌溉系统最多可选" + irri_system_num + "个！");
                        } else {
                            dialog_prelude_select1.setBackgroundResource(R.drawable.image_select_true);
                            type = 1;
                            integers.add(type);
                            tagBeans.get(3).setTag(1);
                        }
                    } else {
                        // With the count empty, the tile is selected without looking at
                        // irri_system_num.
                        dialog_prelude_select1.setBackgroundResource(R.drawable.image_select_true);
                        type = 1;
                        integers.add(type);
                        tagBeans.get(3).setTag(1);
                    }
                } else {
                    // Deselect path; the count drops by one by removing its last element.
                    dialog_prelude_select1.setBackgroundResource(R.drawable.image_select_false);
                    type = 0;
                    integers.remove(integers.size() - 1);
                    tagBeans.get(3).setTag(0);
                }
                // The same blank-or-count label rule as at the end of initData.
                if (CheckUtil.IsEmpty(integers)) {
                    tv_image_prelude.setText("");
                } else {
                    tv_image_prelude.setText(integers.size() + "");
                }
                break;
            // Tile 2 controls slot 2 through flag type1. The steps match tile 1.
            case R.id.dialog_prelude_select2:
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
            // Tile 3 controls slot 1 through flag type2.
            case R.id.dialog_prelude_select3:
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
            // Tile 4 controls slot 4 through flag type3.
            case R.id.dialog_prelude_select4:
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
            // Tile 5 controls slot 0 through flag type4.
            case R.id.dialog_prelude_select5:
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
            // Tile 6 controls slot 5 through flag type5.
            case R.id.dialog_prelude_select6:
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
            // Tile 7 controls slot 6 through flag type6.
            case R.id.dialog_prelude_select7:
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
            // Tile 8 controls slot 7 through flag type7.
            case R.id.dialog_prelude_select8:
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
            // Confirm. This case narrows tagBeans to the selected slots, fills in their details,
            // and decides whether to close, warn or send.
            case R.id.tv_dialog_prelude_select_sure:
                // A shallow copy of all eight entries, taken before filtering, so the full list
                // can be put back at the end of this case. The TagBean objects are shared, so
                // fields written below stay on them after the restore.
                List<TagBean> allTagBeans = new ArrayList<>(tagBeans);
                // Filters through the iterator's own remove, which avoids a
                // ConcurrentModificationException while looping over the list.
                for (Iterator<TagBean> iterator = tagBeans.iterator(); iterator.hasNext(); ) {
                    TagBean next = iterator.next();
                    if (next.getTag() == 0) {
                        iterator.remove();
                    }
                }
                // For each selected slot, this finds the system whose position equals the slot
                // index plus one and copies its codes, names, value_num and isGather onto the
                // TagBean. Selected slots with no matching system keep an empty bud_bhs.
                if (!CheckUtil.IsEmpty(irri_system_list)) {
                    for (int i = 0; i < tagBeans.size(); i++) {

                        for (int j = 0; j < irri_system_list.size(); j++) {
                            // Integer.valueOf throws NumberFormatException if a position is not a
                            // decimal number.
                            if ((tagBeans.get(i).getIndex() + 1) == Integer.valueOf(irri_system_list.get(j).getPosition())) {
                                tagBeans.get(i).setBud_bhs(irri_system_list.get(j).getIrri_system_bud_bh());
                                tagBeans.get(i).setBud_names(irri_system_list.get(j).getIrri_system_default_name());
                                tagBeans.get(i).setNick_name(irri_system_list.get(j).getIrri_system_bud_name());
                                tagBeans.get(i).setValue_num(irri_system_list.get(j).getValue_num());
                                tagBeans.get(i).setIsGather(irri_system_list.get(j).getIsGather());
                                break;
                            }
                        }
                    }
                }
                // With nothing selected, confirm just closes the dialog without any request.
                if (CheckUtil.IsEmpty(integers)) {
                    dismiss();
                } else {
                    // A request is sent only when the selected slots outnumber the systems in
                    // irri_system_list. Example: with three systems listed, four selected slots
                    // trigger the POST, while three give the "nothing new selected" toast.
                    if (!CheckUtil.IsEmpty(tagBeans) && tagBeans.size() > irri_system_list.size()) {
                        // Without a usable network connection the dialog stays open and only shows
                        // a toast.
                        if (NetStatusUtil.isNetValid(context)) {
                            addDwBudrel();
                        } else {
                            MToastUtils.showToast(context, "当前网络不可用！");
                        }
                    } else {
                        MToastUtils.showToast(context, "您尚未选择新的灌溉系统！");
                    }
                }
                // Must run after addDwBudrel, which has already serialized the filtered list into
                // JsonString. Restoring the full list keeps onClick's get(0..7) calls valid for
                // later taps.
                tagBeans = allTagBeans;
                break;
        }
    }

    /**
     * Must be called while tagBeans holds only the selected slots. Each selected slot becomes one
     * entry pairing its bud_bhs with its slot index, which is 0-based and not the 1-based
     * position. The entries are wrapped together with this dialog's bud_bh and bud_name and the
     * user and project codes, and the result is serialized before postJson starts.
     */
    private void addDwBudrel() {
        cent_point_dires = new ArrayList<>();
        for (int i = 0; i < tagBeans.size(); i++) {
            TagBean.cent_point_dire cent_point_dire = new TagBean.cent_point_dire();
            cent_point_dire.setBud_bh(tagBeans.get(i).getBud_bhs());
            cent_point_dire.setCent_point_dire(tagBeans.get(i).getIndex());
            cent_point_dires.add(cent_point_dire);
        }
        TagBean tagBean = new TagBean();
        tagBean.setBud_bh(bud_bh);
        tagBean.setBud_name(bud_name);
        tagBean.setList(cent_point_dires);
        // Concatenating with "" turns the static values into strings, giving "null" if a value is
        // null.
        tagBean.setUser_bh(BaseActivity.user_bh + "");
        tagBean.setPj_bh(BaseActivity.pj_bh + "");
        Gson gson = new Gson();
        JsonString = gson.toJson(tagBean);
        postJson();
    }

    /**
     * A Handler made with no Looper argument binds to the thread that creates the dialog, so these
     * branches run there, normally the UI thread, even though postJson posts from a worker.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Success: the listener gets the current selection count, the server message is shown,
            // and the dialog closes.
            if (msg.what == 200) {
                listeners.send(integers.size());
                Bundle b = msg.getData();
                String msgString = b.getString("msg");
                MToastUtils.showToast(context, msgString);
                dismiss();
            }
            // A reply code of 0 arrives here; the server message is shown and the dialog stays
            // open.
            if (msg.what == 201) {
                Bundle b = msg.getData();
                String msgString = b.getString("msg");
                MToastUtils.showToast(context, msgString);
            }
            // Posted from the catch in postJson when the request or the parsing fails.
            if (msg.what == 404) {
                MToastUtils.showToast(context, "网络请求超时！");
            }
            // A reply code of -2 ends here and hands the server message to
            // Application.loseActivity.
            if (msg.what == 505) {
                mpDialog.dismiss();
                Bundle b = msg.getData();
                String msgString = b.getString("msg");
                Application.loseActivity(msgString);
            }
        }
    };


    /**
     * Shows the spinner, then runs a blocking OkHttp POST of JsonString on a new thread, since
     * network calls are not allowed on the main thread. The reply code is mapped to a message for
     * mHandler: 0 becomes 201, -2 becomes 505, any other code becomes 200, and any exception
     * becomes 404.
     */
    private void postJson() {
        mpDialog.show();//显示提示框
        //开启子线程来发起网络请求
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OkHttpClient okHttpClient = new OkHttpClient();
                    // Only the connect timeout is set here, at ten seconds.
                    okHttpClient.setConnectTimeout(10, TimeUnit.SECONDS);
                    RequestBody body = RequestBody.create(JSON, JsonString);
                    Log.d("jsonInfo", "jsonInfo=" + JsonString);
                    Request request = new Request.Builder()
                            .url("http://www.service.example:8088/growers/rest/installatConfigManage/headContr/headConfig/addIrriSystemBud")
                            .addHeader("Cookie", BaseActivity.Cookie)
                            .post(body)
                            .build();
                    // execute() blocks this worker thread until the response arrives or an
                    // IOException is thrown, which lands in the catch below.
                    Response response = okHttpClient.newCall(request).execute();
                    String resultInfo = response.body().string();
                    Gson gson = new Gson();
                    // The spinner is hidden before parsing. A reply that is not JSON, or a null
                    // parse result, throws in the lines below and still reaches the 404 path.
                    mpDialog.dismiss();
                    dwBudrelBean = gson.fromJson(resultInfo, DwBudrelBean.class);
                    int code = dwBudrelBean.getCode();
                    String msg = dwBudrelBean.getMsg();
                    // Code 0 is routed to 201, the branch that keeps the dialog open.
                    if (code == 0) {
                        Message message = new Message();
                        message.what = 201;
                        Bundle b = new Bundle();
                        b.putString("msg", msg);
                        message.setData(b);
                        mHandler.sendMessage(message);
                    } else if (-2 == code) {
                        Message message = new Message();
                        message.what = 505;
                        Bundle b = new Bundle();
                        b.putString("msg", msg);
                        message.setData(b);
                        mHandler.sendMessage(message);
                        System.out.print("resultInfo" + resultInfo);
                    } else {
                        // Every other code counts as success; the response list is kept and 200
                        // closes the dialog.
                        responses = dwBudrelBean.getResponse();
                        Message message = new Message();
                        message.what = 200;
                        Bundle b = new Bundle();
                        b.putString("msg", msg);
                        message.setData(b);
                        mHandler.sendMessage(message);
                        System.out.print("resultInfo" + resultInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // The spinner is hidden again because the failure may have happened before the
                    // dismiss above was reached.
                    if (!CheckUtil.IsEmpty(mpDialog)) {
                        mpDialog.dismiss();
                    }
                    // No message text is attached; the 404 branch shows its own fixed toast.
                    Message Message = new Message();
                    Message.what = 404;
                    mHandler.sendMessage(Message);
                }
            }
        }).start();
    }

}

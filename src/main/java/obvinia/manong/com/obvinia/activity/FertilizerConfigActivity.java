/*
 * Drives a form that configures a fertilizer controller: on start it posts the device and project
 * identifiers to the server, fills or unlocks the irrigation-system, tank and station fields from
 * the reply, and later posts either a verification-code request or the finished configuration.
 * Each request first serializes a FertilizerBean.response into the shared JsonString field, then a
 * postJson variant sends it on a new thread and forwards the result to mHandler as a numbered
 * message. mHandler runs on the main thread and is the only place the reply is applied to views. A
 * successful submit sets configs and reloads the form, which can then offer to open the irrigation
 * completion screen.
 */
package obvinia.manong.com.obvinia.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import obvinia.manong.com.obvinia.R;
import obvinia.manong.com.obvinia.base.Application;
import obvinia.manong.com.obvinia.base.BaseActivity;
import obvinia.manong.com.obvinia.base.TitleActivity;
import obvinia.manong.com.obvinia.bean.FertilizerBean;
import obvinia.manong.com.obvinia.utils.CheckUtil;
import obvinia.manong.com.obvinia.utils.MToastUtils;
import obvinia.manong.com.obvinia.utils.NetStatusUtil;
import obvinia.manong.com.obvinia.view.FertilizerConfigIrriSystemDialog;
import obvinia.manong.com.obvinia.view.FertilizerConfigStatDialog;
import obvinia.manong.com.obvinia.view.FertilizerConfigTypeDialog;
import obvinia.manong.com.obvinia.view.FertilizerConfigVolumeDialog;

/**
 * Acts as its own touch listener so that tapping one of the three text inputs turns on its cursor,
 * while dispatchTouchEvent hides the keyboard and those cursors again when a tap lands outside the
 * focused input.
 */
public class FertilizerConfigActivity extends BaseActivity implements View.OnTouchListener {
    private TitleActivity titleActivity;
    private LinearLayout layout_fertilizer_config_fertilizer_stat_name, layout_fertilizer_config_irriSystem_nick_name, layout_fertilizer_config_phone, layout_fertilizer_config_full_name,layout_fertilizer_config_captcha;
    private TextView tv_fertilizer_config_irriSystem_name, tv_fertilizer_config_type, tv_fertilizer_config_volume, tv_fertilizer_config_fertilizer_stat_name, tv_fertilizer_config_phone, tv_fertilizer_config_full_name, tv_fertilizer_config_Completion, tv_fertilizer_config_captcha, tv_fertilizer_config_irriSystem_nick_name,tv_fertilizer_config_captchas,tv_fertilizer_config_msg;
    private Button btn_fertilizer_config_sure;
    /**
     * Holds the most recently parsed server reply; each of the three worker threads overwrites it,
     * so its content depends on which request finished last.
     */
    private FertilizerBean fertilizerBean;
    /**
     * Station and tank-volume identifiers sent by addConfigInfo; they stay 0 until a picker dialog
     * or the load reply sets them.
     */
    private int fertilizer_stat_bh, pot_volume_id;
    //是否竣工
    private String isGather;
    /**
     * Coordinates taken from the launching intent and sent unchanged as coor_x and coor_y in both
     * the load and the submit request.
     */
    private double head_control_x, head_control_y;
    //采集设备端标识
    private String dev_sn;
    /**
     * Shared request body: getConfigInfo, getVerificationCode and addConfigInfo write it and their
     * postJson method reads it on the worker thread, so building a body and posting it must happen
     * in that order.
     */
    private String JsonString;
    /**
     * Taken from the launching intent and sent only with the initial configuration load.
     */
    private int config_type;
    /**
     * Content type used for every request body built here.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * First element of the last successful reply's list; the handler reads index 0 for every field
     * it applies.
     */
    private List<FertilizerBean.response> responses;
    /**
     * head_bud_bh starts from the intent and may be replaced by the load reply; irri_system_bud_bh
     * is set by the reply, the single-entry auto-fill or the irrigation picker, and is sent both
     * on submit and to the completion screen.
     */
    private String head_bud_bh, irri_system_bud_bh;
    private String head_bud_name, irri_system_bud_name, irri_system_default_name;
    /**
     * Lists start empty in initView and are replaced only by non-empty lists from the load reply,
     * so the picker dialogs never receive null for these two.
     */
    private List<FertilizerBean.irri_system_list> irri_system_list;
    private List<FertilizerBean.fertilizer_stat_list> fertilizer_stat_list;
    /**
     * Stays null until the load reply carries tank volumes; if the reply has none, the handler
     * shows an alert whose only button closes the screen.
     */
    private List<FertilizerBean.pot_volumes> pot_volumes;
    private String message;
    /**
     * Doubles as a flag that an alert is on screen: the handler builds a new one only while this
     * is null, and each alert's button resets it to null, so repeated replies do not stack
     * dialogs.
     */
    private AlertDialog.Builder builder;
    //是否是硬件调试
    private int isHardware = 1;
    //是否已配置过页面
    private int is_config = 1;
    /**
     * One spinner shared by all three requests; each postJson shows it if it is not already
     * showing, and each handled message dismisses it.
     */
    private ProgressDialog mpDialog;
    /**
     * Set to 1 only after a successful submit; the following load reply checks it to offer the
     * completion prompt, and either prompt button resets it to 0 so the prompt appears once per
     * submit.
     */
    private int configs;
    /**
     * Pot type code sent on submit, "0" or "1" depending on which of the two type labels the type
     * field shows; if the field matches neither, the value from an earlier submit, or null, is
     * sent.
     */
    private String type;

    @Override
    public int bindLayout() {
        return R.layout.activity_fertilizer_config;
    }

    @Override
    public void initParms(Bundle parms) {
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        titleActivity = (TitleActivity) $(R.id.title_fertilizer_config);
        tv_fertilizer_config_irriSystem_name = (TextView) $(R.id.tv_fertilizer_config_irriSystem_name);
        // Picker-style fields get click listeners that open selection dialogs, while the phone,
        // captcha and nickname inputs get touch listeners only so onTouch can reveal their cursor.
        tv_fertilizer_config_irriSystem_name.setOnClickListener(this);
        tv_fertilizer_config_irriSystem_nick_name = (TextView) $(R.id.tv_fertilizer_config_irriSystem_nick_name);
        tv_fertilizer_config_irriSystem_nick_name.setOnTouchListener(this);
        tv_fertilizer_config_type = (TextView) $(R.id.tv_fertilizer_config_type);
        tv_fertilizer_config_type.setOnClickListener(this);
        tv_fertilizer_config_volume = (TextView) $(R.id.tv_fertilizer_config_volume);
        tv_fertilizer_config_volume.setOnClickListener(this);
        tv_fertilizer_config_phone = (TextView) $(R.id.tv_fertilizer_config_phone);
        tv_fertilizer_config_phone.setOnTouchListener(this);
        tv_fertilizer_config_fertilizer_stat_name = (TextView) $(R.id.tv_fertilizer_config_fertilizer_stat_name);
        tv_fertilizer_config_fertilizer_stat_name.setOnClickListener(this);
        tv_fertilizer_config_full_name = (TextView) $(R.id.tv_fertilizer_config_full_name);
        layout_fertilizer_config_fertilizer_stat_name = (LinearLayout) $(R.id.layout_fertilizer_config_fertilizer_stat_name);
        layout_fertilizer_config_irriSystem_nick_name = (LinearLayout) $(R.id.layout_fertilizer_config_irriSystem_nick_name);
        layout_fertilizer_config_phone = (LinearLayout) $(R.id.layout_fertilizer_config_phone);
        layout_fertilizer_config_full_name = (LinearLayout) $(R.id.layout_fertilizer_config_full_name);
        tv_fertilizer_config_Completion = (TextView) $(R.id.tv_fertilizer_config_Completion);
        tv_fertilizer_config_Completion.setOnClickListener(this);
        tv_fertilizer_config_captcha = (TextView) $(R.id.tv_fertilizer_config_captcha);
        tv_fertilizer_config_captcha.setOnTouchListener(this);
        layout_fertilizer_config_captcha = (LinearLayout) $(R.id.layout_fertilizer_config_captcha);
        tv_fertilizer_config_captchas = (TextView) $(R.id.tv_fertilizer_config_captchas);
        tv_fertilizer_config_captchas.setOnClickListener(this);
        btn_fertilizer_config_sure = (Button) $(R.id.btn_fertilizer_config_sure);
        btn_fertilizer_config_sure.setOnClickListener(this);
        tv_fertilizer_config_msg = (TextView) $(R.id.tv_fertilizer_config_msg);
        tv_fertilizer_config_msg.setOnClickListener(this);
        // Initialised before the first load so the irrigation and station dialogs receive an empty
        // list rather than null if opened before the reply arrives.
        irri_system_list = new ArrayList<>();
        fertilizer_stat_list = new ArrayList<>();
        // The launching intent must carry extras; getExtras() returns null when it has none, and
        // the chained getString would then throw before the screen finishes setting up.
        dev_sn = this.getIntent().getExtras().getString("dev_sn");
        head_control_x = this.getIntent().getExtras().getDouble("head_control_x");
        head_control_y = this.getIntent().getExtras().getDouble("head_control_y");
        head_bud_bh = this.getIntent().getExtras().getString("head_bud_bh");
        config_type = this.getIntent().getExtras().getInt("config_type");
        // Built once here and reused for every request; it cannot be cancelled by back or by
        // touching outside, so only the handler or an exception path dismisses it.
        mpDialog = new ProgressDialog(this);
        mpDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        //设置ProgressDialog 标题
        mpDialog.setTitle("提示");
        mpDialog.setMessage("正在连接");
        mpDialog.setCancelable(false);
        mpDialog.setIndeterminate(false);
        //点击外围不隐藏
        mpDialog.setCanceledOnTouchOutside(false);
        // Loads the configuration only when the network check passes; otherwise the form stays
        // empty and only the toast is shown.
        if (NetStatusUtil.isNetValid(FertilizerConfigActivity.this)) {
            getConfigInfo();
        } else {
            MToastUtils.showToast(this, "当前网络不可用！");
        }
    }

    @Override
    public void setListener() {
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void doBusiness(Context mContext) {
        titleActivity.setTitle("施肥控制器配置");
    }


    @Override
    public void onClick(View v) {
        // Routes clicks for the pickers, the completion link, the captcha button and the submit
        // button; the message text view is registered but has no case here, so its clicks do
        // nothing.
        switch (v.getId()) {
            case R.id.tv_fertilizer_config_irriSystem_name:
                // The dialog gets whatever irri_system_list holds at this moment, which is the
                // empty list from initView until a load reply with systems is processed.
                FertilizerConfigIrriSystemDialog fertilizerConfigIrriSystemDialog = new FertilizerConfigIrriSystemDialog(this, R.style.Dialog, listener_irriStytem, irri_system_list);
                fertilizerConfigIrriSystemDialog.show();
                break;

            case R.id.tv_fertilizer_config_Completion:
                // Opens the irrigation collection screen with the same extras the post-submit
                // prompt in mHandler sends, so both ways in pass identical state.
                Intent intent = new Intent(this, BasicsInfoCollectIrrigationActivity.class);
                intent.putExtra("status", 2);
                intent.putExtra("tag", 2);
                intent.putExtra("isHardware", isHardware);
                intent.putExtra("bud_bh", irri_system_bud_bh);
                intent.putExtra("head_bud_bh", head_bud_bh);
                intent.putExtra("head_bud_name", head_bud_name);
                intent.putExtra("irri_system_bud_name", irri_system_bud_name);
                intent.putExtra("irri_system_default_name", irri_system_default_name);
                startActivity(intent);
                //普通动画效果
                overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
                break;

            case R.id.tv_fertilizer_config_type:
                FertilizerConfigTypeDialog fertilizerConfigTypeDialog = new FertilizerConfigTypeDialog(this, R.style.Dialog, listener);
                fertilizerConfigTypeDialog.show();
                break;

            case R.id.tv_fertilizer_config_volume:
                // pot_volumes is null until a load reply supplies volumes, so the dialog may
                // receive null if opened before the reply.
                FertilizerConfigVolumeDialog fertilizerConfigVolumeDialog = new FertilizerConfigVolumeDialog(this, R.style.Dialog, listener1, pot_volumes);
                fertilizerConfigVolumeDialog.show();
                break;

            case R.id.tv_fertilizer_config_fertilizer_stat_name:
                FertilizerConfigStatDialog fertilizerConfigStatDialog = new FertilizerConfigStatDialog(this, R.style.Dialog, listener_stat, fertilizer_stat_list);
                fertilizerConfigStatDialog.show();
                break;
            case R.id.tv_fertilizer_config_captchas:
                // The code is requested only for a non-empty phone that passes isMobileNO; for
                // example "13812345678" passes while "12812345678" is rejected with the second
                // toast.
                if (CheckUtil.IsEmpty(tv_fertilizer_config_phone.getText().toString().trim())) {
                    MToastUtils.showToast(getApplication(), "请输入手机号后再次尝试此操作！");
                } else if (!isMobileNO(tv_fertilizer_config_phone.getText().toString().trim())) {
                    MToastUtils.showToast(getApplication(), "请输入正确的手机号后再次尝试此操作！");
                } else {
                    if (NetStatusUtil.isNetValid(FertilizerConfigActivity.this)) {
                        getVerificationCode();
                    } else {
                        MToastUtils.showToast(this, "当前网络不可用！");
                    }
                }
                break;

            case R.id.btn_fertilizer_config_sure:
                // Both names are read from the views first so a nickname typed by the user
                // replaces the one from the reply or picker before validation and submit.
                irri_system_default_name = tv_fertilizer_config_irriSystem_name.getText().toString().trim();
                irri_system_bud_name = tv_fertilizer_config_irriSystem_nick_name.getText().toString().trim();
                // Two validation paths: with no station list the user enters phone and code
                // directly, so phone format and captcha are checked; with stations present only
                // the irrigation system and a chosen station name are required, matching the
                // layouts the handler shows for each case.
                if (CheckUtil.IsEmpty(fertilizer_stat_list) || fertilizer_stat_list.size() <= 0) {
                    if (CheckUtil.IsEmpty(irri_system_default_name)) {
                        MToastUtils.showToast(getApplication(), "请选择灌溉系统后再次尝试此操作！");
                    } else if (CheckUtil.IsEmpty(tv_fertilizer_config_phone.getText().toString().trim())) {
                        MToastUtils.showToast(getApplication(), "请输入手机号后再次尝试此操作！");
                    } else if (!isMobileNO(tv_fertilizer_config_phone.getText().toString().trim())) {
                        MToastUtils.showToast(getApplication(), "请输入正确的手机号后再次尝试此操作！");
                    } else if (CheckUtil.IsEmpty(tv_fertilizer_config_captcha.getText().toString().trim())) {
                        MToastUtils.showToast(getApplication(), "请输入验证码后再次尝试此操作！");
                    } else {
                        // Submission waits for an explicit confirmation; the dialog cannot be
                        // dismissed with back, so the user must pick one of the two buttons.
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setMessage("您正在执行数据提交操作，请您仔细审查数据是否可靠，数据一经提交将无法修改！");
                        builder.setCancelable(false);
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Network is checked again when the user confirms, since it may
                                // have dropped while the dialog was open.
                                if (NetStatusUtil.isNetValid(FertilizerConfigActivity.this)) {
                                    addConfigInfo();
                                } else {
                                    MToastUtils.showToast(FertilizerConfigActivity.this, "当前网络不可用！");
                                }
                            }
                        });

                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.create().show();
                    }
                } else {
                    // Station path: the station picker fills phone and full name, so no phone or
                    // captcha checks are made here.
                    if (CheckUtil.IsEmpty(irri_system_default_name)) {
                        MToastUtils.showToast(getApplication(), "请选择灌溉系统后再次尝试此操作！");
                    } else if (CheckUtil.IsEmpty(tv_fertilizer_config_fertilizer_stat_name.getText().toString().trim())) {
                        MToastUtils.showToast(getApplication(), "请选择配肥站后再次尝试此操作！");
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setMessage("您正在执行数据提交操作，请您仔细审查数据是否可靠，数据一经提交将无法修改！");
                        builder.setCancelable(false);
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                if (NetStatusUtil.isNetValid(FertilizerConfigActivity.this)) {
                                    addConfigInfo();
                                } else {
                                    MToastUtils.showToast(FertilizerConfigActivity.this, "当前网络不可用！");
                                }
                            }
                        });

                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.create().show();
                    }
                }
                break;
        }
    }

    /**
     * 施肥控制器配置获取灌溉系统和肥料站列表接口
     */
    private void getConfigInfo() {
        // Builds the load request from the user, project and service ids kept on BaseActivity plus
        // the device serial, config type and coordinates from the intent; it does not read any
        // form field.
        FertilizerBean.response response = new FertilizerBean.response();
        response.setUser_bh(BaseActivity.user_bh);
        response.setPj_bh(BaseActivity.pj_bh);
        response.setSw_bh(BaseActivity.sw_bh);
        response.setConfig_type(config_type);
        //采集设备端标识
        response.setDev_sn(dev_sn);
        response.setCoor_x(head_control_x);
        response.setCoor_y(head_control_y);
        Gson gson = new Gson();
        JsonString = gson.toJson(response);
        // JsonString must be assigned before this call because the worker thread reads the field,
        // not a parameter.
        postJson();
    }

    /**
     * Sends the load request; a reply code of 1 becomes message 100, -2 becomes 505 and any other
     * code 101, each carrying the server's msg text, and any exception becomes 404.
     */
    private void postJson() {
        //开启 ProgressDialog
        if (!FertilizerConfigActivity.this.isFinishing()) {
            if (!mpDialog.isShowing()) {
                mpDialog.show();
            }
        }
        // Android forbids network calls on the main thread, so the blocking call runs here and
        // results go back through mHandler instead of touching views directly.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OkHttpClient okHttpClient = new OkHttpClient();
                    // Only the connect phase is limited to 10 seconds; a stalled read uses the
                    // client's default timeout before the catch path runs.
                    okHttpClient.setConnectTimeout(10, TimeUnit.SECONDS);
                    RequestBody requestBody = RequestBody.create(JSON, JsonString);
                    Log.d("jsonInfo", "jsonInfo=" + JsonString);
                    Request request = new Request.Builder()
                            .url("http://www.server.example:8088/growers/rest/installatConfigManage/fertilizerConfig/getConfigInfo")
                            .addHeader("Cookie", Cookie)
                            .post(requestBody)
                            .build();
                    // execute() blocks this worker thread until the full response arrives, and the
                    // body is read as a string once.
                    Response response = okHttpClient.newCall(request).execute();
                    String resultInfo = response.body().string();
                    Gson gson = new Gson();
                    // The reply and its response list are written to fields shared with the main
                    // thread; the handler reads them only after receiving the message sent below,
                    // so the send must come after these assignments.
                    fertilizerBean = gson.fromJson(resultInfo, FertilizerBean.class);
                    int code = fertilizerBean.getCode();
                    String msg = fertilizerBean.getMsg();
                    //成功
                    if (1 == code) {
                        responses = fertilizerBean.getResponse();
                        Message message = new Message();
                        message.what = 100;
                        Bundle bundle = new Bundle();
                        bundle.putString("msg", msg);
                        message.setData(bundle);
                        mHandler.sendMessage(message);
                    } else if (-2 == code) {
                        Message message = new Message();
                        message.what = 505;
                        Bundle bundle = new Bundle();
                        bundle.putString("msg", msg);
                        message.setData(bundle);
                        mHandler.sendMessage(message);
                    } else {
                        Message message = new Message();
                        message.what = 101;
                        Bundle bundle = new Bundle();
                        bundle.putString("msg", msg);
                        message.setData(bundle);
                        mHandler.sendMessage(message);
                    }
                    System.out.print("resultInfo" + resultInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                    //结束 ProgressDialog
                    if (!CheckUtil.IsEmpty(mpDialog)) {
                        mpDialog.dismiss();
                    }
                    Message errorMessage = new Message();
                    errorMessage.what = 404;
                    mHandler.sendMessage(errorMessage);
                }
            }
        }).start();
    }

    /**
     * 施肥控制器配置单获取验证码接口
     */
    private void getVerificationCode() {
        // The code request carries only user, project, device serial and the trimmed phone number;
        // onClick has already checked the phone format before calling this.
        FertilizerBean.response response = new FertilizerBean.response();
        response.setUser_bh(BaseActivity.user_bh);
        response.setPj_bh(BaseActivity.pj_bh);
        //采集设备端标识
        response.setDev_sn(dev_sn);
        response.setPhone_num(tv_fertilizer_config_phone.getText().toString().trim());
        Gson gson = new Gson();
        JsonString = gson.toJson(response);
        postJson1();
    }

    /**
     * Same threading and dialog handling as postJson, but success maps to message 200, which
     * starts the 60-second resend lock, and other codes map to 201.
     */
    private void postJson1() {
        //开启 ProgressDialog
        if (!FertilizerConfigActivity.this.isFinishing()) {
            if (!mpDialog.isShowing()) {
                mpDialog.show();
            }
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OkHttpClient okHttpClient = new OkHttpClient();
                    okHttpClient.setConnectTimeout(10, TimeUnit.SECONDS);
                    RequestBody requestBody = RequestBody.create(JSON, JsonString);
                    Log.d("jsonInfo", "jsonInfo=" + JsonString);
                    Request request = new Request.Builder()
                            .url("http://www.server.example:8088/growers/rest/installatConfigManage/fertilizerConfig/getVerificationCode")
                            .addHeader("Cookie", Cookie)
                            .post(requestBody)
                            .build();
                    Response response = okHttpClient.newCall(request).execute();
                    String resultInfo = response.body().string();
                    Gson gson = new Gson();
                    fertilizerBean = gson.fromJson(resultInfo, FertilizerBean.class);
                    int code = fertilizerBean.getCode();
                    String msg = fertilizerBean.getMsg();
                    //成功
                    if (1 == code) {
                        responses = fertilizerBean.getResponse();
                        Message message = new Message();
                        message.what = 200;
                        Bundle bundle = new Bundle();
                        bundle.putString("msg", msg);
                        message.setData(bundle);
                        mHandler.sendMessage(message);
                    } else if (-2 == code) {
                        Message message = new Message();
                        message.what = 505;
                        Bundle bundle = new Bundle();
                        bundle.putString("msg", msg);
                        message.setData(bundle);
                        mHandler.sendMessage(message);
                    } else {
                        Message message = new Message();
                        message.what = 201;
                        Bundle bundle = new Bundle();
                        bundle.putString("msg", msg);
                        message.setData(bundle);
                        mHandler.sendMessage(message);
                    }
                    System.out.print("resultInfo" + resultInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                    //结束 ProgressDialog
                    if (!CheckUtil.IsEmpty(mpDialog)) {
                        mpDialog.dismiss();
                    }
                    Message errorMessage = new Message();
                    errorMessage.what = 404;
                    mHandler.sendMessage(errorMessage);
                }
            }
        }).start();
    }

    /**
     * 施肥控制器配置单添加数据接口
     */
    private void addConfigInfo() {
        // Collects the selected irrigation system, station, tank and contact data into one
        // request; it runs only from the confirmation dialog after onClick validation.
        FertilizerBean.response response = new FertilizerBean.response();
        response.setIrri_system_bud_bh(irri_system_bud_bh);
        response.setIrri_system_default_name(irri_system_default_name);
        response.setIrri_system_bud_name(irri_system_bud_name);
        response.setHead_bud_bh(head_bud_bh);
        response.setFertilizer_stat_bh(fertilizer_stat_bh);
        response.setPj_bh(BaseActivity.pj_bh);
        response.setUser_bh(BaseActivity.user_bh);
        response.setDev_sn(dev_sn);
        response.setCoor_x(head_control_x);
        response.setCoor_y(head_control_y);
        // Reverses the mapping the handler applies to the reply's pot type, turning the first type
        // label into "0" and the second into "1".
        if ("固定罐".equalsIgnoreCase(tv_fertilizer_config_type.getText().toString().trim())) {
            type = "0";
        } else if ("移动罐".equalsIgnoreCase(tv_fertilizer_config_type.getText().toString().trim())) {
            type = "1";
        }
        response.setPot_type(type);
        String volume = tv_fertilizer_config_volume.getText().toString().trim();
        // The tank volume is checked only here, after the confirmation dialog, so a missing volume
        // stops the submit with a toast instead of a request.
        if (CheckUtil.IsEmpty(volume)) {
            MToastUtils.showToast(this, "请选择罐容积后再次尝试此操作！");
            return;
        }
        // The volume label holds a plain integer, either from the volume dialog or from the
        // reply's pot volume written as text, so "500" becomes 500 here; pot_volume_id comes from
        // the same dialog pick.
        response.setPot_volume(Integer.valueOf(volume));
        response.setPot_volume_id(pot_volume_id);
        response.setPhone_num(tv_fertilizer_config_phone.getText().toString().trim());
        response.setVerification_code(tv_fertilizer_config_captcha.getText().toString().trim());
        Gson gson = new Gson();
        JsonString = gson.toJson(response);
        postJson2();
    }

    /**
     * Submit variant of postJson: success maps to message 300, which triggers a reload, other
     * codes to 301; unlike the other two, it does not log the request body.
     */
    private void postJson2() {
        //开启 ProgressDialog
        if (!FertilizerConfigActivity.this.isFinishing()) {
            if (!mpDialog.isShowing()) {
                mpDialog.show();
            }
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OkHttpClient okHttpClient = new OkHttpClient();
                    okHttpClient.setConnectTimeout(10, TimeUnit.SECONDS);
                    RequestBody requestBody = RequestBody.create(JSON, JsonString);
                    Request request = new Request.Builder()
                            .url("http://www.server.example:8088/growers/rest/installatConfigManage/fertilizerConfig/addConfigInfo")
                            .addHeader("Cookie", Cookie)
                            .post(requestBody)
                            .build();
                    Response response = okHttpClient.newCall(request).execute();
                    String resultInfo = response.body().string();
                    Gson gson = new Gson();
                    fertilizerBean = gson.fromJson(resultInfo, FertilizerBean.class);
                    int code = fertilizerBean.getCode();
                    String msg = fertilizerBean.getMsg();
                    //成功
                    if (1 == code) {
                        responses = fertilizerBean.getResponse();
                        Message message = new Message();
                        message.what = 300;
                        Bundle bundle = new Bundle();
                        bundle.putString("msg", msg);
                        message.setData(bundle);
                        mHandler.sendMessage(message);
                    } else if (-2 == code) {
                        Message message = new Message();
                        message.what = 505;
                        Bundle bundle = new Bundle();
                        bundle.putString("msg", msg);
                        message.setData(bundle);
                        mHandler.sendMessage(message);
                    } else {
                        Message message = new Message();
                        message.what = 301;
                        Bundle bundle = new Bundle();
                        bundle.putString("msg", msg);
                        message.setData(bundle);
                        mHandler.sendMessage(message);
                    }
                    System.out.print("resultInfo" + resultInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                    //结束 ProgressDialog
                    if (!CheckUtil.IsEmpty(mpDialog)) {
                        mpDialog.dismiss();
                    }
                    Message errorMessage = new Message();
                    errorMessage.what = 404;
                    mHandler.sendMessage(errorMessage);
                }
            }
        }).start();
    }


    /**
     * Receives the chosen pot type label; addConfigInfo later maps that label back to a type code.
     */
    private FertilizerConfigTypeDialog.Listener listener = new FertilizerConfigTypeDialog.Listener() {
        @Override
        public void send(String name) {
            tv_fertilizer_config_type.setText(name);
        }
    };

    /**
     * Stores the picked volume's id and shows its value; both are sent together on submit, so they
     * always come from the same pick.
     */
    private FertilizerConfigVolumeDialog.Listener listener1 = new FertilizerConfigVolumeDialog.Listener() {
        @Override
        public void send(String volume, int id) {
            pot_volume_id = id;
            tv_fertilizer_config_volume.setText(volume);
        }
    };

    /**
     * Applies a picked irrigation system: stores its ids and names, reveals the nickname row and
     * shows the completion link only when isGathers is empty or "0", so "1" hides the link while
     * "0" shows it.
     */
    private FertilizerConfigIrriSystemDialog.Listener listener_irriStytem = new FertilizerConfigIrriSystemDialog.Listener() {
        @Override
        public void send(String name, String bh, String isGathers, String nick_name) {
            irri_system_bud_bh = bh;
            irri_system_default_name = name;
            irri_system_bud_name = nick_name;
            tv_fertilizer_config_irriSystem_name.setText(irri_system_default_name);
            tv_fertilizer_config_irriSystem_nick_name.setText(irri_system_bud_name);
            layout_fertilizer_config_irriSystem_nick_name.setVisibility(View.VISIBLE);
            isGather = isGathers;
            if (!CheckUtil.IsEmpty(isGather) && !"0".equalsIgnoreCase(isGather)) {
                tv_fertilizer_config_Completion.setVisibility(View.GONE);
            } else {
                tv_fertilizer_config_Completion.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Applies a picked station: its id goes into fertilizer_stat_bh for the submit, and its
     * contact name and phone are shown in rows that are hidden while the station list has several
     * entries.
     */
    private FertilizerConfigStatDialog.Listener listener_stat = new FertilizerConfigStatDialog.Listener() {
        @Override
        public void send(String name, int bh, String full_name, String phone_num) {
            fertilizer_stat_bh = bh;
            tv_fertilizer_config_full_name.setText(full_name);
            tv_fertilizer_config_phone.setText(phone_num);
            tv_fertilizer_config_fertilizer_stat_name.setText(name);
            layout_fertilizer_config_full_name.setVisibility(View.VISIBLE);
            layout_fertilizer_config_phone.setVisibility(View.VISIBLE);
        }
    };
    /**
     * Created with the no-argument constructor during activity construction on the main thread, so
     * it binds to the main looper and every message is handled where views can be touched.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            //UI不存在
            if (FertilizerConfigActivity.this.isFinishing()) {
                // Replies that arrive after the user has left are dropped, so no view updates or
                // dialogs target a finishing activity.
                return;
            }
            // Load success: applies the reply's first response to the form, or shows the server
            // message and closes the screen when the page is not in the configurable state.
            if (100 == msg.what) {
                if (!CheckUtil.IsEmpty(responses)) {
                    // is_config starts at 1 and is replaced only when the reply carries a value,
                    // so a reply without it keeps the previous state.
                    if (!CheckUtil.IsEmpty(responses.get(0).getIs_config())) {
                        is_config = responses.get(0).getIs_config();
                    }
                    // Only state 0 fills the form; any other value takes the else branch near the
                    // end, which shows the server message with a button that finishes the
                    // activity.
                    if (0 == is_config) {
                        //判断是否已修改过数据
                        if (!CheckUtil.IsEmpty(responses.get(0).getIs_update())) {
                            // An update flag of 1 locks every input and hides the submit button;
                            // any other non-empty value unlocks them; when the flag is absent the
                            // current enabled state is left as it is.
                            if (1 == responses.get(0).getIs_update()) {
                                btn_fertilizer_config_sure.setVisibility(View.GONE);
                                tv_fertilizer_config_irriSystem_name.setEnabled(false);
                                tv_fertilizer_config_type.setEnabled(false);
                                tv_fertilizer_config_volume.setEnabled(false);
                                tv_fertilizer_config_fertilizer_stat_name.setEnabled(false);
                                tv_fertilizer_config_full_name.setEnabled(false);
                                tv_fertilizer_config_phone.setEnabled(false);
                                tv_fertilizer_config_captcha.setEnabled(false);
                                tv_fertilizer_config_captchas.setEnabled(false);
                                tv_fertilizer_config_irriSystem_nick_name.setEnabled(false);
                            } else {
                                btn_fertilizer_config_sure.setVisibility(View.VISIBLE);
                                tv_fertilizer_config_irriSystem_name.setEnabled(true);
                                tv_fertilizer_config_type.setEnabled(true);
                                tv_fertilizer_config_volume.setEnabled(true);
                                tv_fertilizer_config_fertilizer_stat_name.setEnabled(true);
                                tv_fertilizer_config_full_name.setEnabled(true);
                                tv_fertilizer_config_phone.setEnabled(true);
                                tv_fertilizer_config_captcha.setEnabled(true);
                                tv_fertilizer_config_captchas.setEnabled(true);
                                tv_fertilizer_config_irriSystem_nick_name.setEnabled(true);
                            }
                        }
                        //判断灌溉系统是否加载成功
                        if (!CheckUtil.IsEmpty(responses.get(0).getIrri_system_list())) {
                            // Lists from the reply replace the stored ones only when present, so a
                            // reply without them keeps the lists from the previous load.
                            irri_system_list = responses.get(0).getIrri_system_list();
                        }
                        //判断配肥站是否加载成功
                        if (!CheckUtil.IsEmpty(responses.get(0).getFertilizer_stat_list())) {
                            fertilizer_stat_list = responses.get(0).getFertilizer_stat_list();
                        }
                        //判断罐容积数据是否加载成功
                        if (CheckUtil.IsEmpty(responses.get(0).getPot_volumes())) {
                            // No tank volumes means the form cannot be completed, so an alert
                            // offering only a way back is shown, at most one at a time thanks to
                            // the builder check.
                            if (CheckUtil.IsEmpty(builder)) {
                                builder = new AlertDialog.Builder(FertilizerConfigActivity.this);
                                builder.setMessage("获取服务器数据异常，点击确定返回上级页面！");
                                builder.setCancelable(false);
                                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        builder = null;
                                        FertilizerConfigActivity.this.finish();
                                    }
                                });
                                builder.create().show();
                            }
                        } else {
                            pot_volumes = responses.get(0).getPot_volumes();
                        }
                        //固定罐、配肥站节点标识
                        if (!CheckUtil.IsEmpty(responses.get(0).getHead_bud_bh())) {
                            // Head node id and name are kept for the completion screen extras; the
                            // reply overrides the intent value only when it supplies one.
                            head_bud_bh = responses.get(0).getHead_bud_bh();
                        }
                        //固定罐、配肥站节点名称
                        if (!CheckUtil.IsEmpty(responses.get(0).getHead_bud_name())) {
                            head_bud_name = responses.get(0).getHead_bud_name();
                        }
                        //灌溉系统、配肥站记录表记录标识
                        if (!CheckUtil.IsEmpty(responses.get(0).getIrri_system_bud_bh())) {
                            irri_system_bud_bh = responses.get(0).getIrri_system_bud_bh();
                        }
                        //类型
                        if (!CheckUtil.IsEmpty(responses.get(0).getPot_type())) {
                            // Pot type code "0" selects the first type label and "1" the second;
                            // any other code leaves the type field unchanged.
                            if ("0".equalsIgnoreCase(responses.get(0).getPot_type())) {
                                tv_fertilizer_config_type.setText("固定罐");
                            } else if ("1".equalsIgnoreCase(responses.get(0).getPot_type())) {
                                tv_fertilizer_config_type.setText("移动罐");
                            }
                        }
                        //容积
                        if (0 != responses.get(0).getPot_volume() && !CheckUtil.IsEmpty(responses.get(0).getPot_volume())) {
                            // A volume of 0 counts as not yet configured, so the field keeps its
                            // current text; a volume of 500 is shown as "500".
                            tv_fertilizer_config_volume.setText(responses.get(0).getPot_volume() + "");
                        }
                        //灌溉系统
                        //灌溉系统记录表标识为空
                        if (CheckUtil.IsEmpty(responses.get(0).getIrri_system_bud_bh())) {
                            // No saved irrigation system on the server: with exactly one candidate
                            // it is filled in and locked, with several the fields are cleared and
                            // the nickname row is hidden so the user must pick one.
                            if (!CheckUtil.IsEmpty(irri_system_list)) {
                                //灌溉系统数量等于一条时，自动显示控件；
                                if (irri_system_list.size() <= 1) {
                                    // The single candidate's ids and names are copied into the
                                    // fields the submit and completion screen read, mirroring what
                                    // listener_irriStytem does after a manual pick.
                                    irri_system_bud_bh = irri_system_list.get(0).getIrri_system_bud_bh();
                                    irri_system_default_name = irri_system_list.get(0).getIrri_system_default_name();
                                    tv_fertilizer_config_irriSystem_name.setText(irri_system_default_name);
                                    if (!CheckUtil.IsEmpty(irri_system_list.get(0).getIrri_system_bud_name())) {
                                        irri_system_bud_name = irri_system_list.get(0).getIrri_system_bud_name();
                                        tv_fertilizer_config_irriSystem_nick_name.setText(irri_system_bud_name);
                                    }
                                    layout_fertilizer_config_irriSystem_nick_name.setVisibility(View.VISIBLE);
                                    // 设置为不可编辑
                                    tv_fertilizer_config_irriSystem_name.setEnabled(false);
                                    isGather = responses.get(0).getIsGather();
                                    //判断是否竣工，为空或值为“0”时显示竣工操作控件；否则，隐藏竣工操作控件
                                    if (!CheckUtil.IsEmpty(isGather) && !"0".equalsIgnoreCase(isGather)) {
                                        tv_fertilizer_config_Completion.setVisibility(View.GONE);
                                    } else {
                                        tv_fertilizer_config_Completion.setVisibility(View.VISIBLE);
                                    }
                                    //灌溉系统数量大于一条时，清空并隐藏控件；
                                } else {
                                    // Clearing the name makes the submit validation reject the
                                    // form until the user picks a system from the dialog.
                                    tv_fertilizer_config_irriSystem_name.setText("");
                                    tv_fertilizer_config_irriSystem_nick_name.setText("");
                                    layout_fertilizer_config_irriSystem_nick_name.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            //根据灌溉系统记录标识获取节点名称
                            irri_system_default_name = responses.get(0).getIrri_system_default_name();
                            // A saved irrigation system is shown from the reply itself; the name
                            // field is not disabled in this branch, so the user can still open the
                            // picker.
                            tv_fertilizer_config_irriSystem_name.setText(irri_system_default_name);
                            //根据灌溉系统记录标识获取自定义名称
                            layout_fertilizer_config_irriSystem_nick_name.setVisibility(View.VISIBLE);
                            if (!CheckUtil.IsEmpty(responses.get(0).getIrri_system_bud_name())) {
                                irri_system_bud_name = responses.get(0).getIrri_system_bud_name();
                                tv_fertilizer_config_irriSystem_nick_name.setText(irri_system_bud_name);
                            }
                            isGather = responses.get(0).getIsGather();
                            if (!CheckUtil.IsEmpty(isGather) && !"0".equalsIgnoreCase(isGather)) {
                                tv_fertilizer_config_Completion.setVisibility(View.GONE);
                            } else {
                                tv_fertilizer_config_Completion.setVisibility(View.VISIBLE);
                            }

                        }
                        //配肥站
                        //配肥站节点标识为空或值为“0”
                        if (CheckUtil.IsEmpty(responses.get(0).getFertilizer_stat_bh()) || 0 == responses.get(0).getFertilizer_stat_bh()) {
                            // No saved station, signalled by a missing id or 0: one candidate is
                            // auto-filled and locked, several leave only the station picker
                            // visible, and none switch the form to direct phone and captcha entry.
                            if (!CheckUtil.IsEmpty(fertilizer_stat_list)) {
                                //配肥站数据数量等于一条时，自动显示控件；
                                if (fertilizer_stat_list.size() <= 1) {
                                    //根据配肥站节点名称
                                    tv_fertilizer_config_fertilizer_stat_name.setText(fertilizer_stat_list.get(0).getFertilizer_stat_name());
                                    // The single station's id becomes fertilizer_stat_bh so the
                                    // submit sends it without the user opening the picker.
                                    fertilizer_stat_bh = fertilizer_stat_list.get(0).getFertilizer_stat_bh();
                                    if (!CheckUtil.IsEmpty(fertilizer_stat_list.get(0).getPhone_num())) {
                                        tv_fertilizer_config_phone.setText(fertilizer_stat_list.get(0).getPhone_num());
                                    }
                                    if (!CheckUtil.IsEmpty(fertilizer_stat_list.get(0).getFull_name())) {
                                        tv_fertilizer_config_full_name.setText(fertilizer_stat_list.get(0).getFull_name());
                                    }
                                    layout_fertilizer_config_fertilizer_stat_name.setVisibility(View.VISIBLE);
                                    layout_fertilizer_config_full_name.setVisibility(View.VISIBLE);
                                    layout_fertilizer_config_phone.setVisibility(View.VISIBLE);
                                    // The captcha row and its message are hidden whenever a
                                    // station supplies the phone, since the submit path for a
                                    // station list does not check the code.
                                    layout_fertilizer_config_captcha.setVisibility(View.GONE);
                                    tv_fertilizer_config_msg.setVisibility(View.GONE);
                                    // 设置为不可编辑
                                    tv_fertilizer_config_fertilizer_stat_name.setEnabled(false);
                                    tv_fertilizer_config_phone.setEnabled(false);
                                    //配肥站数据数量大于一条时，清空控件并由用户选择配肥站；
                                } else {
                                    // With several stations, contact rows stay hidden until
                                    // listener_stat fills and reveals them after a pick.
                                    tv_fertilizer_config_fertilizer_stat_name.setText("");
                                    tv_fertilizer_config_phone.setText("");
                                    tv_fertilizer_config_full_name.setText("");
                                    layout_fertilizer_config_fertilizer_stat_name.setVisibility(View.VISIBLE);
                                    layout_fertilizer_config_full_name.setVisibility(View.GONE);
                                    layout_fertilizer_config_phone.setVisibility(View.GONE);
                                    layout_fertilizer_config_captcha.setVisibility(View.GONE);
                                    tv_fertilizer_config_msg.setVisibility(View.GONE);
                                    tv_fertilizer_config_fertilizer_stat_name.setEnabled(true);
                                    tv_fertilizer_config_phone.setEnabled(false);
                                }
                            } else {
                                // With no stations at all the phone and captcha rows are shown and
                                // the phone is editable, matching the submit path that validates
                                // phone and code when the station list is empty.
                                tv_fertilizer_config_fertilizer_stat_name.setText("");
                                tv_fertilizer_config_phone.setText("");
                                tv_fertilizer_config_full_name.setText("");
                                layout_fertilizer_config_fertilizer_stat_name.setVisibility(View.GONE);
                                layout_fertilizer_config_full_name.setVisibility(View.GONE);
                                layout_fertilizer_config_phone.setVisibility(View.VISIBLE);
                                layout_fertilizer_config_captcha.setVisibility(View.VISIBLE);
                                tv_fertilizer_config_msg.setVisibility(View.VISIBLE);
                                tv_fertilizer_config_fertilizer_stat_name.setEnabled(false);
                                tv_fertilizer_config_phone.setEnabled(true);
                            }
                        } else {
                            //根据配肥站节点名称
                            tv_fertilizer_config_fertilizer_stat_name.setText(responses.get(0).getFertilizer_stat_name());
                            // A saved station is restored from the reply and its picker and phone
                            // are disabled, so it cannot be changed from this screen.
                            fertilizer_stat_bh = responses.get(0).getFertilizer_stat_bh();
                            if (!CheckUtil.IsEmpty(responses.get(0).getPhone_num())) {
                                tv_fertilizer_config_phone.setText(responses.get(0).getPhone_num());
                            }
                            if (!CheckUtil.IsEmpty(responses.get(0).getFull_name())) {
                                tv_fertilizer_config_full_name.setText(responses.get(0).getFull_name());
                            }
                            layout_fertilizer_config_fertilizer_stat_name.setVisibility(View.VISIBLE);
                            layout_fertilizer_config_full_name.setVisibility(View.VISIBLE);
                            layout_fertilizer_config_phone.setVisibility(View.VISIBLE);
                            layout_fertilizer_config_captcha.setVisibility(View.GONE);
                            tv_fertilizer_config_msg.setVisibility(View.GONE);
                            tv_fertilizer_config_fertilizer_stat_name.setEnabled(false);
                            tv_fertilizer_config_phone.setEnabled(false);
                        }
                        // After a successful submit, if the system is not marked gathered, the
                        // user is offered the completion screen; the builder check keeps this
                        // prompt from appearing while another alert is open.
                        if (1 == configs) {
                            if ((CheckUtil.IsEmpty(isGather) || "0".equalsIgnoreCase(isGather)) && CheckUtil.IsEmpty(builder)) {
                                builder = new AlertDialog.Builder(FertilizerConfigActivity.this);
                                builder.setMessage("当前地区灌溉系统固定物节点信息尚未采集完全，是否立即前往补全灌溉系统固定物节点信息！");
                                builder.setCancelable(false);
                                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        builder = null;
                                        // Resetting configs before leaving keeps a later reload
                                        // from offering the prompt again.
                                        configs = 0;
                                        Intent intent = new Intent(FertilizerConfigActivity.this, BasicsInfoCollectIrrigationActivity.class);
                                        intent.putExtra("status", 2);
                                        intent.putExtra("tag", 2);
                                        intent.putExtra("isHardware", isHardware);
                                        intent.putExtra("bud_bh", irri_system_bud_bh);
                                        intent.putExtra("head_bud_bh", head_bud_bh);
                                        intent.putExtra("head_bud_name", head_bud_name);
                                        intent.putExtra("irri_system_bud_name", irri_system_bud_name);
                                        intent.putExtra("irri_system_default_name", irri_system_default_name);
                                        startActivity(intent);
                                        //普通动画效果
                                        overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
                                    }
                                });
                                //添加取消
                                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        builder = null;
                                        configs = 0;
                                    }
                                });
                                builder.create().show();
                            }
                        }
                    } else {
                        // Not in the configurable state: the server's message is shown with one
                        // button that closes the screen, and only if no other alert is open.
                        if (CheckUtil.IsEmpty(builder)) {
                            builder = new AlertDialog.Builder(FertilizerConfigActivity.this);
                            message = msg.getData().getString("msg");
                            builder.setMessage(message);
                            builder.setCancelable(false);
                            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    FertilizerConfigActivity.this.finish();
                                    builder = null;
                                }
                            });
                            builder.create().show();
                        }
                        //结束 ProgressDialog
                        mpDialog.dismiss();
                        // Returns early because the spinner was already dismissed just above and
                        // the remaining message checks cannot match 100.
                        return;
                    }
                }
                //结束 ProgressDialog
                mpDialog.dismiss();
            }
            // Load failure with a server code: only the message is shown and the screen stays open
            // with its current fields.
            if (101 == msg.what) {
                MToastUtils.showToast(FertilizerConfigActivity.this, msg.getData().getString("msg"));
                //结束 ProgressDialog
                mpDialog.dismiss();
            }
            // Code sent: the 60-second lock on the send button starts only after the server
            // confirms, so a failed request leaves the button usable.
            if (200 == msg.what) {
                MToastUtils.showToast(FertilizerConfigActivity.this, msg.getData().getString("msg"));
                end();
                //结束 ProgressDialog
                mpDialog.dismiss();
            }
            if (201 == msg.what) {
                MToastUtils.showToast(FertilizerConfigActivity.this, msg.getData().getString("msg"));
                //结束 ProgressDialog
                mpDialog.dismiss();
            }
            // Submit success sets configs before reloading so the next 100 message can offer the
            // completion prompt.
            if (300 == msg.what) {
                configs = 1;
                MToastUtils.showToast(FertilizerConfigActivity.this, msg.getData().getString("msg"));
                //结束 ProgressDialog
                mpDialog.dismiss();
                if (NetStatusUtil.isNetValid(FertilizerConfigActivity.this)) {
                    getConfigInfo();
                } else {
                    MToastUtils.showToast(FertilizerConfigActivity.this, "当前网络不可用！");
                }
            }
            if (301 == msg.what) {
                MToastUtils.showToast(FertilizerConfigActivity.this, msg.getData().getString("msg"));
                //结束 ProgressDialog
                mpDialog.dismiss();
            }
            // Every exception path maps here, so connect, read and parse failures all show the
            // same timeout toast.
            if (404 == msg.what) {
                MToastUtils.showToast(FertilizerConfigActivity.this, "网络请求超时！");
                //结束 ProgressDialog
                mpDialog.dismiss();
            }
            // Code -2 from any endpoint hands the server's message to Application.loseActivity
            // after closing the spinner.
            if (msg.what == 505) {
                //结束 ProgressDialog
                mpDialog.dismiss();
                Application.loseActivity(msg.getData().getString("msg"));
            }
        }
    };

    /**
     * 使60秒过后才能重新获取验证码
     */
    private CountDownTimer countDownTimer;

    public void end() {
        // Ticks about once per second for 60 seconds; the label shows the remaining whole seconds
        // by integer division, so 45800 ms left reads as 45.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Disabling clicks on each tick keeps the send button inactive for the whole
                // countdown, and onFinish restores it along with its label.
                tv_fertilizer_config_captchas.setClickable(false);
                tv_fertilizer_config_captchas.setText(millisUntilFinished / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                tv_fertilizer_config_captchas.setText("发送验证码");
                tv_fertilizer_config_captchas.setClickable(true);
            }
        }.start();
    }

    public static boolean isMobileNO(String mobileNums) {
        // Accepts exactly 11 digits: one of the listed three-digit prefixes followed by eight
        // digits, so "13912345678" matches while a 10-digit string or an unlisted prefix such as
        // "120" does not.
        String telRegex = "^(13[0-9]|14[1,5,6,7,9]|15[0-3,5-9]|16[6]|17[0-8]|18[0-9]|19[89])\\d{8}$";
        // Empty or null input is rejected before the regex runs, which also keeps matches() from
        // being called on null.
        if (TextUtils.isEmpty(mobileNums)) return false;
        else return mobileNums.matches(telRegex);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checked only on finger down so the keyboard closes once per tap, before the event
        // reaches the views that would handle it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 判断点击的是不是输入框
     *
     * @param v     输入框控件
     * @param event 操作事件
     * @return true=隐藏键盘，false=不隐藏键盘
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // Only an EditText holding focus can trigger hiding; the event coordinates are compared
        // with the input's bounds in window coordinates, so a tap inside it keeps the keyboard
        // open.
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            //输入框左边位置
            int left = l[0];
            //输入框顶部位置
            int top = l[1];
            //输入框底部位置
            int bottom = top + v.getHeight();
            //输入框右边位置
            int right = left + v.getWidth();
            //判断点击的是否为输入框
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                // A tap outside the focused input's rectangle asks dispatchTouchEvent to hide the
                // keyboard; a tap exactly on an edge also counts as outside because the
                // comparisons are strict.
                return true;
            }
        }
        // With no focus or a focused view that is not an EditText, the keyboard is left alone.
        return false;
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard(IBinder token) {
        // The token is null when the focused view is not attached to a window, in which case
        // nothing is hidden.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
            // All three input cursors are turned off together, since onTouch only turns on the one
            // that was touched.
            tv_fertilizer_config_phone.setCursorVisible(false);
            tv_fertilizer_config_captcha.setCursorVisible(false);
            tv_fertilizer_config_irriSystem_nick_name.setCursorVisible(false);
        }
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns false so the touched input still gets its normal focus and keyboard handling
        // after the cursor is made visible.
        switch (v.getId()) {
            case R.id.tv_fertilizer_config_irriSystem_nick_name:
                tv_fertilizer_config_irriSystem_nick_name.setCursorVisible(true);
                break;
            case R.id.tv_fertilizer_config_phone:
                tv_fertilizer_config_phone.setCursorVisible(true);
                break;
            case R.id.tv_fertilizer_config_captcha:
                tv_fertilizer_config_captcha.setCursorVisible(true);
                break;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // Cancels the resend countdown so its callbacks do not update the send button after the
        // activity is destroyed; the timer is null if no code was requested.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}

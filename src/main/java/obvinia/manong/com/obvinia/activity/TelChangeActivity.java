/*
 * A screen for changing the account's phone number. A tap on the captcha link checks the number
 * and posts a send-captcha request; the confirm button also needs a captcha and posts an update
 * request. Each request is serialized into JsonString on the UI thread, then sent from a new
 * worker thread whose outcome returns to mHandler as a message code. When the captcha is sent, a
 * 60-second countdown locks the link. When the update succeeds, the new number is saved as
 * user_name, the "alias" flag is reset and a JPush alias is set through aliasHandler.
 */
package obvinia.manong.com.obvinia.activity;

import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.util.List;
import java.util.concurrent.TimeUnit;

import obvinia.manong.com.obvinia.R;
import obvinia.manong.com.obvinia.base.Application;
import obvinia.manong.com.obvinia.base.BaseActivity;
import obvinia.manong.com.obvinia.base.TitleActivity;
import obvinia.manong.com.obvinia.bean.PhoneChangeBean;
import obvinia.manong.com.obvinia.utils.CheckUtil;
import obvinia.manong.com.obvinia.utils.ExampleUtil;
import obvinia.manong.com.obvinia.utils.MToastUtils;
import obvinia.manong.com.obvinia.utils.SharedPreferencesUtil;

/**
 * Registers itself as the touch listener of both edit fields, so a field shows its cursor only
 * after it has been touched.
 */
public class TelChangeActivity extends BaseActivity implements View.OnTouchListener {
    private TitleActivity title_main_activity;

    private TextView tv_tel_change;
    private Button btn_sure;
    private EditText ed_tel_change;
    private EditText ed_yz_tel_change;

    private ProgressDialog mpDialog;

    /**
     * Request body shared between threads: postSendCaptcha or updateIphone writes it on the UI
     * thread, then the worker thread started just after reads it.
     */
    private String JsonString;
    /**
     * Overwritten by the worker threads with the parsed server reply; updateIphone has a local
     * variable of the same name that hides it.
     */
    private PhoneChangeBean phoneChangeBean;
    private PhoneChangeBean.response response;
    private List<PhoneChangeBean.response> list;
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Built with no Looper argument during field initialization, so messages run on the activity's
     * main thread. Codes: 100 captcha sent, 101 captcha error, 200 update done, 201 update error,
     * 404 request failed, 505 server code -2.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 100){
                MToastUtils.showToast(TelChangeActivity.this,"发送成功");
                // Starts the countdown that locks the captcha link.
                end();
                mpDialog.dismiss();
            }
            if (msg.what == 101){
                Bundle bundle = msg.getData();
                MToastUtils.showToast(TelChangeActivity.this,bundle.getString("msg"));
                mpDialog.dismiss();
            }
            if (msg.what == 200){
                Bundle bundle = msg.getData();
                MToastUtils.showToast(TelChangeActivity.this,bundle.getString("msg"));
                // The alias flag goes back to 0 and the new number becomes user_name before
                // setAlias builds its alias from the same field. The dialog was already dismissed
                // in postJson1.
                SharedPreferencesUtil.saveData(TelChangeActivity.this, "alias",0);
                SharedPreferencesUtil.saveData(TelChangeActivity.this,"user_name",ed_tel_change.getText().toString().trim());
                setAlias();
                finish();
            }
            if (msg.what == 201){
                Bundle bundle = msg.getData();
                MToastUtils.showToast(TelChangeActivity.this,bundle.getString("msg"));
                mpDialog.dismiss();
            }
            // No dismiss here because the catch block that sends 404 has already dismissed the
            // dialog.
            if (msg.what == 404){
                MToastUtils.showToast(TelChangeActivity.this,"网络请求超时！");
            }
            if (msg.what == 505){
                mpDialog.dismiss();
                Bundle bundle = msg.getData();
                // Server code -2 hands the server message to Application.loseActivity.
                Application.loseActivity(bundle.getString("msg"));
            }
        }
    };
    private static final int MSG_SET_ALIAS = 1001;
    /**
     * JPush sequence number, incremented after each alias request.
     */
    private int sequence;
    /**
     * Its only handled code is MSG_SET_ALIAS, whose obj carries the alias string.
     */
    private final Handler aliasHandler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case MSG_SET_ALIAS:
                    JPushInterface.setAlias(getApplicationContext(), sequence++, (String) msg.obj);
                    break;

                default:
                    break;
            }
        }
    };
    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void initView(View view) {
        // Adds this activity to the Application's activity list.
        Application.getInstance().addActivity(this);
        title_main_activity = (TitleActivity)$(R.id.title_tel_change);
        mpDialog = new ProgressDialog(this);
        mpDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mpDialog.setTitle("提示");
        mpDialog.setMessage("正在连接");
        // The dialog cannot be cancelled by the user, so it closes only when a request branch or
        // catch block dismisses it.
        mpDialog.setCancelable(false);
        mpDialog.setIndeterminate(false);
        mpDialog.setCanceledOnTouchOutside(false);

        ed_tel_change = (EditText)$(R.id.ed_tel_change);
        // Cursors stay hidden until onTouch shows them.
        ed_tel_change.setCursorVisible(false);
        ed_tel_change.setOnTouchListener(this);
        ed_yz_tel_change = (EditText)$(R.id.ed_yz_tel_change);
        ed_yz_tel_change.setCursorVisible(false);
        ed_yz_tel_change.setOnTouchListener(this);
        tv_tel_change = (TextView)$(R.id.tv_tel_change);
        // tv_tel_change is both the send-captcha link and the countdown label.
        tv_tel_change.setOnClickListener(this);
        btn_sure = (Button)$(R.id.btn_sure);
        btn_sure.setOnClickListener(this);

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_tel_change;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void setListener() {

    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void doBusiness(Context mContext) {
        title_main_activity.setTitle("修改手机号");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_tel_change:
                // Checks run in order (empty, then number format), and the request is sent only if
                // both pass.
                if (!(CheckUtil.IsEmpty(ed_tel_change.getText().toString().trim()))){
                    if (isMobileNO(ed_tel_change.getText().toString().trim())){
                        postSendCaptcha();
                    }else {
                        MToastUtils.showToast(this,"请输入正确的手机号！");
                    }
                }else {
                    MToastUtils.showToast(this,"请输入手机号！");
                }
                break;
            case R.id.btn_sure:
                if (!(CheckUtil.IsEmpty(ed_tel_change.getText().toString().trim()))){
                    if (isMobileNO(ed_tel_change.getText().toString().trim())){
                        // The captcha is only checked for emptiness; its format is left to the
                        // server.
                        if (!(CheckUtil.IsEmpty(ed_yz_tel_change.getText().toString().trim()))){
                            updateIphone();
                        }else {
                            MToastUtils.showToast(this,"请输入验证码！");
                        }
                    }else {
                        MToastUtils.showToast(this,"请输入正确的手机号！");
                    }
                }else {
                    MToastUtils.showToast(this,"请输入手机号！");
                }
                break;
        }
    }
    private CountDownTimer countDownTimer;

    public void end() {
        // 60000 ms in total, ticking every 1000 ms. The label shows whole seconds left, so 42500
        // ms gives 42500 / 1000 = 42 and "42秒". The timer is stored so that onDestroy can cancel
        // it.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onFinish() {
                tv_tel_change.setText("发送验证码");
                tv_tel_change.setClickable(true);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Clickability is reset on every tick and restored only in onFinish.
                tv_tel_change.setClickable(false);
                tv_tel_change.setText(millisUntilFinished / 1000 + "秒");
            }
        }.start();
    }
    /**
     * 手机号验证
     *
     * @param mobiles
     * @return
     */
    public static boolean isMobileNO(String mobiles) {
    	/*
    	与登录页（LoginActivity.isMobileNO）相同的号段
    	 */
        String telRegex = "^(13[0-9]|14[1,5,6,7,9]|15[0-3,5-9]|16[6]|17[0-8]|18[0-9]|19[89])\\d{8}$";
        // The regex needs exactly 11 digits: a listed three-digit prefix followed by 8 digits.
        // "13812345678" matches. "15412345678" fails because 15[0-3,5-9] excludes 4, and a
        // 10-digit number fails at the anchors.
        if (TextUtils.isEmpty(mobiles)) return false;
        else return mobiles.matches(telRegex);
    }
    /**
     * 点击输入框以外的区域时隐藏软键盘
     * @param ev
     * @return
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Acts only on ACTION_DOWN and always passes the event on to super, so normal touch
        // handling goes on.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());

            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch falls outside its
     * window rectangle. The bounds are strict, so with left 40 and width 200, x = 240 counts as
     * outside.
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
        return false;
    }

    /**
     * A null token means there is no focused window to act on, so nothing happens. Otherwise it
     * hides the keyboard and both cursors.
     */
    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);

            ed_tel_change.setCursorVisible(false);
            ed_yz_tel_change.setCursorVisible(false);
        }
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()){
            case  R.id.ed_tel_change:
                ed_tel_change.setCursorVisible(true);
                break;
            case  R.id.ed_yz_tel_change:
                ed_yz_tel_change.setCursorVisible(true);
                break;
        }
        // Returning false leaves the event unconsumed, so the EditText still receives focus and
        // handles the touch.
        return false;
    }

    public void postSendCaptcha(){
        // The send-captcha body carries user_bh, sw_bh and the new number as user_name, serialized
        // by Gson. It reuses the response field.
        response = new PhoneChangeBean.response();
        response.setUser_bh(user_bh);
        response.setAppBH(sw_bh);
        response.setUser_name(ed_tel_change.getText().toString().trim());
        Gson gson = new Gson();
        JsonString = gson.toJson(response);
        postJson();
    }
    private void postJson(){
        mpDialog.show();
        // Runs the network call off the UI thread; execute() blocks until the reply or a failure.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OkHttpClient okHttpClient = new OkHttpClient();
                    // Only the connect timeout is set to 10 s; read and write timeouts keep
                    // OkHttp's defaults.
                    okHttpClient.setConnectTimeout(10, TimeUnit.SECONDS);
                    RequestBody requestBody = RequestBody.create(JSON,JsonString);
                    Log.d("jsonInfo", "jsonInfo=" + JsonString);
                    Request request = new Request.Builder()
                            .url("http://www.service.example:8088/growers/rest/userInfo/sendCaptcha")
                            .addHeader("Cookie", Cookie)
                            .post(requestBody)
                            .build();
                    Response response =  okHttpClient.newCall(request).execute();
                    String resultInfo = response.body().string();
                    Gson gson = new Gson();
                    // The whole body is parsed as PhoneChangeBean. A body that fails to parse, or
                    // a thrown network error, lands in the catch block and gives 404.
                    phoneChangeBean = gson.fromJson(resultInfo, PhoneChangeBean.class);
                    int code = phoneChangeBean.getCode();
                    String msg = phoneChangeBean.getMsg();
                    Message reply = new Message();
                    // Code 1 gives 100; code -2 sends a separate 505 message carrying the server
                    // text; any other code gives 101 with that text.
                    if (1 == code){
                        reply.what = 100;
                    }else if ( -2 == code){
                        Message message = new Message();
                        message.what = 505;
                        Bundle bundle = new Bundle();
                        bundle.putString("msg", msg);
                        message.setData(bundle);
                        mHandler.sendMessage(message);
                    }else {
                        reply.what = 101;
                        Bundle bundle = new Bundle();
                        bundle.putString("msg",msg);
                        reply.setData(bundle);
                    }
                    mHandler.sendMessage(reply);
                    System.out.print("resultInfo"+resultInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                    // The dialog is dismissed here because the 404 handler branch does not dismiss
                    // it.
                    if (!(CheckUtil.IsEmpty(mpDialog))){
                        mpDialog.dismiss();
                    }
                    Message reply = new Message();
                    reply.what = 404;
                    mHandler.sendMessage(reply);
                }
            }
        }).start();
    }

    private void updateIphone(){
        // Same fields as the captcha request plus captchaInput, taken from the verification code
        // field.
        final PhoneChangeBean.response phoneChangeBean = new PhoneChangeBean.response();
        phoneChangeBean.setUser_bh(user_bh);
        phoneChangeBean.setAppBH(sw_bh);
        phoneChangeBean.setUser_name(ed_tel_change.getText().toString().trim());
        phoneChangeBean.setCaptchaInput(ed_yz_tel_change.getText().toString().trim());
        Gson gson = new Gson();
        JsonString = gson.toJson(phoneChangeBean);
        postJson1();
    }
    private void postJson1(){
        mpDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OkHttpClient okHttpClient = new OkHttpClient();
                    okHttpClient.setConnectTimeout(10, TimeUnit.SECONDS);
                    RequestBody requestBody = RequestBody.create(JSON,JsonString);
                    Request request = new Request.Builder()
                            .url("http://www.service.example:8088/growers/rest/userInfo/updateIphone")
                            .addHeader("Cookie", Cookie)
                            .post(requestBody)
                            .build();
                    Response response =  okHttpClient.newCall(request).execute();
                    String resultInfo = response.body().string();
                    Gson gson = new Gson();
                    phoneChangeBean = gson.fromJson(resultInfo, PhoneChangeBean.class);
                    int code = phoneChangeBean.getCode();
                    String msg = phoneChangeBean.getMsg();
                    // The dialog closes before any result message is sent, whichever code comes
                    // back.
                    mpDialog.dismiss();
                    if (1 == code){
                        // The response list from the reply is kept in the list field.
                        list = phoneChangeBean.getResponse();
                        Message message = new Message();
                        message.what = 200;
                        Bundle bundle = new Bundle();
                        bundle.putString("msg", msg);
                        message.setData(bundle);
                        mHandler.sendMessage(message);
                    }else if ( -2 == code){
                        Message message = new Message();
                        message.what = 505;
                        Bundle bundle = new Bundle();
                        bundle.putString("msg", msg);
                        message.setData(bundle);
                        mHandler.sendMessage(message);
                    }else {
                        Message message = new Message();
                        message.what = 201;
                        Bundle bundle = new Bundle();
                        bundle.putString("msg", msg);
                        message.setData(bundle);
                        mHandler.sendMessage(message);
                    }
                    System.out.print("resultInfo"+resultInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (!(CheckUtil.IsEmpty(mpDialog))){
                        mpDialog.dismiss();
                    }
                    Message reply = new Message();
                    reply.what = 404;
                    mHandler.sendMessage(reply);
                }
            }
        }).start();
    }
    @Override
    protected void onDestroy() {
        // Cancelling stops later ticks from writing to tv_tel_change after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    private void setAlias() {
        // The alias is the new number followed by sw_bh, such as "13812345678" plus that value. It
        // is sent only if it is non-empty and ExampleUtil.isValidTagAndAlias accepts it.
        String alias = ed_tel_change.getText().toString().trim() + sw_bh;

        // 调用 Handler 来异步设置别名
        if(!TextUtils.isEmpty(alias) && ExampleUtil.isValidTagAndAlias(alias)) {
            // Posting to aliasHandler runs JPushInterface.setAlias on the main thread with the
            // next sequence number.
            aliasHandler.sendMessage(aliasHandler.obtainMessage(MSG_SET_ALIAS, alias));
        }
    }
}

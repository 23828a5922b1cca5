/*
 * Drives phone-number login with an SMS captcha, plus automatic login for a user whose id is
 * already stored. The captcha request, the login request and the auto-login request each build a
 * JSON body on the UI thread in the shared JsonString field. Each then starts a worker thread that
 * posts the body with OkHttp, parses the reply with Gson and sends a result code to the
 * main-thread handler. The handler updates the BaseActivity statics and preferences, shows toasts
 * and opens MainActivity on success. The session cookie is kept in BaseActivity.Cookie and
 * mirrored to preferences, and the login request needs it.
 */
package obvinia.manong.com.obvinia.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import obvinia.manong.com.obvinia.R;
import obvinia.manong.com.obvinia.base.Application;
import obvinia.manong.com.obvinia.base.BaseActivity;
import obvinia.manong.com.obvinia.base.TitleActivity;
import obvinia.manong.com.obvinia.bean.LoginBean;
import obvinia.manong.com.obvinia.bean.SendCaptchaBean;
import obvinia.manong.com.obvinia.utils.CheckUtil;
import obvinia.manong.com.obvinia.utils.ExampleUtil;
import obvinia.manong.com.obvinia.utils.MToastUtils;
import obvinia.manong.com.obvinia.utils.NetStatusUtil;
import obvinia.manong.com.obvinia.utils.SharedPreferencesUtil;
import obvinia.manong.com.obvinia.view.TransitionView;

/**
 * 登录界面
 */
public class LoginActivity extends Activity implements View.OnClickListener, View.OnTouchListener {


    /**
     * Request bean for both postLogin and noLanding; each of them replaces it with a fresh
     * instance before serializing.
     */
    private LoginBean.response responseLogin;
    /**
     * Request bean for the captcha call, rebuilt by postSendCaptcha on every send.
     */
    private SendCaptchaBean.response response;
    private EditText input_phone_et;
    private EditText yanzhenma_et;
    private Button login_button;
    private TransitionView mAnimView;
    private TextView countDown_tv, xieyi_tv;
    private CheckBox isAgree_rb;
    private String captchaInput;
    /**
     * JSON text written by a request builder immediately before it starts the worker thread that
     * reads it, so the build-then-post order must stay together.
     */
    private String JsonString;
    private String user_name;
    private LoginBean loginBean;
    /**
     * Filled on a worker thread from the login or auto-login reply and read by the handler's
     * success cases through element 0.
     */
    private List<LoginBean.response> responses;
    ProgressDialog dialog;
    private TitleActivity login_title;
    private SendCaptchaBean sendCaptchaBean;
    /**
     * Stored user id; any non-zero value makes init attempt auto-login instead of waiting for
     * input.
     */
    private int user_bh;
    /**
     * Device identifier sent with login and auto-login; generated once and then reused from
     * preferences.
     */
    private String mobile_no;
    /**
     * Copy of the "alias" preference; 0 means the push alias still has to be registered.
     */
    private int alias;
    private int JpushFlag;
    /**
     * Media type for all three POST bodies.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Phone number saved at the last captcha request; it prefills the input and is compared with
     * the typed number to decide whether the push alias must be registered again.
     */
    private String user_names;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        // Registers with the Application so that its exit(), called from the back key, can close
        // this screen too.
        Application.getInstance().addActivity(this);
        init();
        setWindowsColor();

    }



    /**
     * Binds views and listeners, prepares the non-cancelable spinner, restores the cookie and last
     * phone number from preferences, makes sure a device id exists, and starts auto-login when a
     * user id was stored.
     */
    private void init() {

        login_title = (TitleActivity) findViewById(R.id.login_title);
        input_phone_et = (EditText) findViewById(R.id.input_phone_et);
        yanzhenma_et = (EditText) findViewById(R.id.yanzhenma_et);
        countDown_tv = (TextView) findViewById(R.id.yanzhenma_tv);
        isAgree_rb = (CheckBox) findViewById(R.id.isAgree_rb);
        xieyi_tv = (TextView) findViewById(R.id.user_xieyi);
        login_button = (Button) findViewById(R.id.login_but);
        mAnimView = (TransitionView) findViewById(R.id.ani_view);
        login_title.setTitle("登录");
        login_button.setOnClickListener(this);
        countDown_tv.setOnClickListener(this);
        Bundle extras = getIntent().getExtras();
        // Extras are absent when the screen is opened without them, so the flag is only read when
        // a bundle exists.
        if (!CheckUtil.IsEmpty(extras)) {
            JpushFlag = extras.getInt("flag");
        }
        input_phone_et.setOnTouchListener(this);
        yanzhenma_et.setOnTouchListener(this);

        //进度框
        dialog = new ProgressDialog(this);
        // 设置进度条风格，风格为圆形，旋转的
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        //禁止用户取消
        dialog.setCancelable(false);
        //在外部禁止用户取消
        dialog.setCanceledOnTouchOutside(false);
        //从SharedPreferences取出cookie
        BaseActivity.Cookie = (String) SharedPreferencesUtil.getData(this, "Cookie", "");
        //从SharedPreferences取出用户名
        user_names = (String) SharedPreferencesUtil.getData(this, "user_name", "");
        // Prefills the phone field with the number used at the last captcha request, or empty text
        // on first run.
        input_phone_et.setText(user_names);
        //从SharedPreferences取出mobile_no
        mobile_no = (String) SharedPreferencesUtil.getData(this, "mobile_no", "");
        // Empty or "0" means no id was stored yet, so a new 32-character hex id is created and
        // persisted for every later request.
        if (CheckUtil.IsEmpty(mobile_no) || "0".equals(mobile_no)) {
            mobile_no = getUUID() + "";
            SharedPreferencesUtil.saveData(this, "mobile_no", mobile_no);
        }
        //从SharedPreferences取出user_bh
        user_bh = (int) SharedPreferencesUtil.getData(this, "user_bh", 0);
        // A stored non-zero user id means a previous login succeeded, so noLanding runs at once
        // without asking for phone or captcha.
        if (!CheckUtil.IsEmpty(user_bh) && 0 != user_bh) {
            if (NetStatusUtil.isNetValid(this)) {
                noLanding();
            } else {
                MToastUtils.showToast(this, "当前网络不可用！");
            }


        }

    }

    //登录接口
    private void login() {
        // Checks run in order (phone present, phone format, captcha present, cookie present,
        // network), and the first failing check shows its toast and stops.
        user_name = input_phone_et.getText().toString();
        captchaInput = yanzhenma_et.getText().toString();
        if (
                CheckUtil.IsEmpty(user_name)) {
            MToastUtils.showToast(this.getApplication(), "请输入手机号后再次尝试此操作！");
            return;
        }
        if (
                !isMobileNO(user_name)) {
            MToastUtils.showToast(this.getApplication(), "请输入正确的手机号后再次尝试此操作！");
            return;
        }
        if (
                CheckUtil.IsEmpty(captchaInput)) {
            MToastUtils.showToast(this.getApplication(), "请输入验证码后再次尝试此操作！");
            return;
        }
        // The login call sends BaseActivity.Cookie as a header, so it needs a cookie either
        // restored in init or obtained by a successful captcha request.
        if (
                CheckUtil.IsEmpty(BaseActivity.Cookie)) {
            MToastUtils.showToast(this, "请先获取验证码后再次尝试此操作！");
            return;
        } else {
            if (NetStatusUtil.isNetValid(this)) {
                postLogin();
            } else {
                MToastUtils.showToast(this, "当前网络不可用！");
            }

        }
    }

    //发送验证码接口
    private void SendCaptcha() {


        // Same phone checks as login, but no captcha or cookie is needed because this request is
        // what obtains the cookie.
        user_name = input_phone_et.getText().toString();

        if (CheckUtil.IsEmpty(user_name)) {
            MToastUtils.showToast(this.getApplication(), "请输入手机号后再次尝试此操作！");
            return;
        }
        if (
                !isMobileNO(user_name)) {
            MToastUtils.showToast(this.getApplication(), "请输入正确的手机号后再次尝试此操作！");
            return;
        }
        else {
            if (NetStatusUtil.isNetValid(this)) {
                postSendCaptcha();
            } else {
                MToastUtils.showToast(this.getApplication(), "当前网络不可用！");
            }

        }
    }

    //封装发送验证码json
    public void postSendCaptcha() {
        // The number is stored before the request runs, so it is kept even if sending the captcha
        // fails.
        SharedPreferencesUtil.saveData(this, "user_name", user_name);
        response = new SendCaptchaBean.response();
        response.setUser_name(user_name);
        // Literal "113" sent as the AppBH field of the captcha request.
        response.setAppBH("113");
        Gson gson = new Gson();
        JsonString = gson.toJson(response);
        postJson();
    }

    /**
     * 发送验证码
     */
    private void postJson() {
        // Shown on the UI thread before the worker starts; the handler cases dismiss it, and the
        // catch path dismisses it too.
        dialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A new client per request with a 10-second connect timeout; execute() blocks
                    // this worker thread until the reply arrives.
                    OkHttpClient okHttpClient = new OkHttpClient();
                    okHttpClient.setConnectTimeout(10, TimeUnit.SECONDS);

                    RequestBody requestBody = RequestBody.create(JSON, JsonString);
                    Log.d("jsonInfo", "jsonInfo=" + JsonString);
                    Request request = new Request.Builder().url("http://app-server.example:8088/growers/rest/user/sendCaptcha").post(requestBody).build();
                    Response httpResponse = okHttpClient.newCall(request).execute();

                    // Any failure here, such as a reply that is not valid JSON or a failed
                    // connection, lands in the catch block and becomes code 404.
                    String resultInfo = httpResponse.body().string();
                    Gson gson = new Gson();

                    sendCaptchaBean = gson.fromJson(resultInfo, SendCaptchaBean.class);

                    int code = sendCaptchaBean.getCode();
                    String msg = sendCaptchaBean.getMsg();
                    Message message = new Message();
                    // Code 1 maps to message 100 (start the countdown); any other code maps to 101
                    // and shows the server message.
                    if (1 == code) {
                        Bundle bundle = new Bundle();
                        bundle.putString("msg", msg);
                        message.setData(bundle);
                        message.what = 100;
                        Headers headers = httpResponse.headers();

                        Log.d("info_headers", "header " + headers.names());
                        List<String> cookies = headers.values("Set-Cookie");
                        // Only the first Set-Cookie header is used, cut at its first semicolon, so
                        // "SID=abc; Path=/" is stored as "SID=abc".
                        String session = cookies.get(0);
                        Log.d("info_cookies", "onResponse-size: " + cookies.size());


                        //将cookie同意存入共享偏好
                        BaseActivity.Cookie = session.substring(0, session.indexOf(";"));
                        Log.i("info_s", "session saved");

                        // Persisting the cookie lets init restore it on the next launch, so login
                        // can pass its cookie check without a new captcha request.
                        SharedPreferencesUtil.saveData(getApplication(), "Cookie", BaseActivity.Cookie);

                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("msg", msg);
                        message.setData(bundle);
                        message.what = 101;

                    }
                    // Hands the result to the handler, which runs on the main thread and may
                    // therefore touch views.
                    handler.sendMessage(message);
                    System.out.print("resultInfo" + (resultInfo));
                } catch (Exception e) {
                    e.printStackTrace();

                    // Covers timeouts, parse failures and missing headers alike; the user only
                    // sees the 404 toast.
                    if (!CheckUtil.IsEmpty(dialog)) {

                        dialog.dismiss();

                    }
                    Message message = new Message();
                    message.what = 404;

                    handler.sendMessage(message);



                }

            }
        }).start();
    }


    /**
     * Created on the main thread, so every result code from the worker threads is handled here on
     * the UI thread: 100/101 captcha, 200/201 login, 300/301/302 auto-login, and 404 for any
     * exception.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 200://登陆成功

                    MToastUtils.showToast(LoginActivity.this, "登陆成功！");
                    // Saving the user id makes the next launch go through noLanding instead of the
                    // captcha form.
                    SharedPreferencesUtil.saveData(LoginActivity.this, "user_bh", responses.get(0).getUser_bh());
                    BaseActivity.user_bh = responses.get(0).getUser_bh();
                    BaseActivity.pj_bh = responses.get(0).getFather_pj_bh();
                    // An empty sub-project id is normalized to "0" so later code always finds a
                    // value in son_pj_bh.
                    if (!CheckUtil.IsEmpty(responses.get(0).getSon_pj_bh())) {
                        BaseActivity.son_pj_bh = responses.get(0).getSon_pj_bh();
                    } else {
                        BaseActivity.son_pj_bh = "0";
                    }

                    BaseActivity.rela_status = responses.get(0).getRela_status();
                    BaseActivity.cont_num = responses.get(0).getCont_num();
                    // value_num is only overwritten when the reply carries a number, so an empty
                    // field keeps the previously stored one.
                    if (!CheckUtil.IsEmpty(responses.get(0).getCont_num())) {
                        SharedPreferencesUtil.saveData(LoginActivity.this, "value_num", responses.get(0).getCont_num());
                    }


                   dialog.dismiss();
                    // A phone number different from the one saved at the last captcha request
                    // resets the alias flag, so the push alias is registered again for the new
                    // user.
                    if (!input_phone_et.getText().toString().trim().equalsIgnoreCase(user_names)) {
                        SharedPreferencesUtil.saveData(LoginActivity.this, "alias", 0);
                    }
                    alias = (int) SharedPreferencesUtil.getData(LoginActivity.this, "alias", 0);
                    if (0 == alias) {
                        setAlias();
                    }
                    // The button is hidden while the transition animation plays, and MainActivity
                    // is only opened from the animation's end callback.
                    mAnimView.startAnimation();
                    login_button.setVisibility(View.GONE);
                    mAnimView.setOnAnimationEndListener(new TransitionView.OnAnimationEndListener() {
                        @Override
                        public void onEnd() {
                            startActivity(new Intent(LoginActivity.this, MainActivity.class));
                            finish();
                        }
                    });
                    break;
                case 201:
                    //进度框消失
                    dialog.dismiss();
                    MToastUtils.showToast(LoginActivity.this, msg.getData().getString("msg") );

                    break;
                // Auto-login success sets the same statics as a normal login but skips saving
                // user_bh, which is already stored, and opens MainActivity without the animation.
                case 300://免登陆成功
                    MToastUtils.showToast(LoginActivity.this, "登陆成功！");
                    BaseActivity.user_bh = responses.get(0).getUser_bh();
                    BaseActivity.pj_bh = responses.get(0).getFather_pj_bh();
                    if (!CheckUtil.IsEmpty(responses.get(0).getSon_pj_bh())) {
                        BaseActivity.son_pj_bh = responses.get(0).getSon_pj_bh();
                    } else {
                        BaseActivity.son_pj_bh = "0";
                    }

                    BaseActivity.rela_status = responses.get(0).getRela_status();
                    BaseActivity.cont_num = responses.get(0).getCont_num();
                    if (!CheckUtil.IsEmpty(responses.get(0).getCont_num())) {
                        SharedPreferencesUtil.saveData(LoginActivity.this, "value_num", responses.get(0).getCont_num());
                    }
                    //进度框消失
                    dialog.dismiss();
                    // During auto-login the field usually still holds the prefilled number, so the
                    // alias flag is normally kept.
                    if (!input_phone_et.getText().toString().trim().equalsIgnoreCase(user_names)) {
                        SharedPreferencesUtil.saveData(LoginActivity.this, "alias", 0);
                    }
                    alias = (int) SharedPreferencesUtil.getData(LoginActivity.this, "alias", 0);
                    if (0 == alias) {
                        setAlias();
                    }
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    finish();

                    break;
                // Code 2 from the auto-login endpoint asks the user to log in again with a fresh
                // captcha.
                case 301:
                    //进度框消失
                    dialog.dismiss();
                    MToastUtils.showToast(LoginActivity.this, "请发送验证码并重新登陆！");

                    break;
                case 302:
                    //进度框消失
                    dialog.dismiss();
                    MToastUtils.showToast(LoginActivity.this, msg.getData().getString("msg"));

                    break;
                // Captcha sent: the 60-second countdown blocks the send button from being pressed
                // again until it finishes.
                case 100:
                    dialog.dismiss();
                    MToastUtils.showToast(LoginActivity.this, msg.getData().getString("msg") );
                    //发送验证时的验证码获取倒计时
                    end();
                    break;
                case 101:
                    //进度框消失
                    dialog.dismiss();
                    MToastUtils.showToast(LoginActivity.this, msg.getData().getString("msg"));

                    break;
                // The dialog was already dismissed in the worker's catch block, so only the toast
                // is shown here.
                case 404:
                    MToastUtils.showToast(LoginActivity.this, "网络请求超时！");
                    break;

                default:

                    break;

            }
            // Passes the message on to the base handler after the custom handling.
            super.handleMessage(msg);
        }
    };

    /**
     * 登陆 json
     */

    @SuppressLint("MissingPermission")
    public void postLogin() {
        // Builds the captcha-login body from the phone and captcha read by login(), plus app code
        // and device id, then starts the request.
        responseLogin = new LoginBean.response();
        responseLogin.setUser_name(user_name);
        responseLogin.setCaptchaInput(captchaInput);
        // An empty or "0" app code falls back to "113" and is written back to the shared static,
        // which setAlias later reads.
        if (CheckUtil.IsEmpty(BaseActivity.sw_bh) || "0".equalsIgnoreCase(BaseActivity.sw_bh)) {
            BaseActivity.sw_bh = "113";
        }
        responseLogin.setAppBH(BaseActivity.sw_bh);
        // Appending "" turns the id into a String even if the stored value is null.
        responseLogin.setMobile_no(mobile_no+"");
        Gson gson = new Gson();
        JsonString = gson.toJson(responseLogin);
        postJson1();
    }

    /**
     * 登陆
     */
    private void postJson1() {
        dialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OkHttpClient okHttpClient = new OkHttpClient();
                    okHttpClient.setConnectTimeout(10, TimeUnit.SECONDS);

                    RequestBody requestBody = RequestBody.create(JSON, JsonString);
                    Log.d("jsonInfo", "jsonInfo=" + JsonString);
                    // Unlike the other two calls, this request carries the session cookie that the
                    // server set during the captcha request.
                    Request request = new Request.Builder().url("http://app-server.example:8088/growers/rest/user/login").addHeader("Cookie", BaseActivity.Cookie).post(requestBody).build();
                    Response httpResponse = okHttpClient.newCall(request).execute();

                    String resultInfo = httpResponse.body().string();
                    Gson gson = new Gson();

                    loginBean = gson.fromJson(resultInfo, LoginBean.class);

                    int code = loginBean.getCode();
                    String msg = loginBean.getMsg();


                    Message message = new Message();
                    if (1 == code) {


                        // The user list is only taken on success, so the 200 case always reads a
                        // list from this reply.
                        responses = loginBean.getResponse();
                        Bundle bundle = new Bundle();
                        bundle.putString("msg", msg);
                        message.setData(bundle);
                        message.what = 200;

                        Headers headers = httpResponse.headers();

                        Log.d("info_headers", "header " + headers.names());
                        List<String> cookies = headers.values("Set-Cookie");
                        // If the reply sets no cookie, the current one is kept; either way only
                        // the part before the first semicolon is stored.
                        String session = cookies.isEmpty() ? BaseActivity.Cookie : cookies.get(0);
                        Log.d("info_cookies", "onResponse-size: " + cookies.size());


                        //将cookie同意存入共享偏好
                        BaseActivity.Cookie = session.split(";")[0];
                        Log.i("info_s", "session saved");

                        SharedPreferencesUtil.saveData(getApplication(), "Cookie", BaseActivity.Cookie);

                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("msg", msg);
                        message.setData(bundle);
                        message.what = 201;
                    }
                    handler.sendMessage(message);
                    System.out.print("resultInfo" + (resultInfo));
                } catch (Exception e) {
                    e.printStackTrace();

                    if (!CheckUtil.IsEmpty(dialog)) {

                        dialog.dismiss();

                    }
                    Message message = new Message();
                    message.what = 404;

                    handler.sendMessage(message);

                }

            }
        }).start();

    }

    /**
     * 免登陆json
     */

    @SuppressLint("MissingPermission")
    public void noLanding() {
        // Auto-login body: the stored user id replaces phone and captcha, with the same app-code
        // fallback and device id as postLogin.
        responseLogin = new LoginBean.response();
        responseLogin.setUser_bh(user_bh);
        if (CheckUtil.IsEmpty(BaseActivity.sw_bh) || "0".equalsIgnoreCase(BaseActivity.sw_bh)) {
            BaseActivity.sw_bh = "113";
        }
        responseLogin.setAppBH(BaseActivity.sw_bh);
        responseLogin.setMobile_no(mobile_no+"");
        Gson gson = new Gson();
        JsonString = gson.toJson(responseLogin);
        postJson2();
    }

    /**
     * 免登陆
     */
    private void postJson2() {
        dialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OkHttpClient okHttpClient = new OkHttpClient();
                    okHttpClient.setConnectTimeout(10, TimeUnit.SECONDS);
                    RequestBody requestBody = RequestBody.create(JSON, JsonString);
                    Log.d("jsonInfo", "jsonInfo=" + JsonString);
                    // No cookie header is sent; the server identifies the user from the user id
                    // and device id in the body.
                    Request request = new Request.Builder().url("http://app-server.example:8088/growers/rest/user/noLanding").post(requestBody).build();
                    Response httpResponse = okHttpClient.newCall(request).execute();
                    String resultInfo = httpResponse.body().string();
                    Gson gson = new Gson();
                    loginBean = gson.fromJson(resultInfo, LoginBean.class);
                    int code = loginBean.getCode();
                    String msg = loginBean.getMsg();
                    // Taken before checking the code, so it is replaced even on failure, although
                    // only case 300 reads it.
                    responses = loginBean.getResponse();
                    Message message = new Message();
                    // Code 1 maps to 300 (success), 2 to 301 (captcha login needed), and anything
                    // else to 302 with the server message.
                    if (1 == code) {

                        Bundle bundle = new Bundle();
                        bundle.putString("msg", msg);
                        message.setData(bundle);
                        message.what = 300;
                        Headers headers = httpResponse.headers();

                        Log.d("info_headers", "header " + headers.names());
                        List<String> cookies = headers.values("Set-Cookie");
                        String session = cookies.isEmpty() ? BaseActivity.Cookie : cookies.get(0);
                        Log.d("info_cookies", "onResponse-size: " + cookies.size());


                        //将cookie同意存入共享偏好
                        BaseActivity.Cookie = session.split(";")[0];
                        Log.i("info_s", "session saved");

                        SharedPreferencesUtil.saveData(getApplication(), "Cookie", BaseActivity.Cookie);
                    } else if (2 == code) {
                        Bundle bundle = new Bundle();
                        bundle.putString("msg", msg);
                        message.setData(bundle);
                        message.what = 301;
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("msg", msg);
                        message.setData(bundle);
                        message.what = 302;
                    }
                    handler.sendMessage(message);
                    System.out.print("resultInfo" + (resultInfo));
                } catch (Exception e) {
                    e.printStackTrace();

                    if (!CheckUtil.IsEmpty(dialog)) {

                        dialog.dismiss();

                    }
                    Message message = new Message();
                    message.what = 404;

                    handler.sendMessage(message);

                }

            }
        }).start();

    }

    @Override
    public void onClick(View view) {
        // Only the captcha text and the login button are registered with this listener in init.
        switch (view.getId()) {
            case R.id.yanzhenma_tv:
                SendCaptcha();
                break;
            case R.id.login_but:
                login();
                break;

        }
    }

    /**
     * 状态栏颜色
     */
    public void setWindowsColor() {
        // setStatusBarColor exists only from Lollipop on, so older devices keep the default status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.backgroundcolor));

        }
    }

    /**
     * 用于发送验证码是获取验证码倒级时
     */

    private CountDownTimer countDownTimer;

    /**
     * Starts a 60-second timer ticking once a second that keeps the captcha text unclickable and
     * shows the remaining seconds, then restores the label and clickability.
     */
    public void end() {
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long l) {
                countDown_tv.setClickable(false);
                // Integer division truncates, so 45 200 ms remaining shows "45秒".
                countDown_tv.setText(l / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                countDown_tv.setText("发送验证码");
                countDown_tv.setClickable(true);
            }
        };
        countDownTimer.start();

    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further onTick calls from updating a view of a destroyed activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Callback type with one method taking two strings.
     */
    public interface Listener {
        public void send(String first, String second);
    }

    //判断字符串是否符合手机号码格式
    public static boolean isMobileNO(String mobileNums) {
        // Accepts exactly eleven digits: a three-digit prefix from the listed groups followed by
        // eight digits, so "13812345678" matches and a 10-digit number does not.
        String telRegex = "^(13[0-9]|14[1,5,6,7,9]|15[0-3,5-9]|16[6]|17[0-8]|18[0-9]|19[89])\\d{8}$";
        // Null or empty input returns false without running the regex.
        if (TextUtils.isEmpty(mobileNums)) return false;
        else return mobileNums.matches(telRegex);
    }

    /**
     * 点击空白区域自动隐藏软键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs before the touched child gets the event and always forwards it, so hiding the
        // keyboard never swallows the touch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) { // 把操作放在用户点击的时候
            View v = getCurrentFocus(); // 得到当前页面的焦点,ps:有输入框的页面焦点一般会被输入框占据
            if (isShouldHideKeyboard(v, ev)) { // 判断用户点击的是否是输入框以外的区域
                hideKeyboard(v.getWindowToken());   // 收起键盘
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 判断用户点击的是否是输入框以外的区域
     *
     * @param v     焦点所在View
     * @param event 坐标获取
     * @return true表示点击在输入框以外
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // Only a focused EditText can trigger hiding; any other focused view or no focus returns
        // false.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // The comparisons are strict, so for a field at left 40, top 300, size 600×120, a
            // touch at x 40 counts as outside and hides the keyboard.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 隐藏软键盘
     *
     * @param token token
     */
    private void hideKeyboard(IBinder token) {
        // A null token, such as from a view that is no longer attached, is ignored.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
            // Both cursors are hidden along with the keyboard; onTouch shows the touched field's
            // cursor again.
            input_phone_et.setCursorVisible(false);
            yanzhenma_et.setCursorVisible(false);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        switch (view.getId()) {
            case R.id.input_phone_et: {
                input_phone_et.setCursorVisible(true);
            }
            break;

            case R.id.yanzhenma_et: {
                yanzhenma_et.setCursorVisible(true);
            }
            break;


            default:
                break;
        }
        // Returning false lets the EditText handle the touch as usual, so focus and cursor
        // placement still work.
        return false;
    }

    public static String getUUID() {
        String s = UUID.randomUUID().toString();
        // Cuts the four hyphens out of the 36-character UUID text, leaving 32 hex characters.
        return s.substring(0, 8) + s.substring(9, 13) + s.substring(14, 18) + s.substring(19, 23) + s.substring(24);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first press of back closes the whole app through the Application instead of only
        // finishing this screen; repeats from a held key fall through.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            Application.getInstance().exit();

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    // Each call sends a new sequence number, counting up from 0, with the alias
                    // string carried in msg.obj.
                    JPushInterface.setAlias(getApplicationContext(), sequence++, (String) msg.obj);
                    break;
            }
        }
    };

    private int sequence;
    private static final int MSG_SET_ALIAS = 1001;

    /**
     * 设置别名
     */
    private void setAlias() {

        // The number typed in this session wins; otherwise the stored one is used, and with
        // neither no alias is set.
        String name = TextUtils.isEmpty(user_name) ? user_names : user_name;
        if (TextUtils.isEmpty(name)) {
            return;
        }
        // The alias is the phone number followed by the app code, so "13812345678" with "113"
        // gives "13812345678113".
        String alias = name + BaseActivity.sw_bh;
        if (TextUtils.isEmpty(alias)) {
                return;
        } else if (!ExampleUtil.isValidTagAndAlias(alias)) {
               return ;
          }


        //调用JPush API设置Alias
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
    }

       @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
            // Only the flag is refreshed from the new intent; getIntent() still returns the intent
            // that first started the screen.
            Bundle extras = intent.getExtras();
        if (!CheckUtil.IsEmpty(extras)) {
            JpushFlag = extras.getInt("flag");
        }
    }


}

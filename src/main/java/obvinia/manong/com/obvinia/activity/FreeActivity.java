/*
 * Performs automatic login without credentials. init reads the saved mobile_no and user_bh. A
 * missing or zero user number sends the user to LoginActivity; otherwise, if the network is up,
 * noLanding builds a JSON payload and postJson2 posts it on a worker thread. The worker maps the
 * reply code to message 300, 301 or 302, or to 404 on any exception, and passes it to handler. On
 * the main thread, handler dismisses the dialog and shows a toast; on success it also copies the
 * first reply entry into BaseActivity statics and opens MainActivity. The dialog is built in init
 * before postJson2 shows it.
 */
package obvinia.manong.com.obvinia.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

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
import obvinia.manong.com.obvinia.bean.LoginBean;
import obvinia.manong.com.obvinia.utils.CheckUtil;
import obvinia.manong.com.obvinia.utils.MToastUtils;
import obvinia.manong.com.obvinia.utils.NetStatusUtil;
import obvinia.manong.com.obvinia.utils.SharedPreferencesUtil;

/**
 * 免登录
 */

public class FreeActivity extends Activity{

    private String mobile_no;
    private int user_bh;
    ProgressDialog dialog;
    /**
     * Written by the worker thread before it sends message 300 and read by handler case 300, so
     * the list is in place when handler uses it.
     */
    private List<LoginBean.response> responses;
    private LoginBean loginBean;
    public String s;
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Built by noLanding and read inside postJson2's thread, so noLanding must run first.
     */
    private String JsonString;
    private LoginBean.response responseLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.login_activity);

        Application.getInstance().addActivity(this);

        init();


        setWindowsColor();


    }

    /**
     * The dialog can't be dismissed by back or by an outside touch, so it stays up until a reply
     * path dismisses it.
     */
    private void init() {

        dialog = new ProgressDialog(this);

        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);//样式 圆圈
        dialog.setCancelable(false);//false表示不能用回退键消除
        dialog.setCanceledOnTouchOutside(false);//表示点击对话框外面，对话框不消失


        mobile_no = (String) SharedPreferencesUtil.getData(this, "mobile_no", "");
        // The default is an Integer 0, so the unboxing cast works when the key is absent; 0 then
        // means no stored login.
        user_bh = (int) SharedPreferencesUtil.getData(this, "user_bh", Integer.valueOf(0));

        if (CheckUtil.IsEmpty(user_bh)|| user_bh == 0) {

            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();

        } else {

            // With no network, only a toast is shown and the activity stays open without making a
            // request.
            if(NetStatusUtil.isNetValid(this)){
                noLanding();

            }else{

                MToastUtils.showToast(this,"当前网络不可用！");

            }

        }


    }

    @SuppressLint("MissingPermission")
    public void noLanding(){

        responseLogin = new LoginBean.response();

        responseLogin.setUser_bh(user_bh);

        // An empty or "0" app number is replaced by "113" in the static field, so later readers
        // see the replacement too.
        if(CheckUtil.IsEmpty(BaseActivity.sw_bh) ||"0".equalsIgnoreCase(BaseActivity.sw_bh)){
            BaseActivity.sw_bh = "113";
        }
        responseLogin.setAppBH(BaseActivity.sw_bh);

        responseLogin.setMobile_no(""+mobile_no);

        Gson gson = new Gson();
        JsonString = gson.toJson(responseLogin);

        postJson2();
    }

    private void postJson2() {


        // The dialog is shown on the calling thread before the blocking request starts on a new
        // thread.
        dialog.show();

        new Thread(new Runnable() {//子线程　
            @Override
            public void run() {

                Message Message1;

                try {

                    OkHttpClient okHttpClient = new OkHttpClient();

                    // Only the connect timeout is set, to 10 seconds; other timeouts keep the
                    // client defaults.
                    okHttpClient.setConnectTimeout(10, TimeUnit.SECONDS);//设置连接超时

                    RequestBody requestBody = RequestBody.create(JSON, JsonString);

                    Log.d("jsonInfo", "jsonInfo=" + JsonString);

                    Request request = new Request.Builder()
                            .url("http://www.api.example:8088/growers/rest/user/noLanding")
                            .post(requestBody)
                            .build();


                    // Blocking call; an IO error, a missing body or a JSON parse failure all end
                    // in the catch block and become message 404.
                    Response response = okHttpClient.newCall(request).execute();

                    String resultInfo = response.body().string();
                    Gson gson = new Gson();
                    loginBean = gson.fromJson(resultInfo, LoginBean.class);

                    int code = loginBean.getCode();

                    String msg = loginBean.getMsg();

                    responses = loginBean.getResponse();

                        Message1 = new Message();

                        // 登陆成功
                        if (1 == code) {

                            Bundle bundle = new Bundle();
                            bundle.putString("msg", msg);
                            Message1.setData(bundle);

                            Message1.what = 300;

                            // Keeps the first Set-Cookie header up to its first ';', so "sid=abc;
                            // Path=/" becomes "sid=abc". If no such header exists, get(0) throws,
                            // and the catch sends 404 instead of 300.
                            BaseActivity.Cookie = response.headers().values("Set-Cookie").get(0).split(";")[0];
                            SharedPreferencesUtil.saveData(getApplication(), "Cookie", BaseActivity.Cookie);

                        } else if (2 == code) {

                            Bundle bundle = new Bundle();
                            bundle.putString("msg", msg);
                            Message1.setData(bundle);

                            Message1.what = 301;

                        } else {

                            Bundle bundle = new Bundle();
                            bundle.putString("msg", msg);
                            Message1.setData(bundle);

                            Message1.what = 302;
                        }
                    handler.sendMessage(Message1);

                    System.out.print("resultInfo" + resultInfo);

                } catch (Exception e) {
                    e.printStackTrace();

                    // The dialog is dismissed here and again in handler case 404.
                    if (!CheckUtil.IsEmpty(dialog)){
                        dialog.dismiss();
                    }
                    Message1 = new Message();
                    Message1.what = 404;
                    handler.sendMessage(Message1);
                }

            }

        }).start();
    }

    /**
     * Runs on the main thread. Case 301 opens LoginActivity and then falls through to the 302/201
     * steps, dismissing the dialog and showing the server message.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            Intent intent = null;

            switch (msg.what) {

                case 301:
                    startActivity(new Intent(FreeActivity.this, LoginActivity.class));
                case 302:
                case 201:
                    dialog.dismiss();

                    MToastUtils.showToast(FreeActivity.this, msg.getData().getString("msg"));
                    break;

                //登陆成功
                case 300:
                    dialog.dismiss();

                    MToastUtils.showToast(FreeActivity.this, "登陆成功！");

                    // Only element 0 of responses is used, so the list must be non-empty when code
                    // 1 arrives.
                    BaseActivity.user_bh = responses.get(0).getUser_bh();

                    BaseActivity.pj_bh = responses.get(0).getFather_pj_bh();

                    // An empty son_pj_bh is stored as "0".
                    if (!CheckUtil.IsEmpty(responses.get(0).getSon_pj_bh())) {
                        BaseActivity.son_pj_bh = responses.get(0).getSon_pj_bh();
                    } else {
                        BaseActivity.son_pj_bh = "0";
                    }
                    BaseActivity.rela_status = responses.get(0).getRela_status();


                    BaseActivity.cont_num = responses.get(0).getCont_num();

                    // The static cont_num is always set, but it is saved to preferences as
                    // "value_num" only when it is not empty.
                    if(!CheckUtil.IsEmpty(responses.get(0).getCont_num())){
                        SharedPreferencesUtil.saveData(FreeActivity.this,"value_num", responses.get(0).getCont_num());
                    }

                    intent = new Intent(FreeActivity.this, MainActivity.class);
                    startActivity(intent);
                    // finish() removes this screen, so pressing back from MainActivity does not
                    // return here.
                    finish();
                    break;

                case 404:
                    dialog.dismiss();

                    MToastUtils.showToast(FreeActivity.this, "网络请求失败！");
                    break;

                default:
                    break;
            }

            super.handleMessage(msg);

        }
    };


    // 更改android5.0以上手机通知栏颜色
    public void setWindowsColor() {

        // The status bar color is changed only on API 21 and up, where setStatusBarColor exists;
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is required for the color to take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.backgroundcolor));
        }

    }
}

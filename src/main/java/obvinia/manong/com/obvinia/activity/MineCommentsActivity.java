/*
 * Collects feedback text, sends it to the server as JSON and reports the outcome. The save button
 * checks the network and calls addSoftFeedback. That method fills a FeedbackBean from sw_bh,
 * user_bh and the trimmed text, stores the Gson output in JsonString and calls postJson. postJson
 * shows the progress dialog and runs the POST on a new thread, which hands results back to
 * mHandler as message codes. Separately, dispatchTouchEvent hides the keyboard when a press lands
 * outside the focused EditText.
 */
package obvinia.manong.com.obvinia.activity;

import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.util.concurrent.TimeUnit;

import obvinia.manong.com.obvinia.R;
import obvinia.manong.com.obvinia.base.Application;
import obvinia.manong.com.obvinia.base.BaseActivity;
import obvinia.manong.com.obvinia.bean.FeedbackBean;
import obvinia.manong.com.obvinia.utils.CheckUtil;
import obvinia.manong.com.obvinia.utils.MToastUtils;
import obvinia.manong.com.obvinia.utils.NetStatusUtil;

/**
 * 意见反馈
 */
public class MineCommentsActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

    private ImageView back;
    private Button saveButton;
    private EditText ed_comments;
    private LayoutInflater mInflater;
    /**
     * Content type of the request body: JSON encoded as UTF-8.
     */
    public static final MediaType JSON = MediaType
            .parse("application/json; charset=utf-8");
    /**
     * Written by addSoftFeedback and read by postJson's worker thread, so addSoftFeedback must run
     * first on each submit.
     */
    private String JsonString;
    private ProgressDialog mpDialog;
    private ProgressDialog progressDialog;
    private String str;
    /**
     * Created while the activity is built on the main thread, so handleMessage runs there and can
     * touch views for messages posted by the worker. The codes mean: 200 success toast then
     * finish, 201 failure toast, 404 timeout toast, and 505 passes the server text to
     * Application.loseActivity.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                mpDialog.dismiss();
                MToastUtils.showToast(MineCommentsActivity.this, "提交成功，我们会及时查看您的反馈！");
                finish();
            }
            if (msg.what == 201) {
                mpDialog.dismiss();
                MToastUtils.showToast(MineCommentsActivity.this, "提交失败，请重试！");
            }
            // This case does not dismiss the dialog, because the worker's catch block already did
            // before sending 404.
            if (msg.what == 404) {
                MToastUtils.showToast(MineCommentsActivity.this, "网络请求超时！");
            }
            if (msg.what == 505) {
                mpDialog.dismiss();
                String message = msg.getData().getString("msg");
                Application.loseActivity(message);
            }
        }
    };

    @Override
    public void onClick(View view) {
        FragmentManager fgManager = this.getFragmentManager();
        fgManager.beginTransaction();
        switch (view.getId()) {
            case R.id.back_comments:
                finish();
                break;
            case R.id.saveComment:
                // Without a usable network, no request starts and the dialog is never shown.
                if (NetStatusUtil.isNetValid(this)) {
                    addSoftFeedback();
                } else {
                    MToastUtils.showToast(this, "当前网络不可用！");
                }
                break;
        }
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_mine_comments;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        Application.getInstance().addActivity(MineCommentsActivity.this);
        ed_comments = (EditText) view.findViewById(R.id.edit_mine_comments);
        ed_comments.setOnTouchListener(this);
        back = (ImageView) view.findViewById(R.id.back_comments);
        saveButton = (Button) view.findViewById(R.id.saveComment);
        back.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        // 弹出提示框
        mpDialog = new ProgressDialog(this);
        // 这里设置风格为圆圈
        mpDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mpDialog.setTitle("提示");
        // 设置提示的内容
        mpDialog.setMessage("正在连接");
        mpDialog.setCancelable(false);
        mpDialog.setIndeterminate(false);
        mpDialog.setCanceledOnTouchOutside(false);

    }

    @Override
    public void setListener() {

    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void widgetClick(View v) {

    }

    /**
     * @Title: addSoftFeedback
     * @Description: 添加反馈消息
     */
    private void addSoftFeedback() {
        FeedbackBean feedbackBean = new FeedbackBean();
        feedbackBean.setSw_bh(sw_bh);
        feedbackBean.setUser_bh(user_bh);
        // Trimming means whitespace-only input is sent as an empty string; there is no emptiness
        // or length check before sending.
        String feedback_content = ed_comments.getText().toString().trim();
        feedbackBean.setFeedback_content(feedback_content);
        Gson gson = new Gson();
        JsonString = gson.toJson(feedbackBean);
        postJson();

    }

    /**
     * @Title: postJson
     * @Description: 向服务器发送JSON数据信息
     */
    private void postJson() {
        // Shown on the main thread before the worker starts.
        mpDialog.show(); // 显示提示正在连接服务器
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OkHttpClient okHttpClient = new OkHttpClient();
                    // Only the connect phase is limited to 10 seconds; reading and writing keep
                    // the client's own settings.
                    okHttpClient.setConnectTimeout(
                            10L,
                            TimeUnit.SECONDS); // 超时时间
                    String URL = "http://www.app-server.example:8088/growers/rest/softCommonManage/addSoftFeedback";
                    RequestBody requestBody = RequestBody.create(JSON,
                            JsonString);
                    Log.d("jsonInfo","jsonInfo=" + JsonString);
                    // The Cookie header carries the Cookie value taken from the base class.
                    Request request = new Request.Builder().url(URL)
                            .addHeader("Cookie", Cookie).post(requestBody)
                            .build();
                    Response response = okHttpClient.newCall(request).execute();
                    String resultInfo = response.body().string();
                    Gson gson = new Gson();
                    FeedbackBean baseBean = gson.fromJson(resultInfo, FeedbackBean.class);
                    int code = baseBean.getCode();
                    String msg= baseBean.getMsg();
                    // Server code 0 maps to message 201 (failure), -2 maps to 505 with the server
                    // text, and any other code maps to 200 (success). For example, a code of 1
                    // counts as success.
                    if (code == 0) {
                        Message message = new Message();
                        message.what = 201;
                        mHandler.sendMessage(message);
                    } else {
                        if (-2 == code) {
                            Message message = new Message();
                            message.what = 505;
                            Bundle data = new Bundle();
                            data.putString("msg", msg);
                            message.setData(data);
                            mHandler.sendMessage(message);
                        }else {
                            Message message = new Message();
                            message.what = 200;
                            mHandler.sendMessage(message);
                        }
                        System.out.print("resultInfo" + resultInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (!CheckUtil.IsEmpty(mpDialog)) {
                        mpDialog.dismiss(); // 关闭提示框
                    }
                    Message message = new Message();
                    message.what = 404;
                    mHandler.sendMessage(message);
                }
            }
        }).start();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the first press of a gesture is checked, so moves and lifts never hide the
        // keyboard. The event is always passed on afterwards.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the press falls outside its
     * rectangle in window coordinates. Example: an EditText at (40, 100) sized 600 by 200 spans x
     * 40–640 and y 100–300, so a press at (50, 350) lies below 300 and the keyboard is hidden. The
     * comparisons are strict, so a press exactly on a border counts as outside.
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        boolean flag = false;
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
                    + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 保留点击EditText的事件
                flag = false;
            } else {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * A null token skips hiding. Hiding also turns the cursor off, and onTouch turns it back on
     * when the field is touched.
     */
    private void hideKeyboard(IBinder token) {
        if (token != null) {

            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
            ed_comments.setCursorVisible(false);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        switch (view.getId()) {

            case R.id.edit_mine_comments:
                ed_comments.setCursorVisible(true);
                break;
        }

        // Returning false lets the EditText still handle the touch, so focus and cursor placement
        // keep working.
        return false;
    }
}

/*
 * Shows a modal picker for son tasks under the current parent task, letting the user either tap an
 * existing son task or type a start/end address range and apply for a new one. About 200 ms after
 * creation a Timer posts message 0 to mHandler, which starts a one-time fetch of the list. Each of
 * the three requests works the same way: a builder method fills the shared JsonString field, then
 * a postJson variant shows the spinner and posts it with OkHttp on a new thread, sending the
 * cookie from BaseActivity. Results come back as Message codes to mHandler on the main thread.
 * There the dialog shows toasts, stores curr_num in SharedPreferences, sets
 * BaseActivity.son_pj_bh, hands the chosen range to Listener.send and dismisses itself.
 */
package obvinia.manong.com.obvinia.view;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import obvinia.manong.com.obvinia.R;
import obvinia.manong.com.obvinia.adapter.SonTaskDialogAdapter;
import obvinia.manong.com.obvinia.base.Application;
import obvinia.manong.com.obvinia.base.BaseActivity;
import obvinia.manong.com.obvinia.bean.SonTaskBean;
import obvinia.manong.com.obvinia.bean.SonTaskBindingBean;
import obvinia.manong.com.obvinia.bean.SonTaskGetBean;
import obvinia.manong.com.obvinia.bean.ValueControlSonTaskBean;
import obvinia.manong.com.obvinia.utils.CheckUtil;
import obvinia.manong.com.obvinia.utils.MToastUtils;
import obvinia.manong.com.obvinia.utils.NetStatusUtil;
import obvinia.manong.com.obvinia.utils.SharedPreferencesUtil;

/**
 * Acts as its own item click listener for the list and as the touch listener of both address
 * fields, so that touching a field makes the cursors visible again.
 */
public class SonTaskDialog extends Dialog implements AdapterView.OnItemClickListener, View.OnTouchListener {

    ListView listView;
    /**
     * Dialog title
     */
    private String title;
    private TextView titles;
    private SonTaskDialogAdapter mainTaskDialogAdapter;
    private TextView tv_son_task_sure;
    /**
     * Request body of the last "add son task" call, built by setValueControlSonTask from the two
     * address fields.
     */
    private ValueControlSonTaskBean.response sonTask;
    /**
     * Parsed reply of the add call. It is written on the worker thread, and its code picks which
     * message mHandler receives.
     */
    private ValueControlSonTaskBean valueControlSonTaskBean;
    private EditText ed_son_task_start;
    private EditText ed_son_task_end;
    /**
     * Response list of the bind call; the 300 branch reads responses instead.
     */
    private List<SonTaskBindingBean.response> bindresponses;
    private SonTaskBindingBean bindingBean;
    private Context context;
    /**
     * Cursor range captured by whichever address watcher ran last; both watchers share these two
     * fields.
     */
    private int editStart;
    private int editEnd;
    /**
     * Delays the initial list fetch. It is set to null once cancelled, and both mHandler and
     * onKeyDown check for that before cancelling.
     */
    private Timer timer;
    /**
     * Response list of a successful add call (code 1); its first element supplies son_pj_bh in the
     * 100 branch.
     */
    private List<ValueControlSonTaskBean.response> responseList;
    private String msg;
    /**
     * Row index saved in onItemClick, so that the 300 branch can read the tapped task's numbers
     * after the bind request returns.
     */
    private int positions;
    private SonTaskBean baseBean;
    /**
     * Click Listener
     */
    private AdapterView.OnItemClickListener onItemClickListener;
    /**
     * JSON body shared by all three requests: each builder method sets it immediately before
     * starting its worker thread, and the thread reads it once when it builds its RequestBody.
     */
    private String JsonString;
    /**
     * Content type used for every POST body in this dialog.
     */
    public static final MediaType JSON = MediaType
            .parse("application/json; charset=utf-8");
    /**
     * Son tasks returned by the list fetch. They fill the adapter in branch 200, and the bind and
     * 300 paths index into them by row position.
     */
    private List<SonTaskBean.response> responses;
    /**
     * Callback that receives the selected start/end range before the dialog dismisses itself.
     */
    private Listener listeners;
    /**
     * Blocking spinner shown during each request; it cannot be cancelled by back or by an outside
     * touch, so it stays until the worker thread or the handler dismisses it.
     */
    private ProgressDialog mpDialog;

    /**
     * Sets only the context; listeners stays unset with this form.
     */
    public SonTaskDialog(Context context) {
        super(context);
        this.context = context;
    }

    public SonTaskDialog(Context context, int theme, Listener listeners) {
        super(context, theme);
        this.context = context;
        this.listeners = listeners;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The spinner is built before init because init schedules the list fetch, and postJson
        // shows mpDialog.
        mpDialog = new ProgressDialog(context);
        // 设置ProgressDialog 风格
        mpDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // 设置ProgressDialog 标题
        mpDialog.setTitle("提示");
        // 设置ProgressDialog提示信息
        mpDialog.setMessage("正在连接");
        // 设置ProgressDialog 是否可以按退按键取消
        mpDialog.setCancelable(false);
        // 设置ProgressDialog 的进度条是否不明确
        mpDialog.setIndeterminate(false);
        mpDialog.setCanceledOnTouchOutside(false);
        init();
    }

    /**
     * Set Dialog title
     *
     * @param title Dialog title
     */
    public void setTitle(String title) {
        // Only stores the text; init copies it into the title view once during onCreate, so a
        // later call does not change the visible title. A String argument resolves to this
        // overload rather than Dialog.setTitle(CharSequence).
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Set item click listener
     *
     * @param onItemClickListener Click Listener
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        // A null argument is ignored and the previous listener is kept.
        if (onItemClickListener != null) {
            this.onItemClickListener = onItemClickListener;
        }
    }

    /**
     * Initialize dialog
     */
    private void init() {
        // The layout is inflated without a parent and set as the dialog content, which lets the
        // findViewById calls below resolve its children.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_son_task_dialog, null);
        setContentView(view);
        listView = (ListView) findViewById(R.id.dialog_list_son_task);
        titles = (TextView) findViewById(R.id.son_task_title);
        titles.setText(title);
        tv_son_task_sure = (TextView) findViewById(R.id.tv_son_task_sure);
        tv_son_task_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order: start empty, end empty, then end less than start,
                // comparing the trimmed text as integers. For example, start 10 and end 5 shows a
                // toast and sends nothing. Only a passing range reaches the confirmation prompt.
                if (CheckUtil.IsEmpty(ed_son_task_start.getText().toString().trim())) {
                    MToastUtils.showToast(context,
                            "起始地址不可为0");
                } else if (CheckUtil.IsEmpty(ed_son_task_end.getText().toString().trim())) {
                    MToastUtils.showToast(context,
                            "结束地址不可为0");
                } else if (Integer.valueOf(ed_son_task_end.getText().toString().trim()) < Integer.valueOf(ed_son_task_start.getText().toString().trim())) {
                    MToastUtils.showToast(context,
                            "结束地址不可小于起始地址!");
                } else {
                    // A non-cancelable prompt warns that the entered addresses are locked until
                    // the task is finished or cancelled. The neutral button only closes the
                    // prompt, while the negative button checks the network and then submits.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("提示");
                    builder.setMessage("录入阀控器地址后将不可进行修改，只有完成此申请的任务或取消任务后方可修改！");
                    builder.setCancelable(false);
                    builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (NetStatusUtil.isNetValid(context)) {
                                setValueControlSonTask();
                            } else {
                                MToastUtils.showToast(context, "当前网络不可用！");
                            }
                        }
                    });
                    builder.create().show();
                }

            }
        });
        ed_son_task_start = (EditText) findViewById(R.id.ed_son_task_start);
        ed_son_task_start.setOnTouchListener(this);
        /** 键盘监听 */
        ed_son_task_start
                .setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId,
                                                  KeyEvent event) {
                        // Send, Done, or an Enter key-down all hide the keyboard. Returning false
                        // leaves the field's default editor-action handling in place.
                        if (actionId == EditorInfo.IME_ACTION_SEND
                                || actionId == EditorInfo.IME_ACTION_DONE
                                || (event != null
                                && KeyEvent.KEYCODE_ENTER == event
                                .getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN)) {
                            hideKeyboard(v.getWindowToken());// 隐藏键盘
                        }
                        return false;
                    }
                });
        ed_son_task_start.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Leading zeros are dropped while there is more than one character, so "05"
                // becomes "5" but a lone "0" stays. Editing s here re-runs this watcher with the
                // shortened text.
                String text = s.toString();
                int len = s.toString().length();
                //过滤0从第一个开始（0,0）以0开头的
                if (len > 1 && text.startsWith("0")) {
                    s.replace(0, 1, "");
                }
                editStart = ed_son_task_start.getSelectionStart();
                editEnd = ed_son_task_start.getSelectionEnd();
                //限制控制录入数字不可超过预设大小
                if (!CheckUtil.IsEmpty(ed_son_task_start.getText().toString())) {
                    // Values above 255 are rejected by deleting the character just before the
                    // cursor. For example, typing 6 after "25" gives "256", which shows a toast
                    // and is cut back to "25".
                    if (Double.valueOf(ed_son_task_start.getText().toString()) > 255) {
                        MToastUtils.showToast(context,
                                "起始地址不可超过255!");
                        // 新输入的字符已经显示在了编辑框中，此时需要删除这个字符，并把光标重新设置到当前位置
                        s.delete(editStart - 1, editEnd);
                        // 此时的光标位置就是原来的光标位置，不需要改变光标的位置
                        int tempSelection = editStart;
                        ed_son_task_start.setText(s);
                        ed_son_task_start.setSelection(tempSelection);
                    }
                }
            }
        });
        ed_son_task_end = (EditText) findViewById(R.id.ed_son_task_end);
        ed_son_task_end.setOnTouchListener(this);
        /** 键盘监听 */
        ed_son_task_end
                .setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId,
                                                  KeyEvent event) {
                        if (actionId == EditorInfo.IME_ACTION_SEND
                                || actionId == EditorInfo.IME_ACTION_DONE
                                || (event != null
                                && KeyEvent.KEYCODE_ENTER == event
                                .getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN)) {
                            hideKeyboard(v.getWindowToken());// 隐藏键盘
                        }
                        return false;
                    }
                });
        ed_son_task_end.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same leading-zero and 255-limit handling as the start field, applied to the end
                // address.
                String text = s.toString();
                int len = s.toString().length();
                //过滤0从第一个开始（0,0）以0开头的
                if (len > 1 && text.startsWith("0")) {
                    s.replace(0, 1, "");
                }
                editStart = ed_son_task_end.getSelectionStart();
                editEnd = ed_son_task_end.getSelectionEnd();
                //限制控制录入数字不可超过预设大小
                if (!CheckUtil.IsEmpty(ed_son_task_end.getText().toString())) {
                    if (Double.valueOf(ed_son_task_end.getText().toString()) > 255) {
                        MToastUtils.showToast(context,
                                "结束地址不可超过255!");
                        // 新输入的字符已经显示在了编辑框中，此时需要删除这个字符，并把光标重新设置到当前位置
                        s.delete(editStart - 1, editEnd);
                        // 此时的光标位置就是原来的光标位置，不需要改变光标的位置
                        int tempSelection = editStart;
                        ed_son_task_end.setText(s);
                        ed_son_task_end.setSelection(tempSelection);
                    }
                }

            }
        });
        listView.setOnItemClickListener(listener);
        // Centres the window and sizes it from the display: on a 1080×1920 screen the dialog is
        // 864 wide and 1152 tall. The cast requires the context passed to the constructor to be an
        // Activity.
        Window dialogWindow = getWindow();
        WindowManager m = ((Activity) context).getWindowManager();
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        dialogWindow.setGravity(Gravity.CENTER);
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高度

        p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
        p.height = (int) (d.getHeight() * 0.6); // 高度设置为屏幕的0.6
        dialogWindow.setAttributes(p);
        // The adapter starts empty; it gets rows only when mHandler handles message 200.
        mainTaskDialogAdapter = new SonTaskDialogAdapter(context);
        listView.setAdapter(mainTaskDialogAdapter);
        // The dialog itself handles row taps, which start the bind request for that row.
        listView.setOnItemClickListener(this);
        initData();
    }

    private void initData() {
        // The TimerTask runs on the timer's own thread and only posts message 0, so the network
        // check and request start happen on the handler's thread. The first run is after 200 ms,
        // and the task repeats every 200 ms until the handler cancels the timer.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                Message message = new Message();
                message.what = 0;
                mHandler.sendMessage(message);
            }
        }, 200, 200);

    }

    /**
     * 点击空白处关闭键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each touch-down outside the focused EditText the keyboard is hidden. The event is
        // still passed to super, so the touched view handles it normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 判断点击位置是否在输入框外，是则应隐藏键盘
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // Returns true only when an EditText has focus and the touch lies outside its bounds. The
        // field's position comes from getLocationInWindow. Because the comparisons are strict, a
        // touch exactly on an edge counts as outside. Any other focused view, or none, returns
        // false.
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
     * 隐藏键盘
     */
    private void hideKeyboard(IBinder token) {
        // Does nothing for a null token. Besides hiding the soft keyboard, it hides the cursor in
        // both fields; onTouch makes the cursors visible again.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token,
                    InputMethodManager.HIDE_NOT_ALWAYS);
            ed_son_task_start.setCursorVisible(false);
            ed_son_task_end.setCursorVisible(false);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the touch unconsumed, so the field still gains focus and places
        // the cursor.
        ed_son_task_start.setCursorVisible(true); //设置输入框中的光标可见
        ed_son_task_end.setCursorVisible(true);
        return false;
    }

    /**
     * Runs on the thread that constructs the dialog and receives every result code. The codes are:
     * 0 from the timer; 100–103 from the add call; 200/201 from the list fetch; 300/301 from the
     * bind call; 404 for any request exception; 505 for server code -2. Each branch is tested
     * separately against msg.what.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                //获取子任务列表
                if (NetStatusUtil.isNetValid(context)) {
                    getSonTask();
                } else {
                    MToastUtils.showToast(context, "当前网络不可用！");
                }
                // The timer is cancelled after the first message 0, so the list is fetched once
                // per dialog.
                if (!CheckUtil.IsEmpty(timer)) {
                    timer.cancel();
                    timer = null;
                }
            }
            if (msg.what == 100) {
                // On success, the typed start address is stored as curr_num, and son_pj_bh comes
                // from the first element of the returned list. Then the typed range is passed to
                // the listener before the dialog closes.
                SharedPreferencesUtil.saveData(context, "curr_num", Integer.valueOf(ed_son_task_start.getText().toString().trim()));
                BaseActivity.son_pj_bh = "" + responseList.get(0).getSon_pj_bh();
                listeners.send(ed_son_task_start.getText().toString().trim(), ed_son_task_end.getText().toString().trim());
                dismiss();
            }
            if (msg.what == 101) {
                MToastUtils.showToast(context,
                        "申请失败，请重试！");
            }
            if (msg.what == 102) {
                MToastUtils.showToast(context,
                        "申请失败，地址超出范围！");
            }
            if (msg.what == 103) {
                //手写对话框
                AlertDialog.Builder builders = new AlertDialog.Builder(context);
                // Code 3 from the add call shows the server's own message text in a non-cancelable
                // alert that the user must confirm.
                builders.setMessage(msg.getData().getString("msg")); //后台返回
                builders.setCancelable(false);
                builders.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.dismiss();
                            }
                        }).show();
            }
            if (msg.what == 200) {
                if (CheckUtil.IsEmpty(responses)) {
                    MToastUtils.showToast(context,
                            "暂未获取到子任务信息！");
                } else {
                    // The fetched tasks go to the adapter through addData with true, and the
                    // adapter is set on the list again.
                    mainTaskDialogAdapter.addData(responses, true);
                    listView.setAdapter(mainTaskDialogAdapter);
                }
            }
            if (msg.what == 201) {
                MToastUtils.showToast(context,
                        msg.getData().getString("msg"));
            }
            if (msg.what == 300) {
                MToastUtils.showToast(context,
                        "申请任务成功！");
                // On a successful bind, the row saved in positions supplies curr_num, pj_bh, and
                // the start/stop numbers passed to the listener.
                SharedPreferencesUtil.saveData(context, "curr_num", responses.get(positions).getCurr_num());
                BaseActivity.son_pj_bh = "" + responses.get(positions).getPj_bh();
                listeners.send("" + responses.get(positions).getStart_num(), "" + responses.get(positions).getStop_num());
                dismiss();
            }
            if (msg.what == 301) {
                MToastUtils.showToast(context,
                        "申请失败，请重试！");
            }
            if (msg.what == 404) {
                MToastUtils.showToast(context, "网络请求超时！");
            }
            if (msg.what == 505) {
                // Server code -2: the spinner is closed and the server message is handed to
                // Application.loseActivity.
                mpDialog.dismiss();
                Application.loseActivity(msg.getData().getString("msg"));
            }
        }
    };

    /**
     * The list request carries the user number and the parent task number converted to a string.
     * It is stored in JsonString for postJson to read on its worker thread.
     */
    private void getSonTask() {
        SonTaskGetBean.response sonTaskGetBean = new SonTaskGetBean.response();
        sonTaskGetBean.setUser_bh(BaseActivity.user_bh);
        sonTaskGetBean.setFather_pj_bh("" + BaseActivity.pj_bh);
        Gson gson = new Gson();
        JsonString = gson.toJson(sonTaskGetBean);
        postJson();
    }

    /**
     * Mapping of the reply code: 0 sends 201 with the server message, -2 sends 505, and any other
     * code stores the response list and sends 200. Any exception inside the try, including a parse
     * error or the 10-second connect timeout, sends 404 instead.
     */
    private void postJson() {
        mpDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    OkHttpClient okHttpClient = new OkHttpClient();
                    //定义超时
                    okHttpClient.setConnectTimeout(10, TimeUnit.SECONDS);
                    RequestBody requestBody = RequestBody.create(JSON, JsonString);
                    Log.d("jsonInfo", "jsonInfo=" + JsonString);
                    Request request = new Request.Builder()
                            .url("http://www.taskserver.example:8088/growers/rest/task/getSonTask")
                            .addHeader("Cookie", BaseActivity.Cookie)
                            .post(requestBody)
                            .build();
                    Response response = okHttpClient.newCall(request).execute();
                    String resultInfo = response.body().string();
                    Gson gson = new Gson();

                    // The spinner is dismissed before the reply is parsed, so it closes on every
                    // path that receives a body.
                    mpDialog.dismiss();

                    baseBean = gson.fromJson(resultInfo, SonTaskBean.class);
                    int code = baseBean.getCode();
                    String msg = baseBean.getMsg();
                    if (code == 0) {
                        Message message = new Message();
                        message.what = 201;
                        Bundle bundle = new Bundle();
                        bundle.putString("msg", msg);
                        message.setData(bundle);
                        mHandler.sendMessage(message);
                    } else {
                        if (-2 == code) {
                            Message message = new Message();
                            message.what = 505;
                            Bundle bundle = new Bundle();
                            bundle.putString("msg", msg);
                            message.setData(bundle);
                            mHandler.sendMessage(message);

                        } else {
                            responses = baseBean.getResponse();
                            Message message = new Message();
                            message.what = 200;
                            mHandler.sendMessage(message);
                        }
                        System.out.print("resultInfo" + resultInfo);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (!CheckUtil.IsEmpty(mpDialog)) {
                        mpDialog.dismiss();
                    }
                    Message Message = new Message();
                    Message.what = 404;
                    mHandler.sendMessage(Message);
                }
            }
        }).start();
    }

    /**
     * Both addresses are parsed as integers here. The sure-button checks have already ensured they
     * are non-empty and that end is not below start.
     */
    private void setValueControlSonTask() {
        sonTask = new ValueControlSonTaskBean.response();
        sonTask.setUser_bh(BaseActivity.user_bh);
        sonTask.setFather_pj_bh("" + BaseActivity.pj_bh);
        sonTask.setStart_num(Integer.valueOf(ed_son_task_start.getText().toString().trim()));
        sonTask.setStop_num(Integer.valueOf(ed_son_task_end.getText().toString().trim()));
        Gson gson = new Gson();
        JsonString = gson.toJson(sonTask);
        postJson1();
    }

    /**
     * Mapping of the reply code: 0 sends 101, 1 stores the response list and sends 100, 2 sends
     * 102, 3 sends 103 with the server message, and -2 sends 505. Any other code only closes the
     * spinner.
     */
    private void postJson1() {
        mpDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    OkHttpClient okHttpClient = new OkHttpClient();
                    //定义超时
                    okHttpClient.setConnectTimeout(10, TimeUnit.SECONDS);
                    RequestBody requestBody = RequestBody.create(JSON, JsonString);
                    Log.d("jsonInfo", "jsonInfo=" + JsonString);
                    Request request = new Request.Builder()
                            .url("http://www.taskserver.example:8088/growers/rest/task/addSonTask")
                            .addHeader("Cookie", BaseActivity.Cookie)
                            .post(requestBody)
                            .build();
                    Response response = okHttpClient.newCall(request).execute();
                    String resultInfo = response.body().string();
                    // After a reply body arrives, the dialog can be closed again by touching
                    // outside it.
                    setCanceledOnTouchOutside(true);
                    Gson gson = new Gson();

                    mpDialog.dismiss();

                    valueControlSonTaskBean = gson.fromJson(resultInfo, ValueControlSonTaskBean.class);
                    int code = valueControlSonTaskBean.getCode();
                    msg = valueControlSonTaskBean.getMsg();
                    //后台返回码：0-失败 1-成功 2-地址超出范围 3-显示后台提示 -2-掉线
                    if (code == 0) {
                        Message message = new Message();
                        message.what = 101;
                        mHandler.sendMessage(message);
                    } else {
                        if (1 == code) {
                            responseList = valueControlSonTaskBean.getResponse();
                            Message message = new Message();
                            message.what = 100;
                            mHandler.sendMessage(message);
                        }
                        if (2 == code) {
                            Message message = new Message();
                            message.what = 102;
                            mHandler.sendMessage(message);
                        }
                        if (3 == code) {
                            Message message = new Message();
                            message.what = 103;
                            Bundle bundle = new Bundle();
                            bundle.putString("msg", msg);
                            message.setData(bundle);
                            mHandler.sendMessage(message);
                        }
                        if (-2 == code) {
                            Message message = new Message();
                            message.what = 505;
                            Bundle bundle = new Bundle();
                            bundle.putString("msg", msg);
                            message.setData(bundle);
                            mHandler.sendMessage(message);

                        }
                        System.out.print("resultInfo" + resultInfo);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (!CheckUtil.IsEmpty(mpDialog)) {
                        mpDialog.dismiss();
                    }
                    Message Message = new Message();
                    Message.what = 404;
                    mHandler.sendMessage(Message);
                }
            }
        }).start();
    }

    /**
     * Binds the user to the son task at row i of the fetched list, identified by its pj_bh.
     */
    private void addDwProjUserS(int i) {
        SonTaskBindingBean.response sonTaskBindingBean = new SonTaskBindingBean.response();
        sonTaskBindingBean.setUser_bh(BaseActivity.user_bh);
        sonTaskBindingBean.setPj_bh(responses.get(i).getPj_bh());
        Gson gson = new Gson();
        JsonString = gson.toJson(sonTaskBindingBean);
        postJson2();
    }

    /**
     * An outside touch cannot close the dialog while the bind request runs; this is re-enabled
     * once a reply body has been read. Code 1 sends 300, -2 sends 505, and any other code sends
     * 301.
     */
    private void postJson2() {
        mpDialog.show();
        setCanceledOnTouchOutside(false);
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    OkHttpClient okHttpClient = new OkHttpClient();
                    //定义超时
                    okHttpClient.setConnectTimeout(10, TimeUnit.SECONDS);
                    RequestBody requestBody = RequestBody.create(JSON, JsonString);
                    Log.d("jsonInfo", "jsonInfo=" + JsonString);
                    Request request = new Request.Builder()
                            .url("http://www.taskserver.example:8088/growers/rest/task/addDwProjUserS")
                            .addHeader("Cookie", BaseActivity.Cookie)
                            .post(requestBody)
                            .build();
                    Response response = okHttpClient.newCall(request).execute();
                    String resultInfo = response.body().string();
                    setCanceledOnTouchOutside(true);
                    Gson gson = new Gson();
                    bindingBean = gson.fromJson(resultInfo, SonTaskBindingBean.class);
                    int code = bindingBean.getCode();
                    String msg = bindingBean.getMsg();
                    // Unlike the other two requests, this one dismisses the spinner after parsing,
                    // so a parse exception leaves dismissal to the catch block.
                    mpDialog.dismiss();
                    if (1 == code) {
                        bindresponses = bindingBean.getResponse();
                        Message message = new Message();
                        message.what = 300;
                        mHandler.sendMessage(message);
                    } else {
                        if (-2 == code) {
                            //后台掉线
                            Message message = new Message();
                            Bundle bundle = new Bundle();
                            bundle.putString("msg", msg);
                            message.setData(bundle);
                            message.what = 505;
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
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (!CheckUtil.IsEmpty(mpDialog)) {
                        mpDialog.dismiss();
                    }
                    Message Message = new Message();
                    Message.what = 404;
                    mHandler.sendMessage(Message);
                }
            }
        }).start();
    }

    private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {

        }
    };

    /**
     * positions must be written before the request starts, because the 300 branch reads it to find
     * the tapped row after the reply arrives.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //点击后申请且触发上一个页面方法
        positions = position;
        if (NetStatusUtil.isNetValid(context)) {
            addDwProjUserS(position);
        } else {
            MToastUtils.showToast(context, "当前网络不可用！");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!CheckUtil.IsEmpty(timer)) {
                timer.cancel();
                timer = null;
            }
            dismiss();
        }
        return false;
    }

    /**
     * Receives the chosen start and end address as strings: either the typed range after a
     * successful add, or the tapped task's start/stop numbers after a successful bind.
     */
    public interface Listener {
        void send(String start, String end);
    }
}

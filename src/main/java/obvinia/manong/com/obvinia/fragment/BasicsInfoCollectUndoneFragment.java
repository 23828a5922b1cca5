/*
 * Shows a paged list of fixed-object collection records near the device, fetched only after a
 * location fix. onResume starts a 500 ms timer that posts message 0 to mHandler; each tick
 * re-requests location, and after more than four ticks the handler either stops the timer (a fix
 * exists) or prompts the user. MyLocationListener stores latitude and longitude and starts the
 * first fetch. getBasicInfo turns the location, page, size and optional search text into JSON;
 * postJson sends it on a worker thread and reports back to mHandler with codes 100, 101, 404 or
 * 505. Refresh, load-more and search set page and tags first, and tags decides whether results
 * replace or extend the list.
 */
package obvinia.manong.com.obvinia.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import obvinia.manong.com.obvinia.R;
import obvinia.manong.com.obvinia.activity.BasicsInfoCollectChannelActivity;
import obvinia.manong.com.obvinia.activity.BasicsInfoCollectFixityActivity;
import obvinia.manong.com.obvinia.activity.BasicsInfoCollectGateActivity;
import obvinia.manong.com.obvinia.activity.BasicsInfoCollectHeadWatersActivity;
import obvinia.manong.com.obvinia.activity.BasicsInfoCollectIrrigationActivity;
import obvinia.manong.com.obvinia.activity.BasicsInfoCollectListActivity;
import obvinia.manong.com.obvinia.activity.BasicsInfoCollectOfThePileActivity;
import obvinia.manong.com.obvinia.activity.BasicsInfoCollectPipelineActivity;
import obvinia.manong.com.obvinia.activity.BasicsInfoCollectPreludeActivity;
import obvinia.manong.com.obvinia.adapter.BasicsInfoUndoneGetAdapter;
import obvinia.manong.com.obvinia.base.Application;
import obvinia.manong.com.obvinia.base.BaseActivity;
import obvinia.manong.com.obvinia.bean.BasicInfoBean;
import obvinia.manong.com.obvinia.bean.BasicInfoGetBean;
import obvinia.manong.com.obvinia.utils.CheckUtil;
import obvinia.manong.com.obvinia.utils.MToastUtils;
import obvinia.manong.com.obvinia.utils.NetStatusUtil;

/**
 * 固定采集.
 */
public class BasicsInfoCollectUndoneFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, View.OnTouchListener {
    /**
     * Root view inflated in onCreateView; the widget fields below are all looked up from it.
     */
    private View view;
    /**
     * Receives the whole responses list through addData(..., true) after every change, so it
     * always mirrors responses.
     */
    private BasicsInfoUndoneGetAdapter adapter;
    private LayoutInflater mInflater;
    //定位
    private Location location;
    /**
     * Assigned in getLocationInfo; onPause and onDestroy unregister myListener through it, which
     * also drops the requests that gps() registered on the same listener.
     */
    private LocationManager locationManager;
    /**
     * Enabled provider picked in getLocationInfo, GPS before network, and used only to read the
     * last known location.
     */
    private String provider;
    //纬度，经度
    private double latitude;
    private double longitude;
    private PullToRefreshLayout incident_pullToRefresh;
    private ListView listView;
    private ImageView iv_order_fragment_serch;
    /**
     * Static so that the static listener below can reach it; onDestroyView sets it back to null.
     */
    public static EditText edit_order_fragment;
    private LinearLayout view_error_empty;
    private TextView view_empty;
    private ImageView view_empty_image;
    private LinearLayout layout_empty;
    /**
     * Shown before each request and dismissed by the worker thread or by the 505 branch of
     * mHandler; it covers the wait because the pull-to-refresh indicator is closed right away.
     */
    private ProgressDialog mpDialog;
    /**
     * At most one polling timer is kept: every place that starts one cancels the old one first, so
     * back-to-back starts leave a single timer posting message 0.
     */
    private Timer timer;
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Written by getBasicInfo and read by the worker thread in postJson, so it must be set before
     * postJson is called.
     */
    private String JsonString;
    /**
     * Last parsed server reply, written on the worker thread and read by mHandler when it handles
     * message 100.
     */
    private BasicInfoGetBean basicInfoGetBean;
    private BasicInfoBean basicInfoBean;
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Page number, starting at 1. It is set to 0 when the network is down, so the next loadMore
     * asks for page 1. A failed request steps it back, so a retry asks for the same page again:
     * loadMore from page 2 moves to 3, the request fails and page returns to 2, and the next
     * loadMore asks for 3 again.
     */
    private int page = 1;//页数
    private int size = 10;//每页条数
    private String searchText;
    /**
     * 1 when the search box had text at the last search, which makes getBasicInfo send searchText
     * as content; 0 means no content filter.
     */
    private int isContent;
    /**
     * Backing list for the adapter and for onItemClick positions. On a tags 0 result it is
     * replaced by the server list; on tags 1 the server list is appended to it.
     */
    private List<BasicInfoGetBean.response> responses;
    /**
     * Result mode read by mHandler: 0 replaces the list (refresh, search, resume) and 1 appends to
     * it (load more).
     */
    private int tags;
    /**
     * Non-null while a prompt built from it is showing, which stops repeated timer ticks or
     * callbacks from stacking duplicate dialogs; each positive button sets it back to null.
     */
    private AlertDialog.Builder builder;
    /**
     * Counts polling ticks since the last timer start. The first tick fires after 500 ms and then
     * every 500 ms. Ticks 1 to 5 (at 0.5 s to 2.5 s) call gps() and raise the count from 0 to 5,
     * and tick 6 at 3.0 s is the first where GpsNum > 4 makes the decision.
     */
    private int GpsNum;
    /**
     * Passed as the isHardware extra only for rows whose type starts with 首部 or 灌溉系统.
     */
    private int isHardware = 0;
    private AlertDialog.Builder dialog;
    /**
     * Static hook whose send() hides the search box cursor; the null check covers the time after
     * onDestroyView has cleared the box.
     */
    public static BasicsInfoCollectListActivity.Listener listener = new BasicsInfoCollectListActivity.Listener() {
        @Override
        public void send() {
            if (edit_order_fragment != null) {
                edit_order_fragment.setCursorVisible(false);
            }
        }
    };
    private boolean isVisible;
    /**
     * Stays 0 until a location fix has started a fetch; after that onResume fetches page 1
     * directly instead of waiting for a new fix.
     */
    private int isFirst;
    /**
     * One listener instance is shared by every location request, so a single removeUpdates call
     * unregisters all of them.
     */
    private MyLocationListener myListener = new MyLocationListener();

    /**
     * Keeps isVisible in step with the visibility hint the fragment receives.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (this.getUserVisibleHint()) {
            isVisible = true;
        } else {
            isVisible = false;
        }
    }

    /**
     * Inflates the layout, creates an empty list and adapter, and wires pull-to-refresh, row
     * clicks, the search icon and the search box touch. It also prepares the progress dialog and
     * shows the "getting location" placeholder with the list container hidden. No data is
     * requested here; the first fetch waits for a location fix or a later onResume.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        view = inflater.inflate(R.layout.fragment_basics_info_collect, container, false);
        responses = new ArrayList<>();
        adapter = new BasicsInfoUndoneGetAdapter(getActivity());
        incident_pullToRefresh = (PullToRefreshLayout) view.findViewById(R.id.incident_pullToRefresh);
        incident_pullToRefresh.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // An online refresh restarts at page 1 in replace mode.
                if (NetStatusUtil.isNetValid(getActivity())) {
                    page = 1;
                    tags = 0;
                    getBasicInfo();
                } else {
                    // Offline: the list is emptied and the no-network message is shown. page is
                    // set to 0 so that a later loadMore's page++ asks for page 1, and tags 1 then
                    // appends to the empty list.
                    page = 0;
                    responses.clear();
                    adapter.addData(responses, true);
                    adapter.notifyDataSetChanged();
                    layout_empty.setVisibility(View.GONE);
                    view_error_empty.setVisibility(View.VISIBLE);
                    view_empty_image.setImageResource(R.drawable.no_data);
                    view_empty.setText("当前网络不可用！请检查您的网络状态！");
                }
                // The request runs on a worker thread, so the pull indicator is finished at once
                // and mpDialog stands in for it until the reply arrives.
                incident_pullToRefresh.finishRefresh();
            }

            @Override
            public void loadMore() {
                if (NetStatusUtil.isNetValid(getActivity())) {
                    // Advances to the next page in append mode; postJson steps page back if the
                    // request fails.
                    page++;
                    tags = 1;
                    getBasicInfo();
                } else {
                    page = 0;
                    responses.clear();
                    adapter.addData(responses, true);
                    adapter.notifyDataSetChanged();
                    layout_empty.setVisibility(View.GONE);
                    view_error_empty.setVisibility(View.VISIBLE);
                    view_empty_image.setImageResource(R.drawable.no_data);
                    view_empty.setText("当前网络不可用！请检查您的网络状态！");
                }
                incident_pullToRefresh.finishLoadMore();
            }
        });
        listView = (ListView) view.findViewById(R.id.list_fragment_basics_info_collect);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        iv_order_fragment_serch = (ImageView) view.findViewById(R.id.iv_order_fragment_serch);
        iv_order_fragment_serch.setOnClickListener(this);

        edit_order_fragment = (EditText) view.findViewById(R.id.edit_order_fragment);
        edit_order_fragment.setOnTouchListener(this);

        mpDialog = new ProgressDialog(getActivity());
        mpDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mpDialog.setTitle("提示");
        mpDialog.setMessage("正在连接");
        // 设置ProgressDialog 是否可以按退格按键取消
        mpDialog.setCancelable(false);

        // 设置ProgressDialog 的进度条是否不明确
        mpDialog.setIndeterminate(false);

        mpDialog.setCanceledOnTouchOutside(false);

        view_error_empty = (LinearLayout) view.findViewById(R.id.view_error_empty);
        // Starting state: the message panel shows the location hint and the list container stays
        // hidden until a result with rows arrives.
        view_error_empty.setVisibility(View.VISIBLE);
        view_empty = (TextView) view.findViewById(R.id.view_empty);
        view_empty.setText("正在获取定位信息！");
        view_empty_image = (ImageView) view.findViewById(R.id.view_empty_image);
        view_empty_image.setImageResource(R.drawable.location_data);
        layout_empty = (LinearLayout) view.findViewById(R.id.layout_empty);
        layout_empty.setVisibility(View.GONE);
        initData();
        return view;
    }

    /**
     * Shows the cursor when the search box is touched. It returns false so the EditText still
     * handles the touch itself, giving focus and the keyboard.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.edit_order_fragment:
                edit_order_fragment.setCursorVisible(true);
                break;
            default:
                break;
        }
        return false;
    }

    private void initData() {

    }

    /**
     * Search: trimmed non-empty text sets isContent to 1 and stores the text in searchText. Empty
     * text sets isContent to 0, so the old searchText is kept but not sent. It then restarts at
     * page 1 in replace mode, or shows the offline state when there is no network.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_order_fragment_serch:
                if (NetStatusUtil.isNetValid(getActivity())) {
                    if (!CheckUtil.IsEmpty(edit_order_fragment.getText().toString().trim())) {
                        isContent = 1;
                        searchText = edit_order_fragment.getText().toString().trim();
                    } else {
                        isContent = 0;
                    }
                    tags = 0;
                    page = 1;
                    responses.clear();
                    edit_order_fragment.setCursorVisible(false);
                    getBasicInfo();
                } else {
                    page = 0;
                    responses.clear();
                    adapter.addData(responses, true);
                    adapter.notifyDataSetChanged();
                    layout_empty.setVisibility(View.GONE);
                    view_error_empty.setVisibility(View.VISIBLE);
                    view_empty_image.setImageResource(R.drawable.no_data);
                    view_empty.setText("当前网络不可用！请检查您的网络状态！");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Picks the editing activity from the prefix of the tapped row's bud_type, and the first
     * matching prefix wins. Each branch passes status 1, bud_type and bud_bh. Both 首部 and 轮灌小区
     * open the Prelude activity, and a type that matches no prefix does nothing. position indexes
     * responses, so that list has to stay in step with the adapter's data.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!CheckUtil.IsEmpty(responses.get(position).getBud_type())) {
            if (responses.get(position).getBud_type().startsWith("首部")) {
                Intent intent = new Intent(getActivity(), BasicsInfoCollectPreludeActivity.class);
                intent.putExtra("status", 1);
                intent.putExtra("bud_type", responses.get(position).getBud_type());
                intent.putExtra("bud_bh", responses.get(position).getBud_bh());
                intent.putExtra("isHardware", isHardware);
                startActivity(intent);
            } else if (responses.get(position).getBud_type().startsWith("灌溉系统")) {
                Intent intent = new Intent(getActivity(), BasicsInfoCollectIrrigationActivity.class);
                intent.putExtra("status", 1);
                intent.putExtra("bud_type", responses.get(position).getBud_type());
                intent.putExtra("bud_bh", responses.get(position).getBud_bh());
                intent.putExtra("isHardware", isHardware);
                startActivity(intent);
            } else if (responses.get(position).getBud_type().startsWith("轮灌小区")) {
                Intent intent = new Intent(getActivity(), BasicsInfoCollectPreludeActivity.class);
                intent.putExtra("status", 1);
                intent.putExtra("bud_type", responses.get(position).getBud_type());
                intent.putExtra("bud_bh", responses.get(position).getBud_bh());
                startActivity(intent);
            } else if (responses.get(position).getBud_type().startsWith("闸门")) {
                Intent intent = new Intent(getActivity(), BasicsInfoCollectGateActivity.class);
                intent.putExtra("status", 1);
                intent.putExtra("bud_type", responses.get(position).getBud_type());
                intent.putExtra("bud_bh", responses.get(position).getBud_bh());
                startActivity(intent);
            } else if (responses.get(position).getBud_type().startsWith("水源")) {
                Intent intent = new Intent(getActivity(), BasicsInfoCollectHeadWatersActivity.class);
                intent.putExtra("status", 1);
                intent.putExtra("bud_type", responses.get(position).getBud_type());
                intent.putExtra("bud_bh", responses.get(position).getBud_bh());
                startActivity(intent);
            } else if (responses.get(position).getBud_type().startsWith("建筑物")) {
                Intent intent = new Intent(getActivity(), BasicsInfoCollectFixityActivity.class);
                intent.putExtra("status", 1);
                intent.putExtra("bud_type", responses.get(position).getBud_type());
                intent.putExtra("bud_bh", responses.get(position).getBud_bh());
                startActivity(intent);
            } else if (responses.get(position).getBud_type().startsWith("管道")) {
                Intent intent = new Intent(getActivity(), BasicsInfoCollectPipelineActivity.class);
                intent.putExtra("status", 1);
                intent.putExtra("bud_type", responses.get(position).getBud_type());
                intent.putExtra("bud_bh", responses.get(position).getBud_bh());
                startActivity(intent);
            } else if (responses.get(position).getBud_type().startsWith("渠道")) {
                Intent intent = new Intent(getActivity(), BasicsInfoCollectChannelActivity.class);
                intent.putExtra("status", 1);
                intent.putExtra("bud_type", responses.get(position).getBud_type());
                intent.putExtra("bud_bh", responses.get(position).getBud_bh());
                startActivity(intent);
            } else if (responses.get(position).getBud_type().startsWith("出地桩")) {
                Intent intent = new Intent(getActivity(), BasicsInfoCollectOfThePileActivity.class);
                intent.putExtra("status", 1);
                intent.putExtra("bud_type", responses.get(position).getBud_type());
                intent.putExtra("bud_bh", responses.get(position).getBud_bh());
                startActivity(intent);
            }
        } else {
            // An empty bud_type cannot be routed, so only a toast is shown.
            MToastUtils.showToast(getActivity(), "抱歉，当前未获取到固定物节点类型，无法查询！");
        }
    }

    /**
     * Builds the query bean from the current state. x is the longitude and y is the latitude. The
     * radius is BasicsInfoCollectListActivity.num times 1000, so a num of 3 sends 3000. bud_status
     * is always "2", and content is set only when isContent is 1. The bean is serialized into
     * JsonString and sent by postJson, so page, tags and the coordinates must be set before this
     * is called.
     */
    private void getBasicInfo() {
        basicInfoBean = new BasicInfoBean();
        basicInfoBean.setUser_bh("" + BaseActivity.user_bh);
        basicInfoBean.setCoor_x(longitude);
        basicInfoBean.setCoor_y(latitude);
        basicInfoBean.setRadius(BasicsInfoCollectListActivity.num * 1000);
        basicInfoBean.setBud_status("2");
        basicInfoBean.setPj_bh(BaseActivity.pj_bh);
        if (isContent == 1) {
            basicInfoBean.setContent(searchText);
        }
        basicInfoBean.setPage(page);
        basicInfoBean.setSize(size);

        Gson gson = new Gson();
        JsonString = gson.toJson(basicInfoBean);
        postJson();
    }

    /**
     * Does nothing if the host activity is finishing. Otherwise it shows the spinner and, on a new
     * thread, posts JsonString with a 10 s connect timeout and the session cookie
     * BaseActivity.Cookie, then parses the reply into basicInfoGetBean. View changes are left to
     * mHandler rather than made on this worker thread.
     */
    private void postJson() {
        if (!getActivity().isFinishing()) {
            mpDialog.show();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        OkHttpClient okHttpClient = new OkHttpClient();
                        okHttpClient.setConnectTimeout(10, TimeUnit.SECONDS);
                        RequestBody requestBody = RequestBody.create(JSON, JsonString);
                        Log.d("jsonInfo", "jsonInfo=" + JsonString);
                        Request request = new Request.Builder()
                                .url("http://www.server.example:8088/growers/rest/infoAcqu/getBasicInfo")
                                .addHeader("Cookie", BaseActivity.Cookie)
                                .post(requestBody)
                                .build();
                        Response response = okHttpClient.newCall(request).execute();
                        String resultInfo = response.body().string();
                        Gson gson = new Gson();

                        basicInfoGetBean = gson.fromJson(resultInfo, BasicInfoGetBean.class);
                        int code = basicInfoGetBean.getCode();

                        String msg = basicInfoGetBean.getMsg();
                        mpDialog.dismiss();
                        // Code 1 is success. Code -2 forwards the server message with 505. Any
                        // other code counts as a failed query.
                        if (1 == code) {
                            Message message = new Message();
                            message.what = 100;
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
                                // Undoes the page advance so the same page is requested again next
                                // time.
                                page--;
                                Message message = new Message();
                                message.what = 101;
                                mHandler.sendMessage(message);
                            }
                            System.out.print("resultInfo" + resultInfo);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (!CheckUtil.IsEmpty(mpDialog)) {
                            mpDialog.dismiss();
                        }
                        page--;
                        Message Message1 = new Message();
                        Message1.what = 404;
                        mHandler.sendMessage(Message1);
                    }
                }
            }).start();
        }
    }

    /**
     * Message codes: 0 is a location polling tick, 100 is a successful query, 101 is a failed
     * query, 404 is a request exception and 505 is server code -2.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (isVisible = true) {
                if (msg.what == 0) {
                    // Once more than four ticks have passed, the handler decides: with a fix it
                    // stops polling, without one it asks the user to move somewhere open.
                    if (GpsNum > 4) {
                        if (0d != longitude && 0d != latitude) {
                            if (!CheckUtil.IsEmpty(timer)) {
                                timer.cancel();
                                timer = null;
                            }
                            GpsNum = 0;
                        } else {
                            // While this prompt is open, builder stays set and GpsNum stays above
                            // 4, so later ticks do nothing. Pressing the button restarts the
                            // timer, resets the count and registers the location requests again.
                            if (CheckUtil.IsEmpty(builder)) {
                                builder = new AlertDialog.Builder(getActivity());
                                builder.setMessage("当前未获取到GPS定位信息,请确保您处于宽阔地带,无遮蔽物阻挡!");
                                builder.setCancelable(false);
                                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        builder = null;
                                        if (!CheckUtil.IsEmpty(timer)) {
                                            timer.cancel();
                                            timer = null;
                                        }
                                        timer = new Timer();
                                        timer.schedule(new TimerTask() {
                                            @Override
                                            public void run() {
                                                Message message = new Message();
                                                message.what = 0;
                                                mHandler.sendMessage(message);
                                            }
                                        }, 500, 500);
                                        GpsNum = 0;
                                        getLocationInfo();
                                        gps();
                                    }
                                });
                                builder.create().show();
                            }
                        }
                    } else {
                        // Before the decision point, each tick registers the best provider again
                        // and counts the tick.
                        gps();
                        GpsNum++;
                    }
                }
                if (msg.what == 100) {
                    // Replace mode re-sets the adapter so the list shows the new first page from
                    // the top.
                    if (tags == 0) {
                        if (!CheckUtil.IsEmpty(basicInfoGetBean)) {
                            responses = basicInfoGetBean.getResponse();
                            adapter.addData(responses, true);
                            listView.setAdapter(adapter);
                            // An empty result hides the list container and shows the "no
                            // collection info" message instead.
                            if (!CheckUtil.IsEmpty(responses)) {
                                layout_empty.setVisibility(View.VISIBLE);
                                view_error_empty.setVisibility(View.GONE);
                            } else {
                                layout_empty.setVisibility(View.GONE);
                                view_error_empty.setVisibility(View.VISIBLE);
                                view_empty_image.setImageResource(R.drawable.no_data);
                                view_empty.setText("暂无采集信息！");
                            }
                        }
                    } else {
                        // Append mode adds the new page to responses and pushes the grown list
                        // into the adapter.
                        if (!CheckUtil.IsEmpty(basicInfoGetBean)) {
                            responses.addAll(basicInfoGetBean.getResponse());
                            adapter.addData(responses, true);
                            adapter.notifyDataSetChanged();
                            if (!CheckUtil.IsEmpty(responses)) {
                                layout_empty.setVisibility(View.VISIBLE);
                                view_error_empty.setVisibility(View.GONE);
                            } else {
                                layout_empty.setVisibility(View.GONE);
                                view_error_empty.setVisibility(View.VISIBLE);
                                view_empty_image.setImageResource(R.drawable.no_data);
                                view_empty.setText("暂无采集信息！");
                            }
                        }
                    }
                }
                if (msg.what == 101) {
                    MToastUtils.showToast(getActivity(), "查询失败，请重试！");
                }
                // Only the panels are switched; the adapter keeps its rows, so a refresh can bring
                // them back.
                if (msg.what == 404) {
                    layout_empty.setVisibility(View.GONE);
                    view_error_empty.setVisibility(View.VISIBLE);
                    view_empty_image.setImageResource(R.drawable.no_data);
                    view_empty.setText("网络请求超时，请检查您的网络状态！");
                }
                // Closes the spinner and passes the server's message to Application.loseActivity.
                if (msg.what == 505) {
                    mpDialog.dismiss();
                    Application.loseActivity(msg.getData().getString("msg"));
                }
            }
        }
    };

    /**
     * Request code 4 is the return from the location settings screen opened by the GPS prompts. If
     * both GPS and network location are still off, polling stops and the prompt is shown again,
     * and its button reopens settings. Otherwise polling restarts as in onResume, and because each
     * start cancels the previous timer, onResume running as well still leaves just one timer.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (4 == requestCode) {
            if (!locationManager.isProviderEnabled(
                    LocationManager.GPS_PROVIDER)
                    && !locationManager
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                if (!CheckUtil.IsEmpty(timer)) {
                    timer.cancel();
                    timer = null;
                }
                if (CheckUtil.IsEmpty(builder)) {
                    builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage("若要想使用此功能，请您打开GPS！");
                    builder.setCancelable(false);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(
                                    Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivityForResult(intent, 4);
                            builder = null;
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            } else {
                if (!CheckUtil.IsEmpty(timer)) {
                    timer.cancel();
                    timer = null;
                }
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Message message = new Message();
                        message.what = 0;
                        mHandler.sendMessage(message);
                    }
                }, 500, 500);
                GpsNum = 0;
                getLocationInfo();
                gps();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Registers myListener with the network provider at 1 s intervals. GPS is registered only when
     * the network provider exists too, because that check is nested inside the network check. With
     * a location permission, it then picks an enabled provider (GPS first) and stores its last
     * known location in location. latitude and longitude are set only by MyLocationListener.
     */
    @SuppressLint("MissingPermission")
    public void getLocationInfo() {
        // 获取系统服务LOCATION_SERVICE对应的定位管理类
        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        if (locationManager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER)) {
            // 注册监听，参数2是时间，参数3是位置改变多少才注册，参数3设置为0时，表示无论位置改变多少都进行监听。
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, myListener);
            if (locationManager.getAllProviders().contains(LocationManager.GPS_PROVIDER)) {
                // 注册监听，参数2是时间，参数3是位置改变多少才注册，参数3设置为0时，表示无论位置改变多少都进行监听。
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, myListener);
            }
        }
        if (ActivityCompat.checkSelfPermission(getActivity(),
                android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(getActivity(),
                android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // 获取所有可用的位置提供器
            List<String> providers = locationManager.getProviders(true);
            if (providers.contains(LocationManager.GPS_PROVIDER)) { // 如果存在gps
                provider = LocationManager.GPS_PROVIDER;// 获取当前可用的位置控制器
            } else if (providers.contains(LocationManager.NETWORK_PROVIDER)) { // 如果是Network
                provider = LocationManager.NETWORK_PROVIDER;// 获取当前可用的位置控制器
            } else {
                if (!CheckUtil.IsEmpty(timer)) {
                    timer.cancel();
                    timer = null;
                }
                if (CheckUtil.IsEmpty(builder)) {
                    builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage("若要想使用此功能，请您打开GPS！");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            Intent intent = new Intent(
                                    Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivityForResult(intent, 4);
                            arg0.dismiss();
                            builder = null;
                        }
                    });
                    builder.setCancelable(false);
                    builder.show();
                }
                return;
            }
            // 获得位置
            location = locationManager.getLastKnownLocation(provider);
        }
    }

    /**
     * Asks the system for the best enabled provider that meets fine accuracy and low power, with
     * cost allowed. If a location permission is held and such a provider exists, it registers
     * myListener with it at 1 s intervals. It uses its own LocationManager, but removal still
     * works through the shared myListener.
     */
    public void gps() {
        // 获取系统服务LOCATION_SERVICE对应的定位管理类
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(
                Context.LOCATION_SERVICE);
        // 检索条件，
        Criteria criteria = new Criteria();
        // 设置定位精准度（高精准）
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        // 是否要求海拔
        criteria.setAltitudeRequired(false);
        // 设置是否要求方位信息。false 表示不要求
        criteria.setBearingRequired(false);
        // 是否允许付费
        criteria.setCostAllowed(true);
        // 设置电池耗电要求
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        // 设置是否要求速度
        criteria.setSpeedRequired(false);
        // 按条件获取当前已启用的最佳位置提供器
        String bestProvider = locationManager.getBestProvider(criteria, true);
        // 注册监听，参数2是时间，参数3是位置改变多少才注册，参数3设置为0时，表示无论位置改变多少都进行监听。
        if ((ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                && bestProvider != null) {
            locationManager.requestLocationUpdates(bestProvider, 1000, 0, myListener);
        }
    }

    /**
     * Stops polling and location updates while the fragment is not in the foreground; onResume
     * starts both again.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (!CheckUtil.IsEmpty(timer)) {
            timer.cancel();
            timer = null;
        }
        if (locationManager != null) {
            locationManager.removeUpdates(myListener);
        }
    }

    /**
     * Restarts polling with a fresh tick count and registers location requests. After the first
     * location-triggered fetch (isFirst not 0), it also reloads page 1 in replace mode using the
     * coordinates already stored, without waiting for a new fix.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!CheckUtil.IsEmpty(timer)) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 0;
                mHandler.sendMessage(message);
            }
        }, 500, 500);
        GpsNum = 0;
        getLocationInfo();
        gps();
        if (isFirst != 0) {
            if (NetStatusUtil.isNetValid(getActivity())) {
                tags = 0;
                page = 1;
                getBasicInfo();
            } else {
                page = 0;
                responses.clear();
                adapter.addData(responses, true);
                adapter.notifyDataSetChanged();
                layout_empty.setVisibility(View.GONE);
                view_error_empty.setVisibility(View.VISIBLE);
                view_empty_image.setImageResource(R.drawable.no_data);
                view_empty.setText("当前网络不可用！请检查您的网络状态！");
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Clears the static reference so the static listener stops touching the destroyed view.
        edit_order_fragment = null;
        super.onDestroyView();
    }

    /**
     * Final cleanup: stops the timer and unregisters myListener from the manager that
     * getLocationInfo assigned.
     */
    @Override
    public void onDestroy() {
        if (!CheckUtil.IsEmpty(timer)) {
            timer.cancel();
            timer = null;
        }
        locationManager.removeUpdates(myListener);
        super.onDestroy();
    }

    /**
     * Receives every location update for this fragment and feeds the coordinates into later
     * queries.
     */
    private final class MyLocationListener implements LocationListener {
        // 当位置改变时
        @Override
        public void onLocationChanged(Location location) {
            latitude = location.getLatitude();// 纬度
            longitude = location.getLongitude();// 经度
            // A fix with both coordinates non-zero ends polling, so the handler never reaches its
            // "no GPS" prompt.
            if (0d != longitude && 0d != latitude) {
                if (!CheckUtil.IsEmpty(timer)) {
                    timer.cancel();
                    timer = null;
                }
            }
            // Only the first usable fix with an attached activity starts a fetch, and isFirst is
            // raised so later fixes do not refetch. When offline, isFirst stays 0, so the next fix
            // tries again.
            if (isFirst == 0) {
                if (0d != longitude && 0d != latitude) {
                    if (!CheckUtil.IsEmpty(getActivity())) {
                        if (NetStatusUtil.isNetValid(getActivity())) {
                            page = 1;
                            getBasicInfo();
                            isFirst++;
                        } else {
                            page = 0;
                            responses.clear();
                            adapter.addData(responses, true);
                            adapter.notifyDataSetChanged();
                            layout_empty.setVisibility(View.GONE);
                            view_error_empty.setVisibility(View.VISIBLE);
                            view_empty_image.setImageResource(R.drawable.no_data);
                            view_empty.setText("当前网络不可用！请检查您的网络状态！");
                        }
                    }
                }
            }
        }

        // Provider的状态在可用、暂时不可用和无服务三个状态直接切换时触发此函数
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        // Provider被enable时触发此函数，比如GPS被打开
        @Override
        public void onProviderEnabled(String provider) {

        }

        // Provider被disable时触发此函数，比如GPS被关闭
        @Override
        public void onProviderDisabled(String provider) {

        }

    }
}

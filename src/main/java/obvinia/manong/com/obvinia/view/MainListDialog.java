/*
 * Shows a dialog that scans for Bluetooth LE devices, lists only those whose names start with one
 * of four prefixes, and connects to the one the user taps. Scan results and link events arrive
 * through the static myHandler. An instance mHandler, driven by two timers, clears the list every
 * 10 seconds, ends a connection attempt after 5 seconds, and acts on the service and
 * characteristic lookup. On success the chosen UUIDs are saved to shared preferences and an
 * activity picked from BluetoothUtils.tags, or from the device name, is started. Many fields are
 * static, so each new dialog overwrites the previous dialog's Bluetooth helper, lists, handler and
 * timer.
 */
package obvinia.manong.com.obvinia.view;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import obvinia.manong.com.obvinia.R;
import obvinia.manong.com.obvinia.activity.FertilizerActivity;
import obvinia.manong.com.obvinia.activity.FertilizerTestActivity;
import obvinia.manong.com.obvinia.activity.IrrigateParticularsServerActivity;
import obvinia.manong.com.obvinia.activity.OfThePileNewActivity;
import obvinia.manong.com.obvinia.activity.PreludeControlActivity;
import obvinia.manong.com.obvinia.activity.PreludeControlConfigActivity;
import obvinia.manong.com.obvinia.activity.ScanValueControlActivity;
import obvinia.manong.com.obvinia.activity.ValueControlConfigurationActivity;
import obvinia.manong.com.obvinia.activity.ValueControlConfigurationNewActivity;
import obvinia.manong.com.obvinia.activity.ValueControlMeasurementActivity;
import obvinia.manong.com.obvinia.activity.ValueControlWareActivity;
import obvinia.manong.com.obvinia.adapter.MainListDialogAdapter;
import obvinia.manong.com.obvinia.adapter.MainListDialogTestAdapter;
import obvinia.manong.com.obvinia.bean.MainListDialogBean;
import obvinia.manong.com.obvinia.utils.BluetoothUtils;
import obvinia.manong.com.obvinia.utils.CheckUtil;
import obvinia.manong.com.obvinia.utils.MToastUtils;
import obvinia.manong.com.obvinia.utils.SharedPreferencesUtil;
import obvinia.manong.com.obvinia.utils.Utils;

/**
 * Dialog whose lifetime spans scanning, one connection attempt per tap, and the hand-off to the
 * next screen; it closes itself once that screen is started.
 */
public class MainListDialog extends Dialog {

    /**
     * Static and replaced by a new BluetoothUtils in every init, so it always refers to the helper
     * of the most recently created dialog.
     */
    public static BluetoothUtils bluetoothUtils;
    /**
     * Assigned in init and shared statically; it handles what codes 101010 (found device), 101011,
     * 0 (link lost) and 2 (discover services).
     */
    public static Handler myHandler;
    /**
     * Holds the device taken from the tapped row just before connect is called.
     */
    public static BluetoothDevice device;
    private AdapterView.OnItemClickListener onItemClickListener;
    private TextView titles;
    private String title;
    private Context context;
    private List<MainListDialogBean.response> MainListDialogBeans;

    private MainListDialogTestAdapter mainListDialogTestAdapter;
    /**
     * Static adapter read by both handlers and the click listener; rows are looked up by the saved
     * positions index to get the device name that picks the UUIDs and the next screen.
     */
    private static MainListDialogAdapter mainListDialogAdapter;


    /**
     * The context must be an Activity, because init casts it to get the window manager for sizing.
     */
    public MainListDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Same precondition as the other constructor: init casts the context to Activity.
     */
    public MainListDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built here before init runs, because init attaches a dismiss listener to it and the
        // click listener shows it.
        mpDialog = new ProgressDialog(context);
        mpDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mpDialog.setTitle("提示");
        mpDialog.setMessage("正在连接");
        mpDialog.setCancelable(true);
        mpDialog.setIndeterminate(false);
        // timer1 is static, so a timer left by an earlier dialog is cancelled first and only one
        // list-clearing timer runs.
        if (!CheckUtil.IsEmpty(timer1)) {
            timer1.cancel();
            timer1 = null;
        }
        // First clear fires 10 seconds after creation and then every 10 seconds; mHandler ignores
        // it while the dialog is not showing.
        timer1 = new Timer();
        timer1.schedule(new TimerTask() {
            @Override
            public void run() {
                // 每隔10秒清空一次设备列表
                Message message = new Message();
                message.what = 2;
                mHandler.sendMessage(message);
            }
        }, 10000, 10000);
        // Runs last because it needs mpDialog already built.
        init();
    }


    /**
     * Overload of Dialog.setTitle for a String; the text is only read once in init, so it must be
     * set before the dialog is first shown to appear in the header.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /**
     * A null listener is ignored and the earlier one is kept.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        if (onItemClickListener != null) {
            this.onItemClickListener = onItemClickListener;
        }
    }


    private int type;
    ListView listView;

    /**
     * Backing list for the adapter; init hands the same instance to the adapter, and later
     * setDevices calls pass that same list back.
     */
    private static List<BluetoothDevice> devices;
    private static List<BluetoothGattCharacteristic> characteristics;
    private static List<BluetoothGattService> services;
    /**
     * Chosen during the lookup in mHandler what 1 and saved to shared preferences under this key
     * on success.
     */
    private String serviceUUID;
    /**
     * Set to the second constant of the matched pair when that characteristic is present, then
     * saved to shared preferences.
     */
    private String characterUUID;
    /**
     * Spinner shown while connecting; it is cancelable, and cancelling it stops the timeout timer
     * through the dismiss listener.
     */
    private ProgressDialog mpDialog;
    /**
     * Connection-timeout timer, alive from a tap until success, failure, timeout or the progress
     * dialog closing.
     */
    private Timer timer;
    /**
     * Periodic list-clearing timer; cancelled on tap and restarted only after a timeout.
     */
    public static Timer timer1;
    public static Map<String, String> deviceCheck;
    /**
     * Index of the tapped row; stays valid because timer1 is cancelled on tap, so the list is not
     * cleared while a connection is in progress.
     */
    private static int positions;

    /**
     * Set to 1 in mHandler when the expected service is found among the discovered ones, otherwise
     * left at 0.
     */
    public static int tag;

    /**
     * Builds the view, sizes the window, creates the static lists and helper, starts scanning and
     * installs myHandler; it runs from onCreate.
     */
    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_main_activity, null);
        setContentView(view);

        // Lookups happen after setContentView, since before that the views do not exist.
        listView = (ListView) MainListDialog.this.findViewById(R.id.dialog_list_main);

        titles = (TextView) MainListDialog.this.findViewById(R.id.title);
        titles.setText(title);

        listView.setOnItemClickListener(listener);

        // Window sizing: for a 1080 x 1920 display the dialog becomes 864 wide (0.8) and 1152 high
        // (0.6), centred.
        Window dialogWindow = getWindow();
        WindowManager manager = ((Activity) context).getWindowManager();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        //获取对话框当前的参值
        dialogWindow.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
        Display d = manager.getDefaultDisplay(); // 获取屏幕宽、高用
        p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
        p.height = (int) (d.getHeight() * 0.6); // 高度设置为屏幕的0.6
        dialogWindow.setAttributes(p);

        // Fresh lists replace the static ones on every init, dropping devices found by an earlier
        // dialog.
        devices = new ArrayList<>();

        deviceCheck = new HashMap<>();

        bluetoothUtils = new BluetoothUtils(context);

        mainListDialogAdapter = new MainListDialogAdapter(context, devices);

        listView.setAdapter(mainListDialogAdapter);

        // Closing the progress spinner, either by code or by the user cancelling it, also stops
        // the timeout timer so no late what 0 arrives.
        mpDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!CheckUtil.IsEmpty(timer)) {
                    timer.cancel();
                    timer = null;
                }
            }
        });

        //开始扫描设备
        bluetoothUtils.startScan(null);

        myHandler = new Handler() {
            public void handleMessage(Message msg) {   //处理接受地信息
                switch (msg.what) {
                    // A found device is added only if it is not already listed (BluetoothDevice
                    // equality is by address), has a non-empty name, and the name starts with one
                    // of the four prefixes. For example "BlueBox-7" is added once, a repeat report
                    // of it is ignored, and an unnamed device is skipped.
                    case 101010:
                        BluetoothDevice device = msg.getData().getParcelable("new_device");
                        if (!devices.contains(device) && !CheckUtil.IsEmpty(device.getName()) &&
                                (device.getName().startsWith("SmartGateWay") ||
                                        device.getName().startsWith("BlueBox") ||
                                        device.getName().startsWith("SmartPile") ||
                                        device.getName().startsWith("fertilizer"))) {
                            devices.add(device);
                            mainListDialogAdapter.setDevices(devices);
                            mainListDialogAdapter.notifyDataSetChanged();
                        }
                        break;
                    case 101011:
                        setServices(services);
                        break;
                    // Link lost: the toast is shown only when Utils.Frontdesk returns false, the
                    // spinner is closed, and scanning resumes so the list refills.
                    case 0:
                        Log.i("ContentValues", "设备已断开连接");
                        if (!Utils.Frontdesk(context)) {
                            MToastUtils.showToast(context, "设备已断开连接");
                        }
                        if (!CheckUtil.IsEmpty(mpDialog)) {
                            mpDialog.dismiss();
                        }
                        bluetoothUtils.startScan(null);
                        break;
                    // The list is reset before discovery, so the loop waits for another caller to
                    // fill it through setServices. The polling covers at most about 2 seconds (10
                    // x 200 ms). If nothing arrives, no what 1 is posted and the 5-second timeout
                    // timer ends the attempt instead.
                    case 2:
                        // 连接成功后发现服务，最多等待10次，每次200毫秒
                        bluetoothUtils.stopScan();
                        services = new ArrayList<>();
                        bluetoothUtils.discoverServices();
                        for (int num = 0; num < 10; num++) {
                            try {
                                Thread.sleep(200);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            if (!CheckUtil.IsEmpty(services)) {
                                Message message = new Message();
                                message.what = 1;
                                mHandler.sendMessage(message);
                                break;
                            }
                        }
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    /**
     * Replaces the shared service list that myHandler case 2 polls and that mHandler what 1
     * searches.
     */
    public static void setServices(List<BluetoothGattService> services) {
        MainListDialog.services = services;
    }

    /**
     * Instance method that writes the static characteristics list used by the lookup.
     */
    public void setCharacteristics(List<BluetoothGattCharacteristic> characteristics) {
        MainListDialog.characteristics = characteristics;
    }

    /**
     * Handles a tap: stops periodic clearing and scanning, shows the spinner, connects to the
     * tapped device and arms the timeout.
     */
    private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Cancelled first so the device list is not cleared while a connection is in progress
            // and positions stays valid.
            if (!CheckUtil.IsEmpty(timer1)) {
                timer1.cancel();
                timer1 = null;
            }

            bluetoothUtils.stopScan();
            device = mainListDialogAdapter.getItem(position);
            mpDialog.show();
            bluetoothUtils.connect(device);
            // Saved so mHandler can read the device name again when the lookup result arrives.
            positions = position;
            // First what 0 fires 5 seconds after the tap and would repeat every 5 seconds. Both
            // the timeout branch and the dismiss listener cancel it, so normally it fires at most
            // once per attempt.
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // 连接超时检测
                    Message message = new Message();
                    message.what = 0;
                    mHandler.sendMessage(message);
                }
            }, 5000, 5000);
        }
    };

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Messages that arrive after the dialog is hidden do nothing, so timers still running
            // then cause no UI changes.
            if (MainListDialog.this.isShowing()) {

                // Timeout: closes the spinner (which also cancels timer), drops the link, rescans,
                // and restarts the 10-second clearing that the tap had cancelled.
                if (msg.what == 0) {
                    mpDialog.dismiss();
                    bluetoothUtils.disconnect();
                    bluetoothUtils.startScan(null);
                    MToastUtils.showToast(context, "连接超时，请重试！");
                    if (!CheckUtil.IsEmpty(timer)) {
                        timer.cancel();
                        timer = null;
                    }
                    if (!CheckUtil.IsEmpty(timer1)) {
                        timer1.cancel();
                        timer1 = null;
                    }
                    timer1 = new Timer();
                    timer1.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // 每隔10秒清空一次设备列表
                            Message message = new Message();
                            message.what = 2;
                            mHandler.sendMessage(message);
                        }
                    }, 10000, 10000);
                }

                // Lookup result: chooses a service by device-name prefix, then its
                // characteristics, then the next screen. Any missing step ends in the same failure
                // path: toast, disconnect, close the spinner and cancel both timers.
                if (msg.what == 1) {
                    if (!CheckUtil.IsEmpty(services) && services.size() > 0) {
                        // Reset so a match from an earlier attempt does not carry over.
                        tag = 0;

                        // SmartPile and fertilizer devices are matched against the first service
                        // constant. Any other name, meaning SmartGateWay or BlueBox given the scan
                        // filter, is matched against the second. The comparison ignores case.
                        if (mainListDialogAdapter.getItem(positions).getName().startsWith("SmartPile") || mainListDialogAdapter.getItem(positions).getName().startsWith("fertilizer")) {
                            for (int i = 0; i < services.size(); i++) {
                                if ("0000cdd0-0000-1000-8000-00805f9b34fb".equalsIgnoreCase(services.get(i).getUuid().toString())) {
                                    serviceUUID = "0000cdd0-0000-1000-8000-00805f9b34fb";
                                    tag = 1;
                                    break;
                                }
                            }
                        } else {
                            for (int i = 0; i < services.size(); i++) {
                                if ("0003cdd0-0000-1000-8000-00805f9b0131".equalsIgnoreCase(services.get(i).getUuid().toString())) {
                                    serviceUUID = "0003cdd0-0000-1000-8000-00805f9b0131";
                                    tag = 1;
                                    break;
                                }
                            }
                        }

                        // Characteristics are read only from the service that matched.
                        if (tag == 1) {
                            characteristics = new ArrayList<>();

                            characteristics = bluetoothUtils.discoverCharacteristic(UUID.fromString(serviceUUID));

                            // An empty or missing characteristic list leads to the failure branch
                            // below.
                            if (!CheckUtil.IsEmpty(characteristics) && characteristics.size() > 0) {
                                setCharacteristics(characteristics);

                                // In the matched service, notification is turned on for the
                                // characteristic equal to the pair's first constant, and the
                                // pair's second constant is recorded as characterUUID. The loop
                                // does not stop early, so both can be found in one pass.
                                if (mainListDialogAdapter.getItem(positions).getName().startsWith("SmartPile") || mainListDialogAdapter.getItem(positions).getName().startsWith("fertilizer")) {
                                    for (int j = 0; j < characteristics.size(); j++) {
                                        BluetoothGattCharacteristic characteristic = characteristics.get(j);
                                        if ("0000cdd1-0000-1000-8000-00805f9b34fb".equalsIgnoreCase(characteristic.getUuid().toString())) {
                                            int charaProp = characteristics.get(j).getProperties();
                                            if ((charaProp | BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
                                                bluetoothUtils.setNotify(UUID.fromString(serviceUUID), UUID.fromString("0000cdd1-0000-1000-8000-00805f9b34fb"), true);
                                            }
                                        }
                                        if ("0000cdd2-0000-1000-8000-00805f9b34fb".equalsIgnoreCase(characteristic.getUuid().toString())) {
                                            characterUUID = "0000cdd2-0000-1000-8000-00805f9b34fb";
                                        }
                                    }
                                } else {
                                    for (int j = 0; j < characteristics.size(); j++) {
                                        BluetoothGattCharacteristic characteristic = characteristics.get(j);
                                        if ("0003cdd1-0000-1000-8000-00805f9b0131".equalsIgnoreCase(characteristic.getUuid().toString())) {
                                            int charaProp = characteristics.get(j).getProperties();
                                            if ((charaProp | BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
                                                bluetoothUtils.setNotify(UUID.fromString(serviceUUID), UUID.fromString("0003cdd1-0000-1000-8000-00805f9b0131"), true);
                                            }
                                        }
                                        if ("0003cdd2-0000-1000-8000-00805f9b0131".equalsIgnoreCase(characteristic.getUuid().toString())) {
                                            characterUUID = "0003cdd2-0000-1000-8000-00805f9b0131";
                                        }
                                    }
                                }

                                // Both UUIDs are persisted under fixed keys, so screens opened
                                // next can read them back from shared preferences.
                                MToastUtils.showToast(context, "设备连接成功");
                                SharedPreferencesUtil.saveData(context, "serviceUUID", serviceUUID);
                                SharedPreferencesUtil.saveData(context, "characterUUID", characterUUID);
                                mpDialog.dismiss();
                                // Both timers are cancelled so neither fires after the dialog
                                // hands over to the next screen.
                                if (!CheckUtil.IsEmpty(timer)) {
                                    timer.cancel();
                                    timer = null;
                                }
                                if (!CheckUtil.IsEmpty(timer1)) {
                                    timer1.cancel();
                                    timer1 = null;
                                }
                                // With tags 1 the screen follows the device name: SmartGateWay
                                // goes to PreludeControlActivity, BlueBox to
                                // ValueControlWareActivity, SmartPile to OfThePileNewActivity and
                                // fertilizer to FertilizerActivity. Other values map directly; for
                                // example tags 5 opens ValueControlMeasurementActivity. A value
                                // not listed here, such as 9, starts nothing, but the dialog still
                                // closes.
                                if (1 == BluetoothUtils.tags) {
                                    if (mainListDialogAdapter.getItem(positions).getName().startsWith("SmartGateWay")) {
                                        Intent intent = new Intent(context, PreludeControlActivity.class);
                                        context.startActivity(intent);
                                    } else if (mainListDialogAdapter.getItem(positions).getName().startsWith("BlueBox")) {
                                        Intent intent = new Intent(context, ValueControlWareActivity.class);
                                        context.startActivity(intent);
                                    } else if (mainListDialogAdapter.getItem(positions).getName().startsWith("SmartPile")) {
                                        Intent intent = new Intent(context, OfThePileNewActivity.class);
                                        context.startActivity(intent);
                                    } else if (mainListDialogAdapter.getItem(positions).getName().startsWith("fertilizer")) {
                                        Intent intent = new Intent(context, FertilizerActivity.class);
                                        context.startActivity(intent);
                                    }

                                } else if (2 == BluetoothUtils.tags) {
                                    Intent intent = new Intent(context, ValueControlWareActivity.class);
                                    context.startActivity(intent);

                                } else if (3 == BluetoothUtils.tags) {
                                    Intent intent = new Intent(context, PreludeControlActivity.class);
                                    context.startActivity(intent);

                                } else if (4 == BluetoothUtils.tags) {
                                    Intent intent = new Intent(context, PreludeControlConfigActivity.class);
                                    context.startActivity(intent);

                                } else if (5 == BluetoothUtils.tags) {
                                    Intent intent = new Intent(context, ValueControlMeasurementActivity.class);
                                    context.startActivity(intent);

                                } else if (6 == BluetoothUtils.tags) {
                                    Intent intent = new Intent(context, ValueControlConfigurationActivity.class);
                                    context.startActivity(intent);

                                } else if (7 == BluetoothUtils.tags) {
                                    Intent intent = new Intent(context, ValueControlConfigurationNewActivity.class);
                                    context.startActivity(intent);

                                } else if (8 == BluetoothUtils.tags) {
                                    Intent intent = new Intent(context, ScanValueControlActivity.class);
                                    context.startActivity(intent);

                                } else if (10 == BluetoothUtils.tags) {
                                    Intent intent = new Intent(context, OfThePileNewActivity.class);
                                    context.startActivity(intent);

                                } else if (11 == BluetoothUtils.tags) {
                                    Intent intent = new Intent(context, IrrigateParticularsServerActivity.class);
                                    context.startActivity(intent);

                                } else if (12 == BluetoothUtils.tags) {
                                    Intent intent = new Intent(context, FertilizerTestActivity.class);
                                    context.startActivity(intent);

                                } else if (13 == BluetoothUtils.tags) {
                                    Intent intent = new Intent(context, FertilizerActivity.class);
                                    context.startActivity(intent);
                                }
                                // Closes the device list once the next screen has been started.
                                dismiss();
                            } else {
                                MToastUtils.showToast(context, "连接失败，请重试！");
                                bluetoothUtils.disconnect();
                                mpDialog.dismiss();
                                if (!CheckUtil.IsEmpty(timer)) {
                                    timer.cancel();
                                    timer = null;
                                }
                                if (!CheckUtil.IsEmpty(timer1)) {
                                    timer1.cancel();
                                    timer1 = null;
                                }
                            }
                        } else {
                            MToastUtils.showToast(context, "连接失败，请重试！");
                            bluetoothUtils.disconnect();
                            mpDialog.dismiss();
                            if (!CheckUtil.IsEmpty(timer)) {
                                timer.cancel();
                                timer = null;
                            }
                            if (!CheckUtil.IsEmpty(timer1)) {
                                timer1.cancel();
                                timer1 = null;
                            }
                        }
                    } else {
                        MToastUtils.showToast(context, "连接失败，请重试！");
                        bluetoothUtils.disconnect();
                        mpDialog.dismiss();
                        if (!CheckUtil.IsEmpty(timer)) {
                            timer.cancel();
                            timer = null;
                        }
                        if (!CheckUtil.IsEmpty(timer1)) {
                            timer1.cancel();
                            timer1 = null;
                        }
                    }
                }

                // Periodic clear from timer1. The same list instance is passed back to the
                // adapter, and newly found devices repopulate it through myHandler 101010.
                if (msg.what == 2) {
                    devices.clear();
                    mainListDialogAdapter.setDevices(devices);
                    mainListDialogAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * Fills a list of eight fixed sample entries and shows them through the test adapter instead
     * of the scan adapter; several entries share the same name and id.
     */
    private void initData() {
        MainListDialogBeans = new ArrayList<>();
        MainListDialogBean.response MainListDialogBean1 = new MainListDialogBean.response();
        MainListDialogBean1.setEquipment_name("蓝盒子");
        MainListDialogBean1.setEquipment_id("8D4SA891951D95QW1E9QW5");
        MainListDialogBeans.add(MainListDialogBean1);
        MainListDialogBean.response MainListDialogBean11 = new MainListDialogBean.response();
        MainListDialogBean11.setEquipment_name("守望者");
        MainListDialogBean11.setEquipment_id("SB21948208209098ASDASD");
        MainListDialogBeans.add(MainListDialogBean11);
        MainListDialogBean.response MainListDialogBean2 = new MainListDialogBean.response();
        MainListDialogBean2.setEquipment_name("及时雨");
        MainListDialogBean2.setEquipment_id("8D4SA891951D95QW1E9QW5");
        MainListDialogBeans.add(MainListDialogBean2);
        MainListDialogBean.response MainListDialogBean3 = new MainListDialogBean.response();
        MainListDialogBean3.setEquipment_name("及时雨");
        MainListDialogBean3.setEquipment_id("8D4SA891951D95QW1E9QW5");
        MainListDialogBeans.add(MainListDialogBean3);
        MainListDialogBean.response MainListDialogBean4 = new MainListDialogBean.response();
        MainListDialogBean4.setEquipment_name("及时雨");
        MainListDialogBean4.setEquipment_id("8D4SA891951D95QW1E9QW5");
        MainListDialogBeans.add(MainListDialogBean4);
        MainListDialogBean.response MainListDialogBean5 = new MainListDialogBean.response();
        MainListDialogBean5.setEquipment_name("及时雨");
        MainListDialogBean5.setEquipment_id("8D4SA891951D95QW1E9QW5");
        MainListDialogBeans.add(MainListDialogBean5);
        MainListDialogBean.response MainListDialogBean6 = new MainListDialogBean.response();
        MainListDialogBean6.setEquipment_name("及时雨");
        MainListDialogBean6.setEquipment_id("8D4SA891951D95QW1E9QW5");
        MainListDialogBeans.add(MainListDialogBean6);
        MainListDialogBean.response MainListDialogBean7 = new MainListDialogBean.response();
        MainListDialogBean7.setEquipment_name("及时雨");
        MainListDialogBean7.setEquipment_id("8D4SA891951D95QW1E9QW5");
        MainListDialogBeans.add(MainListDialogBean7);
        mainListDialogTestAdapter.addData(MainListDialogBeans, true);
        listView.setAdapter(mainListDialogTestAdapter);
    }

    /**
     * Back cancels both timers and closes the dialog. The method returns false for every key code.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!CheckUtil.IsEmpty(timer)) {
                timer.cancel();
                timer = null;
            }
            if (!CheckUtil.IsEmpty(timer1)) {
                timer1.cancel();
                timer1 = null;
            }
            this.dismiss();
        }
        return false;
    }

}

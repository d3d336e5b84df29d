/*
 * Wraps the phone's default Bluetooth adapter for one Activity, keeps a list of found devices, and
 * reports changes to the caller through listener interfaces. A broadcast receiver registered on
 * the application context watches adapter state, device link connects and disconnects, and two
 * custom actions. These events update connection state in BluetoothPrinterManager. Listing paired
 * devices first asks the user to turn Bluetooth on if it is off, and finishes when the custom
 * opened broadcast arrives. Scanning for new devices is handed to ScanDeviceHelper, whose results
 * pass through the same duplicate-filtering set. newInstance replaces the shared instance and
 * unregisters the old receiver first.
 */
package com.milavan.sdk.cnbluetoothprinter;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

public class BluetoothHelper {

    private static final String TAG = "BluetoothHelper";

    /**
     * Held weakly so the static shared instance does not keep the Activity alive.
     */
    private WeakReference<Activity> context;//上下文
    private BluetoothAdapter mBluetoothAdapter;//手机蓝牙管理
    /**
     * Shared by the listing and scanning paths: onDevicesChanged replaces its contents,
     * onDeviceAdded uses it to drop duplicates, and stopScan empties it.
     */
    private Set<BluetoothDevice> mDeviceSet;//保存获取到的设备集合

    private BroadcastReceiver registerReceiver;
    /**
     * Request code passed to startActivityForResult when asking the user to enable Bluetooth; the
     * Activity's onActivityResult receives it back.
     */
    public static final int REQUEST_ENABLE_BT = 1001;
    /**
     * Starts at -1 and is set to 0 only when getBondedDevices had to ask for Bluetooth to be
     * enabled. Nothing here resets it, so from then on every BLUE_TOOTH_OPENED broadcast lists the
     * paired devices again.
     */
    private int actionWhenReceiveBroadcast;//0为打开已配对设备
    private ScanDeviceHelper scanDeviceHelper;
    /**
     * Custom action names, not system ones; the receiver reacts only when some code broadcasts an
     * intent with one of these actions.
     */
    public static final String BLUE_TOOTH_OPENED = "bluetoothOpened";
    public static final String BLUE_TOOTH_REJECT = "bluetoothReject";
    private DeviceChangeListener deviceChangeListener;
    private DeviceAddedListener deviceAddedListener;
    private BluetoothRejectListener bluetoothRejectListener;

    /**
     * Recorded when a registered printer connects. A link disconnect resets the manager only for a
     * device with this same name.
     */
    private String lastConnectedDeviceName;//上次连接的设备名称

    private static BluetoothHelper instance;

    /**
     * getDefaultAdapter returns null on hardware without Bluetooth, which isSupportBluetooth
     * reports.
     */
    private BluetoothHelper(Activity context){
        this.mDeviceSet = new HashSet<BluetoothDevice>();
        this.actionWhenReceiveBroadcast = -1;
        this.mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        this.context = new WeakReference<Activity>(context);
    }

    /**
     * A null set is ignored, so the previous list stays. The listener receives the set that was
     * passed in, not the helper's own copy.
     */
    private void onDevicesChanged(Set<BluetoothDevice> bluetoothDeviceSet){
        if(bluetoothDeviceSet != null){
            mDeviceSet.clear();
            mDeviceSet.addAll(bluetoothDeviceSet);
            if(deviceChangeListener != null){
                deviceChangeListener.onDeviceChange(bluetoothDeviceSet);
            }
        }
    }

    private void onDeviceAdded(BluetoothDevice bluetoothDevice){
        // Because && stops early, a device is stored only while a listener is set. add returns
        // false for a device already in the set, so each device is reported once until the set is
        // cleared.
        if(deviceAddedListener != null && mDeviceSet.add(bluetoothDevice)){
            deviceAddedListener.onDeviceAdded(bluetoothDevice);
        }
    }

    /**
     * Always builds a new helper for the given Activity, while getInstance reuses an existing one.
     */
    public static BluetoothHelper newInstance(Activity context){
        init(context);
        return instance;
    }

    /**
     * The new object has no receiver yet, so the unregister step does nothing here; the previous
     * instance's receiver is unregistered from the application context before it is replaced.
     */
    private static void init(Activity context){
        if (instance != null && instance.registerReceiver != null) {
            context.getApplicationContext().unregisterReceiver(instance.registerReceiver);
            instance.registerReceiver = null;
        }
        instance = new BluetoothHelper(context);
        instance.unRegisterBluetoothBroadcast();
        instance.registerBluetoothBroadcast();
        // The scan helper takes the Activity from the weak reference at this moment, after the
        // receiver is registered.
        instance.initScanDeviceHelper();
    }

    /**
     * Once an instance exists, the argument is ignored and the helper stays tied to the Activity
     * it was first built with.
     */
    public static BluetoothHelper getInstance(Activity context) {
        if(instance == null){
            init(context);
        }
        return instance;
    }

    private void initScanDeviceHelper(){
        //设置发现新设备的回调
        this.scanDeviceHelper = new ScanDeviceHelper(this.context.get(), new ScanDeviceHelper.
                DeviceAddedListener() {
            @Override
            public void onDeviceAdded(BluetoothDevice device) {
                // Found devices go through the same set as paired devices, so a device already
                // listed is not reported again.
                BluetoothHelper.this.onDeviceAdded(device);
            }
        });
    }

    /**
     * 判断设备是否支持蓝牙
     *
     * @return true 支持
     */
    public boolean isSupportBluetooth() {
        return this.mBluetoothAdapter != null;
    }

    /**
     * Precondition: the adapter is non-null, as isSupportBluetooth checks. Returns true only when
     * Bluetooth is already on. Otherwise it starts the system prompt and returns false at once,
     * and the user's answer arrives later.
     */
    private boolean enableBluetooth(){
        if (!this.mBluetoothAdapter.isEnabled()) {
            //设备支持蓝牙，但尚未打开，弹出一个请求，用户打开手机蓝牙
            Intent enableBtIntent = new
                    Intent(android.bluetooth.BluetoothAdapter.ACTION_REQUEST_ENABLE);
            this.context.get().startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
            return false;
        }
        return true;
    }

    private void registerBluetoothBroadcast() {

        // Registered on the application context, so it keeps receiving after the Activity is gone
        // until it is unregistered.
        registerReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                switch (intent.getAction()) {
                    case BLUE_TOOTH_OPENED://手机蓝牙已开启广播
                        // Finishes a listing that getBondedDevices deferred while Bluetooth was
                        // off.
                        if (actionWhenReceiveBroadcast == 0) {
                            //打开已配对设备
                            getBondedDevices();
                        }
                        break;
                    case BluetoothAdapter.ACTION_STATE_CHANGED://手机蓝牙状态发生变化
                        // A missing extra gives ERROR, which falls to the default branch and does
                        // nothing.
                        int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                        switch (state) {
                            case BluetoothAdapter.STATE_OFF://蓝牙关闭
                                // Turning the adapter off marks the printer disconnected whichever
                                // device was linked.
                                BluetoothPrinterManager.getInstance().setDisconnected();
                                break;
                            case BluetoothAdapter.STATE_ON://蓝牙开启
                                Log.d(TAG, "STATE_ON 手机蓝牙开启");
                                break;
                            case BluetoothAdapter.STATE_TURNING_OFF://蓝牙正在关闭
                                Log.d(TAG, "STATE_TURNING_OFF 手机蓝牙正在关闭");
                                break;
                            case BluetoothAdapter.STATE_TURNING_ON://蓝牙正在开启
                                Log.d(TAG, "STATE_TURNING_ON 手机蓝牙正在开启");
                                break;
                            default:
                                break;
                        }
                        break;
                    // Only a device whose name matches a registered printer model is treated as
                    // the printer connecting; a headset or other device is ignored.
                    case BluetoothDevice.ACTION_ACL_CONNECTED: {
                        final BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.
                                EXTRA_DEVICE);
                        // getPrinter matches by prefix, so a device named "QR3-A1" is accepted
                        // when the model "QR3" is registered; a device with no name is skipped.
                        if (!TextUtils.isEmpty(device.getName()) && BluetoothPrinterManager.getInstance()
                                .getPrinter(device.getName()) != null) {
                            lastConnectedDeviceName = device.getName();
                            BluetoothPrinterManager.getInstance().setConnected(device.getName(), device.getAddress());
                        }
                        break;
                    }
                    case BluetoothDevice.ACTION_ACL_DISCONNECTED: {
                        final BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.
                                EXTRA_DEVICE);
                        // Disconnects from unnamed devices or from any device other than the last
                        // printer are ignored. The stored name is kept, so a later disconnect of
                        // the same device resets the state again.
                        if (device != null && !TextUtils.isEmpty(device.getName()) && device.getName().equals(
                                lastConnectedDeviceName)) {
                            BluetoothPrinterManager.getInstance().setDisconnected();
                        }
                        break;
                    }
                    case BLUE_TOOTH_REJECT://蓝牙未授权
                        // The event is dropped if no reject listener is set.
                        if(bluetoothRejectListener != null){
                            bluetoothRejectListener.onBluetoothReject();
                        }
                        break;
                }
            }
        };

        // Covers all five actions handled in onReceive; an action left out here would never reach
        // the receiver.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction(BLUE_TOOTH_OPENED);
        intentFilter.addAction(BLUE_TOOTH_REJECT);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        context.get().getApplicationContext().registerReceiver(registerReceiver, intentFilter);
    }

    private void unRegisterBluetoothBroadcast(){
        // Does nothing when no receiver is registered. Clearing the field makes a second call a
        // no-op too.
        if (registerReceiver != null) {
            context.get().getApplicationContext().unregisterReceiver(registerReceiver);
            registerReceiver = null;
        }
    }

    /**
     * 获取配对设备，首先要判断蓝牙是否已打开，若未打开，弹框提示打开
     */
    public void getBondedDevices() {
        // When Bluetooth is off, the list comes later through the BLUE_TOOTH_OPENED branch instead
        // of now.
        if (enableBluetooth()) {
            onDevicesChanged(this.mBluetoothAdapter.getBondedDevices());
        } else {
            actionWhenReceiveBroadcast = 0;
        }
    }

    /**
     * 扫描未配对设备
     */
    public void scanDevice() {
        // The scan helper always exists here, because init creates it for every instance.
        this.scanDeviceHelper.scanDevice();
    }

    /**
     * 停止扫描未配对设备
     */
    public void stopScan(){
        this.scanDeviceHelper.stopScan();
        // Clearing the set means devices found again in a later scan are reported again.
        this.mDeviceSet.clear();
    }

    /**
     * 注册设备列表更新监听器
     *
     * @param deviceChangeListener 参数
     */
    public void setDeviceChangeListener(DeviceChangeListener deviceChangeListener) {
        this.deviceChangeListener = deviceChangeListener;
    }

    /**
     * 注册单个设备添加监听器
     *
     * @param deviceAddedListener 参数
     */
    public void setDeviceAddedListener(DeviceAddedListener deviceAddedListener) {
        this.deviceAddedListener = deviceAddedListener;
    }

    /**
     * 注册蓝牙授权结果的回调监听器
     */
    public void setBluetoothRejectListener(BluetoothRejectListener bluetoothRejectListener){
        this.bluetoothRejectListener = bluetoothRejectListener;
    }

    /**
     * 注册设备搜索结束的回调监听器
     *
     * @param discoveryFinishedListener 参数
     */
    public void setDiscoveryFinishedListener(ScanDeviceHelper.DiscoveryFinishedListener
            discoveryFinishedListener) {
        // Stored on the scan helper, which owns the discovery process.
        this.scanDeviceHelper.setDiscoveryFinishedListener(discoveryFinishedListener);
    }

    /**
     * 设备列表更新接口
     */
    public interface DeviceChangeListener {
        /**
         * 获取设备回调
         *
         * @param bluetoothDeviceSet 蓝牙设备列表
         */
        void onDeviceChange(Set<BluetoothDevice> bluetoothDeviceSet);
    }

    /**
     * 单个设备添加接口
     */
    public interface DeviceAddedListener {
        /**
         * 添加单个设备回调
         *
         * @param bluetoothDevice 蓝牙设备
         */
        void onDeviceAdded(BluetoothDevice bluetoothDevice);
    }

    /**
     * 蓝牙未授权接口
     */
    public interface BluetoothRejectListener{
        void onBluetoothReject();
    }
}

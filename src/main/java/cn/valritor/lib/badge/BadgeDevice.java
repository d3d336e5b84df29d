/*
 * Drives one BLE badge at a time through a shared singleton. scan collects devices with supported
 * names into mDevMap, and connect looks the chosen address up there and opens GATT. The callbacks
 * then run a handshake in which each step waits for the previous write to succeed: info, then sync
 * and config unless the mode is MODEL_NORMAL, then notification enable. Notified packets and the
 * scan timeout are posted to a private HandlerThread, where raw bytes are parsed and dispatched to
 * the DataListener by record type. A device must have been seen by scan before connect can reach
 * it.
 */
package cn.valritor.lib.badge;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.UUID;

/**
 * 智能标牌硬件
 */
public class BadgeDevice {

    // 模式列表 - 自定义模式(下发自定义配置指令)
    public static final int MODEL_CUSTOM = 0;
    // 模式列表 - 调试模式
    public static final int MODEL_DEBUG = 1;
    // 模式列表 - 工作模式
    public static final int MODEL_WORK = 2;
    // 模式列表 - 正常模式(不同步、不配置，直接开启通知)
    public static final int MODEL_NORMAL = 3;
    /**
     * Events 1 to 3 go to ScanResultListener.onScanResult, and 4 and 5 go to DataListener.onEvent.
     */
    public static final int EVENT_START_SCAN = 1;
    public static final int EVENT_STOP_SCAN = 2;
    public static final int EVENT_FIND_DEV = 3;
    public static final int EVENT_CONNECT = 4;
    public static final int EVENT_DISCONNECT = 5;
    // 静态常量
    private static final int DEFAULT_SCAN_DURATION = 6;
    /**
     * Names are matched with startsWith, both to filter scan results and, in initUuids, to choose
     * the UUID set, so a name like "BT19-ABC" passes.
     */
    private static final String[] DEV_NAME_PREFIX = {"Freelink_XJY_", "BT19-", "BT24-S", "BT24-I"};
    // 消息事件
    private static final int MSG_ID_STOP_SCAN = 1;
    /**
     * This message carries one notification payload as msg.obj to the handler thread for parsing.
     */
    private static final int MSG_PARSE_RAW_DATA = 2;
    /**
     * Set when a scan starts and cleared by stopScan, so a second scan call while one runs only
     * re-registers the listener and reports EVENT_START_SCAN again.
     */
    private boolean mIsScanning = false;
    private HandlerThread mHandlerThread = null;
    private Handler mHandler = null;
    private ScanResultListener mScanResultListener = null;
    private DataListener mDataListener = null;
    private BluetoothAdapter mBTAdapter;
    private BluetoothGatt mGatt;
    /**
     * Holds the devices found in the current scan, keyed by address. It is cleared at each new
     * scan start, filled by onLeScan and read by connect, so a device is only connectable after it
     * was seen in a scan.
     */
    private HashMap<String, BluetoothDevice> mDevMap = new HashMap<>();
    // UUID选择
    private UuidGroup uuids;
    /**
     * Found during service discovery; info, sync and config all write through it and do nothing
     * while it is null.
     */
    private BluetoothGattCharacteristic mWriteChara;
    // 启动模式
    private int mModel = MODEL_DEBUG;
    /**
     * Holds the caller's command for MODEL_CUSTOM; config sends it once and then clears it.
     */
    private byte[] mConfigCmd;
    private boolean mIsClearData = false;
    // 上次同步的时间和指令，连接后随同步指令下发
    private long mLastSyncTs = 0;
    private byte mLastSyncCmd = 0;

    /**
     * Private so only SingletonHolder creates it; the looper thread started here runs both the
     * stop-scan timer and data parsing.
     */
    private BadgeDevice() {
        mHandlerThread = new HandlerThread("DevThread");
        mHandlerThread.start();
        mHandler = new DevHandler(mHandlerThread.getLooper());
    }

    /**
     * The holder class is loaded on first call, so the instance and its handler thread are created
     * lazily and only once.
     */
    public static BadgeDevice getInstance() {
        return SingletonHolder.sInstance;
    }

    /**
     * Rebuilds uuids on every connect from the device name. Names starting with the first prefix
     * use their own service set. Names starting with "BT19-" or "BT24" (which covers both BT24
     * prefixes) use the FFE0 service, where notify and write share one characteristic UUID. Any
     * other name leaves all four UUIDs null.
     */
    private void initUuids(String devName) {
        uuids = new UuidGroup();
        if (devName.startsWith(DEV_NAME_PREFIX[0])) {
            uuids.SERVICE_UUID = UUID.fromString("44730001-6662-7566-6521-437A214D6670");
            uuids.NOTIFY_CHARA_UUID = UUID.fromString("4473AABB-6662-7566-6521-437A214D6670");
            uuids.NOTIFY_DESP_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
            uuids.WRITE_CHARA_UUID = UUID.fromString("4473CCDD-6662-7566-6521-437A214D6670");
        } else if (devName.startsWith(DEV_NAME_PREFIX[1]) || devName.startsWith("BT24")) {
            uuids.SERVICE_UUID = UUID.fromString("0000FFE0-0000-1000-8000-00805F9B34FB");
            uuids.NOTIFY_CHARA_UUID = UUID.fromString("0000FFE1-0000-1000-8000-00805F9B34FB");
            uuids.NOTIFY_DESP_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
            uuids.WRITE_CHARA_UUID = UUID.fromString("0000FFE1-0000-1000-8000-00805F9B34FB");
        }
    }

    /**
     * 扫描
     *
     * @param context             上下文
     * @param scanResultListener 扫描结果
     * @return 0: 可以扫描, 非0: 有问题
     */
    public int scan(Context context, ScanResultListener scanResultListener) {
        // A null listener only clears the stored listener and returns RET_OK, without any checks
        // and without starting a scan.
        if (scanResultListener == null) {
            mScanResultListener = scanResultListener;
            return BadgeUtils.RET_OK;
        }

        // 判断定位权限
        if (!BadgeUtils.isLocationAllow(context)) {
            return BadgeUtils.RET_LOCATION_PERMISSION_NOT_ALLOW;
        }
        // 判断定位服务
        if (!BadgeUtils.isLocationServiceEnable(context)) {
            return BadgeUtils.RET_LOCATION_SERVICE_NOT_ENABLE;
        }
        // 判断蓝牙服务
        if (!BadgeUtils.isBTEnable(context)) {
            return BadgeUtils.RET_BT_NOT_ENABLE;
        }
        // 通知开始扫描
        mScanResultListener = scanResultListener;
        mScanResultListener.onScanResult(EVENT_START_SCAN, null);
        // 初始化蓝牙
        if (mBTAdapter == null) {
            BluetoothManager btManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            mBTAdapter = btManager.getAdapter();
        }
        if (mIsScanning) {
            return BadgeUtils.RET_OK;
        }
        mDevMap.clear();
        // Auto-stop after DEFAULT_SCAN_DURATION seconds: 6 * 1000 = 6000 ms, delivered to
        // DevHandler, which calls stopScan.
        mHandler.sendEmptyMessageDelayed(MSG_ID_STOP_SCAN, DEFAULT_SCAN_DURATION * 1000);
        mIsScanning = true;
        mBTAdapter.startLeScan(mLeScanCallback);
        return BadgeUtils.RET_OK;
    }

    /**
     * 停止扫描
     */
    public void stopScan() {
        if (mBTAdapter == null) {
            return;
        }
        if (!mIsScanning) {
            return;
        }
        mIsScanning = false;
        // Removing the pending timeout keeps the timer from issuing a second stop after a manual
        // one. The listener is dropped after EVENT_STOP_SCAN, so each scan needs a fresh listener.
        mHandler.removeMessages(MSG_ID_STOP_SCAN);
        mBTAdapter.stopLeScan(mLeScanCallback);
        if (mScanResultListener != null) {
            mScanResultListener.onScanResult(EVENT_STOP_SCAN, null);
            mScanResultListener = null;
        }
    }

    /**
     * 连接
     *
     * @param context           上下文
     * @param devAddr           设备地址
     * @param devName           设备名称
     * @param listener          数据监听
     * @param model             启动模式
     * @param configCmd         自定义模式下需要下发的参数
     * @param lastSyncTimestamp 上次同步的时间
     * @param lastSyncCmd       上次同步的指令
     * @param isClearData       是否清除数据
     */
    public int connect(Context context, String devAddr, String devName, DataListener listener, int model, byte[] configCmd,
                        long lastSyncTimestamp, byte lastSyncCmd, boolean isClearData) {
        // Handshake settings are stored before the device lookup, so they are replaced even when
        // this returns RET_DEV_NOT_FOUND; uuids must be set before the GATT callbacks read them.
        initUuids(devName);
        mModel = model;
        mIsClearData = isClearData;
        mLastSyncTs = lastSyncTimestamp;
        mLastSyncCmd = lastSyncCmd;
        mConfigCmd = configCmd;
        // 找到设备
        BluetoothDevice device = mDevMap.get(devAddr);
        if (device == null) {
            return BadgeUtils.RET_DEV_NOT_FOUND;
        }
        BadgeUtils.log("连接 : " + devAddr + ", model : " + model + ", lastSyncTs : " + lastSyncTimestamp
                + ", lastSyncCmd : " + lastSyncCmd +", isClearData: " + isClearData);
        if (configCmd != null && configCmd.length != 0) {
            BadgeUtils.log("自定义指令 : " + BadgeUtils.bytesToHex(configCmd));
        }
        mDataListener = listener;
        // Any earlier GATT client is closed first so only one connection is held; autoConnect
        // false makes this a direct connection attempt.
        if (mGatt != null) {
            mGatt.close();
        }
        mGatt = device.connectGatt(context, false, mGattCallback);
        return BadgeUtils.RET_OK;
    }

    /**
     * 断开连接
     */
    public void disconnect() {
        // This only requests the drop; cleanup and EVENT_DISCONNECT happen in handleDisconnect
        // when the state callback reports STATE_DISCONNECTED.
        if (mGatt != null) {
            mGatt.disconnect();
        }
    }

    /**
     * 支持设备
     */
    private boolean isSupport(String devName) {
        // Null or empty names are rejected; otherwise a match on any prefix in DEV_NAME_PREFIX is
        // enough.
        if (!TextUtils.isEmpty(devName)) {
            for (String name : DEV_NAME_PREFIX) {
                if (devName.startsWith(name)) {
                    return true;
                }
            }
        }
        return false;
    }

    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice dev, int rssi, byte[] scanRecord) {
            // 过滤
            String devName = dev.getName();
            String devAddr = dev.getAddress();
            if (!isSupport(devName)) {
                return;
            }
            // Each address is reported once per scan, and repeat advertisements are ignored,
            // because mDevMap is only cleared when a new scan starts.
            if (mDevMap.containsKey(devAddr)) {
                return;
            }
            mDevMap.put(devAddr, dev);

            if (mScanResultListener != null) {
                BadgeDevBaseInfo info = new BadgeDevBaseInfo(devName, devAddr);
                mScanResultListener.onScanResult(EVENT_FIND_DEV, info);
            }
        }

    };
    private BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // EVENT_CONNECT is sent as soon as the link is up, before services are discovered, so
            // the listener hears it before notifications are enabled.
            if (BluetoothProfile.STATE_CONNECTED == newState) {
                BadgeUtils.log("蓝牙已连接");
                notifyDataEvent(EVENT_CONNECT);
                gatt.discoverServices();
                mGatt = gatt;
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                handleDisconnect();
            } else {
                BadgeUtils.log("onConnectionStateChange:" + newState);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            BadgeUtils.log("onServicesDiscovered");
            // The handshake stops here, with only a log line, when the service or write
            // characteristic for the selected UUID set is missing, so no info command is sent.
            BluetoothGattService service = gatt.getService(uuids.SERVICE_UUID);
            if (service == null) {
                BadgeUtils.log("service not found");
                return;
            }
            mWriteChara = service.getCharacteristic(uuids.WRITE_CHARA_UUID);
            if (mWriteChara == null) {
                BadgeUtils.log("write chara not found");
                return;
            }
            // 发送第一条指令
            info();
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (status != BluetoothGatt.GATT_SUCCESS || characteristic == null || characteristic.getValue() == null) {
                return;
            }
            // The first byte of the value just written tells which step finished. An info write
            // leads to enableNotify in MODEL_NORMAL and to sync otherwise, a sync write leads to
            // config, and a config write leads to enableNotify. Failed writes end the chain at the
            // check above.
            byte b = characteristic.getValue()[0];
            if (b == Cmd.HEADER_INFORMATION) {
                if (mModel == MODEL_NORMAL) {
                    enableNotify();
                } else {
                    sync();
                }
            } else if (b == Cmd.HEADER_SYNC) {
                config();
            } else if (b == Cmd.HEADER_CONFIGURATION) {
                enableNotify();
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // 数据反馈
            if (characteristic == null) {
                return;
            }

            // Only the notify characteristic is forwarded. Its bytes are queued to the handler
            // thread, so parsing and listener calls run off the GATT callback thread, in arrival
            // order.
            if (characteristic.getUuid().equals(uuids.NOTIFY_CHARA_UUID)) {
                byte[] data = characteristic.getValue();
                Message msg = mHandler.obtainMessage(MSG_PARSE_RAW_DATA);
                msg.obj = data;
                mHandler.sendMessage(msg);
            }
        }
    };

    /**
     * 信息请求
     */
    private void info() {
        if (mWriteChara == null || mGatt == null) {
            return;
        }
        byte[] cmd = Cmd.CMD_INFORMATION();
        mWriteChara.setValue(cmd);
        boolean ok = mGatt.writeCharacteristic(mWriteChara);
        BadgeUtils.log("INFO CMD : " + BadgeUtils.bytesToHex(cmd) + " | " + ok);
    }

    /**
     * 同步时间戳
     */
    private void sync() {
        if (mWriteChara == null || mGatt == null) {
            return;
        }
        // Sends the timestamp and command from the last sync, as passed to connect.
        byte[] cmd = Cmd.CMD_SYNC(this.mLastSyncTs, this.mLastSyncCmd);
        mWriteChara.setValue(cmd);
        boolean ok = mGatt.writeCharacteristic(mWriteChara);
        BadgeUtils.log("SYNC CMD : " + BadgeUtils.bytesToHex(cmd) + " | " + ok + " | lastTs : " + this.mLastSyncTs + ", lastCmd : " + this.mLastSyncCmd);
    }

    /**
     * 设置配置信息
     */
    private void config() {
        if (mWriteChara == null || mGatt == null) {
            return;
        }
        byte[] cmd = null;
        // MODEL_CUSTOM sends the caller's bytes once. If those are null or already consumed, or in
        // any other mode, the standard command is built with mode byte 1 for MODEL_WORK and 2
        // otherwise, plus the clear-data flag; for example, MODEL_DEBUG gives 2.
        if (mModel == MODEL_CUSTOM) {
            cmd = mConfigCmd;
            mConfigCmd = null;
        }
        if (cmd == null) {
            cmd = Cmd.CMD_CONFIGURATION((byte) (mModel == MODEL_WORK ? 1 : 2), mIsClearData);
        }
        mWriteChara.setValue(cmd);
        boolean ok = mGatt.writeCharacteristic(mWriteChara);
        BadgeUtils.log("CONFIG CMD : " + BadgeUtils.bytesToHex(cmd) + " | " + ok);
    }

    /**
     * 开启通知
     */
    private void enableNotify() {
        // Reached from onCharacteristicWrite, after discovery has already found this service on
        // the same connection.
        BluetoothGattService service = mGatt.getService(uuids.SERVICE_UUID);
        BluetoothGattCharacteristic chara = service.getCharacteristic(uuids.NOTIFY_CHARA_UUID);
        if (chara == null) {
            BadgeUtils.log("notify chara not found");
            return;
        }

        chara.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);

        BluetoothGattDescriptor desp = chara.getDescriptor(uuids.NOTIFY_DESP_UUID);
        if (desp == null) {
            BadgeUtils.log("notify desp not found");
            return;
        }
        // Enabling takes two steps: writing ENABLE_NOTIFICATION_VALUE to the descriptor so the
        // device starts sending, and setCharacteristicNotification so Android delivers the values
        // to onCharacteristicChanged.
        desp.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        mGatt.writeDescriptor(desp);

        boolean ok = mGatt.setCharacteristicNotification(chara, true);
        BadgeUtils.log("enable notify : " + ok);
    }

    /**
     * 通知事件
     *
     * @param event 事件
     */
    private void notifyDataEvent(int event) {
        if (mDataListener != null) {
            mDataListener.onEvent(event);
        }
    }

    /**
     * 处理断开连接
     */
    private void handleDisconnect() {
        // Closes and forgets the GATT client, then sends EVENT_DISCONNECT once and drops the
        // listener, so packets still queued on the handler thread are no longer delivered.
        if (mGatt != null) {
            mGatt.close();
            mGatt = null;
        }
        BadgeUtils.log("蓝牙已断开");
        if (mDataListener != null) {
            mDataListener.onEvent(EVENT_DISCONNECT);
            mDataListener = null;
        }
    }


    /**
     * 数据接口
     */
    public interface DataListener {

        /**
         * Receives EVENT_CONNECT and EVENT_DISCONNECT from the GATT callbacks; the data methods
         * below are called on the handler thread.
         */
        void onEvent(int event);

        void onBarData(BadgeBarData barData);

        void onGPSData(BadgeGPSData gpsData);

        void onIMUData(BadgeImuData imuData);

        void onBarPackageData(BadgeBarPackage barPackage);

        void onACKData(BadgeAckData ackData);

        void onLogData(BadgeLogData logData);

        /**
         * Receives payloads that BadgeData.isBadgeData rejects, as lowercase hex from bytesToHex.
         */
        void onNormalData(String data);

    }

    /**
     * 扫描接口
     */
    public interface ScanResultListener {

        /**
         * devInfo is null for EVENT_START_SCAN and EVENT_STOP_SCAN and is set only for
         * EVENT_FIND_DEV.
         */
        void onScanResult(int event, BadgeDevBaseInfo devInfo);

    }

    private class DevHandler extends Handler {

        public DevHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ID_STOP_SCAN:
                    stopScan();
                    break;
                case MSG_PARSE_RAW_DATA:
                    byte[] data = (byte[]) msg.obj;
                    doParseRawData(data);
                    break;
            }
        }
    }


    /**
     * One notification can yield several records, and each is dispatched by getType: 1 IMU, 2 bar,
     * 3 GPS, 4 bar package, 81 ack, 82 log. Other types and null entries are dropped.
     */
    private void doParseRawData(byte[] data) {
        if (!BadgeData.isBadgeData(data)) {
            if (mDataListener == null) {
                return;
            }
            String hexMsg = BadgeUtils.bytesToHex(data);
            mDataListener.onNormalData(hexMsg);
            return;
        }

        BadgeData[] badgeDatas = BadgeDataParser.parse(data);
        if (badgeDatas == null || badgeDatas.length == 0) {
            return;
        }
        if (mDataListener == null) {
            return;
        }
        for (BadgeData badgeData : badgeDatas) {
            if (badgeData == null) {
                continue;
            }
            BadgeUtils.log(badgeData.toString());
            if (2 == badgeData.getType()) {
                mDataListener.onBarData((BadgeBarData) badgeData);
            } else if (3 == badgeData.getType()) {
                mDataListener.onGPSData((BadgeGPSData) badgeData);
            } else if (1 == badgeData.getType()) {
                mDataListener.onIMUData((BadgeImuData) badgeData);
            } else if (4 == badgeData.getType()) {
                mDataListener.onBarPackageData((BadgeBarPackage) badgeData);
            } else if (81 == badgeData.getType()) {
                BadgeAckData ackData = (BadgeAckData) badgeData;
                // A config-exception ack requests a disconnect and is still passed to the
                // listener.
                if (ackData.isConfigException()) {
                    disconnect();
                }
                mDataListener.onACKData(ackData);
            } else if (82 == badgeData.getType()) {
                mDataListener.onLogData((BadgeLogData) badgeData);
            }
        }
    }

    private static class SingletonHolder {
        private static final BadgeDevice sInstance = new BadgeDevice();
    }


    /**
     * Filled by initUuids on each connect; the fields stay null for names that match no branch.
     */
    private class UuidGroup {

        public UUID SERVICE_UUID;
        public UUID NOTIFY_CHARA_UUID;
        public UUID NOTIFY_DESP_UUID;
        public UUID WRITE_CHARA_UUID;
    }

}

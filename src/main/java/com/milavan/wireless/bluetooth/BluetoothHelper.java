/*
 * Connects to a paired printer chosen by its Bluetooth name and prints waybills through the HPRT
 * printer SDK. The constructor registers a receiver that forwards adapter, connection and ACL
 * events to an optional BondStateChangedListener; stop unregisters it and closes the print port.
 * connectDevice, printModel, printImage and closeConnect block, and each throws if called on the
 * main thread. The Async variants run them on a SmartExecutor and post the result back to the main
 * thread through mHandler. connectDevice must succeed before printModel or getPaperStatus is
 * called, because it creates the mHPRTPrinterHelper that both methods use.
 */
package com.milavan.wireless.bluetooth;

import HPRTAndroidSDK.HPRTPrinterHelper;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.litesuits.go.SmartExecutor;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class BluetoothHelper {

    /**
     * Codes returned by connectDevice and connectDeviceWithTry and handed to
     * OnConnectDeviceListener.
     */
    public static final int CONNECT_RESULT_NOT_FOUND_DEVICE = 1;
    public static final int CONNECT_RESULT_FAIl = 2;
    public static final int CONNECT_RESULT_SUCCESS = 3;


    private static final String TAG = BluetoothHelper.class.getSimpleName();
    /**
     * The RFCOMM service UUID used to open the probe socket.
     */
    private static final UUID MY_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private static boolean sIsConnected = false;
    /**
     * Used both to pick the bonded device in getDevicesAddress and to match names in
     * isPrinterConnected.
     */
    private static final String DEVICE_NAME = "KM-300BU";
    private static final String PRINTER_NAME = "CNPrinter";

        private static final int MILAVAN_LOGO_WIDTH = 120;
        private static final int MILAVAN_LOGO_HEIGHT = 120;
    //    快递员Logo
    private static final int CP_LOGO_WIDTH = 140;
    private static final int CP_LOGO_HEIGHT = 50;

    /**
     * Static, so it is shared by all helper instances. It is set from the ACL broadcast and
     * replayed to the listener after a successful connect.
     */
    private static String sCurrentDeviceName;

    private Context mContext;
    private BluetoothDevice mDevice;
    private BluetoothSocket mSocket;
    private BluetoothAdapter mBluetoothAdapter;
    private OutputStream mOutputStream;
    private InputStream mInputStream;
    private Handler mHandler;
    private SmartExecutor mExecutor;
    private BondStateChangedListener bondStateChangedListener;
    private HPRTPrinterHelper mHPRTPrinterHelper;

    /**
     * The receiver is registered right away, so each instance must eventually call stop to
     * unregister it. The handler is tied to the main looper, so every result callback runs on the
     * UI thread.
     */
    public BluetoothHelper(Context context) {
        mContext = context;
        mExecutor = new SmartExecutor();
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        mHandler = new Handler(Looper.getMainLooper());
        registerReceiver();
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // Everything is dropped while no listener is set, including the update of
            // sCurrentDeviceName on ACL events.
            if (bondStateChangedListener != null) {
                if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                    // -1 is the fallback when the extra is missing, and it matches neither branch,
                    // so nothing is reported.
                    final int currentState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                    if (currentState == BluetoothAdapter.STATE_ON) {
                        bondStateChangedListener.onStateOn();
                    } else if (currentState == BluetoothAdapter.STATE_OFF) {
                        bondStateChangedListener.onStateOff();
                    }
                } else if (action.equals(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED)) {
                    int currentState = intent.getIntExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, -1);
                    if (currentState == BluetoothAdapter.STATE_CONNECTED) {
                        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                        bondStateChangedListener.onConnectionStateChangedToConnected(device.getName());
                    } else if (currentState == BluetoothAdapter.STATE_DISCONNECTED) {
                        bondStateChangedListener.onConnectionStateChangedToDisconnected();
                    }
                } else if (action.equals(BluetoothDevice.ACTION_ACL_CONNECTED)) {
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    sCurrentDeviceName = device.getName();
                    bondStateChangedListener.onACLConnected(device.getName());
                }
            }
        }
    };

    private void registerReceiver() {
        final IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
        mFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        mFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        mContext.registerReceiver(mReceiver, mFilter);
    }

    /**
     * If unregisterReceiver throws, for example on a second stop, the exception is swallowed and
     * the listener reset and port close are skipped. The close runs later on the executor.
     */
    public void stop() {
        try {
            mContext.unregisterReceiver(mReceiver);
            bondStateChangedListener = null;
            closeConnectAsync();
        } catch (Exception e) {

        }
    }

    public boolean isAdapterEnabled() {
        return mBluetoothAdapter.isEnabled();
    }

    public void enableBluetooth(Activity activity, int requestCode) {
        Bluetooths.enableBluetooth(activity, requestCode);
    }

    public SmartExecutor getExecutor() {
        return mExecutor;
    }

    /**
     * On success, re-sends the last device name seen in an ACL broadcast. If no ACL event has
     * arrived yet, nothing is sent.
     */
    private void onConnectFinished(int status) {
        if (status == CONNECT_RESULT_SUCCESS) {
            if(!TextUtils.isEmpty(sCurrentDeviceName) && bondStateChangedListener != null) {
                bondStateChangedListener.onACLConnected(sCurrentDeviceName);
            }
        }
    }

    /**
     * The caller's listener is optional and runs before the internal success handling, both on the
     * main thread.
     */
    public void connectDeviceAsync(final OnConnectDeviceListener listener) {
        mExecutor.submit(new Runnable() {
            @Override
            public void run() {
                final int resultCode = connectDevice();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onConnectFinished(resultCode);
                        }
                        onConnectFinished(resultCode);
                    }
                });
            }
        });
    }

    public void connectDeviceWithTryAsync(final OnConnectDeviceListener listener) {
        mExecutor.submit(new Runnable() {
            @Override
            public void run() {
                final int resultCode = connectDeviceWithTry();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onConnectFinished(resultCode);
                        }
                        onConnectFinished(resultCode);
                    }
                });
            }
        });
    }

    /**
     * Retries only after CONNECT_RESULT_FAIl; a missing paired device returns at once. The adapter
     * is switched off, then on, with a 1.5 s wait after each, followed by one more attempt. This
     * adds at least 3 s before the second try.
     */
    public int connectDeviceWithTry() {
        int ret = connectDevice();
        if (ret == CONNECT_RESULT_FAIl) {
            disableBluetooth();
            sleep();
            enableBluetooth();
            sleep();
            ret = connectDevice();
        }

        return ret;
    }

    private void sleep() {
        try {
            // An interrupt is printed and swallowed, so the wait just ends early and the caller
            // goes on.
            TimeUnit.MILLISECONDS.sleep(1500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public int connectDevice() {
        // The not-found check comes before the thread check, so on the main thread with no paired
        // printer this returns 1 instead of throwing.
        String toothAddress = getDevicesAddress();
        if (TextUtils.isEmpty(toothAddress)) {
            return CONNECT_RESULT_NOT_FOUND_DEVICE;
        } else {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                throw new IllegalStateException("connectDevice must not call in main thread");
            }

            // Discovery is cancelled before creating and connecting the socket.
            mBluetoothAdapter.cancelDiscovery();
            mDevice = mBluetoothAdapter.getRemoteDevice(toothAddress);
            try {
                // Below API 15 a secure socket is created; from API 15 on, an insecure one.
                if (Build.VERSION.SDK_INT < 15) {
                    mSocket = mDevice.createRfcommSocketToServiceRecord(MY_UUID);
                } else {
                    mSocket = mDevice.createInsecureRfcommSocketToServiceRecord(MY_UUID);
                }
                mBluetoothAdapter.cancelDiscovery();

                // Waits 500 ms. If discovery is still running, retries the cancel up to 5 more
                // times at 500 ms intervals, stopping early once cancelDiscovery returns true. At
                // most this adds 2.5 s.
                TimeUnit.MILLISECONDS.sleep(500);

                if (mBluetoothAdapter.isDiscovering()) {
                    int cnt = 0;
                    while (cnt < 5) {
                        TimeUnit.MILLISECONDS.sleep(500);
                        cnt++;
                        if (mBluetoothAdapter.cancelDiscovery()) {
                            break;
                        }

                    }
                }

                mSocket.connect();
            } catch (Exception e) {
                // fall back to the hidden createRfcommSocket(int) on channel 1
                try {
                    // Any failure in this path, whether the reflective lookup, the invoke or the
                    // second connect, ends the attempt with CONNECT_RESULT_FAIl.
                    Class<?> clazz = mDevice.getClass();
                    Class<?>[] paramTypes = new Class<?>[]{Integer.TYPE};
                    Method m = clazz.getMethod("createRfcommSocket", paramTypes);
                    Object[] params = new Object[]{Integer.valueOf(1)};

                    mSocket = (BluetoothSocket) m.invoke(mDevice, params);
                    if (mBluetoothAdapter.isDiscovering()) {
                        int iCnt = 0;
                        while (iCnt < 5) {
                            TimeUnit.MILLISECONDS.sleep(500);
                            iCnt++;
                            if (mBluetoothAdapter.cancelDiscovery()) {
                                break;
                            }
                        }
                    }
                    mSocket.connect();
                } catch (Exception e1) {
                    Log.e(TAG, e1.getMessage());
                    return CONNECT_RESULT_FAIl;
                }
            }
            try {
                mInputStream = mSocket.getInputStream();
                mOutputStream = mSocket.getOutputStream();
            } catch (IOException e) {
                return CONNECT_RESULT_FAIl;
            }

            // The streams are read above but the socket is then closed at once, so the socket only
            // shows that the printer is reachable; printing goes through the SDK port opened next.
            // A close error, or a PortOpen result other than 0, yields CONNECT_RESULT_FAIl.
            if (disConnect()) {
                mHPRTPrinterHelper = new HPRTPrinterHelper(mContext, PRINTER_NAME);
                try {
                    if (mHPRTPrinterHelper.PortOpen("Bluetooth," + toothAddress) == 0) {
                        sIsConnected = true;
                        return CONNECT_RESULT_SUCCESS;
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                }
            }

            return CONNECT_RESULT_FAIl;
        }
    }

    /**
     * Closes the input stream, then the output stream, then the socket, nulling each one. The
     * first IOException stops the sequence and returns false, leaving the later ones open.
     */
    private boolean disConnect() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("disConnect must not call in main thread");
        }
        try {
            if (mInputStream != null) {
                mInputStream.close();
                mInputStream = null;
            }
            if (mOutputStream != null) {
                mOutputStream.close();
                mOutputStream = null;
            }
            if (mSocket != null) {
                mSocket.close();
                mSocket = null;
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the address of the first bonded device whose name equals DEVICE_NAME, or null when
     * none matches.
     */
    private String getDevicesAddress() {
        String address = null;
        Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
        if (pairedDevices.size() > 0) {
            for (BluetoothDevice device : pairedDevices) {
                if (DEVICE_NAME.equals(device.getName())) {
                    address = device.getAddress();
                    break;
                }
            }
        }

        return address;
    }

    /**
     * The listener is called on the main thread without a null check, so it must be provided.
     */
    public void printTextAsync(final String text, final OnPrintFinishedListener listener) {
        mExecutor.submit(new Runnable() {
            @Override
            public void run() {
                final int result = printText(text);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onPrintFinished(result);
                    }
                });
            }
        });
    }

    public int printText(String text) {
        return -1;
    }

    public void printImageAsync(final String path, final OnPrintFinishedListener listener) {
        mExecutor.submit(new Runnable() {
            @Override
            public void run() {
                final int result = printImage(path);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onPrintFinished(result);
                    }
                });
            }
        });
    }

    public int printImage(String path) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("printImage must not call in main thread");
        }

        return -1;
    }

    public void closeConnectAsync() {
        mExecutor.submit(new Runnable() {
            @Override
            public void run() {
                closeConnect();
            }
        });
    }

    /**
     * Only the SDK port is closed, because connectDevice already closed the raw socket. Errors
     * from PortClose are printed and ignored.
     */
    public void closeConnect() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("disConnect must not call in main thread");
        }
        try {
            if (mHPRTPrinterHelper != null) {
                mHPRTPrinterHelper.PortClose();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setBondStateChangedListener(BondStateChangedListener bondStateChangedListener) {
        this.bondStateChangedListener = bondStateChangedListener;
    }

    public void openBluetoothSetting() {
        Intent intentOpenBluetoothSettings = new Intent();
        intentOpenBluetoothSettings.setAction(Settings.ACTION_BLUETOOTH_SETTINGS);
        mContext.startActivity(intentOpenBluetoothSettings);
    }

    public int printQR(String data) {
        return -1;
    }

    public int printBarcode(String barcode) {
        return -1;
    }

    /**
     * True only after a connect has created the SDK helper and its port reports open.
     */
    public boolean isCanPrint() {
        return mHPRTPrinterHelper != null && mHPRTPrinterHelper.IsOpened();
    }

    public void printModelAsync(final PrintModel model, final OnPrintFinishedListener listener) {
        mExecutor.submit(new Runnable() {
            @Override
            public void run() {
                final int status = printModel(model);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onPrintFinished(status);
                    }
                });
            }
        });
    }

    /**
     * Result: -2 when paper status is 1. When status is 0, the positive value from Single is
     * returned, or -1 if Single returns 0 or less. Any other status returns -1 without printing;
     * for example, status 2 gives -1.
     */
    public int printModel(PrintModel model) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("printModel must not call in main thread");
        }

        String expressType;
        int result = -1;

        String[] letterArray = new String[]{
                "DB.BAS",
                "SF.BAS",
                "YD.BAS",
                "BSHT.BAS",
                "YT.BAS"

        };
        // The template name is always the first entry, and it goes in as the last field passed to
        // Single.
        expressType = letterArray[0];
        //这里各个参数的顺序，与打印模版的位置是一致的
        String[] str = new String[]{
                model.orderType,//订单类型
                model.firstCode,//一段码
                model.barCode,//运单号
                model.cityName,//城市名称
                model.receiverInfo,//收件人信息:姓名,电话
                model.addressDetail1,//收件人地址1
                model.addressDetail2,//收件人地址信息2
                model.senderInfo1,//发件人信息1
                model.senderInfo2,//发件人信息2
                model.senderInfo3,//发件人信息3
                model.QRData,//二维码
                model.tip,//温馨提示
                expressType
        };

        // mHPRTPrinterHelper is used without a null check, so a successful connect must come
        // first.
        int status = getPaperStatus();
        if(status == 1) {
            result = -2;
        } else if(status == 0) {

            int ret = mHPRTPrinterHelper.Single(str);
            if (ret <= 0) {
                result = -1;
            } else {
                result = ret;
            }
        }

        return result;
    }

    /**
     * Scales to exactly width by height and ignores aspect ratio. For example, a 240x60 source
     * scaled to 120x120 uses factors 0.5 and 2. The decoded source is recycled after scaling.
     */
    private Bitmap getScaleBitmap(int resourceId, int width, int height) {
        Bitmap source = BitmapFactory.decodeResource(mContext.getResources(), resourceId);
        int wwidth = source.getWidth();
        int hheight = source.getHeight();
        float scaleW = ((float) width) / wwidth;
        float scaleH = ((float) height) / hheight;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleW, scaleH);
        Bitmap target = Bitmap.createBitmap(source, 0, 0, wwidth, hheight, matrix, true);
        source.recycle();
        return target;
    }

    /**
     * Checks only that the name matches; it does not query the link.
     */
    public boolean isPrinterConnected(String deviceName) {
        return !TextUtils.isEmpty(deviceName) && deviceName.equals(DEVICE_NAME);
    }

    private void disableBluetooth() {
        // The adapter toggles return before the state actually changes, which is why
        // connectDeviceWithTry sleeps after each one.
        mBluetoothAdapter.disable();
    }

    private void enableBluetooth() {
        mBluetoothAdapter.enable();
    }

    /**
     * Requires a prior successful connect, since the helper is dereferenced directly. printModel
     * treats 0 as ready and 1 as a paper problem.
     */
    public int getPaperStatus() {
        int status = mHPRTPrinterHelper.Getpaperstatus();
        return status;
    }

    /**
     * Callbacks from the receiver run on the main thread. onACLConnected is also called from
     * onConnectFinished after a successful connect.
     */
    public interface BondStateChangedListener {
        void onStateOn();

        void onStateOff();

        void onConnectionStateChangedToConnected(String deviceName);

        void onConnectionStateChangedToDisconnected();

        void onACLConnected(String deviceName);
    }

}

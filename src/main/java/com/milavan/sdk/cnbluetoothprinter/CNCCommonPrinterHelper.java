/*
 * Runs a Bluetooth printer session for an Activity. It scans for devices and connects through the
 * printer factory chosen by name. To print an order, it first sends a server request for rendered
 * content and then hands that content to PrintHelper. connectPrinter sets the shared isConnected
 * flag once the factory's central manager reports success; print refuses to run until that flag is
 * true, and disconnect clears it. printWithSocket ignores the flag and instead binds a
 * caller-supplied socket to the selected factory's central manager before the request. Connection
 * and printer results are posted to the main looper before they reach the caller's callbacks.
 */
package com.milavan.sdk.cnbluetoothprinter;

import android.app.Activity;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.milavan.bluetoothprotocol.AbstractPrinterFactory;
import com.milavan.bluetoothprotocol.CNCBluetoothCentralManagerProtocol;
import com.milavan.bluetoothprotocol.CNCBluetoothPrinterProtocol;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.top.model.TopDataWrap;

import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import workflow.ErrorListener;
import workflow.Work;
import workflow.action.EndAction;

public class CNCCommonPrinterHelper {
    private Activity context;
    /**
     * Bound to the main looper, so callbacks from the central manager and PrintHelper reach the
     * caller on the UI thread, whatever thread invoked them.
     */
    private Handler mHandler;
    /**
     * Set to true only inside the posted connect-success runnable and cleared by disconnect; print
     * and disconnect both check it before acting.
     */
    private AtomicBoolean isConnected = new AtomicBoolean(false);

    /**
     * Codes passed to onPrintFail: 16 when checkPrintContext rejects a printWithSocket call, 32
     * when the server request reports an error.
     */
    private static final int CHECK_LOGIN_FAIL = 16;
    private static final int REQUEST_FAIL = 32;

    public CNCCommonPrinterHelper(Activity context){
        this.context = context;
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Does nothing when context is null; the listener is installed on the shared BluetoothHelper
     * before scanning starts, so devices found by the scan are reported to it.
     */
    public void startScan(BluetoothHelper.DeviceAddedListener deviceAddedListener){
        if(context != null){
            BluetoothHelper bluetoothHelper = BluetoothHelper.getInstance(context);
            bluetoothHelper.setDeviceAddedListener(deviceAddedListener);
            bluetoothHelper.scanDevice();
        }
    }

    public void stopScan(){
        if(context != null){
            BluetoothHelper bluetoothHelper = BluetoothHelper.getInstance(context);
            bluetoothHelper.stopScan();
        }
    }

    /**
     * An empty address throws before any other step. Scanning is stopped first, so discovery does
     * not keep running during the connection attempt.
     */
    public void connectPrinter(final String deviceAddress, String printerName, final CNCBluetoothCentralManagerProtocol.ConnectCallback callback){
        if(TextUtils.isEmpty(deviceAddress)){
            throw new IllegalArgumentException("bluetooth device address can not be empty");
        }
        if(context != null){
            BluetoothHelper bluetoothHelper = BluetoothHelper.getInstance(context);
            bluetoothHelper.stopScan();
            JSONObject connectedDeviceJSONObject = BluetoothPrinterManager.getInstance().getConnectedDevice();
            String connectedDeviceAddress = connectedDeviceJSONObject.getString("address");
            // If the stored address equals the requested one, the method returns without calling
            // the callback. A different address triggers disconnect, which acts only when
            // isConnected is true.
            if(!TextUtils.isEmpty(connectedDeviceAddress)){
                if(connectedDeviceAddress.equals(deviceAddress)){
                    //look like connect the same device
                    return;
                }else{
                    disconnect();
                }
            }
            // printerName must be registered with BluetoothPrinterManager; otherwise the localized
            // failure is reported synchronously on the calling thread, not through mHandler.
            if(BluetoothPrinterManager.getInstance().getPrinter(printerName) == null){
                callback.onConnectFail(context.getString(R.string.not_support_device));
            }else{
                // The selected factory is remembered by the manager, and disconnect and the socket
                // reset after printing later use it.
                BluetoothPrinterManager.getInstance().selectPrinterFactory(printerName);
                AbstractPrinterFactory factory = BluetoothPrinterManager.getInstance().getSelectedPrinterFactory();

                CNCBluetoothCentralManagerProtocol bluetoothCentralManager = factory.createBluetoothCentralManager();
                bluetoothCentralManager.connectPrinter(deviceAddress, new CNCBluetoothCentralManagerProtocol.ConnectCallback() {
                    @Override
                    public void onConnectSuccess() {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Set before the caller's callback runs, so code inside
                                // onConnectSuccess already sees isConnected as true.
                                isConnected.set(true);
                                callback.onConnectSuccess();
                            }
                        });
                    }

                    @Override
                    public void onConnectFail(final String message) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onConnectFail(message);
                            }
                        });
                    }
                });
            }

        }
    }

    /**
     * Is a no-op unless isConnected is true. The flag is cleared even when no factory or central
     * manager is available, so a later connectPrinter is not blocked.
     */
    public void disconnect(){
        if(isConnected.get()) {
            AbstractPrinterFactory factory = BluetoothPrinterManager.getInstance().getSelectedPrinterFactory();
            if (factory != null) {
                CNCBluetoothCentralManagerProtocol bluetoothCentralManager = factory.createBluetoothCentralManager();
                if (bluetoothCentralManager != null) {
                    bluetoothCentralManager.disconnect();
                    // The manager's stored connection is cleared only after the central manager
                    // has been told to disconnect.
                    BluetoothPrinterManager.getInstance().setDisconnected();
                }
            }
            isConnected.set(false);
        }
    }

    /**
     * Throws IllegalStateException unless connectPrinter has succeeded. When the user is not
     * logged in and context is non-null, it only shows a toast and never calls the callback. With
     * a null context, it falls through to checkPrintContext.
     */
    public void print(String orderContent, String templateURL, String resource, String signature, CNCBluetoothPrinterProtocol.PrintCallback callback){
        if(!isConnected.get()){
            throw new IllegalStateException("you must connect device before print");
        }
        if(!CourierSDK.instance().isLogin() && context != null){
            Toast.makeText(context, R.string.user_not_login, Toast.LENGTH_LONG).show();
        }else{
            if(CourierSDK.instance().checkPrintContext(context, "commonBluetoothPrintBSHT")){
                // Type 1 marks the caller's own connected device, so the printer socket is left
                // open after printing.
                request(orderContent, templateURL, resource, signature, new MyRequestCallback(1, callback));
            }
        }
    }

    /**
     * The whole method is skipped when context is null. An unregistered printerName throws, and
     * isConnected is not consulted here.
     */
    public void printWithSocket(String printerName, String orderContent, String templateURL, String resource, String signature, BluetoothSocket bluetoothSocket, CNCBluetoothPrinterProtocol.PrintCallback callback){
        if(context != null){
            if(BluetoothPrinterManager.getInstance().getPrinter(printerName) == null){
                throw new IllegalArgumentException("not support device");
            }
            if(!CourierSDK.instance().isLogin()){
                Toast.makeText(context, R.string.user_not_login, Toast.LENGTH_LONG).show();
            }else{
                if(CourierSDK.instance().checkPrintContext(context, "commonBluetoothPrintZTO")){
                    BluetoothPrinterManager.getInstance().selectPrinterFactory(printerName);
                    AbstractPrinterFactory factory = BluetoothPrinterManager.getInstance().getSelectedPrinterFactory();
                    CNCBluetoothCentralManagerProtocol bluetoothCentralManager = factory.createBluetoothCentralManager();
                    // The socket is attached to the selected factory's central manager before the
                    // request starts. Type 0 then makes MyRequestCallback reset that socket once
                    // printing finishes, whether it succeeds or fails.
                    bluetoothCentralManager.initPrinterWithSocket(bluetoothSocket);
                    request(orderContent, templateURL, resource, signature, new MyRequestCallback(0, callback));
                }else{
                    callback.onPrintFail(CHECK_LOGIN_FAIL);
                }
            }
        }
    }

    /**
     * Runs the server request through the workflow chain. The response reaches requestCallback
     * only when isDataOk is true, and any error thrown in the chain becomes onRequestFail.
     */
    private void request(String orderContent, String templateURL, String resource, String signature, final RequestCallback requestCallback){
        // The constructor takes signature before resource, the reverse of this method's parameter
        // order.
        CommonPrinterParam param = new CommonPrinterParam(orderContent, templateURL, signature, resource);
        Work.make().sub(param.startAction()).next(new EndAction<TopDataWrap<CommonPrinterResponse>>() {
            @Override
            public void end(TopDataWrap<CommonPrinterResponse> commonPrinterResponseTopData) {
                if(commonPrinterResponseTopData.isDataOk()){
                    requestCallback.onRequestSuccess(commonPrinterResponseTopData.data);
                }
            }
        }).onError(new ErrorListener() {
            @Override
            public void onError(Throwable throwable) {
                requestCallback.onRequestFail();
            }
        }).flow();
    }

    /**
     * Delegates to the manager; the result lists the printer names that connectPrinter and
     * printWithSocket accept.
     */
    public Set<String> getSupportedPrinterType(){
        return BluetoothPrinterManager.getInstance().getRegisterDevices();
    }

    public JSONObject getConnectedDevice(){
        return BluetoothPrinterManager.getInstance().getConnectedDevice();
    }

    /**
     * Links the server request to the physical print: success carries the rendered content, and
     * failure carries nothing.
     */
    private interface RequestCallback{
        void onRequestSuccess(CommonPrinterResponse commonPrinterResponse);
        void onRequestFail();
    }

    /**
     * The type chosen by the caller decides whether the printer socket is reset after PrintHelper
     * finishes.
     */
    private class MyRequestCallback implements RequestCallback{
        /**
         * use bluetooth device allocated by printer server or use bluetooth device from user's context
         */
        final private static int TYPE_PRINTER_SERVER_DEVICE = 0;
        final private static int TYPE_COMMON_DEVICE = 1;
        /**
         * The -1 default is always overwritten by the constructor with 0 or 1.
         */
        private int type = -1;
        private CNCBluetoothPrinterProtocol.PrintCallback printCallback;

        MyRequestCallback(int type, CNCBluetoothPrinterProtocol.PrintCallback callback){
            this.printCallback = callback;
            this.type = type;
        }

        @Override
        public void onRequestSuccess(CommonPrinterResponse commonPrinterResponse) {
            // With a null context, the response is dropped and printCallback is never called.
            if(context != null) {
                PrintHelper.getInstance().print(context, commonPrinterResponse.xmlContent, commonPrinterResponse.orientation, new CNCBluetoothPrinterProtocol.PrintCallback() {
                    @Override
                    public void onPrintSuccess() {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Only sockets supplied through printWithSocket (type 0) are
                                // reset, and this happens before the caller is told of success.
                                if(MyRequestCallback.this.type == TYPE_PRINTER_SERVER_DEVICE){
                                    //means use printer from manager
                                    BluetoothPrinterManager.getInstance().getSelectedPrinterFactory().createBluetoothCentralManager().resetPrinterSocket();
                                }
                                printCallback.onPrintSuccess();
                            }
                        });
                    }

                    @Override
                    public void onPrintFail(final int errorCode) {
                        // The same reset as on success runs before the error code reaches the
                        // caller, so a failed print also releases the socket.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                //need to reset printer socket when print fail
                                if(MyRequestCallback.this.type == TYPE_PRINTER_SERVER_DEVICE){
                                    //means use printer from manager
                                    BluetoothPrinterManager.getInstance().getSelectedPrinterFactory().createBluetoothCentralManager().resetPrinterSocket();
                                }
                                printCallback.onPrintFail(errorCode);
                            }
                        });
                    }
                });
            }
        }
        @Override
        public void onRequestFail() {
            // This call is not posted through mHandler, so it runs on whichever thread the
            // workflow's error listener uses.
            printCallback.onPrintFail(REQUEST_FAIL);
        }
    }
}

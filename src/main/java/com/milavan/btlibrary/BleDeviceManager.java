/*
 * Finds, connects to and prints through BLE printers whose name contains "CNCP". init must run
 * first; until it does, connect returns false, startScan only logs, and isConnected returns false.
 * connect and startScan each hand the API a new callback object through setCallbacks. The device
 * field holds the peripheral from the last connected callback and is cleared by the disconnected
 * callback or by disConnect. getPrinter wraps the same API in a BLeLocalPrinter inside a
 * KMCloudPrinter.
 */
package com.milavan.btlibrary;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.milavan.btlibrary.printer.BLeLocalPrinter;
import com.milavan.btlibrary.printer.KMCloudPrinter;
import com.milavan.btlibrary.printer.interfaces.IOutPrinter;
import com.brinovia.bean.BluetoothDeviceWrapper;
import com.brinovia.controler.FscBleCentralApi;
import com.brinovia.controler.FscBleCentralApiImp;
import com.brinovia.controler.FscBleCentralCallbacksImp;
import com.brinovia.controler.FscSppApiImp;

import java.util.HashSet;

/**
 * Process-wide singleton around the Brinovia BLE central API; every call below goes through
 * bleApi, which stays null until init succeeds.
 */
public class BleDeviceManager {
    public static final String TAG = "BleDeviceManager";

    /**
     * Created eagerly when the class loads; the private constructor keeps this as the only
     * instance.
     */
    private static BleDeviceManager _instance = new BleDeviceManager();

    public static BleDeviceManager getInstance(){
        return _instance;
    }

    private BleDeviceManager(){

    }


    /**
     * If initialize throws, bleApi has already been assigned, so isConnected and the other methods
     * still call into an API that did not finish initializing.
     */
    FscBleCentralApi bleApi = null;

    /**
     * Both context-taking getInstance calls run before the no-argument getInstance, which then
     * returns the central API. Any exception is logged and not rethrown.
     */
    public void init(Context context){
        try{
            FscBleCentralApiImp.getInstance(context);
            FscSppApiImp.getInstance(context);
            bleApi = FscBleCentralApiImp.getInstance();
            bleApi.initialize();
        }catch(Exception e){

            Log.e(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * Each entry is matched as a case-sensitive substring of the device name: "CNCP-01" matches,
     * "cncp-01" does not.
     */
    private String[] supportDevices = new String[]{
            "CNCP"

    };

    /**
     * A null device gives false before its name is read.
     */
    public boolean isSupport(BluetoothDevice device){
        return device != null && isSupport(device.getName());
    }
    /**
     * A null or empty name gives false, so devices that advertise no name are never supported.
     */
    private boolean isSupport(String name){
      if(TextUtils.isEmpty(name)){
          return false;
      }

        for(int i = 0; i < supportDevices.length; i++){
          if(name.contains(supportDevices[i])){
              return true;
          }
        }


      return false;
    }


    public interface IConnectAction{
        public void connected(BluetoothGatt connectGatt, BluetoothDevice bluetoothDevice);
        public void disconnected(BluetoothGatt connectGatt, BluetoothDevice bluetoothDevice);

    }

    BluetoothDevice device = null;
    /**
     * device must not be null, because getAddress runs outside the try. The return value is
     * bleApi.connect's result; the device field and the caller's callback change only when the
     * library reports blePeripheralConnected or blePeripheralDisonnected.
     */
    public boolean connect(BluetoothDevice device, IConnectAction callback){
        if(TextUtils.isEmpty(device.getAddress())){
            return false;
        }
        try{

            bleApi.setCallbacks(new FscBleCentralCallbacksImp(){
                @Override
                public void blePeripheralConnected(BluetoothGatt connectGatt, BluetoothDevice bluetoothDevice) {
                    super.blePeripheralConnected(connectGatt, bluetoothDevice);
                    // Recorded before the caller's callback runs, so getCurrentDevice already
                    // returns this device inside that callback.
                    BleDeviceManager.this.device = bluetoothDevice;
                    if(callback != null){
                        callback.connected(connectGatt, bluetoothDevice);
                    }
                }

                @Override
                public void blePeripheralDisonnected(BluetoothGatt gatt, BluetoothDevice bluetoothDevice) {
                    super.blePeripheralDisonnected(gatt, bluetoothDevice);
                    // Cleared before the caller's callback runs, so getCurrentDevice returns null
                    // inside it.
                    BleDeviceManager.this.device = null;
                    if(callback != null){
                        callback.disconnected(gatt, bluetoothDevice);
                    }
                }

                @Override
                public void packetReceived(BluetoothGatt gatt, BluetoothDevice device, BluetoothGattService bluetoothGattService, BluetoothGattCharacteristic bluetoothGattCharacteristic, String characteristicUuid, String hexString, byte[] value, String deformatted) {
                    super.packetReceived(gatt, device, bluetoothGattService, bluetoothGattCharacteristic, characteristicUuid, hexString, value, deformatted);
                }

                @Override
                public void sendPacketProgress(BluetoothGatt gatt, BluetoothDevice device, BluetoothGattCharacteristic bluetoothGattCharacteristic, int numSent, byte[] value) {
                    super.sendPacketProgress(gatt, device, bluetoothGattCharacteristic, numSent, value);
                }

                @Override
                public void otaProgressUpdate(int progress, int pt) {
                    super.otaProgressUpdate(progress, pt);
                }
            });
            return bleApi.connect(device.getAddress());

        }catch (Exception e){
            Log.e(TAG, Log.getStackTraceString(e));
            return false;
        }


    }

    public interface IDeviceScan{
        void blePeripheralFound(BluetoothDeviceWrapper bluetoothDeviceWrapper);
    }

    /**
     * Reports each supported device found by the scan at most once per call, because the set of
     * reported addresses is created fresh on each call.
     */
    public void startScan( IDeviceScan scanListener){
        try {
            // addresses already reported during this scan
            HashSet<String> set = new HashSet<>();

            bleApi.setCallbacks(new FscBleCentralCallbacksImp() {
                @Override
                public void blePeripheralFound(BluetoothDeviceWrapper bluetoothDeviceWrapper, int rssi, byte[] scanRecord) {
                    super.blePeripheralFound(bluetoothDeviceWrapper, rssi, scanRecord);
                    // Wrappers that are null or whose name fails isSupport are dropped before
                    // deduplication.
                    if (bluetoothDeviceWrapper == null || !isSupport(bluetoothDeviceWrapper.getName())) {
                        return;
                    }
                    // A printer that advertises three times during one scan is passed to the
                    // listener only on its first advertisement.
                    if (set.contains(bluetoothDeviceWrapper.getAddress())) {
                        return;
                    }
                    set.add(bluetoothDeviceWrapper.getAddress());
                    scanListener.blePeripheralFound(bluetoothDeviceWrapper);
                }
            });
            bleApi.startScan(0);


            // The connected printer may not advertise while connected, so it is reported directly
            // with rssi 0 and no scan record. Its address goes into the set first, so a later
            // advertisement from it is not reported again.
            if(isConnected() && scanListener != null){
                set.add(device.getAddress());
                scanListener.blePeripheralFound(new BluetoothDeviceWrapper(device, 0, null));
            }


        }catch (Exception e){
            Log.e(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * Clears device at once instead of waiting for the disconnected callback; does nothing when
     * bleApi was never assigned.
     */
    public void disConnect(){
           if(bleApi != null){
               try{
                   bleApi.disconnect();
                   device = null;
               }catch (Exception e){
                   Log.e(TAG, Log.getStackTraceString(e));
               }
           }
    }


    /**
     * Builds a new printer wrapper on every call, sharing the one bleApi; returns null if
     * construction throws.
     */
    public IOutPrinter getPrinter(){
        try{
                return new KMCloudPrinter(new BLeLocalPrinter(bleApi));
        }catch (Exception e){
            Log.e(TAG, Log.getStackTraceString(e));
        }
        return null;
    }

    public BluetoothDevice getCurrentDevice() {
        return device;
    }

    /**
     * False whenever init never assigned bleApi; otherwise the API's own connection state.
     */
    public boolean isConnected(){
        return bleApi != null && bleApi.isConnected();
    }

}

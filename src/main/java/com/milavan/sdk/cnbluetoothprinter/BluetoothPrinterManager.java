/*
 * Keeps a registry that maps printer model names to printer factories and printer type codes. It
 * also records which factory is selected and the connection state that BluetoothHelper's broadcast
 * receiver writes. Lookups by device name pick the longest registered model name that the device
 * name starts with. A single-thread executor is shared so that PrintHelper's print tasks run one
 * at a time in the order they are queued.
 */
package com.milavan.sdk.cnbluetoothprinter;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BluetoothPrinterManager {

    private static BluetoothPrinterManager printerManager = null;
    /**
     * Keyed by model name; the keys act as prefixes of full device names.
     */
    private HashMap<String, CNCPrinterFactory> printerFactories = new HashMap<>();
    /**
     * Filled alongside printerFactories at registration and read only by getPrinterType.
     */
    private HashMap<String, Integer> name2Type = new HashMap<>();
    private CNCPrinterFactory selectedPrinterFactory;
    //单线程执行打印任务
    private ExecutorService printPool = Executors.newSingleThreadExecutor();

    private boolean isConnected = false;//蓝牙连接状态
    /**
     * Empty rather than null when disconnected. Registration rejects empty model names, so an
     * empty name matches no key and getPrinterType then gives 0.
     */
    private String connectedName = ""; //已连接的设备名称
    private String connectedAddress = ""; //已连接的设备MAC地址

    private BluetoothPrinterManager() {

    }

    /**
     * 获取单例对象
     *
     * @return BluetoothPrinterManager
     */
    public static synchronized BluetoothPrinterManager getInstance() {
        if (printerManager == null) {
            printerManager = new BluetoothPrinterManager();
        }
        return printerManager;
    }

    /**
     * 注册打印机
     *
     * @param printerModelName 打印机型号
     * @param printerFactory   打印机工厂
     * @param printerType      打印机类型
     */
    public void registerPrinter(String printerModelName, CNCPrinterFactory printerFactory, int
            printerType) {
        //打印机型号或打印机工厂不能为空
        if (printerModelName == null || printerModelName.length() < 1 || printerFactory == null) {
            throw new IllegalArgumentException("printerModelName or AbstractPrinterFactory can't " +
                    "be null");
        }
        // Registering an existing model name replaces both its factory and its type.
        printerFactories.put(printerModelName, printerFactory);
        name2Type.put(printerModelName, printerType);
    }

    /**
     * 销毁打印机
     *
     * @param printerModelName 打印机型号
     */
    public void unregisterPrinter(String printerModelName) {
        //打印机型号不能为空
        if (printerModelName == null || printerModelName.length() < 1) {
            throw new IllegalArgumentException("printerModelName  can't be empty");
        }
        printerFactories.remove(printerModelName);
    }

    /**
     * 获取打印机
     *
     * @param printerModelName 打印机型号
     * @return 打印机工厂
     */
    public CNCPrinterFactory getPrinter(String printerModelName) {
        //根据型号前缀查找打印机工厂
        String best = null;
        // The result does not depend on HashMap order: two different keys of the same length
        // cannot both be prefixes of one name. For example, "AB-1" matches no key and gives null.
        for(String dName : printerFactories.keySet()){
            // The longest matching prefix wins, so overlapping prefixes such as "QR" and "QR3"
            // resolve to the more specific model. A null argument throws.
            if(printerModelName.startsWith(dName) && (best == null || dName.length() > best.length())){
               best = dName;
            }
        }
        return best == null ? null : printerFactories.get(best);
    }

    /**
     * 设置选中的打印机
     *
     * @param printerModelName 打印机型号
     */
    public void selectPrinterFactory(String printerModelName) {
        // Clears the selection when no registered model matches.
        this.selectedPrinterFactory = getPrinter(printerModelName);
    }

    /**
     * 获取选中的打印机工厂
     *
     * @return AbstractPrinterFactory
     */
    public CNCPrinterFactory getSelectedPrinterFactory() {
        return this.selectedPrinterFactory;
    }

    public boolean isConnected() {
        return this.isConnected;
    }

    /**
     * Called from BluetoothHelper when a registered printer's link connects.
     */
    public void setConnected(String name, String address) {
        this.isConnected = true;
        this.connectedName = name;
        this.connectedAddress = address;
    }

    public void setDisconnected() {
        this.isConnected = false;
        this.connectedName = "";
        this.connectedAddress = "";
    }

    /**
     * 取所有注册的设备
     *
     * @return size > 0 表示注册过设备，否则表示未注册
     */
    public Set<String> getRegisterDevices() {
        // Returns the map's own live key view, so later registrations show through it and removing
        // a key from it removes that factory.
        return printerFactories.keySet();
    }

    /**
     * 返回已连接的设备
     */
    public JSONObject getConnectedDevice() {
        // Builds a new object on each call; both fields are empty strings while disconnected.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("address", connectedAddress);
        jsonObject.put("name", connectedName);
        return jsonObject;
    }

    /**
     * 返回当前链接设备的type
     */
    public int getPrinterType() {
        //根据name 查找type
        String best = null;
        // Same longest-prefix rule as getPrinter. With the connected name "QR3-01" and {QR:1,
        // QR3:2}, both keys match and "QR3" is longer, so the result is 2; with no match it is 0.
        for(String dName : name2Type.keySet()){
            if(connectedName.startsWith(dName) && (best == null || dName.length() > best.length())){
                best = dName;
            }
        }

        return best == null ? 0 : name2Type.get(best);
    }

    public ExecutorService getPrintPool() {
        return printPool;
    }

    /**
     * 返回一个标志：是否注册可打印设备
     */
    public boolean isRegistered() {
        // True when at least one factory is registered.
        return printerFactories.size() > 0 ? true : false;
    }

}

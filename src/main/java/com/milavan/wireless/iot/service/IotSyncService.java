/*
 * Connects to a badge device over Bluetooth and receives its pressure and GPS data. In connect
 * model 1 it publishes live values to IotContext; in model 2, the default, it turns pressure
 * packets into Behavior records written to a local file. onStartCommand throttles requests and
 * starts a connection, and the device library reports back through dataListener, whose events
 * start the writer thread, disconnect or stop the service. pushDate feeds records into a
 * concurrent queue that a background thread drains into an append-mode file. The static IS_SYNCING
 * flag is shared with IotScanService and is cleared in onDestroy.
 */
package com.milavan.wireless.iot.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.Toast;

import cn.valritor.lib.badge.BadgeAckData;
import cn.valritor.lib.badge.BadgeBarData;
import cn.valritor.lib.badge.BadgeBarPackage;
import cn.valritor.lib.badge.BadgeDevice;
import cn.valritor.lib.badge.BadgeGPSData;
import cn.valritor.lib.badge.BadgeImuData;
import cn.valritor.lib.badge.BadgeLogData;

import com.amap.api.location.DPoint;
import com.milavan.cnloginsdk.CNLoginManager;
import com.milavan.wireless.danbird.behavior.model.Behavior;
import com.milavan.wireless.danbird.behavior.util.DateUtils;
import com.milavan.wireless.danbird.behavior.util.FileUtils;
import com.milavan.wireless.sensor.utils.PressureUtils;
import com.milavan.wireless.danbird.behavior.util.StreamUtils;
import com.milavan.wireless.danbird.behavior.util.Util;
import com.milavan.wireless.iot.IotContext;
import com.milavan.wireless.iot.IotManager;
import com.milavan.wireless.iot.constant.Constants;
import com.milavan.wireless.iot.utils.BLEUtils;
import com.milavan.wireless.iot.utils.GPSUtils;
import com.milavan.wireless.iot.utils.IotSyncUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Date;
import java.util.concurrent.ConcurrentLinkedQueue;

public class IotSyncService extends Service {

    private static final String GROUP = "IotSyncService";

    /**
     * Static and set true when a connection starts; until onDestroy clears it, it blocks new
     * connects here and new scans in IotScanService.
     */
    public static boolean IS_SYNCING = false;

    /**
     * Set only when a connection actually starts, so a refused or repeated request does not
     * restart the 30-minute window.
     */
    public static long LAST_SYNC_TIME = 0L;

    /**
     * IOT读写连接
     */
    private ConcurrentLinkedQueue<Behavior> writePool = new ConcurrentLinkedQueue<>();
    /**
     * True while no writer thread runs; startWrite sets it false and stopWrite sets it true, after
     * which the thread empties the queue and exits.
     */
    private boolean writeFinish = true;
    private Runnable writeRunnable;
    /**
     * Created on the first write and kept for this service instance, so later writer runs append
     * to the same file.
     */
    private File recordFile;
    private int writeNum = 0;
    private int readNum = 0;
    /**
     * Counts pressure samples across all packets of this instance and picks every 25th sample to
     * carry GPS.
     */
    private int num = 0;
    private Handler mHandler;

    private BadgeGPSData currentGPS;

    //链接模式
    private int connectModel = 2;


    /**
     * IOT 操作类 回调监听
     */
    private BadgeDevice.DataListener dataListener = new BadgeDevice.DataListener() {
        @Override
        public void onEvent(int i) {
            // Event 4 broadcasts the connect-succeeded action locally and, in model 2, starts the
            // writer; event 5 stops the service, whose onDestroy ends the writer.
            if (i == 4) {

                //发送连接IOT成功广播
                Intent connectIotIntent = new Intent(Constants.BROADCAST_CONNECT_IOT_SUCCEED);
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(connectIotIntent);

                if (connectModel == 2) {
                    startWrite();
                }
            } else if (i == 5) {
                stopSelf();
            }
        }

        @Override
        public void onNormalData(String readCardId) {
        }

        @Override
        public void onBarData(BadgeBarData badgeBarData) {
            if (connectModel == 1) {
                //蓝牙直读
                float barPressure = badgeBarData.getBar();
                // The height from pressureToHeight is scaled by 100 and truncated to an int, the
                // same as for the file records.
                double height = PressureUtils.pressureToHeight(barPressure) * 100;
                IotContext.getInstance().setAirPressure((int) barPressure);
                IotContext.getInstance().setHeight((int) height);
            }
        }

        @Override
        public void onGPSData(BadgeGPSData badgeGPSData) {

            // Readings with a zero latitude or longitude are ignored, so currentGPS keeps the last
            // nonzero fix.
            if (null != badgeGPSData && badgeGPSData.getLongitude() != 0 && badgeGPSData.getLatitude() != 0) {
                currentGPS = badgeGPSData;
                if (connectModel == 1) {
                    //蓝牙直读
                    int lon = (int) (currentGPS.getLongitude() * 1e6);
                    int lati = (int) (currentGPS.getLatitude() * 1e6);
                    IotContext.getInstance().setLongitude(lon);
                    IotContext.getInstance().setLatitude(lati);
                }
            }
        }

        @Override
        public void onACKData(BadgeAckData badgeAckData) {
            if (null != badgeAckData) {
                // When the device acknowledges that it has no data, the connection is closed.
                if (badgeAckData.isNoData()) {
                    disConnectIot();
                }
            }
        }

        @Override
        public void onBarPackageData(BadgeBarPackage badgeBarPkg) {
            //蓝牙直读直接从IotContext取
            if (connectModel == 2) {
                // Sync parameters are updated from every packet, even an empty one, before the
                // empty check returns.
                IotSyncUtil.getInstance(getApplication()).updateSyncParams(badgeBarPkg);
                if (null == badgeBarPkg || null == badgeBarPkg.getBarPkg() || badgeBarPkg.getBarPkg().length == 0)
                    return;
                final long ts = badgeBarPkg.getTS();
                double[] barPkgs = badgeBarPkg.getBarPkg();
                long time = ts;
                for (double barPkg : barPkgs) {
                    // Samples are spaced 200 ms apart after the packet timestamp: with ts 1000,
                    // the first three samples get 1200, 1400 and 1600.
                    time = time + 200;
                    //当前时间，气压值(Pa)
                    double barVal = barPkg;
                    //转换为海拔的厘米数
                    double height = PressureUtils.pressureToHeight(barVal) * 100;
                    Behavior behavior = new Behavior();
                    behavior.setAirpressure((int) barVal);
                    behavior.setHeight((int) height);
                    behavior.setTime(time);
                    //25分之一的数据写入GPS  (过滤)
                    if (num % 25 == 0) {
                        if (currentGPS != null) {
                            DPoint p = GPSUtils.convertGpsToGaoDeGps(currentGPS.getLongitude(), currentGPS.getLatitude(), getApplicationContext());
                            behavior.setLongitude((int) (p.getLongitude() * 1e6));
                            behavior.setLatitude((int) (p.getLatitude() * 1e6));
                            double gpsSpeed = currentGPS.getSpeed();
                            behavior.setSpeed(gpsSpeed);
                        }
                    }
                    ++num;
                    IotManager iotManager = IotManager.getInstance(getApplicationContext());
                    if (null != iotManager && null != iotManager.getAnalysis()) {
                        //Analysis 直接分析Iot气压
                        iotManager.getAnalysis().analysisAction(behavior, false);
                    }
                    //存到本地
                    pushDate(behavior);
                }
            }
        }

        @Override
        public void onIMUData(BadgeImuData badgeImuData) {

        }

        @Override
        public void onLogData(BadgeLogData badgeLogData) {

        }


    };

    @Override
    public void onCreate() {
        super.onCreate();
        mHandler = new Handler();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (null != intent) {
            String action = intent.getAction();
            if (Constants.BROADCAST_CONNECT_IOT.equals(action)) {
                // A second connect request during a sync is only logged, and the running
                // connection is left untouched.
                if (!IS_SYNCING) {
                    long now = new Date().getTime();
                    // For example, with LAST_SYNC_TIME at 0 any current time passes, while a
                    // request 20 minutes after the last start is refused and stops the service.
                    if (now - LAST_SYNC_TIME > Constants.MINIMUM_SYNC_INTERVAL) {
                        String address = intent.getStringExtra(Constants.PARAM_ADDRESS);
                        String name = intent.getStringExtra(Constants.PARAM_NAME);
                        connectModel = intent.getIntExtra(Constants.PARAM_CONNECT_MODEL, 2);
                        boolean cleanData = intent.getBooleanExtra(Constants.PARAM_CLEAN_DATA, false);
                        if (!TextUtils.isEmpty(address)) {
                            IS_SYNCING = true;
                            LAST_SYNC_TIME = now;
                            // readNum counts queued records for the log and restarts at 0 with
                            // each connection.
                            readNum = 0;
                            connectIot(address, name, cleanData);
                        } else {
                            Util.log("behavior-iot", GROUP, "未获取到address...");
                            stopSelf();
                        }
                    } else {
                        Util.log("behavior-iot", GROUP, "同步太频繁...");
                        stopSelf();
                    }
                } else {
                    Util.log("behavior-iot", GROUP, "同步数据中...");
                }
            } else if (Constants.BROADCAST_DIS_CONNECT_IOT.equals(action)) {
                // A disconnect request is ignored unless a sync is running.
                if (IS_SYNCING) {
                    disConnectIot();
                }
            }
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the writer lets its thread drain what is still queued and then exit; clearing
        // IS_SYNCING lets the next scan or connect proceed.
        stopWrite();
        IS_SYNCING = false;
        Util.log("behavior-iot", GROUP, "---IotSyncService onDestroy----");
    }

    private void connectIot(String address, String name, boolean cleanData) {
        //初始化读写连接
        if (BLEUtils.isBleEnabled()) {
            // The connect call gets the last sync timestamp and command held by IotSyncUtil, along
            // with the connect model and cleanData from the start intent.
            long lastSyncTs = IotSyncUtil.getInstance(this).lastSyncTs;
            byte lastSyncCmd = IotSyncUtil.getInstance(this).lastSyncCmd;
            BadgeDevice.getInstance().connect(this, address, name, dataListener, connectModel, null, lastSyncTs, lastSyncCmd, cleanData);
        } else {
            Util.log("behavior-iot", GROUP, "蓝牙未打开，连接失败......");
            // Without Bluetooth the service stops, and onDestroy clears IS_SYNCING.
            stopSelf();
        }
    }

    private void disConnectIot() {
        Util.log("behavior-iot", GROUP, "断开秤......");
        BadgeDevice.getInstance().disconnect();
    }

    /**
     * 将IOT数据放入写入队列
     *
     * @param obj IOT数据行为
     */
    private void pushDate(Behavior obj) {
        //无动作且无完整定位的数据不写入
        if (obj.getAction() == 0 && (obj.getLatitude() == 0 || obj.getLongitude() == 0))
            return;
        // Records with action 0 are dropped unless both coordinates are nonzero, so only samples
        // with a GPS fix or a nonzero action reach the file.
        writePool.offer(obj);
        readNum += 1;
        Util.log("behavior-iot", GROUP, "生产数据:" + obj.toWriteLine() + " | " + readNum);
    }

    /**
     * 开启写线程从管道中读取数据写入本地
     */
    private void startWrite() {
        // Only one writer thread runs at a time; a call made while one is active returns at once.
        if (!writeFinish) return;
        writeFinish = false;
        writeNum = 0;
        //开启写线程
        writeRunnable = new Runnable() {
            @Override
            public void run() {
                FileWriter fileWriter = null;
                BufferedWriter bufferedWriter = null;
                try {
                    if (recordFile == null) {
                        // The file name joins the account id, the current half-hour stamp from
                        // DateUtils and the IOT suffix, and the file is opened in append mode.
                        String fileName = CNLoginManager.getCnAccountId() + "_" + DateUtils.nowHalfHour() + FileUtils._SUFFIX_IOT;
                        recordFile = new File(FileUtils.getBehaviorDir(getApplicationContext()), fileName);
                        if (!recordFile.exists()) {
                            recordFile.createNewFile();
                        }
                    }
                    fileWriter = new FileWriter(recordFile, true);
                    bufferedWriter = new BufferedWriter(fileWriter);
                    // The loop keeps running while writing is allowed or the queue still holds
                    // records, so records queued before stopWrite are still written.
                    while (!writeFinish || !writePool.isEmpty()) {
                        if (writePool.isEmpty()) {
                            Util.log("behavior-iot", GROUP, "等待数据~~~~~~~~~~~~~~~~~~~~~~~~");
                            //缓存空，则睡眠2s
                            Thread.sleep(2000);
                            continue;
                        }
                        String lineData = writePool.poll().toWriteLine();
                        bufferedWriter.write(lineData);
                        bufferedWriter.newLine();
                        writeNum += 1;
                        //默认缓冲区8192
                        if (writeNum % 10 == 0) {
                            bufferedWriter.flush();
                        }
                        if (writeNum % 100 == 0) {
                            //每写100条提交一次同步参数
                            IotSyncUtil.getInstance(getApplication()).commitSyncParams();
                        }
                        Util.log("behavior-iot", GROUP, "消费数据------------------" + writeNum);
                    }
                    Util.log("behavior-iot", GROUP, "总消费数据:" + writeNum);
                    // The final flush and commit cover the lines written since the last multiple
                    // of 10 and of 100.
                    bufferedWriter.flush();
                    IotSyncUtil.getInstance(getApplication()).commitSyncParams();
                    Util.log("behavior-iot", GROUP, "写结束:" + writeNum);
                } catch (Exception e) {
                    Util.log("behavior-iot", GROUP, "exception : " + e.getClass().getSimpleName());
                    Util.log("behavior-iot", GROUP, "error 写结束:" + writeNum);
                } finally {
                    //释放流
                    StreamUtils.closeStream(bufferedWriter);
                    StreamUtils.closeStream(fileWriter);
                }
            }
        };
        new Thread(writeRunnable).start();
    }


    /**
     * 停止写线程
     */
    private void stopWrite() {
        writeFinish = true;
        writeRunnable = null;
        Util.log("behavior-iot", GROUP, "stopWrite");
    }


    private void showToast(final String tips) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), tips, Toast.LENGTH_SHORT).show();
            }
        };
        // The toast is posted to the handler created in onCreate, so it shows on that thread even
        // when called from another.
        if (mHandler != null) mHandler.post(r);
    }


}

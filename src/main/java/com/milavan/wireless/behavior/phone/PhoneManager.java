package com.milavan.wireless.behavior.phone;

import android.content.Context;
import android.hardware.Sensor;

import com.milavan.cnloginsdk.CNLoginManager;
import com.milavan.wireless.danbird.behavior.analysis.Analysis;
import com.milavan.wireless.danbird.behavior.model.Behavior;
import com.milavan.wireless.danbird.behavior.upload.OSSInitListener;
import com.milavan.wireless.danbird.behavior.upload.SubmitDataListener;
import com.milavan.wireless.danbird.behavior.upload.Upload;
import com.milavan.wireless.danbird.behavior.ut.IUTLog;
import com.milavan.wireless.danbird.behavior.util.DateUtils;
import com.milavan.wireless.danbird.behavior.util.FileUtils;
import com.milavan.wireless.danbird.behavior.util.StreamUtils;
import com.milavan.wireless.danbird.behavior.util.Util;
import com.milavan.wireless.sensor.SensorContext;
import com.milavan.wireless.sensor.listeners.IBarometerListener;
import com.milavan.wireless.sensor.listeners.IOrientationListener;
import com.milavan.wireless.sensor.managers.BarometerManager;

import java.io.File;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Phone side of the behaviour library, the counterpart of the badge sync: while started it
 * listens to the phone's barometer and orientation (SensorContext), makes a Behavior of each
 * pressure reading with the latest heading, adds position and speed from the LoacationAdapter to
 * every 25th one, classifies it with Analysis (turns included) and appends the lines that carry
 * an action or a position to this half hour's _SUFFIX_PHONE file. start() also submits the files
 * of past half hours as MOBILE data, at most once every 30 minutes; repeated starts are harmless.
 */
public class PhoneManager implements IBarometerListener, IOrientationListener {
    private static final String GROUP = "PhoneManager";
    private static final long MINIMUM_UPLOAD_INTERVAL = 30 * 60 * 1000;
    /** The analysis thresholds are per sample of the badge, which sends one every 200 ms. */
    private static final int BAROMETER_PERIOD_US = 200 * 1000;
    private static PhoneManager instance;

    private final Context context;
    private final Analysis analysis = new Analysis();
    /** Writes and uploads run here in turn, off the sensor thread. */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private String appVersion;
    private String model;
    private IUTLog ut;
    private LoacationAdapter loacationAdapter;
    private volatile short azimuth;
    private int num;
    private long lastUploadTime;

    private PhoneManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PhoneManager getInstance(Context context) {
        if (instance == null) {
            instance = new PhoneManager(context);
        }
        return instance;
    }

    public void init(String appVersion, String model, IUTLog ut) {
        this.appVersion = appVersion;
        this.model = model;
        this.ut = ut;
    }

    public void setLoacationAdapter(LoacationAdapter loacationAdapter) {
        this.loacationAdapter = loacationAdapter;
    }

    public void start() {
        SensorContext sensors = SensorContext.getInstance(context);
        sensors.registerListener(this);
        BarometerManager.getInstance(context).setSamplingPeriodUs(BAROMETER_PERIOD_US);
        sensors.start(new int[]{Sensor.TYPE_PRESSURE, Sensor.TYPE_ORIENTATION});
        long now = System.currentTimeMillis();
        if (now - lastUploadTime > MINIMUM_UPLOAD_INTERVAL) {
            lastUploadTime = now;
            worker.execute(new Runnable() {
                @Override
                public void run() {
                    uploadFiles();
                }
            });
        }
    }

    @Override
    public void onOrientationChanged(float azimuth) {
        this.azimuth = (short) azimuth;
    }

    @Override
    public void onBarometerChanged(double pressure, double height) {
        Behavior behavior = new Behavior();
        behavior.setAirpressure((int) pressure);
        // meters to centimeters, the unit the badge data uses
        behavior.setHeight((int) (height * 100));
        behavior.setAzimuth(azimuth);
        behavior.setTime(System.currentTimeMillis());
        if (num++ % 25 == 0 && loacationAdapter != null) {
            Location location = loacationAdapter.getLocation();
            if (location != null) {
                behavior.setLongitude((int) (location.getLongitude() * 1E7));
                behavior.setLatitude((int) (location.getLatitude() * 1E7));
                behavior.setSpeed(location.getSpeed());
            }
        }
        analysis.analysisAction(behavior);
        if (behavior.getAction() == 0 && (behavior.getLatitude() == 0 || behavior.getLongitude() == 0)) {
            return;
        }
        final String line = behavior.toWriteLine();
        worker.execute(new Runnable() {
            @Override
            public void run() {
                append(line);
            }
        });
    }

    private void append(String line) {
        String fileName = CNLoginManager.getCnAccountId() + "_" + DateUtils.nowHalfHour() + FileUtils._SUFFIX_PHONE;
        FileWriter writer = null;
        try {
            writer = new FileWriter(new File(FileUtils.getBehaviorDir(context), fileName), true);
            writer.write(line + "\n");
        } catch (Exception e) {
            Util.log("behavior-phone", GROUP, "write failed : " + e.getClass().getSimpleName());
        } finally {
            StreamUtils.closeStream(writer);
        }
    }

    private void uploadFiles() {
        final String nowHalfHour = DateUtils.nowHalfHour();
        final File[] files = FileUtils.getBehaviorDir(context).listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return !name.contains(nowHalfHour) && name.endsWith(FileUtils._SUFFIX_PHONE);
            }
        });
        if (files == null || files.length == 0) {
            return;
        }
        Upload.getInstance(context).initOss(new OSSInitListener() {
            @Override
            public void onSuccess() {
                for (File file : files) {
                    submit(file);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                Util.log("behavior-phone", GROUP, "initOss onFailure code : " + code + " , msg : " + msg);
            }
        });
    }

    private void submit(final File file) {
        if (file.length() == 0) {
            file.delete();
            return;
        }
        Upload.getInstance(context).submitData(file.getAbsolutePath(), file.getName(), false, null, appVersion, model,
                new SubmitDataListener() {
                    @Override
                    public void onSuccess() {
                        file.delete();
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        Util.log("behavior-phone", GROUP, "submitData onFailure code : " + code + " , msg : " + msg);
                        if (ut != null) {
                            Map<String, String> params = new HashMap<>();
                            params.put("code", code);
                            params.put("error", msg);
                            ut.log("UPLOAD_BEHAVIOR_FAIL", params);
                        }
                    }
                });
    }
}

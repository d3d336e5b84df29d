/*
 * Rotates the my-location marker on the map view to follow the device heading read from Android
 * sensors. init chooses, from a config switch, between an accelerometer-plus-magnetometer pair and
 * the single orientation sensor. The register and unregister methods attach or detach this view as
 * listener for the chosen mode. onSensorChanged throttles events, turns readings into a heading in
 * degrees, skips small changes and applies the negated heading to the marker. The mode flag, last
 * heading and last update time are shared fields, and registering does nothing until init has set
 * the sensor manager.
 */
package com.alipay.mobile.map.widget.impl;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.alipay.mobile.apmap.model.AdapterMarker;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.nebula.provider.H5ConfigProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;

/**
 * Sensor map implementation.
 */

public class APSensorMapViewImpl extends BaseMapViewImpl implements SensorEventListener {

    private static final String TAG = "APSensorMapViewImpl";
    /**
     * Marker that receives the heading; while null, headings are still tracked but nothing is
     * rotated.
     */
    protected AdapterMarker mMyLocationMarker;

    protected SensorManager mSensorManager;
    protected Sensor mSensor;
    protected Sensor mSensorMagnetic;
    /**
     * Last heading applied, in degrees, kept roughly within -180..180; starts at 0.
     */
    protected float mAngle;
    /**
     * Wall-clock time in milliseconds of the last applied heading, used for the 100 ms throttle.
     */
    protected long mSensorTime = 0L;
    protected float[] mGravityValues;
    protected float[] mGeomagneticValues;

    /**
     * Stays false when no config provider is found, which selects the orientation-sensor path.
     */
    protected boolean mMultiSensors;
    public APSensorMapViewImpl(Context context) {
        super(context);
    }

    public APSensorMapViewImpl(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected void init() {
        super.init();
        H5ConfigProvider h5ConfigProvider = (H5ConfigProvider) H5Utils.getProvider(H5ConfigProvider.class.getName());
        if(h5ConfigProvider != null){
            String multiSensors = h5ConfigProvider.getConfigWithProcessCache("ta_map_native_multi_sensors");
            // Only the exact value "0" disables multi-sensor mode; any other value, including a
            // missing one, enables it.
            if(TextUtils.equals(multiSensors,"0")){
                this.mMultiSensors = false;
            }else{
                this.mMultiSensors = true;
            }
        }
        this.mSensorManager = (SensorManager) this.mContext.getSystemService(Context.SENSOR_SERVICE);
        if(mMultiSensors){
            this.mSensor = this.mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            this.mSensorMagnetic = this.mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        }else{
            this.mSensor = this.mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        }
    }

    public void registerSensorListener() {
        if (this.mSensorManager != null) {
            try {
                if(mMultiSensors){
                    // Both sensors must deliver events, since a heading needs one reading from
                    // each; the single orientation sensor is requested at the fastest rate
                    // instead.
                    this.mSensorManager.registerListener(this, this.mSensor, SensorManager.SENSOR_DELAY_NORMAL);
                    this.mSensorManager.registerListener(this, this.mSensorMagnetic, SensorManager.SENSOR_DELAY_NORMAL);
                }else{
                    this.mSensorManager.registerListener(this, this.mSensor, SensorManager.SENSOR_DELAY_FASTEST);
                }

            } catch (Throwable e) {
                H5Log.e(TAG, e);
            }
        }
    }

    public void unRegisterSensorListener() {
        if (this.mSensorManager != null) {
            try {
                if(mMultiSensors){
                    this.mSensorManager.unregisterListener(this, this.mSensor);
                    this.mSensorManager.unregisterListener(this, this.mSensorMagnetic);
                }else{
                    this.mSensorManager.unregisterListener(this, this.mSensor);
                }

            } catch (Throwable e) {
                H5Log.e(TAG, e);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        LoggerFactory.getTraceLogger().info(TAG,"onAccuracyChanged accuracy = "+accuracy);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // The timer is reset only when a heading is applied, so events that end in an early return
        // do not delay the next one.
        if (System.currentTimeMillis() - this.mSensorTime < 100) {
            return;
        }
        if(mMultiSensors){
            switch(event.sensor.getType()) {
                case Sensor.TYPE_MAGNETIC_FIELD:
                    // Keeps the latest reading of each sensor; nothing is computed until both have
                    // arrived at least once.
                    mGeomagneticValues = event.values;
                    break;
                case Sensor.TYPE_ACCELEROMETER:
                    mGravityValues = event.values;
                    break;
            }
            if (mGravityValues == null || mGeomagneticValues == null){
                return;
            }
            float[] values = new float[3];
            float[] R = new float[9];
            SensorManager.getRotationMatrix(R, null,
                    mGravityValues, mGeomagneticValues);
            // getOrientation writes the azimuth in radians into values[0].
            SensorManager.getOrientation(R, values);

            // Converts radians to degrees in 0..360, e.g. -π/2 gives -90+360=270, which the next
            // step maps to -90.
            float tempAngle = (float) (((double) (180 * values[0]) / Math.PI + 360) % 360);

            if (tempAngle > 180) {
                tempAngle -= 360;
            } else if (tempAngle < -180) {
                tempAngle += 360;
            }

            // Changes under 3 degrees are ignored; a NaN angle fails this test and is then
            // replaced by 0.
            if (Math.abs(mAngle - tempAngle) < 3) {
                return;
            }

            if(Float.isNaN(tempAngle)){
                tempAngle = 0;
            }
            mAngle = tempAngle;

            if (this.mMyLocationMarker != null) {
                // The marker is given the negated heading.
                this.mMyLocationMarker.setRotateAngle(-mAngle);
            }
            this.mSensorTime = System.currentTimeMillis();
        }else{
            if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {

                // DATA_X is the azimuth in degrees, offset by screen rotation; e.g. 350+90=440,
                // 440%360=80, while 30-90 stays -60 because Java's % keeps the sign.
                float tempAngle = (event.values[SensorManager.DATA_X] +
                        getScreenRotationOnPhone(this.mContext))
                        % 360;

                if (tempAngle > 180) {
                    tempAngle -= 360;
                } else if (tempAngle < -180) {
                    tempAngle += 360;
                }

                // This path uses a coarser 5-degree threshold than the multi-sensor path.
                if (Math.abs(mAngle - tempAngle) < 5) {
                    return;
                }

                mAngle = tempAngle;

                if (this.mMyLocationMarker != null) {
                    this.mMyLocationMarker.setRotateAngle(-mAngle);
                }

                this.mSensorTime = System.currentTimeMillis();

            }
        }
    }


    /**
     * Returns the display rotation as a degree offset, with 270 given as its equivalent -90; if
     * reading the rotation throws, the offset is 0.
     */
    public int getScreenRotationOnPhone(Context context) {
        int rotation = 0;
        final Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        try {
            rotation = display.getRotation();
        } catch (Throwable e){
            LoggerFactory.getTraceLogger().error(TAG,e);

        }

        switch (rotation) {
            case Surface.ROTATION_0:
                return 0;
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return -90;
            default:
                return 0;
        }
    }

}

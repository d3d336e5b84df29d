/*
 * Loads stored location records for a date range, draws them on an AMap map as a track with start
 * and end markers and waypoint circles, and shows a panel with the range, point counts, distance
 * and average speed. loadRecording chains a step that shows a progress dialog, a step that fetches
 * records (real or mock) and thins them by distance, and a step that draws the result or reports
 * that there is none. The range fields, the running distance and the point counts are fields
 * written during loading and read later by showSportInfo. The map view gets every lifecycle call
 * forwarded. A screenshot of the map can be merged with the panel and saved to the gallery, with a
 * flag allowing only one request at a time.
 */
package com.milavan.wireless.track;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.milavan.wireless.locus.LocationManager;
import com.milavan.wireless.locus.R;
import com.milavan.wireless.locus.model.LocationLocalRecord;
import com.milavan.wireless.locus.util.GlobalUtil;
import com.milavan.wireless.locus.util.LogUtil;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import workflow.ErrorListener;
import workflow.Work;
import workflow.action.EndAction;
import workflow.action.StartAction;

/**
 * Implements the map screenshot listener so that the screenshot requested in onShare calls back
 * into this activity.
 */
public class TrackMapActivity extends AppCompatActivity implements AMap.OnMapScreenShotListener {
    private static final String TAG = TrackMapActivity.class.getSimpleName();
    /**
     * Polyline width and colour, and the radius and stroke colour of the waypoint circles, all
     * used by addPolyline; lineCircleWidth is passed as a circle radius, which AMap measures in
     * meters.
     */
    public static final int lineWidth = 14;
    public static final int lineCircleWidth = 18;
    public static final int lineColor = Color.parseColor("#ff58d2e8");
    public static final int lineCircleColor = Color.parseColor("#fff2b6b6");
    // 轨迹绘制的最小距离(min meter)
    public static final int DISTANCE_MIN = 10;
    /**
     * Threshold in meters used when thinning points in loadRecording; being static, it is shared
     * by every instance.
     */
    private static int minD = DISTANCE_MIN;
    private MapView mapView;
    private AMap aMap;

    /**
     * 查找起始和结束时间(毫秒单位)
     */
    private long beginTime = 0;
    private long endTime = 0;
    private ProgressDialog progressDialog;
    /**
     * Reset to zero at the start of each load and summed from the gaps between kept points, in
     * meters.
     */
    private double distance = 0;  //用户行走总距离
    private double maxdistance = 0;  //用户行走最大距离


    /**
     * Both counts are set after each load and shown together as kept/raw, for example 5/12.
     */
    private int gpsPointsNum;     //原始轨迹点
    private int pathPointsNum;          //路经点
    /**
     * When true, loadRecording takes its points from getMockData instead of the location store.
     */
    private boolean isMock = false;     //是否mock数据

    private View mInfoView;
    private Activity activity;
    private Polyline mPolyline;
    /**
     * Set when a screenshot is requested and cleared once the callback is handled, so repeated
     * taps do not stack requests.
     */
    private boolean isShareIng = false;
    private ProgressDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cn_activity_track);
        activity = this;
        // The date chooser is a two-step dialog: the first shows a start picker, and its button
        // swaps in the end picker and shows the builder again.
        findViewById(R.id.timeChooser).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                final DatePicker dpStart = new DatePicker(activity);
                final Calendar startCal = Calendar.getInstance();
                dpStart.init(startCal.get(Calendar.YEAR),
                        startCal.get(Calendar.MONTH),
                        startCal.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
                            @Override
                            public void onDateChanged(DatePicker datePicker, int y, int m, int d) {
                                // Each picker listener copies the chosen date into its own
                                // Calendar, which the final button then reads.
                                Toast.makeText(activity, "开始时间：" + y + "-" + m + "-" + d, Toast.LENGTH_LONG).show();
                                startCal.set(Calendar.YEAR, y);
                                startCal.set(Calendar.MONTH, m);
                                startCal.set(Calendar.DAY_OF_MONTH, d);
                            }
                        });

                final Calendar endCal = Calendar.getInstance();
                final DatePicker dpEnd = new DatePicker(activity);
                dpEnd.init(endCal.get(Calendar.YEAR),
                        endCal.get(Calendar.MONTH),
                        endCal.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
                            @Override
                            public void onDateChanged(DatePicker datePicker, int y, int m, int d) {
                                Toast.makeText(activity, "结束时间：" + y + "-" + m + "-" + d, Toast.LENGTH_LONG).show();
                                endCal.set(Calendar.YEAR, y);
                                endCal.set(Calendar.MONTH, m);
                                endCal.set(Calendar.DAY_OF_MONTH, d);

                            }
                        });

                // A single builder serves both steps; calling setView and setPositiveButton again
                // before the second show() makes the new dialog carry the end picker and the end
                // button.
                final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setView(dpStart);
                builder.setPositiveButton("设定开始时间", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        builder.setView(dpEnd);
                        builder.setPositiveButton("设定结束时间", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The start is moved to 00:00:00 of the chosen day so that the
                                // whole day is included.
                                startCal.set(Calendar.HOUR_OF_DAY, 0);
                                startCal.set(Calendar.MINUTE, 0);
                                startCal.set(Calendar.SECOND, 0);
                                beginTime = startCal.getTimeInMillis();

                                // A lenient Calendar rolls hour 24 over to 00:00 of the next day,
                                // so picking the 5th as the end gives an end time at the start of
                                // the 6th, covering all of the 5th.
                                endCal.set(Calendar.HOUR_OF_DAY, 24);
                                endCal.set(Calendar.MINUTE, 0);
                                endCal.set(Calendar.SECOND, 0);
                                endTime = endCal.getTimeInMillis();
                                //执行查找轨迹
                                loadRecording();

                            }
                        });
                        builder.show();
                    }
                });
                builder.show();
            }
        });

        findViewById(R.id.insertBitmap).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShare();
            }
        });

        mapView = (MapView) findViewById(R.id.map);
        mInfoView = findViewById(R.id.info_text);
        // The MapView must get onCreate with the saved state before getMap is used.
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();
        }


        // The first load covers the last 24 hours up to now.
        Calendar calendar = Calendar.getInstance();
        endTime = calendar.getTimeInMillis();
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        beginTime = calendar.getTimeInMillis();

        loadRecording();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each lifecycle method passes its call on to the MapView, guarded in case the view was
        // never found.
        if (null != mapView) {
            mapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (null != mapView) {
            mapView.onPause();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (null != mapView) {
            mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mapView) {
            mapView.onDestroy();
        }
    }


    private void loadRecording() {

        // Clearing the map and the running total first keeps an earlier track or distance from
        // being mixed into the new load.
        aMap.clear();
        distance = 0;
        // The steps run in the order they are chained: the list returned by the middle step is
        // what the end step receives, and the error listener dismisses the dialog if a step
        // throws.
        Work.make().ui(new StartAction<Void>() {
            @Override
            public Void start() {

                // Stored in a field so that both the end step and the error listener can dismiss
                // it.
                progressDialog = ProgressDialog.show(activity, "正在加载...", null);
                return null;
            }
        }).sub(new StartAction<List<LocationLocalRecord>>() {
            @Override
            public List<LocationLocalRecord> start() {
                List<LocationLocalRecord> gpsPointList = null;
                if (isMock) {
                    gpsPointList = getMockData();
                } else {
                    gpsPointList =
                            LocationManager.getInstance(TrackMapActivity.this).getLocalLocationList(beginTime, endTime);
                }

                LogUtil.i(TAG, "gps point size : " + gpsPointList.size());

                LogUtil.i(TAG, "gps point dis min--------------> : " + minD);

                LocationLocalRecord priGps = null;

                //overlay points
                List<LocationLocalRecord> pathPointsList = new ArrayList<LocationLocalRecord>();

                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // The first point is always kept; each later point is kept only if it lies more
                // than minD meters from the last kept point, and the gap is added to distance.
                // With points at 0, 6 and 12 m along a line and minD 10, the 6 m point is dropped
                // and the 12 m point is kept, adding 12.
                for (LocationLocalRecord gps : gpsPointList) {
                    if (priGps != null) {
                        float dis = AMapUtils.calculateLineDistance(new LatLng(gps.latitude, gps.longitude), new LatLng(priGps.latitude, priGps.longitude));
                        LogUtil.i(TAG, "min--> " + minD + " ,dis--> " + dis + " ,time--> " + df.format(gps.time));
                        // The comparison is strict, so a point exactly minD meters away is
                        // dropped.
                        if (dis > minD) {
                            distance += dis;
                            pathPointsList.add(gps);
                        } else {
                            continue;
                        }
                    } else {
                        pathPointsList.add(gps);
                    }

                    // Reached only for kept points, because of the continue, so a run of small
                    // moves is measured from the last kept point and not from the previous raw
                    // point.
                    priGps = gps;
                }

                // Stored for showSportInfo, which shows them as kept/raw.
                pathPointsNum = pathPointsList.size();
                gpsPointsNum = gpsPointList.size();

                return pathPointsList;
            }
        }).ui(new EndAction<List<LocationLocalRecord>>() {
            @Override
            public void end(List<LocationLocalRecord> data) {
                // Dismissed before branching so that the dialog closes whether or not anything is
                // drawn.
                progressDialog.dismiss();

                if (data == null || data.isEmpty()) {
                    showNoSportInfo();
                } else {
                    updateSportInfo(data);
                }
            }
        }).onError(new ErrorListener() {
            @Override
            public void onError(Throwable throwable) {
                Toast.makeText(activity, throwable.getCause().toString(), Toast.LENGTH_LONG).show();
                progressDialog.dismiss();
            }
        }).flow();


    }


    //添加轨迹
    private void addPolyline(ArrayList<LatLng> linePoints) {
        // Clears the map again, so only one track with its markers is ever shown.
        aMap.clear();
        // 设置样式
        mPolyline = aMap.addPolyline(new PolylineOptions());
        mPolyline.setColor(lineColor);
        mPolyline.setWidth(lineWidth);
        mPolyline.setPoints(linePoints);

        // 添加标记 起点和终点
        if (linePoints.size() > 1) {
            MarkerOptions m = new MarkerOptions();
            m.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.gps_start))).anchor(0.5f, 0.5f);
            aMap.addMarker(m).setPosition(linePoints.get(0));

            m = new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.gps_stop))).anchor(0.5f, 0.5f);

            aMap.addMarker(m).setPosition(linePoints.get(linePoints.size() - 1));

        }

        // 添加标记 经过点 circle
        for (int i = 1; i < linePoints.size() - 1; i++) {

            aMap.addCircle(new CircleOptions()
                    .center(linePoints.get(i)).radius(lineCircleWidth).fillColor(Color.parseColor("#ffffff"))
                    .strokeColor(lineCircleColor).strokeWidth(2));
        }

        // 缩放地图到当前轨迹合适的大小
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(getLatLngBounds(linePoints), 0));
    }


    /**
     * Needs a non-empty list, since it seeds the minima and maxima with the first point; for
     * example, points (30.1,120.2) and (30.3,120.0) give the bounds (30.1,120.0) to (30.3,120.2).
     */
    private LatLngBounds getLatLngBounds(ArrayList<LatLng> data) {
        LatLng latLng = data.get(0);
        double minLat = latLng.latitude, maxLat = latLng.latitude, minLng = latLng.longitude, maxLng = latLng.longitude;

        for (LatLng obj : data) {

            if (minLat > obj.latitude) {
                minLat = obj.latitude;
            }
            if (maxLat < obj.latitude) {
                maxLat = obj.latitude;
            }

            if (minLng > obj.longitude) {
                minLng = obj.longitude;
            }
            if (maxLng < obj.longitude) {
                maxLng = obj.longitude;
            }

        }

        LatLngBounds llb = new LatLngBounds(new LatLng(minLat, minLng), new LatLng(maxLat, maxLng));

        return llb;
    }


    /**
     * Turns the records into LatLng points, draws them, adjusts the map UI settings and then fills
     * in the info panel.
     */
    private void updateSportInfo(List<LocationLocalRecord> pathPoints) {

        if (pathPoints == null || pathPoints.isEmpty()) {
            showNoSportInfo();
            return;
        }

        ArrayList<LatLng> linePoints = new ArrayList<LatLng>();

        for (LocationLocalRecord gps : pathPoints) {
            linePoints.add(new LatLng(gps.latitude, gps.longitude));
        }

        addPolyline(linePoints);

        aMap.getUiSettings().setZoomPosition(1);
        aMap.getUiSettings().setLogoPosition(2);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);

        // Passes the queried range, not the times of the first and last records, so the duration
        // and speed describe the whole range.
        showSportInfo(beginTime, endTime, distance);
    }


    private void showNoSportInfo() {
        mInfoView.setVisibility(View.GONE);
        Toast.makeText(this, "该用户并没有轨迹数据", Toast.LENGTH_LONG).show();
    }

    /**
     * Fills the info panel from the arguments and the point-count fields; only the date part of
     * each bound is shown.
     */
    private void showSportInfo(long beginTime, long endTime, double distance) {
        mInfoView.setVisibility(View.VISIBLE);

        SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM-dd");

        TextView beginTimeView = (TextView) findViewById(R.id.tv_begin_time);
        beginTimeView.setText(dft.format(beginTime));

        TextView endTimeView = (TextView) findViewById(R.id.tv_end_time);
        endTimeView.setText(dft.format(endTime));

        TextView pointNum = (TextView) findViewById(R.id.tv_points_num);
        pointNum.setText("点数: " + pathPointsNum + "/" + gpsPointsNum);

        // The duration is the width of the queried range, not the time actually spent moving.
        long diffTime = endTime - beginTime;


        TextView duration = (TextView) findViewById(R.id.tv_duration);
        duration.setText("时长: " + GlobalUtil.getTimeDes(diffTime));


        TextView distanceText = (TextView) findViewById(R.id.tv_distance);
        distanceText.setText("距离: " + GlobalUtil.getRouteMiDes(distance));

        double speed = 0;
        // Integer division drops the partial minute; a range shorter than one minute gives zero,
        // which would make the speed divide by zero, so it is set to 0.
        long minutes = diffTime / (60 * 1000);

        if (minutes == 0) {
            speed = 0;
        } else {
            // Meters times 60 over minutes times 1000 gives km/h: 14400 m over a 24-hour range of
            // 1440 minutes gives 864000 / 1440000 = 0.60 km/h.
            speed = distance * 60 / (minutes * 1000);
        }

        DecimalFormat df = new DecimalFormat("0.00");

        TextView speedText = (TextView) findViewById(R.id.tv_speed);
        speedText.setText("均速: " + df.format(speed) + " km/h");
    }


    /**
     * 屏幕截图
     */
    public void onShare() {
        // The screenshot arrives later through onMapScreenShot; the flag is set before asking, so
        // taps made while it is pending are ignored.
        if (!isShareIng) {
            dialog = ProgressDialog.show(this, "", "正在生成图片");
            isShareIng = true;
            aMap.getMapScreenShot(this);
        }
    }

    /**
     * 地图截图回调
     */

    @Override
    public void onMapScreenShot(Bitmap bitmap) {
        // Both callback forms go to the same handler; the status value is not used.
        drawAndSaveBitmap(bitmap);
    }

    @Override
    public void onMapScreenShot(Bitmap bitmap, int status) {
        drawAndSaveBitmap(bitmap);
    }

    /**
     * 截图成功后绘制成图片并保存到相册
     */
    private void drawAndSaveBitmap(Bitmap bitmap) {

        // The dialog is dismissed even when no bitmap arrives, and the flag is cleared at the end
        // of the method on both paths, so sharing can be tried again.
        dialog.dismiss();

        if (null != bitmap) {
            // The panel is pasted in only while it is visible, which is after a track has been
            // drawn.
            if (mInfoView.getVisibility() == View.VISIBLE) {
                mInfoView.setDrawingCacheEnabled(true);
                mInfoView.buildDrawingCache(true);
                // The drawing cache is copied into a new bitmap before the cache is turned off, so
                // the copy outlives the cache.
                Bitmap mInfoBitmap = Bitmap.createBitmap(mInfoView.getDrawingCache());
                mInfoView.setDrawingCacheEnabled(false);
                Canvas canvas = new Canvas(bitmap);
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                int xPos = canvas.getWidth() / 2;
                // The panel is drawn at its own left and top offsets, raised by twice its bottom
                // padding.
                canvas.drawBitmap(mInfoBitmap, mInfoView.getLeft(), mInfoView.getTop() - mInfoView.getPaddingBottom() * 2, paint);
                paint.setTextAlign(Paint.Align.CENTER);
                paint.setColor(Color.parseColor("#809c9c9c"));
                paint.setTextSize(36);
                // Ascent is negative and larger than descent, so adding half their sum lifts the
                // baseline so the centred text sits just above a point 5 px from the bottom edge.
                canvas.drawText("maptrack.example", xPos, canvas.getHeight() - 5 + (paint.descent() + paint.ascent()) / 2, paint);
            }

            // The gallery title is "map" followed by the current time in the pattern
            // yyyyMMdd-HHmmss.
            String fileName = "map";
            fileName +=
                    GlobalUtil
                            .formatTime(System.currentTimeMillis(), "yyyyMMdd-HHmmss");
            // The returned string is the URI of the saved image, or null, and is only logged.
            String url = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, fileName, "Lite Map Pic " + fileName);
            Log.i(TAG, "图片插入系统：" + url);
            Toast.makeText(activity, "已保存到手机相册", Toast.LENGTH_LONG).show();
        }

        isShareIng = false;
    }

    /**
     * Static counter that chooses which mock data set getMockData returns next.
     */
    static int type = 0;

    //mock data
    public List<LocationLocalRecord> getMockData() {
        List<LocationLocalRecord> gpsInfos = new ArrayList<LocationLocalRecord>();


        // Each call uses the current value and then increments it, so successive loads go through
        // cases 0 to 6 in turn and then start again at 0. If the counter overflows to a negative
        // value, the remainder is negative, no case matches, and the list is empty.
        switch ((type++) % 7) {
            case 0:
                //短
                gpsInfos.add(new LocationLocalRecord(30.278313, 120.010153));
                gpsInfos.add(new LocationLocalRecord(30.277461, 120.010668));
                gpsInfos.add(new LocationLocalRecord(30.277646, 120.011741));
                break;
            case 1:
                //步行 中 领域
                gpsInfos.add(new LocationLocalRecord(30.283854, 120.008049));
                gpsInfos.add(new LocationLocalRecord(30.281853, 120.008865));
                gpsInfos.add(new LocationLocalRecord( 30.280203, 120.009552));
                gpsInfos.add(new LocationLocalRecord( 30.277572, 120.010668));
                gpsInfos.add(new LocationLocalRecord( 30.278350, 120.014230));
                gpsInfos.add(new LocationLocalRecord( 30.279017, 120.017362));
                gpsInfos.add(new LocationLocalRecord( 30.277275, 120.018006));
                gpsInfos.add(new LocationLocalRecord( 30.273384, 120.019723));
                break;
            case 2:
                // 驾车
                gpsInfos.add(new LocationLocalRecord(30.271364,  119.976314));
                gpsInfos.add(new LocationLocalRecord(30.274477,  119.990734));
                gpsInfos.add(new LocationLocalRecord(30.275219,  120.000862));
                gpsInfos.add(new LocationLocalRecord(30.277368,  120.009960));
                gpsInfos.add(new LocationLocalRecord(30.280259,  120.020259));
                gpsInfos.add(new LocationLocalRecord(30.282779,  120.029872));
                gpsInfos.add(new LocationLocalRecord(30.285243,  120.038842));
                gpsInfos.add(new LocationLocalRecord(30.286503,  120.060986));
                break;
            case 3:
                //飞机
                gpsInfos.add(new LocationLocalRecord(30.488695, 120.166534));
                gpsInfos.add(new LocationLocalRecord(30.322776, 119.972065));
                gpsInfos.add(new LocationLocalRecord(30.306179, 119.971379));
                gpsInfos.add(new LocationLocalRecord(30.284835, 119.974812));
                gpsInfos.add(new LocationLocalRecord(30.271197, 119.975499));
                gpsInfos.add(new LocationLocalRecord(30.260522, 119.971379));
                gpsInfos.add(new LocationLocalRecord(30.250439, 119.965199));
                break;

            case 4:
                //KM
                gpsInfos.add(new LocationLocalRecord(29.855505 ,117.358693 ));
                gpsInfos.add(new LocationLocalRecord(29.798319  ,118.133229 ));
                gpsInfos.add(new LocationLocalRecord(29.807852  ,118.440846));
                gpsInfos.add(new LocationLocalRecord(30.012597  ,118.764943 ));
                gpsInfos.add(new LocationLocalRecord(30.207427  ,119.533986 ));
                gpsInfos.add(new LocationLocalRecord(30.231160  ,120.033864 ));
                gpsInfos.add(new LocationLocalRecord(30.401871  ,120.440358 ));
                gpsInfos.add(new LocationLocalRecord(30.643201  ,121.000661 ));
                break;

            case 5:
                //Xn KM
                gpsInfos.add(new LocationLocalRecord(40.674885 ,111.936940 ));
                gpsInfos.add(new LocationLocalRecord(38.163150  ,114.617604 ));
                gpsInfos.add(new LocationLocalRecord(36.768016  ,116.990651));
                gpsInfos.add(new LocationLocalRecord(34.735379  ,113.606862));
                gpsInfos.add(new LocationLocalRecord(31.796445  ,117.430104 ));
                gpsInfos.add(new LocationLocalRecord(28.761009  ,115.848073 ));
                gpsInfos.add(new LocationLocalRecord(25.990731  ,119.275807 ));
                gpsInfos.add(new LocationLocalRecord(19.966219  ,110.486745 ));
                break;
            case 6:
                //XnKM
                gpsInfos.add(new LocationLocalRecord(39.038895 ,73.855420 ));
                gpsInfos.add(new LocationLocalRecord(38.352940  ,83.347607 ));
                gpsInfos.add(new LocationLocalRecord(38.283983  ,94.597608));
                gpsInfos.add(new LocationLocalRecord(37.660425  ,104.705029));
                gpsInfos.add(new LocationLocalRecord(38.559417  ,115.251904 ));
                gpsInfos.add(new LocationLocalRecord(41.716469  ,124.656201 ));
                gpsInfos.add(new LocationLocalRecord(47.348572  ,133.445264 ));

                break;

        }

        // The list holds between three and eight points depending on the case chosen, and it is
        // empty only when no case matched.
        return gpsInfos;
    }


}

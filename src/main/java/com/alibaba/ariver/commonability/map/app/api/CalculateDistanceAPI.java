/*
 * Measures the length of a polyline given as a point list or a WKT line string, and finds the
 * coordinates that lie at requested distances along it, optionally with the partial polyline up to
 * each one. The whole computation sits in one Runnable, which runs either on a non-main executor
 * or inline, depending on the async flag. It walks consecutive point pairs, adds up segment
 * lengths, and places each sorted target distance on the segment where the running total first
 * exceeds it. Targets that are still left over are pinned to the last point. The result object is
 * sent once through the callback, or an error is sent if anything throws.
 */
package com.alibaba.ariver.commonability.map.app.api;

import android.text.TextUtils;

import com.alibaba.ariver.commonability.map.app.bridge.H5JsCallback;
import com.alibaba.ariver.commonability.map.app.core.H5WktPointBuilder;
import com.alibaba.ariver.commonability.map.app.data.CalculateDistance;
import com.alibaba.ariver.commonability.map.app.data.ExportPoint;
import com.alibaba.ariver.commonability.map.app.data.ExportPolyline;
import com.alibaba.ariver.commonability.map.app.data.Point;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.app.utils.ComparableIndex;
import com.alibaba.ariver.commonability.map.app.utils.H5MapUtils;
import com.alibaba.ariver.commonability.map.app.utils.WKT;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMapUtils;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import com.alibaba.ariver.commonability.map.sdk.utils.RVMapSDKContext;
import com.alibaba.ariver.commonability.map.sdk.utils.RVMapSDKUtils;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class CalculateDistanceAPI extends H5MapAPI {

    /**
     * Values compared with requestType and responseType: 0 means a JSON list of point objects and
     * 1 means a WKT line string.
     */
    private static final int DATA_TYPE_OBJECT = 0;
    private static final int DATA_TYPE_WKT = 1;

    @Override
    public void call(final H5MapContainer mapContainer, final JSONObject data, final H5JsCallback callback) {
        // Defaults to true. When false, the Runnable runs on the caller's thread, so the bridge
        // result is sent before call returns.
        boolean asyncCalculate = JSONUtils.getBoolean(data, "async", true);
        Runnable calculateRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    RVLogger.d("RVEmbedMapView", "calculateDistance begin");
                    // 0 parse objects and check nulls
                    CalculateDistance calculateDistance = JSON.toJavaObject(data, CalculateDistance.class);
                    List<Point> points = null;
                    // WKT input is used when requestType asks for it, or whenever wktPoints is
                    // non-empty even if requestType is 0. Otherwise the points list is taken as is
                    // and may be null.
                    if (calculateDistance.requestType == DATA_TYPE_WKT || !TextUtils.isEmpty(calculateDistance.wktPoints)) {
                        points = WKT.fromLineString(calculateDistance.wktPoints, H5WktPointBuilder.INSTANCE);
                    } else {
                        points = calculateDistance.points;
                    }
                    JSONObject resultObject = new JSONObject();
                    // In debuggable containers, start and end timestamps in milliseconds are added
                    // to the response.
                    if (mapContainer.debuggable) {
                        resultObject.put("mapApiStart", System.currentTimeMillis());
                    }
                    resultObject.put("success", true);
                    int position = 0;
                    int size = points == null ? 0 : points.size();
                    // With no points the response carries only success and, if requested, a zero
                    // distance. targetPoints and targetPolylines are left out even when
                    // targetDistances were given.
                    if (size == 0) {
                        if (calculateDistance.exportTotalDistance) {
                            resultObject.put("distance", 0);
                        }
                        callback.sendBridgeResult(resultObject);
                        RVLogger.d("RVEmbedMapView", "calculateDistance end");
                        return;
                    }
                    List<ExportPoint> targetPoints = new ArrayList<>();
                    List<ExportPolyline> targetPolylines = new ArrayList<>();
                    // The sorted list keeps each distance's index so results can be matched to the
                    // request. The scans below treat the first targetPoints.size() entries as
                    // already placed, which holds only for ascending order.
                    List<ComparableIndex> targetDistances = calculateDistance.targetDistances != null ?
                            ComparableIndex.sort(calculateDistance.targetDistances) :
                            new ArrayList<> ();
                    double totalDistance = 0;
                    // Context for the active map SDK, used to turn each Point into that SDK's
                    // RVLatLng.
                    RVMapSDKContext current = new RVMapSDKContext(RVMapSDKUtils.getCurrentSDK());
                    // 1 iterate all points and select those matched
                    while (position < size
                            && (calculateDistance.exportTotalDistance
                            || targetPoints.size() < targetDistances.size())
                            && position != size - 1) {
                        // Each pass measures the segment from position to position + 1 and stops
                        // at the last point. If exportTotalDistance is false, it also stops once
                        // every target is placed, leaving totalDistance partial but unreported. A
                        // single-point route runs no pass at all.
                        RVLatLng leftLatLng = points.get(position).getLatLng(current);
                        // The pre-increment moves position to the segment's end point, so below,
                        // the segment's start index is position - 1.
                        RVLatLng rightLatLng = points.get(++position).getLatLng(current);
                        double distance = RVAMapUtils.calculateLineDistance(leftLatLng, rightLatLng);
                        totalDistance += distance;
                        int targetPointsSize = targetPoints.size();
                        int targetDistanceSize = targetDistances.size();
                        // Only unplaced targets are checked, and several can fall on the same
                        // segment.
                        for (int targetIndex = targetPointsSize; targetIndex < targetDistanceSize; targetIndex++) {
                            // if target distance < total distance after addition, target point lies on this segment
                            ComparableIndex item = targetDistances.get(targetIndex);
                            double targetDistance = (Double) item.value;
                            // The comparison is strict, so a target exactly at a vertex goes to
                            // the next segment and one equal to the full length goes to step 2.
                            // Example: with segments of 100 and 50, target 120 fails after the
                            // first (total 100). After the second the total is 150, so
                            // getPointOnLine gets the overshoot 150 - 120 = 30 and targetLineIndex
                            // is 1.
                            if (targetDistance < totalDistance) {
                                RVLatLng targetLatLng = H5MapUtils.getPointOnLine(leftLatLng, rightLatLng, totalDistance - targetDistance);
                                ExportPoint exportPoint = new ExportPoint();
                                exportPoint.targetDistance = targetDistance;
                                exportPoint.index = item.index;
                                exportPoint.targetLineIndex = position - 1;
                                exportPoint.latitude = targetLatLng.getLatitude();
                                exportPoint.longitude = targetLatLng.getLongitude();
                                targetPoints.add(exportPoint);
                                if (calculateDistance.exportPolylines) {
                                    // The partial polyline holds vertices 0 through
                                    // targetLineIndex, then the target point itself.
                                    List<Point> polyline = new ArrayList<>(points.subList(0, exportPoint.targetLineIndex + 1));
                                    polyline.add(new Point(exportPoint.latitude, exportPoint.longitude));
                                    ExportPolyline exportPolyline = new ExportPolyline();
                                    exportPolyline.index = item.index;
                                    exportPolyline.targetDistance = targetDistance;
                                    // Output format follows responseType, but any non-empty WKT
                                    // input forces WKT output as well.
                                    if (calculateDistance.responseType == DATA_TYPE_WKT || !TextUtils.isEmpty(calculateDistance.wktPoints)) {
                                        exportPolyline.wktPoints = WKT.toLineString(polyline);
                                    } else {
                                        exportPolyline.points = polyline;
                                    }
                                    targetPolylines.add(exportPolyline);
                                }
                            }
                        }
                    }

                    // 2 for distances > totalDistance, set target point to the end of list(by nearest)
                    if (!(targetPoints.size() == targetDistances.size() || size == 0)) {
                        int targetPointsSize = targetPoints.size();
                        int targetDistanceSize = targetDistances.size();
                        for (int i = targetPointsSize; i < targetDistanceSize; i++) {
                            ComparableIndex item = targetDistances.get(i);
                            double targetDistance = (Double) item.value;
                            ExportPoint exportPoint = new ExportPoint();
                            exportPoint.targetDistance = targetDistance;
                            exportPoint.index = item.index;
                            // Here targetLineIndex is the last vertex index rather than a segment
                            // start. Coordinates are read from that Point directly, without SDK
                            // conversion.
                            exportPoint.targetLineIndex = size - 1;
                            exportPoint.latitude = points.get(exportPoint.targetLineIndex).latitude;
                            exportPoint.longitude = points.get(exportPoint.targetLineIndex).longitude;
                            targetPoints.add(exportPoint);
                            if (calculateDistance.exportPolylines) {
                                // The resulting polyline is the whole route followed by a repeat
                                // of its last point.
                                List<Point> polyline = new ArrayList<>(points.subList(0, exportPoint.targetLineIndex + 1));
                                polyline.add(new Point(exportPoint.latitude, exportPoint.longitude));
                                ExportPolyline exportPolyline = new ExportPolyline();
                                exportPolyline.index = item.index;
                                exportPolyline.targetDistance = targetDistance;
                                if (calculateDistance.responseType == DATA_TYPE_WKT || !TextUtils.isEmpty(calculateDistance.wktPoints)) {
                                    exportPolyline.wktPoints = WKT.toLineString(polyline);
                                } else {
                                    exportPolyline.points = polyline;
                                }
                                targetPolylines.add(exportPolyline);
                            }
                        }
                    }
                    // 3 add results to response
                    if (calculateDistance.exportTotalDistance) {
                        resultObject.put("distance", totalDistance);
                    }
                    // targetPoints is sent whenever targetDistances was present, even as an empty
                    // list. It comes in sorted-distance order, so callers map entries back through
                    // index.
                    if (calculateDistance.targetDistances != null) {
                        resultObject.put("targetPoints", targetPoints);
                        if (calculateDistance.exportPolylines) {
                            resultObject.put("targetPolylines", targetPolylines);
                        }
                    }
                    // response
                    if (mapContainer.debuggable) {
                        resultObject.put("mapApiEnd", System.currentTimeMillis());
                    }
                    callback.sendBridgeResult(resultObject);
                    RVLogger.d("RVEmbedMapView", "calculateDistance success");
                } catch (Throwable t) {
                    // Any failure, including a target value that is not a Double in the cast
                    // above, yields error 3 and a report with code -1.
                    callback.sendError(3, "unknown");
                    RVLogger.e("RVEmbedMapView", t);
                    mapContainer.reportController.reportJsApiError("calculateDistance", -1, t.getMessage());
                }
            }
        };
        if (asyncCalculate) {
            // Runs on the URGENT executor off the main thread; the callback is then invoked from
            // that worker thread.
            ExecutorUtils.runNotOnMain(ExecutorType.URGENT, calculateRunnable);
        } else {
            calculateRunnable.run();
        }
    }
}

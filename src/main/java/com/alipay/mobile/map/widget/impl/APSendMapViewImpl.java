/*
 * Map view that keeps the point under the camera center, reverse-geocodes it after each finished
 * camera move, and passes nearby or keyword POI results to caller-supplied listeners. Camera
 * callbacks store the center in mTargetLocation. onCameraChangeFinish first applies an optional
 * distance limit measured from the my-location marker. It then asks the geocode service, on a
 * background executor, whether the point is in China, which sets isByFoursquare and mCity and so
 * decides how search and poiAroundSearch build their requests. Every POI response passes through
 * searchPoiCallback. A main-looper handler turns the location and POI timeouts into failure or
 * empty-result callbacks, and the flags mReGeocodeEnable, mPoiSearchEnable and mIsMoveAfterSelect
 * each affect only one camera cycle.
 */
package com.alipay.mobile.map.widget.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.alipay.mobile.apmap.AdapterAMap;
import com.alipay.mobile.apmap.AdapterCameraUpdate;
import com.alipay.mobile.apmap.AdapterCameraUpdateFactory;
import com.alipay.mobile.apmap.AdapterLocationSource;
import com.alipay.mobile.apmap.AdapterUiSettings;
import com.alipay.mobile.apmap.model.AdapterBitmapDescriptorFactory;
import com.alipay.mobile.apmap.model.AdapterCameraPosition;
import com.alipay.mobile.apmap.model.AdapterLatLng;
import com.alipay.mobile.apmap.model.AdapterMarker;
import com.alipay.mobile.apmap.model.AdapterMarkerOptions;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.GeocodeService;
import com.alipay.mobile.framework.service.MapService;
import com.alipay.mobile.framework.service.OnPoiSearchListener;
import com.alipay.mobile.framework.service.OnReGeocodeListener;
import com.alipay.mobile.framework.service.OnSearchListener;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.map.R;
import com.alipay.mobile.map.model.LatLonPoint;
import com.alipay.mobile.map.model.SearchPoiRequest;
import com.alipay.mobile.map.model.geocode.PoiItem;
import com.alipay.mobile.map.model.geocode.ReGeocodeResult;
import com.alipay.mobile.map.widget.APSendMapView;

import java.util.ArrayList;
import java.util.List;

public class APSendMapViewImpl extends BaseMapViewImpl implements AdapterAMap.OnAdapterCameraChangeListener,
		AdapterAMap.OnAdapterMapClickListener, AdapterAMap.OnAdapterMapScreenShotListener, APSendMapView {

	private String TAG = "APSendMapView" ;
	
	/**
	 * Serves both as the handler message code and as the delay in milliseconds, so the location
	 * timeout fires 15 seconds after activate.
	 */
	private static final int LOCATION_TIMEOUT = 15 * 1000 ;//定位超时
	/**
	 * Also doubles as message code and delay; posted in onCreateView and removed only when
	 * searchPoiCallback forwards a non-empty page.
	 */
	private static final int POI_TIMEOUT = 20 * 1000 ; //使用POI检索超时 
	/**
	 * Page size used by the two-argument search and by the domestic branch of poiAroundSearch.
	 */
	private static final int DEFAULT_PAGE_SIZE = 15;
	private static final int DEFAULT_ZOOM = 17;
	
	/**
	 * Only set on the isByFoursquare keyword search; the domestic requests carry a center point
	 * and city instead.
	 */
	private static final int SEARCH_RADIOUS = 1500;

	/**
	 * One shared empty list is handed to the search listener for every no-result and timeout case,
	 * so listeners receive the same instance each time.
	 */
	private List<PoiItem> emptyItems ;

	/**
	 * Type filter sent with domestic searches; setSearchPOICategory replaces it and restores this
	 * exact value when given an empty string.
	 */
	private String SEARCH_CATEGORY = "05|0601|0602|0603|0604|0605|0606|0607|0610|0613|0711|072001|08|0901|0902|10|11|1201|1202|120301|120302|130100|1400|1401|1402|1403|1404|1405|1406|1407|1408|1409|1410|1411|1412|150104|150200|150300|170100|1902|190500|190600|190700|22" ;

	private Context mContext;
	/**
	 * Looked up once in the constructor and used for the blocking reGeocode calls made on executor
	 * threads, while the search paths fetch a GeocodeService anew on each call.
	 */
	private GeocodeService geocodeService;

	/**
	 * Passed to every geocode and search request; stays null until setAppKey is called.
	 */
	private String appKey;

	/**
	 * 我自己的位置图标
	 */
	private AdapterMarker mMyLocationMarker;
	
	/*
	 * 中心图标
	 */
	private AdapterMarker centerAnchorMarker;

	/**
	 * Marker for a chosen place: hidden by addmaker, hidden again while the user drags, and shown
	 * by moveToLatLng.
	 */
	private AdapterMarker mPOISearchMarker;

	private AdapterUiSettings mUiSettings;
	
	/**
	 * Set back to true at the end of every non-null reverse-geocode callback, so
	 * setPoiSearchEnable(false) suppresses only the next automatic nearby search.
	 */
	private boolean mPoiSearchEnable = true ;
	/**
	 * Reset the same way as mPoiSearchEnable, so turning it off skips the detailed reverse geocode
	 * for one finished camera move only.
	 */
	private boolean mReGeocodeEnable = true ;
	/**
	 * Set by moveToLatLng, read by onCameraChange, and cleared at the end of the reverse-geocode
	 * callback.
	 */
	private boolean mIsMoveAfterSelect = false;//标识移动地图后，移动图标不会改突兀的消失.

	
	/**
	 * Camera center, written by both camera callbacks; null until the first camera event, and
	 * every search path returns early or reports an empty result while it is null.
	 */
	private AdapterLatLng mTargetLocation = null;
	/**
	 * Last zoom seen; the reverse-geocode callback compares it with the new zoom to detect a
	 * zoom-only gesture.
	 */
	private float mZoom = DEFAULT_ZOOM;
	/**
	 * Center recorded at the end of the previous reverse-geocode callback, read by isSameTarget.
	 */
	private AdapterLatLng mLastTarget = null;
	/**
	 * Counts failures reported to onLocationFail; only the count reaching 10 has an effect.
	 */
	private int locationFailCount = 0;
	
	/**
	 * True when the last reverse geocode reported a point outside China; it chooses the request
	 * branch in search and poiAroundSearch and the result handling in searchPoiCallback.
	 */
	private boolean isByFoursquare = false;
	
	private OnSearchListener mOnSearchListener;
	private OnGeocodeListener mOnGeocodeListener;
	private OnGetMapScreenListener mOnGetMapScreenListener;
	private OnOutOfLimitDistanceListener mOutOfLimitDistanceListener;
	
	/**
	 * Any value of 0 or below, including this default of -1, disables the distance check in
	 * onCameraChangeFinish.
	 */
	private double mDistance = -1;
	
	public APSendMapViewImpl(Context context) {
		super(context);
		mContext = context;
		locationFailCount = 0;
		mBizType = "APSendMapViewImpl" ;
		emptyItems = new ArrayList<PoiItem>();
		geocodeService = (GeocodeService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
				.findServiceByInterface(GeocodeService.class.getName());
	}

	/**
	 * 屏蔽父类
	 */
	@Override
	public void setOnMapClickListener(OnMapClickListener mapClickListener) {
	}

	@Override
	protected void setUpMap() {
		super.setUpMap();
		// Registering this class as camera listener is what drives onCameraChange and
		// onCameraChangeFinish, and so all automatic geocoding and searching.
		if (mAMap != null) {
			mAMap.setOnCameraChangeListener(this);
			mUiSettings = mAMap.getUiSettings();
			if(mUiSettings != null){
				mUiSettings.setScaleControlsEnabled(true);
			}
		}
		
	}

	public void onCreateView(Bundle savedInstanceState) {
		super.onCreateView(savedInstanceState);
		// Starts the POI timeout at view creation, before any search runs: if no non-empty page
		// arrives within 20 seconds, the search listener gets emptyItems with page -1.
		handler.sendMessageDelayed(Message.obtain(handler, POI_TIMEOUT), POI_TIMEOUT);
		// addmaker returns without creating markers if mAMap is still null at this point.
		addmaker();
	}

	protected void onLocationSuccess(LBSLocation location) {
		// The timeout is cancelled before the base class handles the fix, so a pending
		// LOCATION_TIMEOUT message cannot report failure afterwards.
		handler.removeMessages(LOCATION_TIMEOUT);
		super.onLocationSuccess(location);
		stopLocation();//停止定位
	}
	
	@Override
	protected void onLocationFail( int  reason ){
		locationFailCount++;
		LoggerFactory.getTraceLogger().info(TAG, "locate fail count = " + locationFailCount);
		// The test uses ==, so stopping and the onLocateFail report happen once, when the count
		// reaches exactly 10; any later failures are only logged.
		if(locationFailCount == 10){
			//不再尝试定位
			LoggerFactory.getTraceLogger().info(TAG, "match max fail count");
			stopLocation();//停止定位
			if(mOnLocateListener != null){
				mOnLocateListener.onLocateFail();
			}
		}
	}
	
	protected void showMyPosition(){
		if (mAMap == null){
			return;
		}
		
		if(mMyLocation == null){
			LoggerFactory.getTraceLogger().info(TAG, "mMyLocation is null");
			return;
		}
		
		LoggerFactory.getTraceLogger().info(TAG, "showMyPosition Latitude = " + mMyLocation.getLatitude() + " | Longitude = "
				+ mMyLocation.getLongitude());
		// The marker moves only if addmaker created it, but the camera is recentered at zoom 17
		// either way.
		if (mMyLocationMarker != null) {
			mMyLocationMarker.setPosition(new AdapterLatLng(mAMap, mMyLocation.getLatitude(),mMyLocation.getLongitude()));
		}
		AdapterCameraUpdate centerPoint = AdapterCameraUpdateFactory.newLatLngZoom(new AdapterLatLng(mAMap, mMyLocation.getLatitude(), mMyLocation.getLongitude()), 17);
		if (mAMap != null){
			mAMap.moveCamera(centerPoint);
		}
	}

	@Override
	public void setSearchPOICategory(String category) {
		if (category == null){
			LoggerFactory.getTraceLogger().info(TAG, "category is null");
			return;
		}
		
		// A null category is ignored and keeps the current filter, while an empty one restores the
		// default.
		if (category.isEmpty()){//类型为空时，重置为默认的
			SEARCH_CATEGORY = "05|0601|0602|0603|0604|0605|0606|0607|0610|0613|0711|072001|08|0901|0902|10|11|1201|1202|120301|120302|130100|1400|1401|1402|1403|1404|1405|1406|1407|1408|1409|1410|1411|1412|150104|150200|150300|170100|1902|190500|190600|190700|22";
		} else {
			SEARCH_CATEGORY = category;
		}
	}

	@Override
	public void search(String keyword, int pageNum, int pageSize) {
		// The dialog is dismissed inside each OnPoiSearchListener callback below.
		showProgressDialog(getResources().getString(R.string.searching));
		LoggerFactory.getTraceLogger().info(TAG, "keywords = " + keyword + " | SEARCH_CATEGORY = " + SEARCH_CATEGORY + " | mCity = " + mCity + " | isByFoursquare = " + isByFoursquare);
		// The request here holds keyword, page, size and SEARCH_RADIOUS, with no center point and
		// no category.
		if (isByFoursquare) {//海外
			try {
				GeocodeService geocode = (GeocodeService) LauncherApplicationAgent.getInstance()
						.getMicroApplicationContext().getExtServiceByInterface(GeocodeService.class.getName());

				SearchPoiRequest request = new SearchPoiRequest();
				request.setKeywords(keyword);
				request.setPagenum(pageNum);
				request.setPagesize(pageSize);
				request.setByfoursquare(true);
				request.setRadius(SEARCH_RADIOUS) ;
				LoggerFactory.getTraceLogger().info(TAG, "appKey = " + appKey);
				geocode.searchpoi(mContext, appKey, new OnPoiSearchListener() {
					@Override
					public void onPoiSearched(List<PoiItem> items, int pageNum, int totalCount) {
						dismissProgressDialog();
						searchPoiCallback(items, pageNum, true);
					}
				}, request);
			} catch (Throwable t) {
				LoggerFactory.getTraceLogger().error(TAG, "search ByFoursquare error = " + t);
			}

		} else {//海内点不动
			try {
				GeocodeService geocode = (GeocodeService) LauncherApplicationAgent.getInstance()
						.getMicroApplicationContext().getExtServiceByInterface(GeocodeService.class.getName());

				SearchPoiRequest request = new SearchPoiRequest();
				
				LatLonPoint searchPoint = null ;
				//如果地图拖动了，定位点不改变
				if(mTargetLocation != null){
					searchPoint = new LatLonPoint( mTargetLocation.getLatitude(), mTargetLocation.getLongitude() )  ;
					LoggerFactory.getTraceLogger().info(TAG, "mTargetLocation: " + mTargetLocation.getLatitude() + "|" + mTargetLocation.getLongitude());
				}
				
				// With no camera center yet, searchPoiCallback turns this into emptyItems with
				// page -1 for the search listener.
				if(searchPoint == null){
					searchPoiCallback(null, -1, false);
					return ;
				}
				request.setLatlng(searchPoint);
				
				request.setTypes(SEARCH_CATEGORY);
				request.setKeywords(keyword);

				request.setPagenum(pageNum);
				request.setPagesize(pageSize);
				request.setByfoursquare(false);
				request.setCity(mCity);
				request.setAccuracy(0);
				LoggerFactory.getTraceLogger().info(TAG, "appKey = " + appKey);
				geocode.searchpoi(mContext, appKey, new OnPoiSearchListener() {
					@Override
					public void onPoiSearched(List<PoiItem> items, int pageNum, int totalCount) {
						dismissProgressDialog();
						searchPoiCallback(items, pageNum, false);
					}
				}, request);
			} catch (Throwable t) {
				LoggerFactory.getTraceLogger().error(TAG, "search ByPoiRpc error = " + t);
			}
		}
	}

	@Override
	public void search(String keyword,int pageNum) {
		search(keyword, pageNum, DEFAULT_PAGE_SIZE);
	}

	@Override
	public void setOnSearchListener(OnSearchListener l) {
		mOnSearchListener = l;
	}

	@Override
	public void setOnDragGeocodeListener(OnGeocodeListener geocodeListener) {
		mOnGeocodeListener = geocodeListener;
	}

	/**
	 * 搜索回调
	 * 
	 * @param items
	 */
	private void searchPoiCallback(List<PoiItem> items, int pageNum, boolean isByFoursquare) {
		// Single sink for every POI response. A null or empty list gives the listener emptyItems
		// with the received page; a non-empty list with page -1 gives emptyItems with -1; any
		// other non-empty page cancels the POI timeout and is forwarded, after the isByFoursquare
		// adjustment below.
		try {
			if (items == null || items.size() == 0) {
				LoggerFactory.getTraceLogger().info(TAG, "searchPoiCallback poiItems=null pageNum = " + pageNum);
				if (mOnSearchListener != null) {
					mOnSearchListener.onPoiSearched(emptyItems, pageNum);
				}
			} else {

				try {
					LoggerFactory.getTraceLogger().info(TAG,
							"searchPoiCallback poiItems !=null poiItems.count = " + items.size() + " pageNum = " + pageNum);
					if (mOnSearchListener != null) {
						LoggerFactory.getTraceLogger().info(TAG, "searchPoiCallback mOnSearchListener != null");

						if (pageNum != -1) {
							if (items != null) {
								handler.removeMessages(POI_TIMEOUT);
								LoggerFactory.getTraceLogger().info(TAG, "searchPoiCallback mOnSearchListener != null items.count = "
										+ items.size());
								// Example: five items on page 0 with isByFoursquare and a geocode
								// listener set; the geocode listener gets a result built from item
								// 0 and stamped with mTargetLocation, item 0 is removed from the
								// received list, and the search listener gets the other four.
								// Without a geocode listener all five are forwarded.
								if (isByFoursquare) {
									if (mOnGeocodeListener != null) {
										ReGeocodeResult result = new ReGeocodeResult();
										result.setFormatAddress(items.get(0).getSnippet());
										result.setCity(items.get(0).getCityName());
										result.setLatlonPoint(new LatLonPoint(mTargetLocation.getLatitude(), mTargetLocation
												.getLongitude()));
										result.setAdcode(items.get(0).getAdCode());
										result.setCityCode(items.get(0).getCityCode());
										result.setProvince(items.get(0).getProvinceName());

										mOnGeocodeListener.onReGeocoded(result);
										LoggerFactory.getTraceLogger().debug(TAG, "searchPoiCallback" + items.get(0));
										LoggerFactory.getTraceLogger().debug(TAG, "searchPoiCallback poiItems size = " + items.size());
										items.remove(0);
										LoggerFactory.getTraceLogger().debug(TAG, "searchPoiCallback poiItems size = " + items.size());
									}
								}

								mOnSearchListener.onPoiSearched(items, pageNum);
							} else {
								LoggerFactory.getTraceLogger().info(TAG, "searchPoiCallback mOnSearchListener != null pageNum = -1");
								mOnSearchListener.onPoiSearched(emptyItems, -1);
							}
						} else if (pageNum == -1) {
							LoggerFactory.getTraceLogger().info(TAG, "searchPoiCallback mOnSearchListener != null pageNum = -1");

							mOnSearchListener.onPoiSearched(emptyItems, pageNum);
						}

						LoggerFactory.getTraceLogger().info(TAG, "searchPoiCallback mOnSearchListener != null mOnSearchListener.onPoiSearched");

					} else {
						LoggerFactory.getTraceLogger().info(TAG, "searchPoiCallback mOnSearchListener mOnSearchListener = null");
					}
				} catch (Throwable t) {
					LoggerFactory.getTraceLogger().info(TAG, "poiSearchCallback " + t.getMessage());
				}
			}
		} catch (Throwable t) {
			LoggerFactory.getTraceLogger().info(TAG, "poiSearchCallback " + t.getMessage());
		}
	}
	
	/**
	 * Bound to the main looper, so both timeout callbacks reach listeners on the UI thread;
	 * msg.what is one of the two timeout constants.
	 */
	Handler handler = new Handler(Looper.getMainLooper()){

		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case LOCATION_TIMEOUT:
				stopLocation();
				if(mOnLocateListener != null){
					mOnLocateListener.onLocateFail();
				}
				break;
			// An earlier empty result does not cancel this message, so the listener can receive
			// emptyItems with -1 a second time.
			case POI_TIMEOUT:
				if(mOnSearchListener != null){
					mOnSearchListener.onPoiSearched(emptyItems, -1);
				}
				break;
			}
		}
	};
	
	public void activate(AdapterLocationSource.OnAdapterLocationChangedListener listener) {
		super.activate(listener) ;
		// Arms the location timeout on each activate; onLocationSuccess removes it.
		handler.sendMessageDelayed(Message.obtain(handler, LOCATION_TIMEOUT), LOCATION_TIMEOUT);
	}

	/**
	 * Fills an info view's title and snippet text views from the marker, showing empty text when
	 * the marker or either value is null; the view must contain both ids.
	 */
	public void render(AdapterMarker marker, View view) {
		String title = null;
		String snippet = null;
		if (marker != null) {
			title = marker.getTitle();
			snippet = marker.getSnippet();
		}

		TextView infoTitle = ((TextView) view.findViewById(R.id.title));
		if (title != null) {
			infoTitle.setText(title);
		} else {
			infoTitle.setText("");
		}
		TextView snippetUi = ((TextView) view.findViewById(R.id.snippet));
		if (snippet != null) {
			snippetUi.setText(snippet);
		} else {
			snippetUi.setText("");
		}
	}

	@Override
	public void onCameraChange(AdapterCameraPosition position) {
		LoggerFactory.getTraceLogger().info(TAG, "onCameraChange");
		//刷新当前地图坐标点
		if (position != null){
			// Tracks the center continuously while the camera moves, so a search started mid-drag
			// uses the latest point.
			mTargetLocation = position.target;
		}
		//拖动地图时，POI标识物不显示
		if(!mIsMoveAfterSelect){
			if (mPOISearchMarker != null){
				mPOISearchMarker.setVisible(false);
			}
		}
	}

	@Override
	public void onCameraChangeFinish(final AdapterCameraPosition param) {
		LoggerFactory.getTraceLogger().info(TAG, "onCameraChangeFinish");
		if (param != null){
			mTargetLocation = param.target;
		}
		
		if(mTargetLocation == null){
			LoggerFactory.getTraceLogger().info(TAG, "mTargetLocation is null");
			return;
		}
		//判断和我自己的位置是否在界限之内.
		if (mMyLocationMarker != null && mTargetLocation != null && mDistance > 0){
			try {
				LoggerFactory.getTraceLogger().info(TAG, "start check distance");
				AdapterLatLng from = mMyLocationMarker.getPosition();
				AdapterLatLng to = new AdapterLatLng(mAMap,  mTargetLocation.getLatitude(), mTargetLocation.getLongitude());
				MapService mapsServer = (MapService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
						.findServiceByInterface(MapService.class.getName());
				LatLonPoint fromLatLon = new LatLonPoint(from.getLatitude(), from.getLongitude());
				LatLonPoint toLatLon = new LatLonPoint(to.getLatitude(), to.getLongitude());
				LoggerFactory.getTraceLogger().info(TAG, "from:" + fromLatLon.getLatitude() + "|" + fromLatLon.getLongitude());
				LoggerFactory.getTraceLogger().info(TAG, "to:" + toLatLon.getLatitude() + "|" + toLatLon.getLongitude());
				double result = Math.abs(mapsServer.calculateDistance(fromLatLon, toLatLon));
				LoggerFactory.getTraceLogger().info(TAG, "distance : " + result);
				
				// Example: with a limit of 100 and a result of 150 the camera jumps back to the
				// marker and the listener is told; with a limit of 5 and a result of 8 nothing
				// happens, because the result must also exceed 10.0.
				if (result > mDistance && mOutOfLimitDistanceListener != null && result > 10.0){
					LoggerFactory.getTraceLogger().info(TAG, "out of limit distance notify biz then move back:" + fromLatLon.getLatitude() + "|" + fromLatLon.getLongitude());
					// Returning here skips reverse geocoding of the rejected point; the
					// moveToLatLng call also shows the POI marker at the original position.
					moveToLatLng(fromLatLon, true, false) ;//移动回去
					mOutOfLimitDistanceListener.onOutOfLimitDistance(toLatLon, result);
					return;
				}
			} catch (Throwable t){
				LoggerFactory.getTraceLogger().error(TAG, t);
			}
		}
		
		try {
			// Without the scheduler service the move is logged and no geocoding or search follows.
			TaskScheduleService scheduleService= (TaskScheduleService)LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName()) ;
	        if (null == scheduleService) {
	            LoggerFactory.getTraceLogger().debug(TAG , "TaskScheduleService is null");
	            return ;
	        }
	        scheduleService.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL).execute(new Runnable() {
				public void run() {
					try {
						GeocodeService geocode = (GeocodeService) LauncherApplicationAgent.getInstance()
								.getMicroApplicationContext().getExtServiceByInterface(GeocodeService.class.getName());
						LatLonPoint lonPoint = new LatLonPoint(mTargetLocation.getLatitude(), mTargetLocation
								.getLongitude());
						// This coarse reverse geocode with radius 500 only decides the China flag
						// and mCity; the address handed to listeners comes from the reGeocode call
						// below with radius 200.
						geocode.reverse(lonPoint, 500f, appKey, new OnReGeocodeListener() {
							public void onReGeocoded(ReGeocodeResult reGeocodeResult) {
								LoggerFactory.getTraceLogger().info(TAG, "onCameraChangeFinish onReGeocodeed");
								if(reGeocodeResult == null){
									LoggerFactory.getTraceLogger().info(TAG, "onCameraChangeFinish result = null");
									return;
								}
								if(reGeocodeResult.isChina()){
									isByFoursquare = false;
									mCity = reGeocodeResult.getCity();
									LoggerFactory.getTraceLogger().info(TAG, "onCameraChangeFinish set isByFoursquare = false mCity = " + mCity + " | result = " + reGeocodeResult);
								} else {
									isByFoursquare = true;
									mCity = reGeocodeResult.getCity();
									LoggerFactory.getTraceLogger().info(TAG, "onCameraChangeFinish set isByFoursquare = true mCity = " + mCity + " | result = " + reGeocodeResult);
								}
								// A zoom-only gesture, where the zoom changed but the target
								// equals mLastTarget, just records the new zoom. Example: pinching
								// from 17 to 18 around a fixed center triggers no address lookup
								// and no search.
								if (param != null && mZoom != param.zoom && isSameTarget(param.target)) {
									mZoom = param.zoom;
								} else {
									if (param != null) {
										mZoom = param.zoom;
									}

									LoggerFactory.getTraceLogger().info(TAG, "mReGeocodeEnable = " + mReGeocodeEnable);
									if (mReGeocodeEnable && mTargetLocation != null) {
										try {
											LoggerFactory.getTraceLogger().info(TAG, "fetchTargetPosition");

											LatLonPoint lonPoint = new LatLonPoint(mTargetLocation.getLatitude(),
													mTargetLocation.getLongitude());

											// A blocking call, which is fine here because this
											// callback runs from the executor task; the first
											// result is stamped with the exact camera center, and
											// a null list reaches the listener as null.
											List<ReGeocodeResult> geResult = geocodeService
													.reGeocode(lonPoint, 200, appKey);
											if (mOnGeocodeListener != null) {
												ReGeocodeResult obj = null;
												if (geResult != null) {
													obj = geResult.get(0);
												}
												if (obj != null) {
													obj
															.setLatlonPoint(new LatLonPoint(mTargetLocation
																	.getLatitude(), mTargetLocation.getLongitude()));
												}

												mOnGeocodeListener.onReGeocoded(obj);
												LoggerFactory.getTraceLogger().debug(TAG, "reGeocode success : " + obj);
												//定位或者反编译成功后，发起自动搜索POI
												if(mPoiSearchEnable){
													LoggerFactory.getTraceLogger().info(TAG, "mPoiSearchEnable = " + mPoiSearchEnable);
													doFirstPoiAroundSearch();
												}
											}
										} catch (Throwable t) {
											LoggerFactory.getTraceLogger().error(TAG, "fetchTargetPosition" + t);
										}
									}
								}
							
								// Reached for every non-null result, zoom-only moves included; a
								// null result returns earlier and leaves the one-shot flags
								// unchanged.
								if (param != null) {
									mLastTarget = param.target;
								}
								mReGeocodeEnable = true;
								mPoiSearchEnable = true;
								mIsMoveAfterSelect = false;//移动标记为false
							}
						});
					} catch (Throwable t) {
						LoggerFactory.getTraceLogger().error(TAG, "onCameraChangeFinish geocode.reverse error = " + t);
					}
				} ;
			}) ;
		}catch (Throwable t) {
			LoggerFactory.getTraceLogger().error(TAG, "onCameraChangeFinish geocode.reverse error = " + t);
		}
	}
	
	/**
	 * Runs the same blocking reGeocode and listener call as onCameraChangeFinish on an executor
	 * thread, but with no POI search, no country check and no flag resets.
	 */
	private void fetchTargetPosition(){
		if(mTargetLocation == null){
			LoggerFactory.getTraceLogger().info(TAG, "mTargetLocation is null");
			return;
		}
		
		TaskScheduleService scheduleService = (TaskScheduleService)LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName()) ;
        if (null == scheduleService) {
            LoggerFactory.getTraceLogger().debug(TAG , "TaskScheduleService is null");
            return;
        }
        scheduleService.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL).execute(new Runnable() {
			public void run() {
				try {
							LoggerFactory.getTraceLogger().info(TAG, "fetchTargetPosition");
							
							LatLonPoint lonPoint = new LatLonPoint(mTargetLocation.getLatitude(), mTargetLocation.getLongitude());
							
							List<ReGeocodeResult> geResult = geocodeService.reGeocode(lonPoint, 200, appKey);
							if (mOnGeocodeListener != null) {
								ReGeocodeResult obj = null;
								if(geResult != null){
									obj = geResult.get(0) ;
								}
								if (obj != null){//设置当前经纬度
									obj.setLatlonPoint(new LatLonPoint(mTargetLocation.getLatitude(), mTargetLocation.getLongitude()));
								}
								
								mOnGeocodeListener.onReGeocoded(obj);
								LoggerFactory.getTraceLogger().debug(TAG, "reGeocode" + obj);
							}
						} catch (Throwable t) {
					LoggerFactory.getTraceLogger().error(TAG, "fetchTargetPosition" + t);
				}
			}
		});
	}
	
	/**
	 * Automatic searches always start at page 0.
	 */
	private void doFirstPoiAroundSearch(){
		poiAroundSearch(0);
	}

	/**
	 * Exact double comparison, so any tiny drift in the center counts as a new target and triggers
	 * geocoding.
	 */
	private boolean isSameTarget(AdapterLatLng target) {
		return mLastTarget != null && target != null
				&& mLastTarget.getLatitude() == target.getLatitude()
				&& mLastTarget.getLongitude() == target.getLongitude();
	}
	
	/**
	 * The isByFoursquare branch serves only page 0 and runs on an executor with a request holding
	 * just the center and the flag; the domestic branch runs on the calling thread with category,
	 * city and the default page size.
	 */
	public void poiAroundSearch(int pageIndex) {
		try {
			if(mTargetLocation == null){
				LoggerFactory.getTraceLogger().info(TAG, "mTargetLocation is null");
				return;
			}
			LoggerFactory.getTraceLogger().info(TAG, "poiAroundSearch index = " + pageIndex + " | SEARCH_CATEGORY = " + SEARCH_CATEGORY + " | mCity = " + mCity + " | isByFoursquare = " + isByFoursquare);
			if (isByFoursquare) {//海外
				// Later pages return without any callback, so a listener asking for page 1 hears
				// nothing.
				if (pageIndex != 0) {//后续没有了
					return;
				}

				TaskScheduleService scheduleService = (TaskScheduleService) LauncherApplicationAgent
						.getInstance().getMicroApplicationContext().findServiceByInterface(
								TaskScheduleService.class.getName());
				if (null == scheduleService) {
					LoggerFactory.getTraceLogger().debug(TAG, "TaskScheduleService is null");
					return;
				}
				scheduleService.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL).execute(new Runnable() {
					public void run() {
						try {
							GeocodeService geocode = (GeocodeService) LauncherApplicationAgent.getInstance()
									.getMicroApplicationContext().findServiceByInterface(
											GeocodeService.class.getName());
							SearchPoiRequest request = new SearchPoiRequest();
							LatLonPoint lonPoint = new LatLonPoint(mTargetLocation.getLatitude(), mTargetLocation.getLongitude());
							request.setLatlng(lonPoint);
							request.setByfoursquare(true);
							geocode.searchpoi(mContext, appKey, new OnPoiSearchListener() {
								@Override
								public void onPoiSearched(List<PoiItem> items, int pageNum, int totalCount) {
									dismissProgressDialog();
									searchPoiCallback(items, pageNum, true);
								}
							}, request);
						} catch (Exception e) {
							LoggerFactory.getTraceLogger().error(TAG, "fetchTargetPosition" + e);
						}
					}
				});
			} else {//海内点不动的查询	
				try {
					GeocodeService geocode = (GeocodeService) LauncherApplicationAgent.getInstance()
							.getMicroApplicationContext().getExtServiceByInterface(GeocodeService.class.getName());

					SearchPoiRequest request = new SearchPoiRequest();
					
					LatLonPoint searchPoint = null ;
					if(mTargetLocation != null){
						searchPoint = new LatLonPoint( mTargetLocation.getLatitude(), mTargetLocation.getLongitude() )  ;
					}
					
					if(searchPoint == null){
						searchPoiCallback(null, -1, false);
						return ;
					}
					request.setTypes(SEARCH_CATEGORY);
					request.setLatlng(searchPoint);
					request.setPagenum(pageIndex);
					request.setPagesize(DEFAULT_PAGE_SIZE);
					request.setByfoursquare(false);
					request.setCity(mCity);
					request.setAccuracy(0);
					LoggerFactory.getTraceLogger().info(TAG, "appKey = " + appKey);
					geocode.searchpoi(mContext, appKey, new OnPoiSearchListener() {
						@Override
						public void onPoiSearched(List<PoiItem> items, int pageNum, int totalCount) {
							dismissProgressDialog();
							searchPoiCallback(items, pageNum, false);
						}
					}, request);
				} catch (Throwable t) {
					LoggerFactory.getTraceLogger().error(TAG, "search ByPoiRpc error = " + t);
				}
			}
		} catch (Throwable t) {
			LoggerFactory.getTraceLogger().error(TAG, "APSendMapViewImpl onPoiSearched error = " + t);
		}
	}

	@Override
	public void getMapScreen()
	{
		LoggerFactory.getTraceLogger().info(TAG, "getMapScreen ");
		// The screenshot arrives asynchronously in onMapScreenShot, which drops null bitmaps and
		// any call made before a listener is set.
		if (mAMap != null){
			mAMap.clear();
			mAMap.getMapScreenShot(this);
		}
	}

	@Override
	public void setOnGetMapScreenListener(OnGetMapScreenListener l)
	{
		LoggerFactory.getTraceLogger().info(TAG, "setOnGetMapScreenListener");
		mOnGetMapScreenListener = l;
	}

	@Override
	public void onMapScreenShot(Bitmap bitmap)
	{
		LoggerFactory.getTraceLogger().info(TAG, "onMapScreenShot(Bitmap bitmap)");
		try {
			if (mOnGetMapScreenListener != null && bitmap != null) {
				LoggerFactory.getTraceLogger().info(TAG, "onMapScreenShot");
				mOnGetMapScreenListener.onGetMapScreened(bitmap);
			}
		} catch (Throwable e) {
			LoggerFactory.getTraceLogger().error(TAG, "onMapScreenShot " + e.getMessage());
		}
	}
	
	@Override
	public void onMapClick(AdapterLatLng latLng)
	{
	}

	/**
	 * changeLatLng moves the center and keeps the zoom. isShowMaker takes priority over isHide,
	 * and with both false the marker's visibility is unchanged.
	 */
	public void moveToLatLng(LatLonPoint point, boolean isShowMaker, boolean isHide){
		if (mAMap == null){
			return;
		}

		if(point == null){
			return ;
		}
		
		LoggerFactory.getTraceLogger().info(TAG, "APSendMapViewImpl moveToLatLng Latitude = " + point.getLatitude() + " | Longitude = "
				+ point.getLongitude());
		AdapterLatLng lng = new AdapterLatLng(mAMap, point.getLatitude(),point.getLongitude()) ;
		
		AdapterCameraUpdate centerPoint = AdapterCameraUpdateFactory.changeLatLng(lng);
		mAMap.moveCamera(centerPoint);
		// Set before the marker null check, so even without a marker the next onCameraChange will
		// not try to hide one.
		mIsMoveAfterSelect = true;//已经移动，则需要强制显示icon
		//强制设置定位位置，并显示
		if(mPOISearchMarker == null){
			LoggerFactory.getTraceLogger().info(TAG, "mPOISearchMarker is null");
			return;
		}
		
		if(isShowMaker == true){
			mPOISearchMarker.setPosition(lng);
			mPOISearchMarker.setVisible(true);
		} else if(isHide == true){
			mPOISearchMarker.setVisible(false);
		}
	}
	
	
	public void stopLocate(){
		stopLocation();
	}
	
	public void setReGeocodeEnable(boolean enable)
	{
		mReGeocodeEnable = enable;
	}
	public void setPoiSearchEnable(boolean enable){
		mPoiSearchEnable = enable;
	}
	
	/**
	 * Places the center marker at screen pixel coordinates rather than at a map position.
	 */
	public void setCenterAnchor(int x, int y){
		if (centerAnchorMarker != null){
			centerAnchorMarker.setPositionByPixels(x, y);
		}
	}
	
	/**
	 * Creates the three markers at (0,0) and removes any earlier ones first, so repeated calls do
	 * not stack duplicates; the POI marker starts hidden and the my-location marker is positioned
	 * later by showMyPosition.
	 */
	private void addmaker() {
		if (mAMap == null) {
			return;
		}
		
		AdapterLatLng nouse = new AdapterLatLng(mAMap, 0, 0);
		
		if (mMyLocationMarker != null){
			mMyLocationMarker.remove();
		}
		AdapterMarkerOptions markerOptions = new AdapterMarkerOptions(mAMap)
				.position(nouse)
				.icon(AdapterBitmapDescriptorFactory.fromBitmap(mAMap,BitmapFactory.decodeResource(getResources(), R.drawable.my_location_sendmap)))
		        .draggable(false);
		mMyLocationMarker = mAMap.addMarker(markerOptions);
		
		
		if (mPOISearchMarker != null){
			mPOISearchMarker.remove();
		}
		AdapterMarkerOptions poiSearchMarkerOptions = new AdapterMarkerOptions(mAMap)
				.position(nouse)
				.icon(AdapterBitmapDescriptorFactory.fromBitmap(mAMap,BitmapFactory.decodeResource(getResources(), R.drawable.select_other_poi_sendmap)))
		        .draggable(false);
		mPOISearchMarker = mAMap.addMarker(poiSearchMarkerOptions);
		mPOISearchMarker.setVisible(false);
		
		if (centerAnchorMarker != null){
			centerAnchorMarker.remove();
		}
		AdapterMarkerOptions centerAnchor = new AdapterMarkerOptions(mAMap)
				.position(nouse).icon(AdapterBitmapDescriptorFactory.fromBitmap(mAMap,BitmapFactory.decodeResource(getResources(), R.drawable.marker)))
		        .draggable(false);
		centerAnchorMarker = mAMap.addMarker(centerAnchor);
	}
	
	public void setMyLocationEnabled(boolean isEnable){
		LoggerFactory.getTraceLogger().info(TAG, "setMyLocationEnabled isEnable = " + isEnable);
		// Stores the flag in the inherited field; this class never reads it.
		mIsMyLocationEnable = isEnable;
	}
	
	public void setMyLocationIcon(Bitmap bitmap){
	}
	
	public void setAppKey(String key){
		appKey = key;
	}
	
	/**
	 * The move-back and notification need both a positive distance and a non-null listener, so a
	 * null listener disables them.
	 */
	public void setLimitDistance( double distance, OnOutOfLimitDistanceListener l ){
		mDistance = distance;
		mOutOfLimitDistanceListener = l;
	}
}

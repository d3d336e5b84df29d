/*
 * Shows one shared location on a map and offers actions on it. onCreate looks up the service that
 * supplies the share/collect executor, then builds the popup menu, the views, the data from intent
 * extras and finally the map, in that order. The order matters because initData writes to views
 * built by initView, and initMapView centres on coordinates parsed by initData. The title-bar menu
 * sends the point to a friend, starts navigation or collects it, while the bottom button joins a
 * location share and closes. Lifecycle callbacks are forwarded to the map view, and locate
 * callbacks store the user's position for the back-to-location button.
 */
package com.alipay.mobile.beehive.poiselect.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alipay.mobile.antui.basic.AUButton;
import com.alipay.mobile.antui.basic.AUImageView;
import com.alipay.mobile.antui.basic.AULinearLayout;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.antui.dialog.AUPopMenu;
import com.alipay.mobile.antui.iconfont.model.MessagePopItem;
import com.alipay.mobile.antui.utils.DensityUtil;
import com.alipay.mobile.beehive.api.BeehiveService;
import com.alipay.mobile.beehive.api.PoiExtExecutor;
import com.alipay.mobile.beehive.global.impl.BeehiveBaseActivity;
import com.alipay.mobile.beelocationpicker.R;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.MapService;
import com.alipay.mobile.framework.service.OnLocateListener;
import com.alipay.mobile.map.model.LatLonPoint;
import com.alipay.mobile.map.model.LatLonPointEx;
import com.alipay.mobile.map.widget.APMapView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 位置展示界面
 * 
 *
 */
public class LocationDetailActivity extends BeehiveBaseActivity implements View.OnClickListener, OnLocateListener {

    private static final String            TAG                   = LocationDetailActivity.class.getSimpleName();
    /**
     * 缩放的默认值
     */
    private static final int               ZOOM_DEFAULT          = 17;
    /**
     * 位置的类型信息
     */
    private static final String            type                  = "GEO";
    /**
     * 标题栏
     */
    private AUTitleBar                     titleBar;
    /**
     * 地图容器
     */
    private AULinearLayout                 mapContainer;
    /**
     * 地图服务
     */
    private MapService                     mapService;
    /**
     * 地图视图
     */
    private APMapView                      mapView;
    /**
     * 定位按钮
     */
    private AUImageView                    backToLocation;
    /**
     * 分享
     */
    private AUButton                       shareLocation;
    /**
     * 菜单项
     */
    private ArrayList<MessagePopItem>      menuList;
    /**
     * 弹出的菜单
     */
    private AUPopMenu                      popMenu;
    /**
     * Looked up once in onCreate; its only use here is to supply mPoiExtExecutor.
     */
    private BeehiveService                 mBeehiveService;
    /**
     * 分享、收藏
     */
    private PoiExtExecutor                 mPoiExtExecutor;
    /**
     * 当前用户的uid
     */
    private String                         currentUserId;
    //导航的目标
    /**
     * 纬度
     */
    private String                         lat;
    /**
     * 经度
     */
    private String                         longi;
    /**
     * 名称
     */
    private String                         poiName;
    /**
     * 描述
     */
    private String                         addr;
    /**
     * 用于标识位置的唯一ID
     */
    private String                         identify;
    /**
     * POI 标识
     */
    private String                         poiId;
    /**
     * uid and logId are copied from the extras unchanged and only passed on in the collect map.
     */
    private String                         uid;
    private String                         logId;
    /**
     * ID
     */
    private String                         gid;
    /**
     * userType 为 1 时是 PERSON，否则是 GROUP
     */
    private String                         fromSource;
    /**
     * 消息来源的用户类型
     */
    private String                         userType;
    /**
     * 是否隐藏 LocationDetailActivity 右上角的三个点，默认false
     */
    private boolean                        hideMenu;
    /**
     * Stays null until the first onLocateSuccess, so the back-to-location button does nothing
     * before a fix arrives.
     */
    private LatLonPoint                    currentLocatingPt     = null;
    //地图导航相关
    private double                         naviLatitude;
    /**
     * The navi coordinates, title and snippt are set together only when both lat and long are
     * non-empty and parse; otherwise the doubles stay 0 and the strings null.
     */
    private double                         naviLongitude;
    private String                         title;
    private String                         snippt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The executor fetched from this service backs send, collect and share; every use checks
        // it for null, so a missing executor turns those actions into no-ops.
        mBeehiveService = (BeehiveService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(BeehiveService.class.getName());
        mPoiExtExecutor = mBeehiveService.getPoiExtExecutor();
        setContentView(R.layout.activity_location_detail);
        initPopMenu();
        initView();
        initData();
        initMapView(savedInstanceState);
        // 设置默认的扩展参数
        if(!getIntent().hasExtra("beeBizType")) {
            // Defaults are written only when the caller did not supply the key, and after initData
            // has run, so they never reach the fields read from the extras.
            getIntent().putExtra("beeBizType", "20000167");
        }
        if(!getIntent().hasExtra("beeSourcePage")) {
            getIntent().putExtra("beeSourcePage", "com.alipay.mobile.chatapp.ui.PersonalChatMsgActivity_");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            // Lets the map keep its state across recreation; initMapView hands the same bundle
            // back through onCreateView.
            mapView.onSaveInstance(outState);
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        Bundle data = getIntent().getExtras();
        if (data == null) {
            // Without extras nothing can be shown, so the screen closes; the return skips the
            // field reads that need a non-null bundle.
            toast(getString(R.string.location_data_error), Toast.LENGTH_LONG);
            finish();
            return;
        }
        currentUserId = data.getString("currentUserId");
        identify = data.getString("identify");
        lat = data.getString("lat");
        longi = data.getString("long");
        poiName = data.getString("n");
        addr = data.getString("addr");
        poiId = data.getString("i");
        uid = data.getString("uid");
        logId = data.getString("logId");
        gid = data.getString("gid");
        userType = data.getString("usertype");
        // Any value other than "1", including a missing usertype, gives GROUP; for example "1"
        // gives PERSON and "2" gives GROUP.
        fromSource = TextUtils.equals(userType, "1") ? "PERSON" : "GROUP";
        hideMenu = data.getBoolean("hideMenu", false);
        if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(longi)) {
            // A missing coordinate closes the screen, but the method keeps running, so the parse
            // below checks the strings again.
            toast(getString(R.string.location_data_error), Toast.LENGTH_LONG);
            finish();
        }
        try {
            if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(longi)) {
                // Double.parseDouble throws on text such as "abc" and the catch only logs; if
                // latitude parses and longitude does not, naviLatitude keeps its value while
                // naviLongitude stays 0.
                naviLatitude = Double.parseDouble(lat);
                naviLongitude = Double.parseDouble(longi);
                title = poiName;
                snippt = addr;
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, e.getMessage());
        }
        if (!TextUtils.isEmpty(currentUserId) && shareLocation != null) {
            // 对象是自己或 userType 为 3 时，不显示【加入共享】按钮
            if (TextUtils.equals(gid, currentUserId) || TextUtils.equals(userType, "3")) {
                // Hides the join-share button when the shown gid equals the current user or
                // usertype is "3"; an empty currentUserId leaves it visible.
                shareLocation.setVisibility(View.GONE);
            }
        }
        if (hideMenu) {
            // Relies on initView having created titleBar earlier in onCreate.
            titleBar.getRightButton().setVisibility(View.GONE);
        }
    }

    /**
     * 初始化弹出菜单
     */
    private void initPopMenu() {
        LoggerFactory.getTraceLogger().debug(TAG, "initPopMenu");
        menuList = new ArrayList<MessagePopItem>();
        MessagePopItem item0 = new MessagePopItem(getString(R.string.send_to_friend));
        MessagePopItem item1 = new MessagePopItem(getString(R.string.guider));
        MessagePopItem item2 = new MessagePopItem(getString(R.string.collect));
        menuList.add(item0);
        menuList.add(item1);
        menuList.add(item2);
        popMenu = new AUPopMenu(this, menuList);
        popMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow the order the items were added to menuList above: 0 send, 1
                // navigate, 2 collect.
                switch (position) {
                    // 发送给朋友
                    case 0:
                        LoggerFactory.getTraceLogger().debug(TAG, "Sent to friend");
                        sendToFriend();
                        break;
                    // 进行导航
                    case 1:
                        LoggerFactory.getTraceLogger().debug(TAG, "Navigation");
                        // mapView is read at click time, after initMapView has set it; the address
                        // snippet labels the destination.
                        mapView.startNavigate(naviLatitude, naviLongitude, snippt);
                        break;
                    // 收藏
                    case 2:
                        LoggerFactory.getTraceLogger().debug(TAG, "Collection");
                        collectLocation();
                        break;
                    default:
                        LoggerFactory.getTraceLogger().debug(TAG, "default");
                        break;
                }
                // The menu closes after every item, including unknown positions.
                popMenu.dismiss();
            }
        });
    }

    /**
     * 初始化界面控件
     */
    private void initView() {
        LoggerFactory.getTraceLogger().debug(TAG, "initView");
        titleBar = (AUTitleBar) findViewById(R.id.location_detail_titlebar);
        mapContainer = (AULinearLayout) findViewById(R.id.location_detail_map_container);
        backToLocation = (AUImageView) findViewById(R.id.location_detail_back);
        shareLocation = (AUButton) findViewById(R.id.location_detail_share_location);
        backToLocation.setOnClickListener(this);
        shareLocation.setOnClickListener(this);
        // 设置Titlebar右侧的三个点 click 后显示
        titleBar.setLeftButtonFont(DensityUtil.dip2px(this, 24), 0xFF418CE2, false);
        // The right-hand icon opens the popup menu built in initPopMenu, which is why that method
        // runs before initView.
        titleBar.setRightButtonIcon(getString(com.alipay.mobile.antui.R.string.iconfont_more));
        titleBar.getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the menu: a second tap while the menu window is showing closes it
                // instead of opening it again.
                if (popMenu.getMenuWindow().isShowing()) {
                    popMenu.dismiss();
                } else {
                    popMenu.showTipView(titleBar.getRightButton());
                }
            }
        });
    }

    /**
     * 初始化导航
     * 
     * @param savedInstanceState
     */
    private void initMapView(Bundle savedInstanceState) {
        LoggerFactory.getTraceLogger().debug(TAG, "initMapView");
        mapService = (MapService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(MapService.class.getName());
        mapView = mapService.getMapView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // The map view fills the container; the locate listener is registered before onCreateView
        // receives the state saved in onSaveInstanceState.
        mapContainer.addView((View) mapView, params);
        mapView.setOnLocateListener(this);
        mapView.onCreateView(savedInstanceState);
        // Only non-zero coordinates are shown, so the 0 left by a failed parse is never moved to.
        if (naviLatitude != 0 && naviLongitude != 0) {
            LoggerFactory.getTraceLogger().error(TAG, "Move to point");
            // 移动到一个点
            LatLonPointEx point = new LatLonPointEx(naviLatitude, naviLongitude);
            point.setTitle(title);
            point.setSnippet(snippt);
            // Centres at ZOOM_DEFAULT (17) with the POI name as title and the address as snippet.
            mapView.showPointEx(point, ZOOM_DEFAULT);
        }
    }

    /**
     * 发送给朋友
     */
    private void sendToFriend() {
        // Coordinates are appended as Java double text, so 30.25 and 120.1 give
        // lat=30.25&lon=120.1; a failed parse sends 0.0.
        String url = "alipays://platformapi/startApp?appId=20000050&lat=" + naviLatitude + "&lon=" + naviLongitude;
        // Builds "name|address": name A and address B give "A|B", a name alone gives "A|", an
        // address alone gives "B", and neither gives an empty string.
        String msgContent = "";
        if(!TextUtils.isEmpty(poiName)) {
            msgContent += poiName + "|" ;
        }
        if(!TextUtils.isEmpty(addr)) {
            msgContent += addr;
        }
        if(mPoiExtExecutor != null) {
            mPoiExtExecutor.sendToFriend(url, msgContent, poiId);
        }
    }

    /** 收藏 */
    private void collectLocation() {
        // Sends a one-item list whose map holds the raw extra strings rather than the parsed
        // doubles, keyed as in the intent, plus the fixed type and the derived fromSource; absent
        // extras go in as null values.
        List<Map<String, String>> collectList = new ArrayList<Map<String, String>>();
        Map<String, String> map = new HashMap<String, String>();
        map.put("type", type);
        map.put("identify", identify);
        map.put("lat", lat);
        map.put("long", longi);
        map.put("n", poiName);
        map.put("addr", addr);
        map.put("i", poiId);
        map.put("uid", uid);
        map.put("logId", logId);
        map.put("gid", gid);
        map.put("fromSource", fromSource);
        LoggerFactory.getTraceLogger().info(TAG, map.toString());
        collectList.add(map);
        if(mPoiExtExecutor != null) {
            mPoiExtExecutor.collectLocation(collectList);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the service reference and detaches the search and locate listeners before
        // destroying the map view, so the map holds no listener pointing back at this activity.
        mapService = null;
        if (mapView != null) {
            mapView.setOnSearchListener(null);
            mapView.setOnLocateListener(null);
            mapView.onDestroyView();
        }
        if (titleBar != null) {
            // Clears the menu-toggle listener, whose anonymous class holds a reference to the
            // activity.
            titleBar.getRightButton().setOnClickListener(null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapView != null) {
            // Forwards pause to the map view so it follows the activity lifecycle.
            mapView.onPauseView();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mapView != null) {
            // Forwards resume to the map view, pairing with onPauseView.
            mapView.onResumeView();
        }
    }

    @Override
    public void onLocateFail() {
        // A failed locate is only logged; currentLocatingPt keeps its last value.
        LoggerFactory.getTraceLogger().error(TAG, "onLocateFail");
    }

    @Override
    public void onLocateSuccess(LatLonPoint latLng) {
        LoggerFactory.getTraceLogger().debug(TAG, "onLocateSuccess");
        // Each success replaces the stored point, so the button moves to the latest fix.
        currentLocatingPt = latLng;
    }

    @Override
    protected String getSpmID() {
        return "a310.b3488";
    }

    @Override
    protected Object getSpmObject() {
        return this;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // 点击定位按钮
        if (id == R.id.location_detail_back) {
            LoggerFactory.getTraceLogger().debug(TAG, "location_detail_back");
            if (currentLocatingPt != null) {
                // Re-centres on the user's last fix at the default zoom rather than on the shown
                // POI.
                mapView.moveToLatLng(currentLocatingPt, ZOOM_DEFAULT);
            }
        // 点击加入共享按钮
        } else if (id == R.id.location_detail_share_location) {
            LoggerFactory.getTraceLogger().debug(TAG, "location_detail_share_location");
            if(mPoiExtExecutor != null) {
                // Joins the share for the current user and closes; with no executor the tap is
                // ignored and the screen stays open.
                mPoiExtExecutor.addShareUser(currentUserId);
                finish();
            }
        }
    }
}

package com.milavan.hybridenginesdk.hybrid;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.media.SoundPool;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.audio.SoundPoolManager;
import com.milavan.cnloginsdk.CNLoginSDK;
import com.milavan.cnloginsdk.config.CNSessionManager;
import com.milavan.cnloginsdk.network.responseData.CnFullInfo;
import com.milavan.cnloginsdk.network.responseData.CnUserInfo;
import com.milavan.config.CNHBridConfig;
import com.milavan.config.HybridEnv;
import com.milavan.hybridenginesdk.CNHBridEngineer;
import com.milavan.hybridenginesdk.CNHWeexContext;
import com.milavan.minisdk.MiniConfig;
import com.taobao.weex.bridge.JSCallback;
import com.ut.mini.UTPageHitHelper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.intf.Mtop;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** Page APIs of the hybrid engine that read the app, the device and the user. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PageDeviceApisTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        com.milavan.wireless.hybridx.framework.util.ContextUtil.setContext(app);
        CNHBridEngineer.init();
        new MiniConfig.Builder().setApplication(app).build();
        new CNHBridConfig.Builder().setApplication(app).setAppKey("key-1").setAppEnv(HybridEnv.DAILY)
                .setAppName("cs").build();
    }

    @After
    public void tearDown() {
        new MiniConfig.Builder().build();
        new CNHBridConfig.Builder().build();
        Mtop.instance(Mtop.DEFAULT_INSTANCE_ID, null).switchEnvMode(EnvModeEnum.ONLINE);
        CNSessionManager.getInstance().clear();
        SoundPoolManager.instance = null;
    }

    /** Calls an API the way the Weex module does and returns what the page got back. */
    private static List<JSONObject> call(Context page, String method, String params) {
        final List<JSONObject> replies = new ArrayList<>();
        CNHWeexContext c = new CNHWeexContext(page, null, method, params, null, false);
        c.setJSCallback(new JSCallback() {
            @Override
            public void invoke(Object data) {
                replies.add(data instanceof JSONObject ? (JSONObject) data : JSON.parseObject(data.toString()));
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                invoke(data);
            }
        });
        CNHBridEngineer.process(c);
        return replies;
    }

    /** EnvHybrid, AccountHybrid, OrangeHybrid, TestHybrid. */
    @Test
    public void pageReadsEnvironmentAppKeyUserAndConfig() {
        Mtop.instance(Mtop.DEFAULT_INSTANCE_ID, null).switchEnvMode(EnvModeEnum.PREPARE);
        assertEquals(EnvModeEnum.PREPARE.getEnvMode(), call(app, "getEnv", "{}").get(0).getIntValue("environment"));
        JSONObject appEnv = call(app, "getAppEnv", "{}").get(0);
        assertEquals("key-1", appEnv.getString("appKey"));
        assertEquals(EnvModeEnum.PREPARE.getEnvMode(), appEnv.getIntValue("env"));

        CNSessionManager.getInstance().init(app);
        CNLoginSDK.loadInfo(app);
        CnUserInfo user = new CnUserInfo();
        user.setCnAccountId(7L);
        user.setName("Ann");
        CnFullInfo full = new CnFullInfo();
        full.setCnUserInfo(user);
        CNSessionManager.getInstance().saveCnFullInfo(full);
        assertEquals("Ann", call(app, "getUserInfo", "{}").get(0).getJSONObject("cnUserInfo").getString("name"));

        assertEquals("standard", call(app, "testFun", "{}").get(0).getString("api"));
        assertEquals("", call(app, "getOrangeConfig", "{\"groupName\":\"g\",\"key\":\"k\"}").get(0).getString("configs"));
        assertEquals("groupName and valueName is null.", call(app, "getOrangeConfig", "{}").get(0).getString("errMsg"));
    }

    /** WifiHybrid and GpsHybrid. */
    @Test
    public void wifiScanAndGpsStateAreReported() {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        ScanResult net = new ScanResult();
        net.SSID = "depot";
        net.BSSID = "00:11:22:33:44:55";
        net.level = -40;
        net.frequency = 2412;
        shadowOf(wifi).setScanResults(Collections.singletonList(net));

        JSONObject base = call(app, "getWifiBaseInfo", "{}").get(0);
        assertTrue(base.getBooleanValue("isWifiEnabled"));
        JSONObject first = base.getJSONObject("wifiList").getJSONArray("wifiList").getJSONObject(0);
        assertEquals("depot", first.getString("ssid"));
        assertEquals(-40, first.getIntValue("level"));

        // no location permission: the scan fails
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        assertEquals("location permission denied!", call(app, "getSurroundingWifi", "{}").get(0).getString("errMsg"));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        assertEquals(1, call(app, "getSurroundingWifi", "{}").get(0).getJSONArray("wifiList").size());

        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        JSONObject gps = call(app, "getGPSBaseInfo", "{}").get(0);
        assertFalse(gps.getBooleanValue("phoneGPSEnabled"));
        assertTrue(gps.getBooleanValue("appGPSEnabled"));
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        assertTrue(call(app, "getGPSBaseInfo", "{}").get(0).getBooleanValue("phoneGPSEnabled"));
    }

    /** LocationHybrid: a failed fix is answered as a failure, not as 0,0. */
    @Test
    public void failedLocationFixIsAnsweredAsFailure() {
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        List<JSONObject> replies = call(app, "getLoc", "{}");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("location fail", replies.get(0).getString("errMsg"));
    }

    /** AudioHybrid through SoundPoolManager. */
    @Test
    public void soundIsLoadedPlayedAndVolumeIsClamped() throws Exception {
        File sound = new File(app.getFilesDir(), "beep.ogg");
        sound.createNewFile();
        String path = sound.getAbsolutePath();
        List<JSONObject> loaded = call(app, "preloadEffect", "{\"path\":\"" + path + "\"}");
        Field f = SoundPoolManager.class.getDeclaredField("soundPool");
        f.setAccessible(true);
        SoundPool pool = (SoundPool) f.get(SoundPoolManager.getInstance());
        assertTrue(loaded.isEmpty());
        shadowOf(pool).notifyPathLoaded(path, true);
        assertEquals(path, loaded.get(0).getString("path"));

        call(app, "playEffect", "{\"path\":\"" + path + "\",\"loop\":0}");
        assertTrue(shadowOf(pool).wasPathPlayed(path));

        call(app, "setEffectsVolume", "{\"volume\":1.5}");
        assertEquals(1.0f, call(app, "getEffectsVolume", "{}").get(0).getFloatValue("volume"), 0f);
        call(app, "setEffectsVolume", "{\"volume\":-0.2}");
        assertEquals(0f, call(app, "getEffectsVolume", "{}").get(0).getFloatValue("volume"), 0f);

    }

    /** UTHybrid through TrackerSdk. */
    @Test
    public void pageVisitsAndEventsAreTrackedWithCommonParams() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        call(page, "utPageAppear", "{\"pageName\":\"Page_Parcel\",\"params\":{\"mail\":\"M1\"}}");
        assertEquals("Page_Parcel", UTPageHitHelper.getInstance().getCurrentPageName());
        java.util.Map<String, String> props = UTPageHitHelper.getInstance().getPageProperties(page);
        assertEquals("M1", props.get("mail"));
        assertEquals("key-1", props.get("dp_bgx_appkey"));
        assertEquals("2", props.get("dp_bgx_appEnv"));

        ShadowLog.clear();
        assertEquals(0, call(page, "utEvent", "{\"eventName\":\"scan_ok\",\"params\":{\"n\":\"3\"}}").get(0).size());
        boolean sent = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UTTracker")) {
            sent |= item.msg.contains("scan_ok") && item.msg.contains("n=3") && item.msg.contains("dp_osPlatform=android");
        }
        assertTrue(sent);
    }

    /** OssHybrid.downloadFileFromOSS: a key may not leave the download folder, and a fetched object is served from there. */
    @Test
    public void downloadKeyMustStayInsideTheOssFolder() throws Exception {
        assertEquals("ossKey is invalid", call(app, "downloadFileFromOSS", "{\"ossKey\":\"../../shared_prefs/x.xml\"}").get(0).getString("errMsg"));
        assertEquals("ossKey is null", call(app, "downloadFileFromOSS", "{}").get(0).getString("errMsg"));

        File cached = new File(com.milavan.utils.DirUtil.getOssDir(app), "Y2App/a.jpg");
        cached.getParentFile().mkdirs();
        cached.createNewFile();
        assertEquals(cached.getAbsolutePath(), new File(call(app, "downloadFileFromOSS", "{\"ossKey\":\"Y2App/a.jpg\"}")
                .get(0).getString("filePath")).getAbsolutePath());
    }
}

/*
 * Reads and writes values in a single encrypted preference file, fetches remote switch settings
 * over RPC, and answers small environment questions about the device and the host app. The
 * interval and timestamp are saved as strings by saveIntervalInfo and read back through
 * getPrefValue. fetchSwitchInfo builds a request from static config, build properties and the
 * utdid, then flattens the response into a JSONArray. getAmType reads amType from the app's extra
 * info, and isAamMatch maps that value to a day-of-month bucket.
 */
package com.alipay.android.phone.inside.openext.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import com.alipay.android.phone.inside.common.info.AppInfo;
import com.alipay.android.phone.inside.common.setting.InsideSetting;
import com.alipay.android.phone.inside.commonbiz.ids.RunningConfig;
import com.alipay.android.phone.inside.commonbiz.ids.StaticConfig;
import com.alipay.android.phone.inside.commonservice.CommonServiceFactory;
import com.alipay.android.phone.inside.commonservice.RpcService;
import com.alipay.android.phone.inside.config.rpc.ClientSwitchRpcFacade;
import com.alipay.android.phone.inside.config.rpc.model.SwitchInfoReqPbPB;
import com.alipay.android.phone.inside.config.rpc.model.SwitchInfoRespPbPB;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.android.phone.inside.storage.pref.EncryptPrefUtil;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommonUtils {

    public static final String FILE_NAME = "alipay_inside_conf_ext_test_file";

    /**
     * Both values are stored as decimal strings under the keys "lastTimeStamp" and "interval", so
     * readers must parse what getPrefValue returns.
     */
    public static void saveIntervalInfo(long interval, long timeStamp) {
        String timeStampStr = String.valueOf(timeStamp);
        EncryptPrefUtil.putString(FILE_NAME, "lastTimeStamp", timeStampStr);
        String intervalStr = String.valueOf(interval);
        EncryptPrefUtil.putString(FILE_NAME, "interval", intervalStr);
    }

    /**
     * An absent key and a stored empty string both come back as nullDef, so the two cases cannot
     * be told apart.
     */
    public static String getPrefValue(String key, String nullDef) {
        String v = EncryptPrefUtil.getString(FILE_NAME, key, "");
        if (TextUtils.isEmpty(v)) {
            v = nullDef;
        }
        return v;
    }

    /**
     * Switches are formatted in response order, one array element each. Any Throwable, such as a
     * network error or a null response list, is logged and turns into a null return, so callers
     * must handle null apart from an empty array.
     */
    public static JSONArray fetchSwitchInfo() {
        try {
            RpcService rpcService = CommonServiceFactory.getInstance().getRpcService();

            // read config from remote
            ClientSwitchRpcFacade clientConfRpcFacade = rpcService.getRpcProxy(ClientSwitchRpcFacade.class);
            // set config server url if needed
            if (InsideSetting.isInsideGatewayEnabled()) {
                // The gateway is replaced only when the inside setting is enabled; otherwise the
                // proxy keeps its default gateway.
                rpcService.getRpcInvokeContext(clientConfRpcFacade).setGwUrl(
                        "https://inside-gateway.alipay.com/mgw.htm");
            }
            // construct request
            SwitchInfoReqPbPB clientConfReqPB = new SwitchInfoReqPbPB();
            clientConfReqPB.productId = StaticConfig.getProductId();
            clientConfReqPB.clientVersion = StaticConfig.getClientVersion();
            clientConfReqPB.channelId = StaticConfig.getChannelId();
            clientConfReqPB.systemType = "android";
            clientConfReqPB.mobileBrand = Build.BRAND;
            clientConfReqPB.mobileModel = Build.MODEL;
            clientConfReqPB.osVersion = Build.VERSION.RELEASE;
            clientConfReqPB.utdid = RunningConfig.getUtdid();
            // read config
            SwitchInfoRespPbPB resp = clientConfRpcFacade.getSwitchesPbInside(clientConfReqPB);
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < resp.switches.size(); i++) {
                jsonArray.put(resp.switches.get(i).format());
            }
            return jsonArray;
        } catch (Throwable t) {
            LoggerFactory.getExceptionLogger().error("CommonUtils", "fetchConfInfo", t);
        }

        return null;
    }

    public static String getAmType(){
        String amType = "";
        String appInfo = AppInfo.getInstance().getExtraInfo();
        try {
           // A missing key gives an empty string; if the extra info is not parseable JSON, the
           // error is logged and amType stays empty.
           amType  = new JSONObject(appInfo).optString("amType", "");
        }catch (Throwable t){
            LoggerFactory.getTraceLogger().error("CommonUtils", "getAMType error",t);
        }
        LoggerFactory.getTraceLogger().info("CommonUtils", "getAMType amType:" + amType);
        return amType;
    }


    /**
     * Each aamN matches day N and every fifth day after it. For example, on day 12 aam2 gives (12
     * - 2) % 5 == 0, which is true. An unknown or null amType matches no branch and returns false.
     */
    public static boolean isAamMatch(String amType){
        boolean isMatch = false;
        try {
            /*
                aam1  1 6 11 ...
                aam2  2 7 12 ...
                aam3  3 8 13 ...
                aam4  4 9 14 ...
                aam5  5 10 15 ...
             */

            Calendar calendar = Calendar.getInstance();
            // Days run from 1 to 31 in the device's default time zone. Day 31 gives (31 - 1) % 5
            // == 0, so it falls in aam1.
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            if ("aam1".equalsIgnoreCase(amType)) {
                isMatch = (day - 1) % 5 == 0;
            } else if ("aam2".equalsIgnoreCase(amType)) {
                isMatch = (day - 2) % 5 == 0;
            } else if ("aam3".equalsIgnoreCase(amType)) {
                isMatch = (day - 3) % 5 == 0;
            } else if ("aam4".equalsIgnoreCase(amType)) {
                isMatch = (day - 4) % 5 == 0;
            } else if ("aam5".equalsIgnoreCase(amType)) {
                // Java's remainder keeps the sign, so day 1 gives (1 - 5) % 5 == -4 and does not
                // match; aam5 matches only days 5, 10, 15 and so on.
                isMatch = (day - 5) % 5 == 0;
            }
        }catch (Throwable t){
            LoggerFactory.getTraceLogger().error("CommonUtils", "isMatch",t);
        }

        LoggerFactory.getTraceLogger().info("CommonUtils", "isMatch:" + isMatch);
        return isMatch;
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        PackageInfo packageInfo = null;
        try {
            // Any exception from the package manager, including a name that is not found, is
            // swallowed and reported as not installed.
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Throwable t) {
        }
        return packageInfo != null;
    }

    /**
     * 判断某个类是否可用
     */
    public static boolean isActivityResolvable(Context context, String mPackageName, String mActivityClassName) {
        // The explicit component intent resolves only when that exact activity class exists in the
        // named package. resolveActivity returns null otherwise, which gives false.
        Intent iCheck = new Intent();
        iCheck.setClassName(mPackageName, mActivityClassName);
        return context.getPackageManager().resolveActivity(iCheck, 0) != null;
    }
}

/*
 * Reports POI search-button and POI-item clicks to the behaviour logger, and limits the search
 * keyword before a POI query. Both report methods send the same seed and use-case IDs and differ
 * only in ACTION_CODE and their extra params. The truncation step changes the request in place and
 * can be turned off by a config switch.
 */
package com.alipay.mobile.beehive.poiselect.util;

import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.map.model.SearchPoiRequest;
import com.alipay.mobile.map.model.geocode.PoiItem;
import com.alipay.mobile.nebula.provider.H5ConfigProvider;
import com.alipay.mobile.nebula.util.H5Utils;

public class PoiMdapUtil {
    /**
     * Separator placed between longitude and latitude when both are written into one param value.
     */
    public static final String XYTAG = "\\001";

    public static void onSearchBtnClick(String keyword) {
        Behavor behavor = new Behavor();
        behavor.setSeedID("LBS_LOCATION_ACTIVE_135");
        behavor.setUserCaseID("UC-LBS-0");
        behavor.addExtParam("KEY_WORD", keyword);
        behavor.addExtParam("ACTION_CODE", "search");

        LoggerFactory.getBehavorLogger().click(behavor);
    }

    public static void onPoiItemClick(PoiItem poiItem, int index, int page, double longitude, double latitude) {
        // A null item reports nothing at all, not even a click without POI details.
        if (poiItem == null)
            return;

        Behavor behavor = new Behavor();
        behavor.setSeedID("LBS_LOCATION_ACTIVE_135");
        behavor.setUserCaseID("UC-LBS-0");
        behavor.addExtParam("POI_NAME", poiItem.getTitle());
        behavor.addExtParam("POI_ADDRESS", poiItem.getSnippet());
        behavor.addExtParam("POI_ID", poiItem.getPoiId());
        // Rank and page are sent as given, as decimal strings, with no shift between zero- and
        // one-based counting.
        behavor.addExtParam("POI_RANK", String.valueOf(index));
        behavor.addExtParam("POI_PAGE", String.valueOf(page));
        behavor.addExtParam("DT_LOG_MONITOR", poiItem.getDtLogMonitor());

        // 交互点经纬度
        if (poiItem.getLatLonPoint() != null) {
            // Longitude is written first, then latitude, joined by XYTAG.
            behavor.addExtParam("POI_XY", poiItem.getLatLonPoint().getLongitude() + XYTAG + poiItem.getLatLonPoint().getLatitude());
        }
        //用户位置经纬度
        if (poiItem.getLatLonPoint() != null) {
            // The user's position comes from the caller's arguments but is written under the same
            // check as POI_XY, so the two params are sent together or not at all.
            behavor.addExtParam("USER_POI", longitude + XYTAG + latitude);
        }
        behavor.addExtParam("ACTION_CODE", "click");

        // 上报埋点
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    /**
     * @param request 当keyword超过50个字符，截断到50个字符，防止poi查询key不合法问题
     */
    public static void autoTruncateKeywordsForSearchPoi(SearchPoiRequest request) {
        if (request == null) {
            return;
        }
        String keyword = request.getKeywords();
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        // Length counts UTF-16 chars. A 60-char keyword becomes its first 50 chars, while one of
        // exactly 50 is left as is.
        int length = keyword.length();
        if (length > 50) {
            H5ConfigProvider configProvider = (H5ConfigProvider) H5Utils.getProvider(H5ConfigProvider.class.getName());
            // 如果配置为1，则说明支持 长数据的key，无需截断处理
            if (configProvider != null && TextUtils.equals(configProvider.getConfigWithProcessCache("POI_SEARCH_KEYWORD_LONG_IGNORE"), "1")) {
                return;
            }

            request.setKeywords(keyword.substring(0, 50));
        }
    }
}

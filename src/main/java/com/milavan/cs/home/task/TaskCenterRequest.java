/*
 * Describes the task-bar fetch call: methodName supplies the API name, simplify defaults to true,
 * and ext is a JSON string built once per instance from the device's latest location and the
 * logged-in account's cp code.
 */
package com.milavan.cs.home.task;

import com.alibaba.fastjson.JSON;
import com.milavan.base.service.BgxConfigService;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.util.LocationUtils;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.sdk.user.api.ApiBaseParam;
import com.milavan.wireless.locus.SimpleLocation;

/**
 * 用于获取任务栏数据
 */
public class TaskCenterRequest extends ApiBaseParam<TaskCenterResponse> {

    private static final String API_NAME = "milavan.yima.app.taskcenter.get";

    private boolean simplify = true;

    /**
     * Runs during construction, so the location and cp code captured are those at the moment the
     * request object is created, not when it is sent.
     */
    private String ext = getExt();

    private String getExt() {
        BgxConfigService configService = (BgxConfigService) ServiceContainer.getInstance().getService("ConfigService");
        SimpleLocation location = LocationUtils.getLatestLocation(configService.context);
        TaskCenterExt ext = new TaskCenterExt();
        // Without a known location, latitude and longitude stay at their default 0.0 in the JSON.
        if (location != null) {
            ext.latitude = location.getLatitude();
            ext.longitude = location.getLongitude();
        }
        ext.cp_code = CourierSDK.instance().accountService().userInfo().getCpCode();
        return JSON.toJSONString(ext);
    }

    @Override
    public String methodName() {
        return API_NAME;
    }

    public static class TaskCenterExt {
        public double longitude;
        public double latitude;
        public String cp_code;
    }


}

/*
 * Monitor service that forwards hybrid-page error reports from ReportModel to
 * WeexStatTool.hitJSException as a code, a message, serialized data and a small parameter map.
 */
package com.milavan.wireless.sdk.dplatform.hybridx;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.milavan.wireless.divine.sdk.tool.WeexStatTool;
import com.milavan.wireless.hybridx.ecology.api.monitor.IMonitorService;
import com.milavan.wireless.hybridx.ecology.api.monitor.bean.ReportModel;

import java.util.HashMap;
import java.util.Map;

public class BgxHxMonitor implements IMonitorService {
    @Override
    public void report(ReportModel reportModel) {
        try {
            Map<String, String> params = new HashMap<>();
            // pageName is added only when it is non-empty, while eventType is always added, even
            // when null.
            if (!TextUtils.isEmpty(reportModel.pageName)) {
                params.put("pageName", reportModel.pageName);
            }
            params.put("eventType", reportModel.eventType);
            // The data object is sent as a JSON string, or as null when absent.
            WeexStatTool.hitJSException(reportModel.code, reportModel.msg,
                    reportModel.data != null ? reportModel.data.toJSONString() : null, params);
        } catch (Throwable e) {
            // Any failure while reporting is only logged, so it never reaches the caller.
            e.printStackTrace();
        }
    }

    @Override
    public void init(Context context) {
        // 支持获取已注册组件
        ARouter.getInstance().inject(this);
    }
}

/*
 * Contract for a performance monitor. It receives named events, timestamped stages, key/value
 * properties and numeric stats, either at top level or inside named sub-procedures. It also gets
 * start/end and appear/disappear lifecycle calls and a hook that rewrites the URL used in reports.
 */
package com.taobao.android.weex_framework.performance;

public interface IWMApmMonitorAdapter {

    void onEvent(String name, Object contextObj);

    /**
     * The caller supplies the timestamp here, unlike onSubProcedureStage, which takes none.
     */
    void onStage(String stage, long stageTimeStamp);

    void addProperty(String key, Object value);

    void addStats(String key, double stat);

    void setSubProcedureProperties(String subProcedure, String key, Object value);

    void setSubProcedureStats(String subProcedure, String key, double stat);

    /**
     * 创建subProcedure并开始subProcedure
     *
     * @param eventName
     */
    void onSubProcedureEvent(String subProcedure, String eventName);

    /**
     * 记录subProcedure里的阶段时间
     *
     * @param subProcedure
     * @param stage
     */
    void onSubProcedureStage(String subProcedure, String stage);

    void onStart(String bizType);

    void onEnd();

    void onAppear();

    void onDisappear();

    String parseReportUrl(String parsedUrl);
}

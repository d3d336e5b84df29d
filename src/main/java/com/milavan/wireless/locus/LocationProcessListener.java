/*
 * Listener with the four ILocationAidlInterface operations, a boolean save-intercept hook, a saved
 * notice, report outcomes and a bind-user error.
 */
package com.milavan.wireless.locus;

public interface LocationProcessListener {

     void onStartLocation();

     void onStopLocation();

     void onAcquireLocation();

     void onSaveLocation();

     /**
      * 位置保存拦截回调
      * @param simpleLocationEntity 位置数据对象
      */
     boolean onLocationSaveInterceptWithParams(SimpleLocation simpleLocationEntity , LocationInterceptParams locationParams);

     void onLocationSaved( SimpleLocation simpleLocationEntity , LocationInterceptParams locationParams);

     void onReportSuccess(String type, String param);

     void onReportError(String errorCode, String error, String originalParam);

     void onBindUserError();

}

package com.milavan.wireless.adapter.ut;

import java.util.Map;

/**
 * The analytics and monitoring the app's libraries report to: events, page visits and their
 * properties, the signed-in account, and monitor points (traces, success, failure, counts).
 */
public interface IUserTrackAdapter {
    void event(String eventId, UserTrackBehavior behavior);

    void updatePageName(Object page, String pageName);

    void commitKeyBizTrace(String module, String monitorPoint, Map<String, String> dimensions, Map<String, String> measures);

    void commitSuccess(String module, String monitorPoint, String arg, Map<String, String> measures);

    void commitFail(String module, String monitorPoint, String errorCode, String errorMsg, String arg, Map<String, String> measures);

    void commitCount(String module, String monitorPoint, String arg, double value, Map<String, String> measures);

    void updateUserAccount(String userNick, String userId);

    void pageAppear(Object pageObj);

    void pageDisAppear(Object pageObj);

    void updatePageProperties(Object page, Map<String, String> properties);

    void updateNextPageProperties(Map<String, String> properties);
}

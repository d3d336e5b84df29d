/*
 * Holds process-wide logging state in a singleton: a foreground or background flag and the current
 * app session id. It also reads the client IP from the log context and makes fresh session ids.
 * generateAppSession only returns a new id; the id is stored only when passed to updateAppSession.
 */
package com.alipay.mobile.common.logging.util.inner;

import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.UUID;

public class LoggingHelper {

    /**
     * Values expected by updateGround. ground starts at -1, so isForeGround stays false until a
     * state is set.
     */
    public static int GROUND_FORE = 1;
    public static int GROUND_BACK = 2;

    private static LoggingHelper instance;
    // Foreground/background state
    private int ground = -1;
    private String appSession;    

    public static LoggingHelper getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (LoggingHelper.class) {
            if (instance != null) {
                return instance;
            }
            instance = new LoggingHelper();
            return instance;
        }
    }

    private LoggingHelper() {
    }

    public void updateGround(int ground) {
        this.ground = ground;
    }

    public boolean isForeGround() {
        return ground == GROUND_FORE;
    }

    /**
     * @return the client IP from the biz extern params, or an empty string
     */
    public String getClientIP() {
        // Reads the "CIP" entry of the biz extern params. Any Throwable, such as a missing context
        // or map, yields "", the same as an empty value.
        try {
            String clientIP = LoggerFactory.getLogContext().getBizExternParams()
                    .get("CIP");
            if (!TextUtils.isEmpty(clientIP)) {
                return clientIP;
            }
        } catch (Throwable e) {

        }
        return "";
    }

  //Unique user session Id
    public void updateAppSession(String appSession){
        this.appSession = appSession;
    }
    public String getAppSession(){
        return appSession;
    }
    /**
     * Returns a random 36-character UUID string, or "" if creating it throws.
     */
    public String generateAppSession(){
        try {
            return UUID.randomUUID().toString();
        } catch (Throwable e) {
        }
        return "";
    }


}

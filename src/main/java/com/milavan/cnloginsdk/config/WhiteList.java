/*
 * Decides whether an API name is allowed for a given two-letter key by looking it up in a fixed
 * map built once in a static block. The "ru" and "de" keys both list the same six session and
 * account APIs.
 */
package com.milavan.cnloginsdk.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WhiteList {

    /**
     * The map is filled only in the static initializer and is read-only afterward.
     */
    private static Map<String,List<String>> whiteListMap  = new HashMap<>();

    static {
        // ru的白名单
        List<String> ruList = new ArrayList<>();
        ruList.add("mtop.milavan.cboss.cnaccount.convert.havana");//code换token
        ruList.add("mtop.milavan.cboss.cnaccount.session.refresh"); //刷token
        ruList.add("mtop.milavan.cboss.cnaccount.session.invalid"); //token失效
        ruList.add("mtop.milavan.cboss.cnaccount.userinfo.query"); //用户信息
        ruList.add("mtop.milavan.cboss.cnaccount.fullinfo.query"); //全量信息
        ruList.add("mtop.milavan.cboss.cnaccount.employee.switch"); //切换账户
        whiteListMap.put("ru",ruList);

        // de的白名单
        List<String> deList = new ArrayList<>();
        deList.add("mtop.milavan.cboss.cnaccount.convert.havana");//code换token
        deList.add("mtop.milavan.cboss.cnaccount.session.refresh"); //刷token
        deList.add("mtop.milavan.cboss.cnaccount.session.invalid"); //token失效
        deList.add("mtop.milavan.cboss.cnaccount.userinfo.query"); //用户信息
        deList.add("mtop.milavan.cboss.cnaccount.fullinfo.query"); //全量信息
        deList.add("mtop.milavan.cboss.cnaccount.employee.switch"); //切换账户
        whiteListMap.put("de", deList);
    }

    /**
     * Returns false for an unknown or null key. Otherwise the result depends on an exact,
     * case-sensitive string match. For example, ("de",
     * "mtop.milavan.cboss.cnaccount.session.refresh") gives true, and ("fr", the same name) gives
     * false.
     */
    public static boolean isInterantion(String ru,String apiName) {

        List<String> whites = whiteListMap.get(ru);

        if (whites == null) return false;

        // indexOf matches with equals, so a null apiName finds nothing and returns false.
        return whites.indexOf(apiName) != -1;

    }
}

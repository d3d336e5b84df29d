package com.alipay.mobile.nebula.appcenter.apphandler;

import java.util.List;

/** Stand-in for the H5 container's app handler helpers: the ids of game apps, set by the host (none here). */
public class H5AppHandlerUtil {
    public static List<String> sGameAppIdList;
}

// Stand-in for the APM SDK's collection helpers; a() and b() are its short forms of
// isEmpty and isNotEmpty for maps.
package com.alipay.android.phone.mobilesdk.apm.util;

import java.util.Map;

public final class CollectionUtils {

    private CollectionUtils() {
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isNotEmpty(Map<?, ?> map) {
        return !isEmpty(map);
    }

    public static boolean a(Map<?, ?> map) {
        return isEmpty(map);
    }

    public static boolean b(Map<?, ?> map) {
        return isNotEmpty(map);
    }
}

/*
 * Holds one memory snapshot: named sizes in a map plus SoMemoryAllocInfo records.
 */
package com.alipay.android.phone.mobilesdk.apm.memory.appmem;

import java.util.List;
import java.util.Map;

class AppMemoryCheckItem {
    Map<String, Long> mapsItems;
    List<SoMemoryAllocInfo> soList;
}

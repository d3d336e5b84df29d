// Stand-in for the Weex SDK's HashMap subclass used for values passed across the JS bridge.
package com.taobao.weex.bridge;

import java.util.HashMap;

public class WXHashMap<K, V> extends HashMap<K, V> {
}

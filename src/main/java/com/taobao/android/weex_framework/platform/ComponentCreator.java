/*
 * Builds a component object from an Android context and an integer component value.
 */
package com.taobao.android.weex_framework.platform;

import android.content.Context;

public interface ComponentCreator {

  Object create(Context context, int component);
}

/* Stand-in for the Weex 2 (MUS) render engine: a root view made by the platform renderer. */
package com.taobao.android.weex_framework.ui;

public interface IMUSView {
    void setRecycleWhenDetach(boolean recycle);
    void release(boolean force);
}

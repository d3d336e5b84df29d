/*
 * Base for cancellable work: a subclass checks isCancelled, which is false until a CancelFlag is
 * set and then mirrors that flag.
 */
package com.taobao.android.weex_framework.pool.thread;

public class ICancellable {
    protected CancelFlag flag;

    void setFlag(CancelFlag flag) {
        this.flag = flag;
    }

    protected boolean isCancelled() {
        return flag != null && flag.isCancelled();
    }
}

/*
 * Precheck registered at priority 0 that returns false for every Postcard, whatever its contents.
 */
package com.milavan.sdk.router;

import com.alibaba.android.arouter.facade.Postcard;
import com.milavan.wireless.sdk.router.behavior.BehaveMeta;
import com.milavan.wireless.sdk.router.behavior.PrecheckBehavior;

/**
 * 全局验证器
 *
 */
@BehaveMeta(priority = 0)
public class GlobalPrecheckBehavior extends PrecheckBehavior {
    @Override
    public boolean onPrecheck(Postcard postcard) {
        return false;
    }
}

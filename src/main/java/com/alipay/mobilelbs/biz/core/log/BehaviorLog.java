/*
 * Base for behavior-log records: the constructor keeps seed id and product, creates one Behavor
 * per record, and tags trace output with the subclass's simple name.
 */
package com.alipay.mobilelbs.biz.core.log;

import com.alipay.mobile.common.logging.api.behavor.Behavor;

public abstract class BehaviorLog {
    public String seedId;
    public String behaviourPro;
    public Behavor behavor;
    public String logTag;
    public BehaviorLog(String seedId, String behaviourPro) {
        this.logTag = getClass().getSimpleName();
        this.seedId = seedId;
        this.behaviourPro = behaviourPro;
        this.behavor = new Behavor();
    }
    
    public abstract void log();
}

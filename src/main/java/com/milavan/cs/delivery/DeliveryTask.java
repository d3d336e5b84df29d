/*
 * A named task, run on the main thread or not according to the constructor flag, whose only work
 * is initializing HybridX.
 */
package com.milavan.cs.delivery;

import com.milavan.wireless.sdk.dplatform.hybridx.HybridXIniter;
import com.milavan.wireless.task.CNTask;

public class DeliveryTask extends CNTask {

    public DeliveryTask(String taskKey, boolean onMain) {
        super(taskKey, onMain);
    }

    @Override
    public void doTask() {
        //初始化HybridX
        HybridXIniter.init();
    }

}

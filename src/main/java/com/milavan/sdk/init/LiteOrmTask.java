/*
 * Startup task that initialises the LiteOrm manager from the shared config service and then
 * deletes every stored LocationModel row. It does nothing when no config service is registered.
 */
package com.milavan.sdk.init;

import com.milavan.base.service.BgxConfigService;
import com.milavan.sdk.manager.LiteOrmManager;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.sdk.user.location.LocationModel;
import com.milavan.wireless.task.CNTask;

public class LiteOrmTask extends CNTask {
    public LiteOrmTask(String name, boolean isAsyncTask) {
        super(name, isAsyncTask);
    }

    @Override
    public void doTask() {
        BgxConfigService radarService = (BgxConfigService) ServiceContainer.getInstance().getService("ConfigService");
        if(radarService == null) {
            return;
        }

        LiteOrmManager.getInstance().init(radarService.context,radarService.debug);
        // Runs after init so the delete uses the manager just initialised.
        LiteOrmManager.getInstance().deleteAll(LocationModel.class);

    }
}

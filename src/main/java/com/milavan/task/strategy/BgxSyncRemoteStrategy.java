package com.milavan.task.strategy;

import com.milavan.component.base.IGroup;
import com.milavan.component.strategy.GroupRemoteStrategy;

import java.util.Map;

/**
 * Loads a taking-order group from the task-center sync list API, as the group strategy does for
 * any group.
 */
public class BgxSyncRemoteStrategy extends GroupRemoteStrategy {

    public BgxSyncRemoteStrategy(IGroup group, String api, Map<String, String> params) {
        super(group, api, params);
    }
}

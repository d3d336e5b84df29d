package com.alipay.mobile.common.logging.strategy;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

public class BizGroupManagerTest {

    @After
    public void clear() {
        BizGroupManager.getInstance().getBizListByGroup().clear();
    }

    @Test
    public void eachBizIsListedOnceUnderItsGroup() {
        BizGroupManager manager = BizGroupManager.getInstance();
        manager.addBizToGroup("H5behavior", "behavior");
        manager.addBizToGroup("crash", "crash");
        manager.addBizToGroup("H5behavior", "behavior");
        manager.addBizToGroup("pay", "behavior");

        assertEquals(Arrays.asList("H5behavior", "pay"), manager.getBizListByGroup().get("behavior"));
        assertEquals(Arrays.asList("crash"), manager.getBizListByGroup().get("crash"));
    }
}

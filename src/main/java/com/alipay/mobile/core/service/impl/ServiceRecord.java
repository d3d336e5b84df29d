/*
 * Wraps a registered service with its description, a registration serial number and a mutable
 * region-change state. Serial numbers come from one counter shared by all records, so comparing
 * them gives the order in which records were created.
 */
package com.alipay.mobile.core.service.impl;

import com.alipay.mobile.framework.region.MultiRegionAware;
import com.alipay.mobile.framework.service.ServiceDescription;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * <p>说明: 服务记录，在注册服务时创建，并记录服务注册的顺序</p>
 */
public class ServiceRecord<T> {

    /**
     * The counter starts at Integer.MIN_VALUE: the first record gets MIN_VALUE, the second
     * MIN_VALUE + 1, and so on.
     */
    private static final AtomicInteger serialCounter = new AtomicInteger(Integer.MIN_VALUE);

    public ServiceRecord(T service, ServiceDescription description) {
        this.service = service;
        this.description = description;
        serialNumber = serialCounter.getAndIncrement();
    }

    @Override
    public String toString() {
        return "ServiceRecord{" +
               "service=" + service +
               ", description=" + description +
               ", serialNumber=" + serialNumber +
               ", mRegionChangeState=" + regionChangeState +
               '}';
    }

    public final T service;

    public final ServiceDescription description;

    /**
     * 服务注册的序号 <br/>
     * 注意：服务注册的初始序号设置为整型最小值
     */
    public final int serialNumber;

    /**
     * SOURCE retention means the annotation is dropped at compile time; the state is stored and
     * passed around as a plain int.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface RegionChangeState {
        int NONE = 0;
        int NEED_CHANGE = 1;
        int CHANGED = 2;
    }

    public int getRegionChangeState() {
        return regionChangeState;
    }

    /**
     * Only services implementing MultiRegionAware can survive a region change; for any other
     * service the answer is always false.
     */
    public boolean surviveRegionChange(String fromRegion, String toRegion) {
        if (service instanceof MultiRegionAware) {
            return ((MultiRegionAware) service).surviveRegionChange(fromRegion, toRegion);
        }
        return false;
    }

    /**
     * The value is stored without checking it against the RegionChangeState constants.
     */
    public void setRegionChangeState(int regionChangeState) {
        this.regionChangeState = regionChangeState;
    }

    private int regionChangeState = RegionChangeState.NONE;
}

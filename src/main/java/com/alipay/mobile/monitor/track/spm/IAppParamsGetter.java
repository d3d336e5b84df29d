package com.alipay.mobile.monitor.track.spm;

/** Supplies app-level parameters to the spm tracker; without one the tracker runs in lite mode. */
public interface IAppParamsGetter {
}

package com.alipay.android.phone.mobilecommon.multimediabiz.biz.image.fgbg;

import java.lang.ref.SoftReference;

/** Holds a foreground listener softly, so that a registration never keeps its owner alive. */
public class FgSoftRef extends SoftReference<FgListener> {
    public FgSoftRef(FgListener listener) {
        super(listener);
    }
}

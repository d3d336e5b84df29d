/*
 * Response envelope carrying one Taking record as its payload through a covariant getData
 * override.
 */
package com.milavan.component.bean;

import com.milavan.component.base.TraceResponse;
import com.milavan.component.itemview.data.Taking;

public class SingOrderItem extends TraceResponse {
    Taking data;

    @Override
    public Taking getData() {
        return data;
    }
}

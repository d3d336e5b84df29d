/*
 * Response envelope that exposes an UnDoneTaskListDataVO payload through a covariant getData
 * override.
 */
package com.milavan.component.bean;

import com.milavan.component.base.TraceResponse;
import com.milavan.component.bean.sub.UnDoneTaskListDataVO;

public class TakingOrderItem extends TraceResponse {

    UnDoneTaskListDataVO data;

    @Override
    public UnDoneTaskListDataVO getData() {
        return data;
    }
}

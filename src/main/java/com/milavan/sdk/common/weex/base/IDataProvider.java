/*
 * Turns a CNWXRequest into a CNWXResponse; HttpDataProvider fills it in asynchronously.
 */
package com.milavan.sdk.common.weex.base;

import com.milavan.sdk.common.weex.model.CNWXRequest;
import com.milavan.sdk.common.weex.model.CNWXResponse;

public interface IDataProvider {
    CNWXResponse getResponse(CNWXRequest request);
}

/*
 * Response envelope that exposes a CustomGroupsDTO payload through a covariant getData override.
 */
package com.milavan.component.bean;

import com.milavan.component.base.TraceResponse;
import com.milavan.component.bean.sub.CustomGroupsDTO;

public class CustomGroupResponse extends TraceResponse {
    CustomGroupsDTO data;

    @Override
    public CustomGroupsDTO getData() {
        return data;
    }
}

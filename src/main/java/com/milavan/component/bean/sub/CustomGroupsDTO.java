/*
 * Wraps a list of CustomGroup; the field is named data but is read and written through getResult
 * and setResult.
 */
package com.milavan.component.bean.sub;

import com.milavan.component.bean.sub.group.CustomGroup;

import java.util.List;

public class CustomGroupsDTO {
    List<CustomGroup> data = null;

    public List<CustomGroup> getResult() {
        return data;
    }

    public void setResult(List<CustomGroup> groups) {
        data = groups;
    }
}

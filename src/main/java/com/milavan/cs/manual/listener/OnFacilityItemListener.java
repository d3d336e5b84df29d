/*
 * Callback through which the facility adapter reports the chosen facility.
 */
package com.milavan.cs.manual.listener;

import com.milavan.cs.manual.model.FacilityDO;

public interface OnFacilityItemListener {
    void onItemClick(FacilityDO facilityDO);
}

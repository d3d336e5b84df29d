/*
 * Footer row of a facility list with an editable name field and a check icon. setData only
 * switches the icon from the FacilityDO's checked flag; the public EditText is left for callers to
 * fill or read.
 */
package com.milavan.cs.manual.viewHolder;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.milavan.cs.R;
import com.milavan.cs.manual.model.FacilityDO;
import com.milavan.sdk.common.base.BaseViewHolder;

public class FacilityFootViewHolder extends BaseViewHolder {

    public EditText facilityName;
    public ImageView checkState;

    public FacilityFootViewHolder(View itemView) {
        super(itemView);
        initView(itemView);
    }

    private void initView(View itemView) {
        facilityName = (EditText) itemView.findViewById(R.id.facility_name);
        checkState = (ImageView) itemView.findViewById(R.id.check_state);
    }

    public void setData(FacilityDO facilityDO) {
        if (facilityDO.checkedState) {
            checkState.setImageResource(R.drawable.cn_icon_checked);
        } else {
            checkState.setImageResource(R.drawable.cn_icon_unchecked);
        }
    }
}

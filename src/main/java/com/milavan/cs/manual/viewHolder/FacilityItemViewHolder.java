/*
 * Binds a FacilityDO to a list row showing its name, address and a check icon. setData mirrors the
 * model's checkedState in the icon. setStateChecked first marks the passed model as checked and
 * then shows the checked icon.
 */
package com.milavan.cs.manual.viewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavan.cs.R;
import com.milavan.cs.manual.model.FacilityDO;
import com.milavan.sdk.common.base.BaseViewHolder;

public class FacilityItemViewHolder extends BaseViewHolder {
    private ImageView checkState;
    private TextView facilityName;
    private TextView facilityAddress;

    public FacilityItemViewHolder(View itemView) {
        super(itemView);
        initView(itemView);
    }

    private void initView(View itemView) {
        checkState = (ImageView) itemView.findViewById(R.id.check_state);
        facilityName = (TextView) itemView.findViewById(R.id.facility_name);
        facilityAddress = (TextView) itemView.findViewById(R.id.facility_address);
    }

    public void setData(FacilityDO facilityDO) {
        facilityName.setText(facilityDO.facility_name);
        facilityAddress.setText(facilityDO.facility_address);
        if (facilityDO.checkedState) {
            checkState.setImageResource(R.drawable.cn_icon_checked);
        } else {
            checkState.setImageResource(R.drawable.cn_icon_unchecked);
        }
    }

    public void setStateChecked(FacilityDO facilityDO) {
        // Setting the flag on the caller's model means a later setData for this item also draws it
        // checked.
        facilityDO.checkedState = true;
        if (facilityDO.checkedState) {
            checkState.setImageResource(R.drawable.cn_icon_checked);
        } else {
            checkState.setImageResource(R.drawable.cn_icon_unchecked);
        }
    }
}

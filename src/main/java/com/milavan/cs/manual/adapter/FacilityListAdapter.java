/*
 * Lists facilities fetched over the network for a partner code and area, with one footer row
 * holding a text field for a custom facility. The loader sends partner_code and area_id, and its
 * parser stores the response in mFacilityList, which item binding then indexes directly.
 * mLastCheckedPosition records the previous selection so the click and focus handlers can clear
 * it; a value equal to the list length stands for the footer entry. A row click or any footer text
 * change passes the chosen FacilityDO to the listener. loadFacility swaps the area and resets the
 * list.
 */
package com.milavan.cs.manual.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.milavan.cs.R;
import com.milavan.cs.manual.listener.OnFacilityItemListener;
import com.milavan.cs.manual.model.FacilityDO;
import com.milavan.cs.manual.viewHolder.FacilityFootViewHolder;
import com.milavan.cs.manual.viewHolder.FacilityItemViewHolder;
import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.common.base.adapter.ListRecyclerViewAdapter;
import com.milavan.sdk.common.base.adapter.NetworkLoader;
import com.milavan.sdk.common.base.adapter.VolleyLoader;
import com.milavan.sdk.common.module.ResultList;
import com.milavan.sdk.common.util.CPUtil;

import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 网点地址
 */
public class FacilityListAdapter extends ListRecyclerViewAdapter<FacilityDO> {

    /**
     * Index of the last selected row, starting at 0; equal to the list length when the footer
     * entry is selected.
     */
    private int mLastCheckedPosition;

    private ResultList<FacilityDO> mFacilityList;
    private OnFacilityItemListener mOnFacilityItemListener;

    /**
     * The footer's custom entry. facility_name mirrors the text field, and this same instance is
     * kept across reloads.
     */
    private FacilityDO inputFacilityDO = new FacilityDO();

    private String partnerCode;
    private String areaId;

    public FacilityListAdapter(String partnerCode, String areaId, OnFacilityItemListener
            onFacilityItemListener) {
        this.partnerCode = partnerCode;
        this.areaId = areaId;
        mOnFacilityItemListener = onFacilityItemListener;
    }

    @Override
    protected BaseViewHolder onCreateItemViewHolder(Context context, ViewGroup parent) {
        return new FacilityItemViewHolder(View.inflate(context, R.layout.item_facility, null));
    }

    @Override
    protected void onBindItemViewHolder(final BaseViewHolder holder, final int position) {
        if (holder instanceof FacilityItemViewHolder) {
            ((FacilityItemViewHolder) holder).setData(mFacilityList.getListData()[position]);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //更新网点的勾选状态
                if (mLastCheckedPosition != position && mLastCheckedPosition <
                        mFacilityList.getListData().length) { // 不更新自身
                    // Clears the previous row only when it is another list row. Because the field
                    // starts at 0, the first click on row 2 also clears row 0.
                    mFacilityList.getListData()[mLastCheckedPosition].checkedState = false;
                    notifyItemChanged(mLastCheckedPosition);
                }
                // The previous selection was the footer. A full refresh rebinds the footer along
                // with every row.
                if (mLastCheckedPosition == mFacilityList.getListData().length) {// 之前选择的是自定义
                    inputFacilityDO.checkedState = false;
                    notifyDataSetChanged();
                }
                //更新当前条目的勾选状态
                if (holder instanceof FacilityItemViewHolder) {
                    ((FacilityItemViewHolder) holder).setStateChecked(mFacilityList
                            .getListData()[position]);
                    // The listener receives this row's FacilityDO itself.
                    mOnFacilityItemListener.onItemClick(mFacilityList
                            .getListData()[position]);
                }
                // Stores the bind-time position of the clicked row.
                mLastCheckedPosition = position;//更新条目编号
                // Hides the keyboard, which the footer field may have opened.
                CPUtil.hideKeyboard(v.getContext(),v);
            }
        });
    }

    @Override
    protected int getFooterViewCount() {
        // A single footer is always present, even when no facilities were loaded.
        return 1;
    }

    @Override
    protected BaseViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        return new FacilityFootViewHolder(View.inflate(parent.getContext(), R.layout
                .foot_facility, null));
    }

    @Override
    protected void onBindFooterViewHolder(BaseViewHolder holder, final int viewType) {
        if (holder instanceof FacilityFootViewHolder) {
            final FacilityFootViewHolder footViewHolder = (FacilityFootViewHolder) holder;
            footViewHolder.setData(inputFacilityDO);
            footViewHolder.facilityName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        // Focusing the text field is how the footer entry gets selected.
                        footViewHolder.checkState.setImageResource(R.drawable.cn_icon_checked);
                        //更新网点的勾选状态
                        if (mFacilityList != null && mFacilityList.getListData() != null &&
                                mLastCheckedPosition < mFacilityList.getListData().length) {
                            // The null checks cover focus arriving before any load has parsed. The
                            // index moves to the list length only when the previous selection was
                            // a list row.
                            mFacilityList.getListData()[mLastCheckedPosition].checkedState =
                                    false;
                            notifyItemChanged(mLastCheckedPosition);
                            mLastCheckedPosition = mFacilityList.getListData().length;
                        }
                        // Set on every focus gain, even when the list is not loaded.
                        inputFacilityDO.checkedState = true;
                    } else {
                        footViewHolder.checkState.setImageResource(R.drawable.cn_icon_unchecked);
                    }
                }
            });
            footViewHolder.facilityName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String facilityName = s.toString();
                    inputFacilityDO.facility_name = facilityName;
                    // Every edit, including one that empties the field, reports the footer entry
                    // to the listener.
                    mOnFacilityItemListener.onItemClick(inputFacilityDO);
                }
            });
        }
    }

    @Override
    public NetworkLoader getNetworkLoader() {
        return new VolleyLoader() {
            @Override
            public String getRequestMethod() {
                return "milavan.yima.app.facilitylist.get";
            }

            @Override
            public TreeMap<String, String> getRequestParams(long timestamp) {
                TreeMap<String, String> params = new TreeMap<String, String>();
                // Both values come from the constructor or from the latest loadFacility call.
                params.put("partner_code", partnerCode);
                params.put("area_id", areaId);
                return params;
            }

            @Override
            public ResultList parseJSONObject2ResultList(JSONObject jsonObj) {
                // Each parse replaces the list that onBindItemViewHolder and the click handlers
                // read.
                mFacilityList = new ResultList<FacilityDO>();
                try {
                    if (jsonObj != null) {
                        if (jsonObj.has("ym_facility_list")) {
                            JSONObject faciliyObj = jsonObj.getJSONObject("ym_facility_list");
                            if (faciliyObj.has("ym_facility_info_dto")) {
                                String facilityDTOs = faciliyObj.getJSONArray
                                        ("ym_facility_info_dto").toString();
                                // fastjson maps each array element onto FacilityDO fields by
                                // matching key names.
                                List<FacilityDO> facilityDOs = JSON.parseArray(facilityDTOs,
                                        FacilityDO.class);
                                mFacilityList.setListData(facilityDOs.toArray(new
                                        FacilityDO[facilityDOs.size()]));
                            }
                        }

                    }
                } catch (Exception e) {
                    // Parse errors are only printed. A partly filled or empty result is still
                    // returned.
                    e.printStackTrace();
                } finally {
                    // Runs in every outcome, so the result is always flagged as ended.
                    mFacilityList.setIsEnd(true);
                }
                return mFacilityList;
            }
        };
    }

    /**
     * 根据地区加载网点
     */
    public void loadFacility(String newAreaId) {
        // The area is updated before reset so any request issued afterwards carries the new
        // area_id.
        this.areaId = newAreaId;
        reset(true);
    }
}

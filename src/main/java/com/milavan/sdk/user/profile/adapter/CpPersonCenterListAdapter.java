/*
 * Feeds the personal-center list, which has one profile header followed by menu rows that the
 * caller supplies. The request parameters and the response key ask for the user info.
 * parseJSONObject2ResultList turns the reply into a PostMan, caches it and passes it to
 * updateInfoData. updateInfoData stores the PostMan as the header's data and copies its total
 * deposit into the first row. Before any reply arrives, displayCacheData fills the header from the
 * per-user cache or from the account name.
 */
package com.milavan.sdk.user.profile.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.common.base.adapter.GroupRecyclerViewAdapter;
import com.milavan.sdk.common.helper.PersonInfoCacheHelper;
import com.milavan.sdk.common.module.ResultList;
import com.milavan.sdk.user.R;
import com.milavan.sdk.user.entity.PostMan;
import com.milavan.sdk.user.profile.viewmodel.CpPersonCenterItem;
import com.milavan.sdk.user.profile.viewmodel.CpPersonCenterViewHolder;
import com.milavan.sdk.user.profile.viewmodel.CpPersonHeaderViewHolder;

import java.util.TreeMap;

import org.json.JSONObject;

public class CpPersonCenterListAdapter extends GroupRecyclerViewAdapter<CpPersonCenterItem> {
    /**
     * The user id is read once, when the adapter is created, and displayCacheData uses it as the
     * cache key.
     */
    private String mUserId = CourierSDK.instance().accountService().session().getCnUserID();

    /**
     * This is the object bound to the single header holder. Only updateInfoData replaces it.
     */
    private PostMan mHeaderData;

    @Override protected ResultList<CpPersonCenterItem> parseJSONObject2ResultList(JSONObject jsonObject) {
        //获取用户信息
        try {
            PostMan info
                    = JSON.parseObject(jsonObject.toString(), PostMan.class);
            // The cache is updated before the view, so a later displayCacheData call shows this
            // reply.
            PersonInfoCacheHelper.instance().update(info);
            updateInfoData(info);
        } catch (Exception e) {
            // If parsing fails, the error is only printed and the header keeps its previous data.
            e.printStackTrace();
        }
        // No list rows are built from the reply; it only updates the header and the first row.
        return null;
    }

    public void displayCacheData(){
        PostMan info = PersonInfoCacheHelper.instance().getData(mUserId);
        // With no cached profile, a blank PostMan carries just the account's name. A cached
        // profile has its total deposit masked as "--.--", so an old balance is not shown before
        // fresh data arrives.
        if (info == null) {
            info = new PostMan();
            info.setName(CourierSDK.instance().accountService().userInfo().getName());
        } else {
            info.setTotalDeposit("--.--");
        }
        updateInfoData(info);
    }

    public void updateInfoData(PostMan info){
        if (info != null) {
            mHeaderData = info;
            // Row 0 is treated as the wallet row. If the list is empty, only the header data
            // changes.
            if (getList() != null && getList().size() > 0) {
                CpPersonCenterItem item = getList().get(0);
                item.setTxtInfo(info.getTotalDeposit());
                updateItem(item, 0);
            }
        }
    }



    @Override protected TreeMap<String, String> getRequestParams() {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("method", "milavan.guoguo.delivery.userinfo");
        return params;
    }

    @Override
    protected String getResponseUrl() {
        return "milavan_guoguo_delivery_userinfo_response";
    }

    @Override
    protected BaseViewHolder onCreateItemViewHolder(Context parent, ViewGroup position) {
        CpPersonCenterViewHolder personCenterViewHolder = new CpPersonCenterViewHolder(parent, position);
        return personCenterViewHolder;
    }

    @Override
    protected void onBindItemViewHolder(BaseViewHolder holder, int groupAdapterPosition) {
        // groupAdapterPosition is used directly as an index into getList().
        CpPersonCenterItem centerItem = getList().get(groupAdapterPosition);
        holder.setObject(centerItem);
    }

    @Override
    protected void onBindHeaderViewHolder(BaseViewHolder holder, int headerIndex) {
        super.onBindHeaderViewHolder(holder, headerIndex);
        holder.setObject(mHeaderData);
    }

    @Override protected BaseViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType) {
        CpPersonHeaderViewHolder headerViewHolder
                = new CpPersonHeaderViewHolder(parent.getContext(), parent,
                R.layout.cn_person_center_fragment_header);
        return headerViewHolder;
    }

    /**
     * There is exactly one header, the profile card bound to mHeaderData.
     */
    @Override protected int getHeaderViewCount() {
        return 1;
    }

}

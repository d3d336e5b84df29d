/*
 * Supplies the personal-center list with one header row showing the courier's statistics above the
 * fixed rows set by the fragment. The base adapter receives three things from this class: the
 * request parameters, the response key to read, and a parser. The parser here turns the response
 * into a `PersonInfo`, overlays the logged-in user's avatar and name, and stores it for the header
 * instead of producing list rows. When the header is bound, its holder receives that stored
 * object.
 */
package com.milavan.sdk.personcenter;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.common.module.ResultList;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.module.PersonInfo;
import com.milavan.sdk.user.entity.User;
import com.milavan.sdk.user.profile.adapter.CpPersonCenterListAdapter;
import com.milavan.sdk.user.profile.viewmodel.CpPersonCenterItem;

import java.util.TreeMap;

import org.json.JSONObject;

public class PersonCenterListAdapter extends CpPersonCenterListAdapter{

    private String delivererId;
    public PersonCenterListAdapter(){
        super();
        // The session is dereferenced directly, so the adapter must only be created while a
        // session exists.
        delivererId = CourierSDK.instance().accountService().session().getCnUserID();
    }

    private PersonInfo mHeaderData;


    @Override
    protected ResultList<CpPersonCenterItem> parseJSONObject2ResultList(JSONObject jsonObject) {
        try {
            // If parsing throws, the trace is printed and `mHeaderData` keeps its previous value.
            PersonInfo info = JSON.parseObject(jsonObject.toString(),PersonInfo.class);
            User loginUser = CourierSDK.instance().accountService().userInfo();
            // Avatar and name come from the local login user when one exists; otherwise the parsed
            // values stay.
            if(loginUser != null){
                info.setAvatarUrl(loginUser.getAvatarUrl());
                info.setDeliverName(loginUser.getName());
            }
            mHeaderData = info;
        }catch(Exception ex){
            ex.printStackTrace();
        }
        // Returns null: the response feeds only the header, not list items.
        return null;
    }

    @Override
    protected TreeMap<String, String> getRequestParams() {
        TreeMap<String,String> params = new TreeMap<>();
        // The request names the dispatch-count method and the courier id captured in the
        // constructor.
        params.put("method", "milavan.yima.order.courier.dispatchcount");
        params.put("user_id",delivererId);
        return params;
    }

    @Override
    protected BaseViewHolder onCreateItemViewHolder(Context context, ViewGroup viewGroup) {
        PersonCenterViewHolder centerViewHolder = new PersonCenterViewHolder(context,viewGroup);
        return centerViewHolder;
    }

    @Override
    protected void onBindHeaderViewHolder(BaseViewHolder holder, int headerIndex) {
        super.onBindHeaderViewHolder(holder, headerIndex);
        // Before the first successful parse this passes null, which the header holder ignores.
        holder.setObject(mHeaderData);
    }

    @Override
    protected BaseViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerIndex) {
        PersonHeaderViewHolder headerViewHolder = new PersonHeaderViewHolder(parent.getContext(),parent, R.layout.cn_delivery_header_person_center);
        return headerViewHolder;
    }

    @Override
    protected int getHeaderViewCount() {
        // Exactly one header, so `headerIndex` is always 0 here.
        return 1;
    }

    @Override
    protected String getResponseUrl() {
        // Key under which the response JSON holds the dispatch-count result.
        return "milavan_yima_order_courier_dispatchcount_response";
    }
}

/*
 * Shows a list of person-info rows without loading anything. The request hooks return null or
 * empty, and getData returns false, so the rows are only those the caller sets. Each row holder
 * receives the shared action listener when it is created.
 */
package com.milavan.sdk.user.profile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.common.base.adapter.GroupRecyclerViewAdapter;
import com.milavan.sdk.common.module.ResultList;
import com.milavan.sdk.user.profile.viewmodel.CpPersonInfoItem;
import com.milavan.sdk.user.profile.viewmodel.PersonInfoViewHolder;

import java.util.TreeMap;

import org.json.JSONObject;

@Deprecated
public class CpPersonInfoListAdapter extends GroupRecyclerViewAdapter<CpPersonInfoItem> {

    private View.OnClickListener actionListener;

    @Override
    protected ResultList<CpPersonInfoItem> parseJSONObject2ResultList(JSONObject jsonObject) {
        // Nothing is parsed, because this adapter never requests data.
        return null;
    }

    @Override
    protected TreeMap<String, String> getRequestParams() {
        return null;
    }



    @Override
    protected String getResponseUrl() {
        return "";
    }

    @Override
    public boolean getData() {
        // Reports that no load was started, and issues no request.
        return false;
    }

    @Override
    protected BaseViewHolder onCreateItemViewHolder(Context parent, ViewGroup position) {
        PersonInfoViewHolder personCenterViewHolder = new PersonInfoViewHolder(parent, position);
        // The listener is copied into the holder at creation. A listener set later reaches only
        // holders created after that call.
        personCenterViewHolder.setOnActionClickListener(actionListener);
        return personCenterViewHolder;
    }

    @Override
    protected void onBindItemViewHolder(BaseViewHolder holder, int groupAdapterPosition) {
        CpPersonInfoItem centerItem = getList().get(groupAdapterPosition);
        holder.setObject(centerItem);
    }

    /**
     * Call this before the list creates its holders, or earlier rows keep the previous listener,
     * which may be null.
     */
    public void setOnActionClickListener(View.OnClickListener listener) {
        this.actionListener = listener;
    }
}

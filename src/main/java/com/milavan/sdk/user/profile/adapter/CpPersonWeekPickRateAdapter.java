/*
 * Paged list adapter for weekly pick-rate records. Its loader asks for pages of ten by session
 * code. While parsing each reply, it takes the record flagged as the current week out of
 * grasp_info and keeps it in mThisWeekPickRate, and the remaining records become list rows. The
 * header count and header binding both read that field, so the header row appears only after a
 * reply containing the current week has been parsed.
 */
package com.milavan.sdk.user.profile.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.common.base.adapter.ListRecyclerViewAdapter;
import com.milavan.sdk.common.base.adapter.VolleyLoader;
import com.milavan.sdk.common.module.ResultList;
import com.milavan.sdk.multi.operate.R;
import com.milavan.sdk.user.entity.PickRate;
import com.milavan.sdk.user.profile.viewmodel.PersonWeekPickRateHeaderViewHolder;
import com.milavan.sdk.user.profile.viewmodel.PersonWeekPickRateViewHolder;

import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

public class CpPersonWeekPickRateAdapter extends ListRecyclerViewAdapter<PickRate> {
    /**
     * Set only by the parser; reset here just delegates to the superclass and does not clear it,
     * so a header once found stays across later loads.
     */
    private PickRate mThisWeekPickRate;

    @Override
    protected BaseViewHolder onCreateItemViewHolder(Context context, ViewGroup parent) {
        return new PersonWeekPickRateViewHolder(context, parent, R.layout.cn_person_week_pick_rate_fragment_item);
    }

    @Override
    protected void onBindItemViewHolder(BaseViewHolder holder, int position) {
        PickRate pickRate = getList().get(position);
        ((PersonWeekPickRateViewHolder) holder).setPickRate(pickRate);
    }

    @Override
    protected int getHeaderViewCount() {
        // At most one header: the current-week record, once one has been found.
        return mThisWeekPickRate != null ? 1 : 0;
    }

    @Override
    protected BaseViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        return new PersonWeekPickRateHeaderViewHolder(parent.getContext(), parent, R.layout.cn_person_week_pick_rate_fragment_header_item);
    }

    @Override
    protected void onBindHeaderViewHolder(BaseViewHolder holder, int position) {
        ((PersonWeekPickRateHeaderViewHolder) holder).setPickRate(mThisWeekPickRate);
    }

    @Override
    public void reset(boolean clear) {
        super.reset(clear);
    }

    @Override
    public boolean loadNext() {
        return super.loadNext();
    }

    @Override
    public VolleyLoader getNetworkLoader() {

        return new VolleyLoader() {
            @Override
            public TreeMap<String, String> getRequestParams(long nextIndex) {
                TreeMap<String, String> params = new TreeMap<>();
                // The nextIndex argument is ignored and the adapter's own getNextIndex is used
                // instead. A value of 0 or less sends "1", so the first load asks for page 1, and
                // an index of 3 sends "3".
                params.put("pageindex", CpPersonWeekPickRateAdapter.this.getNextIndex() > 0
                        ? String.valueOf(CpPersonWeekPickRateAdapter.this.getNextIndex()) : "1");
                params.put("pagesize", "10");
                params.put("session_code", CourierSDK.instance().accountService().session().getSession());
                return params;
            }

            @Override
            public ResultList<PickRate> parseJSONObject2ResultList(JSONObject jsObject) {
                ResultList<PickRate> pickRateResultList = null;
                try {
                    // The whole reply is parsed first; its list data is replaced below only when
                    // list.grasp_info exists.
                    pickRateResultList = JSON.parseObject(jsObject.toString(), new TypeReference<ResultList<PickRate>>() {
                    });
                    if (jsObject.has("list")
                            && jsObject.getJSONObject("list").has("grasp_info")) {
                        List<PickRate> list = JSON.parseArray(jsObject.getJSONObject("list").getJSONArray("grasp_info").toString(), PickRate.class);
                        int index = -1;
                        // The loop keeps the last match, so if several records are flagged as the
                        // current week, the last one becomes the header.
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).isCurrentWeek()) {
                                index = i;
                            }
                        }
                        // the current week is shown as the header, not as a list row
                        if (index >= 0) {
                            mThisWeekPickRate = list.get(index);
                            // Taking the record out keeps it from showing twice, once as the
                            // header and once as a row.
                            list.remove(mThisWeekPickRate);
                        }
                        // For example, five records with the current week at index 2 give one
                        // header and four rows.
                        pickRateResultList.setListData(list.toArray(new PickRate[]{}));
                    }
                } catch (Exception e) {
                    // Any parse error is only printed. The method then returns what was parsed so
                    // far, which is null if the first parse failed.
                    e.printStackTrace();
                }
                return pickRateResultList;
            }

            @Override
            public String getRequestMethod() {
                return "milavan.guoguo.courier.queryweekgrasprecord";
            }
        };
    }
}

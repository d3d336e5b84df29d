/*
 * Recycler adapter that shows SMS templates in rows built by SmsTemplateViewNewHolder, followed by
 * exactly one footer. Order ids, the send listener and the entrance type are set on the adapter
 * and copied into each holder when it is bound. The footer hides its add button and divider, and
 * shows an example image and title only while the list is empty.
 */
package com.milavan.sdk.common.template;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.common.base.adapter.ListRecyclerViewAdapter;
import com.milavan.sdk.common.base.adapter.VolleyLoader;
import com.milavan.sdk.common.model.SmsTemplate;
import com.milavan.sdk.common.module.ResultList;
import com.milavan.sdk.multi.operate.R;

import java.util.TreeMap;

import org.json.JSONObject;

public class SmsTemplateAdapter extends ListRecyclerViewAdapter<SmsTemplate> {
    /**
     * These fields are read at bind time, so setter changes reach only rows bound afterwards.
     */
    private String[] mOrderIds;
    private int entranceType;
    private SendMsgListener listener;


    @Override
    protected BaseViewHolder onCreateItemViewHolder(Context context, ViewGroup parent) {
        return new SmsTemplateViewNewHolder(context, parent, R.layout.cn_sms_template_item_new);
    }

    @Override
    protected void onBindItemViewHolder(BaseViewHolder baseViewHolder, int position) {
        // The check guards against holders of another type, which are left untouched.
        if (baseViewHolder instanceof SmsTemplateViewNewHolder) {
            SmsTemplateViewNewHolder smsTemplateRecentHolder = (SmsTemplateViewNewHolder) baseViewHolder;
            // Every bind pushes the template at this position, plus the adapter-wide order ids,
            // listener and entrance type, into the holder.
            smsTemplateRecentHolder.setSmsTemplate(getList().get(position));
            smsTemplateRecentHolder.setOrderIds(mOrderIds);
            smsTemplateRecentHolder.setSendMsglistener(listener);
            smsTemplateRecentHolder.setEntranceType(entranceType);
        }
    }

    @Override
    protected BaseViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(parent.getContext(), parent, R.layout.cn_template_list_footer_view);
    }

    @Override
    protected void onBindFooterViewHolder(final BaseViewHolder baseViewHolder, int position) {
        baseViewHolder.findViewById(R.id.add_template_btn).setVisibility(View.GONE);
        baseViewHolder.findViewById(R.id.line).setVisibility(View.GONE);
        // Both branches set visibility, so the footer's state always follows the current list
        // size.
        if (getList().size() > 0) {
            baseViewHolder.findViewById(R.id.template_example_img).setVisibility(View.GONE);
            baseViewHolder.findViewById(R.id.template_example_title).setVisibility(View.GONE);
        } else {
            baseViewHolder.findViewById(R.id.template_example_img).setVisibility(View.VISIBLE);
            baseViewHolder.findViewById(R.id.template_example_title).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getFooterViewCount() {
        // One footer is always reported, even for an empty list, so the example hint has a place
        // to appear.
        return 1;
    }

    @Override
    public VolleyLoader getNetworkLoader() {
        return new VolleyLoader() {
            /**
             * 请求的时候后台方法
             */
            @Override
            public String getRequestMethod() {
                return null;
            }

            @Override
            public TreeMap<String, String> getRequestParams(long l) {
                return null;
            }

            @Override
            public ResultList parseJSONObject2ResultList(JSONObject jsonObject) {
                return null;
            }
        };
    }

    public void setOrderIds(String[] orderIds) {
        this.mOrderIds = orderIds;
    }

    public void setSendMsgListener(SendMsgListener sendMsgListener) {
        this.listener = sendMsgListener;
    }

    public int getEntranceType() {
        return entranceType;
    }

    public void setEntranceType(int entranceType) {
        this.entranceType = entranceType;
    }
}

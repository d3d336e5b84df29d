/*
 * Lists the per-recipient messages of one send record, loaded page by page through
 * "milavan.yima.sms.getsmsrecord" with send_id and the next start id. Two header rows come before
 * the items. Position 0 reuses SendRecordStatusViewHolder to show a summary of the record.
 * Position 1 shows a two-colour line of failed and total counts. Each message row is bound by
 * SmsNotificationInfoViewHolder, which can resend or dial for failed messages.
 */
package com.milavan.sdk.smsrecord;

import android.content.Context;
import android.text.Html;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.common.base.adapter.ListRecyclerViewAdapter;
import com.milavan.sdk.common.base.adapter.VolleyLoader;
import com.milavan.sdk.common.module.ResultList;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.module.SendRecord;
import com.milavan.sdk.module.SmsNotificationInfo;
import com.milavan.sdk.sendrecord.SendRecordStatusViewHolder;

import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

public class SmsNotificationDetailAdapter extends ListRecyclerViewAdapter<SmsNotificationInfo> {

    private SendRecord mSendRecord;

    public SmsNotificationDetailAdapter(SendRecord sendRecord) {
        this.mSendRecord = sendRecord;
    }

    @Override
    protected BaseViewHolder onCreateItemViewHolder(Context context, ViewGroup parent) {
        return new SmsNotificationInfoViewHolder(context, parent, R.layout
                .cn_sms_notification_info);
    }

    @Override
    protected void onBindItemViewHolder(BaseViewHolder holder, int position) {
        // The item is read before the type check, so a bad position throws even for other holder
        // types.
        SmsNotificationInfo info = getList().get(position);
        if (holder instanceof SmsNotificationInfoViewHolder) {
            ((SmsNotificationInfoViewHolder) holder).setData(info);
        }
    }

    @Override
    protected BaseViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        // View types 0 and 1 give the two headers, and any other type returns null.
        if (viewType == 0) {
            // needStatus is never called on this holder, so mNeedStatus stays false. setRecord
            // then hides its status block, header and divider, and the summary shows only the
            // template, the content and the time.
            return new SendRecordStatusViewHolder(parent.getContext(), parent, R.layout
                    .cn_sendrecord_item);
        } else if (viewType == 1) {
            return new BaseViewHolder(parent.getContext(), parent, R.layout
                    .cn_sms_notification_count);
        } else {
            return null;
        }
    }

    @Override
    protected void onBindHeaderViewHolder(BaseViewHolder holder, int position) {
        if (position == 0) {
            if (holder != null && holder instanceof SendRecordStatusViewHolder) {
                SendRecordStatusViewHolder viewHolder = (SendRecordStatusViewHolder) holder;
                // setRecord reads the record's fields, so this header needs a non-null
                // mSendRecord.
                viewHolder.setRecord(mSendRecord);
            }
        } else if (position == 1) {
            if (holder != null) {
                // The notify_count view is cast to TextView. setNotifyCount skips the update when
                // either the view or the record is null.
                setNotifyCount((TextView) holder.findViewById(R.id.notify_count));
            }
        }
    }

    private void setNotifyCount(TextView textView) {
        if (textView != null && mSendRecord != null) {
            // The failed count is drawn in one colour and the rest of the sentence in another.
            // Example: 3 failed out of 20 shows "3" followed by the text with 20 as the total.
            textView.setText(Html.fromHtml("<font color='#ff4c4a'>" +
                    mSendRecord.getFailedNum() + "<///font><font " +
                    "color='#001a33'>" +
                    "条发送失败/已发送" + mSendRecord
                    .getTotalNum
                            () + "条<///font>"));
        }
    }

    @Override
    protected int getHeaderViewCount() {
        // This matches the two positions handled by onCreateHeaderViewHolder and
        // onBindHeaderViewHolder.
        return 2;
    }

    @Override
    public VolleyLoader getNetworkLoader() {
        return new VolleyLoader() {
            @Override
            public String getRequestMethod() {
                return "milavan.yima.sms.getsmsrecord";
            }

            @Override
            public TreeMap<String, String> getRequestParams(long startIndex) {
                TreeMap<String, String> params = new TreeMap<String, String>();
                if (mSendRecord != null) {
                    // send_id is left out when the activity got no record.
                    params.put("send_id", Long.toString(mSendRecord.getId()));
                }
                // Like SendRecordAdapter, this ignores startIndex and takes the offset from
                // getNextIndex().
                params.put("next_start_id", Long.toString(getNextIndex()));
                return params;
            }

            @Override
            public ResultList parseJSONObject2ResultList(JSONObject jsonObject) {
                // The result starts as an empty ResultList, so a null input or a failed top-level
                // parse returns an empty result instead of null.
                ResultList result = new ResultList();
                if (null != jsonObject) {
                    try {
                        result = JSON.parseObject(jsonObject.toString(),
                                new TypeReference<ResultList<SmsNotificationInfo>>() {
                                });
                        // The records nested under list.yima_message_record_dto replace the list
                        // data from the top-level parse.
                        if (jsonObject.has("list") && jsonObject.getJSONObject("list").has("yima_message_record_dto")) {
                            List<SmsNotificationInfo> resultList = JSON.parseArray(jsonObject
                                    .getJSONObject("list")
                                    .getJSONArray("yima_message_record_dto").toString(),
                                    SmsNotificationInfo.class);
                            result.setListData(resultList.toArray(new SmsNotificationInfo[0]));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return result;
            }
        };
    }
}

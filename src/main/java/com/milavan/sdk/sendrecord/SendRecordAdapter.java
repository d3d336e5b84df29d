/*
 * Loads the list of send records one page at a time and shows each record as a row. The loader
 * calls "milavan.yima.sms.getsendrecord" with the base adapter's next start id. The parser reads
 * the nested record array out of the JSON response and marks the records that begin a new
 * time-description group. It compares each record with the one before it, and the first record of
 * a page with the last record already loaded. Binding hands each record to a
 * SendRecordStatusViewHolder with its status block turned on, and that holder shows a group header
 * when the flag is set.
 */
package com.milavan.sdk.sendrecord;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.common.base.adapter.ListRecyclerViewAdapter;
import com.milavan.sdk.common.base.adapter.VolleyLoader;
import com.milavan.sdk.common.module.ResultList;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.module.SendRecord;

import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

public class SendRecordAdapter extends ListRecyclerViewAdapter<SendRecord> {

    @Override
    protected BaseViewHolder onCreateItemViewHolder(Context context, ViewGroup parent) {
        // Every row, whatever its position, uses the cn_sendrecord_item layout.
        SendRecordStatusViewHolder sendRecordStatusViewHolder = new SendRecordStatusViewHolder(context,
                parent, R.layout.cn_sendrecord_item);
        return sendRecordStatusViewHolder;
    }

    @Override
    protected void onBindItemViewHolder(BaseViewHolder holder, int position) {
        if (holder instanceof SendRecordStatusViewHolder) {
            (( SendRecordStatusViewHolder) holder).needStatus(true);
            (( SendRecordStatusViewHolder) holder).setRecord(getList().get(position));
        }
    }

    @Override

    public VolleyLoader getNetworkLoader() {
        return new VolleyLoader() {

            @Override
            public String getRequestMethod() {
                return "milavan.yima.sms.getsendrecord";
            }

            @Override
            public TreeMap<String, String> getRequestParams(long startIndex) {
                TreeMap<String, String> params = new TreeMap<String, String>();
                // The startIndex argument is ignored, and paging depends only on getNextIndex()
                // from the base adapter.
                params.put("next_start_id", String.valueOf(getNextIndex()));

                return params;
            }

            @Override
            public ResultList parseJSONObject2ResultList(JSONObject jsonObject) {
                ResultList sendRecordList = null;
                if (null != jsonObject) {
                    try {
                        // This parse fills the top-level ResultList fields. The list data is
                        // replaced below whenever the nested array is present.
                        sendRecordList = JSON.parseObject(jsonObject.toString(), new TypeReference<ResultList<SendRecord>>() {
                        });
                        if (jsonObject.has("send_record_list")&&jsonObject.getJSONObject("send_record_list").has("yima_send_record_dto")) {
                            List<SendRecord> resultList = JSON.parseArray(jsonObject
                                    .getJSONObject("send_record_list").getJSONArray("yima_send_record_dto").toString(), SendRecord.class);
                            for (int i = 0; i < resultList.size(); i++) {
                                // The first record of a page is compared with the last record
                                // already in the list, so a group that crosses a page boundary
                                // gets only one header. Example: the loaded list ends with "X" and
                                // the new page is [X, X, Y], which gives flags false, false, true.
                                // On an empty list the first record is always a header.
                                if (i == 0) {
                                    if (getList().size() != 0) {
                                        // A null time description throws here. The exception is
                                        // caught below, and the ResultList parsed so far is
                                        // returned without section flags.
                                        if (!resultList.get(0).getTimeDesc().equals(getList().get(getList().size() - 1).getTimeDesc())) {
                                            resultList.get(0).setIsSection(true);

                                        } else {
                                            resultList.get(0).setIsSection(false);
                                        }

                                    } else {
                                        resultList.get(0).setIsSection(true);
                                    }
                                } else {
                                    if (!resultList.get(i).getTimeDesc().equals(resultList.get(i - 1).getTimeDesc())) {
                                        resultList.get(i).setIsSection(true);

                                    } else {
                                        resultList.get(i).setIsSection(false);
                                    }
                                }

                            }
                            // The re-parsed and flagged records replace whatever list data the
                            // top-level parse produced.
                            sendRecordList.setListData(resultList.toArray(new SendRecord[0]));
                        }
                        // The empty-list message is set after each parse that does not throw,
                        // whether or not any records came back.
                        setEmptyMsg("您还没有通知纪录～");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The result is null when jsonObject is null or when the top-level parse throws.
                return sendRecordList;
            }
        };
    }
}

/*
 * Supplies the paged order list for the RecyclerView. Each page is fetched through a VolleyLoader
 * and its JSON is parsed into TasksData. The grouped tasks are then flattened into TaskWrapper
 * rows that carry display flags. Uncompleted groups come first, followed by completed groups. The
 * holder reads those flags to draw headers, group bars and margins. Two adapter fields carry state
 * across pages: isFirstPage makes sure the completed-orders header appears only once, and
 * hasUncompletedTask is polled by the fragment's timer.
 */
package com.milavan.sdk.taking.orderlist;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.common.base.ParamMap;
import com.milavan.sdk.common.base.adapter.ListRecyclerViewAdapter;
import com.milavan.sdk.common.base.adapter.VolleyLoader;
import com.milavan.sdk.common.module.ResultList;
import com.milavan.sdk.taking.R;
import com.milavan.sdk.taking.entity.TaskWrapper;
import com.milavan.sdk.taking.entity.TasksData;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

public class OrderListAdapter extends ListRecyclerViewAdapter<TaskWrapper> {

    /**
     * Cleared after the first completed row is built and restored by reset, so a refresh shows the
     * completed header again.
     */
    private boolean isFirstPage = true;
    /**
     * Only ever OR-ed to true during parsing and never cleared in the shown code, so once set it
     * stays true for this adapter.
     */
    private boolean hasUncompletedTask = false;   // 只要有一个待处理订单没超时，就设置为true

    @Override
    protected BaseViewHolder onCreateItemViewHolder(Context context, final ViewGroup parent) {
        OrderGroupListViewHolder holder = new OrderGroupListViewHolder(context, parent, R.layout.cn_order_list_item);
        return holder;
    }

    @Override
    protected void onBindItemViewHolder(BaseViewHolder baseViewHolder, int position) {
        // Rows are built by onCreateItemViewHolder as OrderGroupListViewHolder, which makes this
        // cast hold.
        final TaskWrapper taskWrapper = getList().get(position);
        ((OrderGroupListViewHolder) baseViewHolder).setOrderWrapper(taskWrapper);
    }

    @Override
    public void reset(boolean refresh) {
        // Restores isFirstPage so that the next first page rebuilds the completed-orders header.
        super.reset(refresh);
        isFirstPage = true;
    }

    @Override
    public boolean loadNext() {
        return super.loadNext();
    }

    boolean hasUncompletedTask() {
        return hasUncompletedTask;
    }

    @Override
    public VolleyLoader getNetworkLoader() {
        return new VolleyLoader() {

            @Override
            public String getRequestMethod() {
                return "milavan.guoguo.graborder.querymygrouporders";
            }

            @Override
            public ResultList parseJSONObject2ResultList(JSONObject jsonObject) {
                TasksData tasksData = JSON.parseObject(jsonObject.toString(), TasksData.class);
                ResultList<TaskWrapper> result = new ResultList<>();
                // The end flag and the next start id from the response drive paging in the base
                // adapter.
                result.setIsEnd(tasksData.isEnd);
                result.setNextIndex(tasksData.nextStartId);
                result.setListData(adaptDataToFlatList(tasksData).toArray(new TaskWrapper[0]));
                return result;
            }

            @Override
            public TreeMap<String, String> getRequestParams(long startIndex) {
                ParamMap params = new ParamMap();
                params.put("pagesize", "20");
                // The page index comes from the adapter's stored next index, which was set from
                // the previous response's nextStartId. The startIndex argument is not used.
                params.put("pageindex", String.valueOf(OrderListAdapter.this.getNextIndex()));
                return params;
            }

            private List<TaskWrapper> adaptDataToFlatList(TasksData td) {

                // The loop walks one combined index range: indices below uncompletedGroupsLength
                // are uncompleted groups, and the rest map to completed groups at i minus that
                // length.
                int uncompletedGroupsLength = td.uncompletedGroupsFlatLength();
                int completedGroupsFlatLength = td.completedGroupsFlatLength();
                int groupsLength = uncompletedGroupsLength + completedGroupsFlatLength;
                List<TaskWrapper> result = new ArrayList<>(80);
                for (int i = 0; i < groupsLength; i++) {
                    if (i < uncompletedGroupsLength) {
                        int position = i;
                        int myOrdersLength = td.uncompletedListWrapper.taskGroups.get(position).tasksWrapper.tasks.size();
                        for (int j = 0; j < myOrdersLength; j++) {
                            // The header appears only on the first task of the first uncompleted
                            // group.
                            boolean showCategory = i == 0 & j == 0;    // 待处理订单第一条才显示
                            TaskWrapper item = new TaskWrapper();
                            // 未完成
                            if (myOrdersLength == 1) {
                                //仅一条数据
                                item.showGroupBar = false;
                                // A single-task group gets no group bar and shows its own address
                                // and name. In a larger group, every task is a sub-item, and only
                                // the first also carries the bar.
                                item.isSubItem = false;
                            } else {
                                if (j == 0) {
                                    // 仅第一条数据要展示组信息bar
                                    item.isSubItem = true;
                                    item.showGroupBar = true;
                                } else {
                                    item.isSubItem = true;
                                }
                            }

                            item.showCategory = showCategory;
                            item.category = "待处理订单";
                            item.isCompleted = false;
                            // Only a group's last task gets a bottom margin. For a 3-task group,
                            // only j=2 has it.
                            item.showBottomMargin = (j == (myOrdersLength - 1));
                            item.address = td.uncompletedListWrapper.taskGroups.get(position).address;
                            item.name = td.uncompletedListWrapper.taskGroups.get(position).senderName;
                            item.task = td.uncompletedListWrapper.taskGroups.get(position).tasksWrapper.tasks.get(j);

                            // Reads isTimeout as parsed from the response; the holder recomputes
                            // it later during binding.
                            hasUncompletedTask |= !item.task.isTimeout;
                            result.add(item);
                        }
                    } else {
                        // For example, with 2 uncompleted groups, i=2 maps to completed group 0,
                        // which is the only group allowed to show the header.
                        int position = i - uncompletedGroupsLength;
                        boolean showCategory = (position == 0);
                        for (int j = 0; j < td.completedListWrapper.taskGroups.get(position).tasksWrapper.tasks.size(); j++) {
                            TaskWrapper item = new TaskWrapper();
                            // This runs for only the first completed row built since the last
                            // reset, even when that row arrives on a later page.
                            if (isFirstPage) {
                                //设置已处理订单的标题
                                item.category = "已处理订单";
                                item.showCategory = showCategory;
                                //前面已有订单时，最后一条不显示BottomMargin
                                if (result.size() > 0) {
                                    // Removes the margin from the row just before the completed
                                    // section so the header sits flush against it.
                                    result.get(result.size() - 1).showBottomMargin = false;
                                }
                                isFirstPage = false;
                            }
                            item.isCompleted = true;
                            item.address = td.completedListWrapper.taskGroups.get(position).address;
                            item.name = td.completedListWrapper.taskGroups.get(position).senderName;
                            item.task = td.completedListWrapper.taskGroups.get(position).tasksWrapper.tasks.get(j);
                            result.add(item);
                        }
                    }
                }
                return result;
            }
        };
    }

    private List<TaskWrapper> mocked(List<TaskWrapper> result) {
        if (result.size() > 5) {
            TaskWrapper wrapper = result.get(5);
            wrapper.task.bookingType = 1;
            wrapper.task.carryoutStartTime = 1474453809863L;
            wrapper.task.carryoutEndTime = 1474468209863L;
            wrapper.task.expectGotTime = wrapper.task.carryoutEndTime;
            wrapper.task.isTimeout = false;
        }
        return result;
    }
}

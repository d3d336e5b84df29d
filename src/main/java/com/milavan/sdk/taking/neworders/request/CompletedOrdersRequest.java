/*
 * Describes a POST request that fetches completed orders one page at a time. The URL placeholder
 * is filled from CNApis.getHttpsUrl(), and page_size and next_task_id are sent as parameters. The
 * JSON reply is mapped onto the nested ResponseData classes, and getCompletedOrders flattens the
 * tasks of every group into one list.
 */
package com.milavan.sdk.taking.neworders.request;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.common.constants.CNApis;
import com.milavan.sdk.taking.neworders.type.CompletedOrder;
import com.milavan.sdk.user.api.ApiPostParam;
import com.litesuits.http.annotation.HttpMethod;
import com.litesuits.http.annotation.HttpUri;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.request.param.HttpParam;
import com.litesuits.http.request.param.HttpReplace;
import com.litesuits.http.request.param.NonHttpParam;

import java.util.ArrayList;
import java.util.List;

@HttpMethod(HttpMethods.Post)
@HttpUri("{url}")
public class CompletedOrdersRequest extends ApiPostParam<CompletedOrdersRequest.ResponseData> {

    @HttpReplace("url")
    @NonHttpParam
    String apiUrl = CNApis.getHttpsUrl();

    @HttpParam("page_size")
    int pageSize = 20;

    @HttpParam("next_task_id")
    final long nextTaskId;

    /**
     * @param nextTaskId 起始的taskID，用于加载下一页
     */
    public CompletedOrdersRequest(long nextTaskId) {
        // The value is final, so each request object asks for exactly one page, and a further page
        // needs a new request.
        this.nextTaskId = nextTaskId;
    }

    @Override
    public String methodName() {
        return "milavan.guoguo.graborder.querycompletedorders";
    }

    public static class ResponseData {

        /**
         * 响应成功时，分页数据
         */
        @JSONField(name = "completed_task_group_list")
        public GroupList groupList;

        @JSONField(name = "next_task_id")
        public long nextTaskId;

        public List<CompletedOrder> getCompletedOrders() {
            final List<CompletedOrder> result = new ArrayList<>();
            // A reply without task_group_dto gives an empty list. Otherwise tasks are appended
            // group by group, so groups of 2 and 1 tasks give 3 orders in reply order.
            if (groupList.wrappers != null) {
                for (GroupList.TaskGroupWrapper wrapper : groupList.wrappers) {
                    result.addAll(wrapper.taskGroup.tasks);
                }
            }
            return result;
        }

        public static class GroupList {
            @JSONField(name = "task_group_dto")
            public TaskGroupWrapper[] wrappers;


            public static class TaskGroupWrapper {

                @JSONField(name = "task_list")
                public CompletedTaskGroup taskGroup;

                public static class CompletedTaskGroup {

                    @JSONField(name = "task_dto")
                    public List<CompletedOrder> tasks;
                }
            }

        }


    }


}

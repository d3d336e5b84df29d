/*
 * Describes a POST request that fetches all uncompleted orders in one call, with the URL taken
 * from CNApis.getHttpsUrl() and no paging parameters. The JSON reply is mapped onto the nested
 * ResponseData classes, and getUncompletedOrders turns its task groups into the list that
 * UncompletedFragment displays.
 */
package com.milavan.sdk.taking.neworders.request;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.common.constants.CNApis;
import com.milavan.sdk.taking.neworders.type.UncompletedTaskGroup;
import com.milavan.sdk.user.api.ApiPostParam;
import com.litesuits.http.annotation.HttpMethod;
import com.litesuits.http.annotation.HttpUri;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.request.param.HttpReplace;
import com.litesuits.http.request.param.NonHttpParam;

import java.util.ArrayList;
import java.util.List;

@HttpMethod(HttpMethods.Post)
@HttpUri("{url}")
public class UncompletedOrdersRequest extends ApiPostParam<UncompletedOrdersRequest.ResponseData> {

    @HttpReplace("url")
    @NonHttpParam
    String apiUrl = CNApis.getHttpsUrl();

    @Override
    public String methodName() {
        return "milavan.guoguo.graborder.queryuncompletedorders";
    }

    public static class ResponseData {


        @JSONField(name = "uncompleted_task_group_list")
        public GroupList groupList;


        /**
         * 单任务组展开为任务本身，多任务组保留为组
         */
        public List<?> getUncompletedOrders() {
            final List<Object> result = new ArrayList<>();
            // A reply without a task_group_dto array gives an empty list.
            if (groupList.wrappers != null) {
                for (GroupList.TaskGroupWrapper wrapper : groupList.wrappers) {
                    // For example, groups holding 1, 3 and 0 tasks yield [that single task, the
                    // three-task group], and the empty group adds nothing. The result mixes task
                    // objects with UncompletedTaskGroup objects, which is why it is typed List<?>.
                    if (wrapper.group.tasks.size() == 1) {
                        result.addAll(wrapper.group.tasks);
                    } else if (wrapper.group.tasks.size() > 1) result.add(wrapper.group);
                }
            }
            return result;
        }

        public static class GroupList {

            @JSONField(name = "task_group_dto")
            public UncompletedOrdersRequest.ResponseData.GroupList.TaskGroupWrapper[] wrappers;

            public static class TaskGroupWrapper {
                @JSONField(name = "task_list")
                public UncompletedTaskGroup group;
            }

        }


    }


}

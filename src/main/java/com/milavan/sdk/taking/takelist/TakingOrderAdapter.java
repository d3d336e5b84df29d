/*
 * Backs the list of grabbable order groups: it loads them in one request, binds each to a
 * TakingOrderViewHolder and handles taps on a row's grab area. If the tapped group's first task
 * has a pickup window of 30 minutes or less, a confirmation dialog with a five-second countdown
 * appears first; otherwise the grab request goes out at once. Only one grab request runs at a
 * time, guarded by mPickOrderRequest. On success the group's row is removed and the user moves to
 * the sender detail or the order list tab. On failure the server message is toasted.
 */
package com.milavan.sdk.taking.takelist;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.toolbox.JsonObjectRequest;
import com.milavan.phoenix.IntentReceiver;
import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.common.base.CPJsonObjectRequest;
import com.milavan.sdk.common.base.adapter.ListRecyclerViewAdapter;
import com.milavan.sdk.common.base.adapter.VolleyLoader;
import com.milavan.sdk.common.device.DevUtils;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.model.taking.OrderGroup;
import com.milavan.sdk.common.model.taking.OrderGroupResponse;
import com.milavan.sdk.common.model.taking.OrderTask;
import com.milavan.sdk.common.model.taking.TokeTask;
import com.milavan.sdk.common.module.ResultList;
import com.milavan.sdk.common.module.SimpleMsg;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.util.PorgressBarHelper;
import com.milavan.sdk.common.util.Toasts;
import com.milavan.sdk.taking.R;
import com.milavan.sdk.taking.home.HomeActivity;
import com.milavan.sdk.user.api.ApiLocationParam;
import com.milavan.sdk.user.entity.Session;
import com.milavan.sdk.user.entity.User;

import java.util.List;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TakingOrderAdapter extends ListRecyclerViewAdapter<OrderGroup> {
    
    private static final String TAG = "TakingOrderAdapter";
    /**
     * Non-null while a grab request is in flight; pickOrderImmediately ignores new grabs until the
     * success or failure callback clears it.
     */
    private JsonObjectRequest mPickOrderRequest;

    private TakingOrderFragment fragment;
    /**
     * Progress dialog tied to the fragment's activity, shown while a grab request runs.
     */
    private PorgressBarHelper progress;
    private Dialog pickDialog;
    /**
     * Seconds left on the confirmation countdown, set back to 5 whenever the dialog opens.
     */
    private int pickTimeCount = 5;
    /**
     * Posts pickTimer on the looper of the thread that built the adapter; its pending callbacks
     * are cleared when the countdown restarts or the fragment is gone.
     */
    private Handler handler = new Handler();
    /**
     * One listener serves every row; the group to grab is read from the tag set in
     * onBindItemViewHolder.
     */
    View.OnClickListener pickOrderListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CNStatisticHelper.customHit("Page_CNDTakingSDK_GrabList", "grab");
            final OrderGroup taskGroup = (OrderGroup) v.getTag();
            if (taskGroup != null) {
                pickOrderIfCan(taskGroup);
            }
        }
    };

    /**
     * Ticks once a second. Starting from 5 it shows 5, 4, 3, 2, 1; on the sixth run, about five
     * seconds after opening, it dismisses the dialog and stops rescheduling.
     */
    Runnable pickTimer = new Runnable() {
        @Override
        public void run() {
            // Stops the countdown once the fragment is no longer present, so no tick touches a
            // dialog whose page has left.
            if (fragment == null || !fragment.isPresent()) {
                handler.removeCallbacksAndMessages(null);//界面消失，则删除handler消息
                return;
            }

            if (pickTimeCount <= 0) {
                if (pickDialog != null && pickDialog.isShowing()) {
                    pickDialog.dismiss();
                }
            } else {
                // pickDialog exists here because the timer is only started by restartDialogSeconds
                // after pickOrderIfCan has built the dialog.
                TextView tv = (TextView) pickDialog.findViewById(R.id.cn_dialog_seconds);
                tv.setText(String.valueOf(pickTimeCount));
                handler.postDelayed(pickTimer, 1000);
            }
            pickTimeCount--;
        }
    };

    public TakingOrderAdapter(TakingOrderFragment fragment) {
        this.fragment = fragment;
        progress = new PorgressBarHelper(fragment.getActivity());
    }

    @Override
    protected BaseViewHolder onCreateItemViewHolder(Context context, ViewGroup parent) {
        TakingOrderViewHolder holder = new TakingOrderViewHolder(context, parent, R.layout.cn_item_taking_order);
        return holder;
    }

    /**
     * 删除抢到的订单
     */
    public boolean removeGroupOrTask(TokeTask groupTaked) {
        
        // Removes what was grabbed. If fewer ids were taken than the group holds, only those tasks
        // go and the row stays. Otherwise the whole group is removed. Returns true only when the
        // whole group was removed. A missing id list or no matching group returns false.
        if (groupTaked.getTaskIdList() == null) {
            return false;
        }

        //找出本次抢到的订单
        long takeTaskId;
        for (int i = 0; i < getList().size(); i++) {
            OrderGroup orderGroup = getList().get(i);
            // Groups are matched by task group id, ignoring case; only the first match is handled.
            if (orderGroup.getTaskGroupId().equalsIgnoreCase(groupTaked.getTaskGroupId())) {
                int groupSize = groupTaked.getTaskIdList().size();
                // Example: a group of 3 with 1 taken id keeps its row with 2 tasks, while 3 taken
                // ids remove the row.
                if (groupSize < orderGroup.getGroupSize()) {
                    //只删除任务
                    List<OrderTask> taskList = orderGroup.getTaskList().getTaskDto();
                    // Walks backward so removing index j never shifts indices still to be visited;
                    // the inner break stops at the first matching id.
                    for (int j = taskList.size() - 1; j >= 0; j--) {
                        for (Long l : groupTaked.getTaskIdList()) {
                            takeTaskId = l;
                            if (takeTaskId == taskList.get(j).taskId) {
                                taskList.remove(j);
                                break;
                            }
                        }
                    }
                    // The group was changed in place, so a full refresh is needed for the row to
                    // show its new task count and destinations.
                    notifyDataSetChanged();//通知订单数量和具体信息改变
                    return false;
                }else{
                    //订单组
                    removeItem(orderGroup);
                    return true;
                }
            }

        }
        return false;
    }

    @Override
    protected void onBindItemViewHolder(BaseViewHolder holder, int position) {
        final OrderGroup group = getList().get(position);
        // The grab view's tag carries the group, which pickOrderListener reads back on a tap.
        if (holder instanceof TakingOrderViewHolder) {
            ((TakingOrderViewHolder) holder).setTaskGroup(group);
            ((TakingOrderViewHolder) holder).getPickOrderView().setTag(group);
            ((TakingOrderViewHolder) holder).getPickOrderView().setOnClickListener(pickOrderListener);
        }
    }

    @Override
    protected int getHeaderViewCount() {
        // Adds one header row, built as an empty View in onCreateHeaderViewHolder.
        return 1;
    }

    @Override
    protected BaseViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(new View(parent.getContext()));
    }

    private void pickOrderIfCan(final OrderGroup taskGroup) {
        // Only the first task decides whether confirmation is needed; a group without a first task
        // ignores the tap.
        OrderTask task = taskGroup.getFirstTask();
        if (task != null) {
            // 1800000 ms is 30 minutes. A window from 10:00 to 10:30 equals the limit and needs
            // confirmation; 10:00 to 11:00 is grabbed at once.
            if (task.carryoutEndTime - task.carryoutStartTime <= 1800000L) {
                //半小时以内，需要二次确认
                if (pickDialog == null) {
                    pickDialog = new Dialog(fragment.getActivity(), R.style.CNCustomdialog);
                    pickDialog.setContentView(R.layout.cn_custom_dialog_pick_sure);
                } else if (pickDialog.isShowing()) {
                    pickDialog.dismiss();
                }
                // The button's listener is replaced on every open, so confirming always grabs the
                // group from the latest tap.
                pickDialog.findViewById(R.id.positiveButton).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pickDialog.dismiss();
                        pickOrderImmediately(taskGroup);
                    }
                });
                pickDialog.show();
                // The countdown starts only after show, so the first tick finds the dialog on
                // screen.
                restartDialogSeconds();

            } else {
                //直接去抢单
                pickOrderImmediately(taskGroup);
            }

        }

    }

    private void restartDialogSeconds() {
        // Resets the count and clears any pending tick before posting a new one, so two countdowns
        // never run together.
        pickTimeCount = 5;
        handler.removeCallbacksAndMessages(null);//移除
        handler.post(pickTimer);
    }

    private void pickOrderImmediately(final OrderGroup taskGroup) {

        // A second grab while a request is pending does nothing, and no second progress dialog
        // appears.
        if (mPickOrderRequest == null) {
            progress.showProgressDialog("抢单中...");
            mPickOrderRequest = CPJsonObjectRequest.generatorLKJsonObjectRequest(
                    "milavan_guoguo_graborder_applytask_response",
                    getTakingParams(taskGroup),
                    new CPJsonObjectRequest.RequestHandler() {
                        @Override
                        public void onResponseSuccess(JSONObject response) {
                            try {
                                if (response.has("is_success")) {
                                    boolean isSuccess = response.getBoolean("is_success");
                                    if (isSuccess) {
                                        // 直接删除，不刷新界面
                                        removeItem(taskGroup);
                                        // A single-order group opens that order's sender detail. A
                                        // larger group switches the home screen to its order list
                                        // tab and refreshes it, so the fragment's activity must be
                                        // a HomeActivity.
                                        if (taskGroup.getGroupSize() == 1) {
                                            // 直接跳到寄件人详情
                                            OrderTask orderTask = taskGroup.getFirstTask();
                                            navigateToSenderDetail(fragment.getContext(), orderTask);
                                        } else {
                                            HomeActivity ac = (HomeActivity) fragment.getActivity();
                                            ac.setOrderListTabSelectedAndRefresh();
                                        }
                                    } else {
                                        handlePickError(response);
                                    }
                                } else {
                                    handlePickError(response);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            } finally {
                                progress.dismissProgressDialog();
                                mPickOrderRequest = null;
                            }
                        }
                        
                        @Override
                        public void onResponseFailed(SimpleMsg errorMsg) {
                            // Failures use the same error display with the raw response;
                            // handlePickError handles a null one.
                            handlePickError(errorMsg.getOriginResponse());
                            progress.dismissProgressDialog();
                            mPickOrderRequest = null;
                        }
                    });

            // Caching is turned off so each grab reaches the server.
            mPickOrderRequest.setShouldCache(false);
            CourierSDK.instance().requestQueue().add(mPickOrderRequest);
        }
    }

    private void navigateToSenderDetail(Context context, OrderTask orderTask) {
        Phoenix.navigation(context, "taking_sender_detail")
                .appendQueryParameter("order_id", orderTask.orderId)
                .appendQueryParameter("from_taking", "true")
                .ifIntentNonNullSendTo(new IntentReceiver() {
                    @Override
                    public void onReceived(@NonNull Intent intent) {
                        // Started with request code 2, so the result comes back to the activity's
                        // onActivityResult.
                        fragment.getActivity().startActivityForResult(intent, 2);
                    }
                });

    }

    /**
     * Shows the server's sub_msg. When the response or its error_response is missing, or sub_msg
     * is absent, a generic failure text is shown instead.
     */
    private void handlePickError(@Nullable JSONObject response) {

        if (response == null) {
            Toasts.showShort("抢单失败");
            return;
        }

        JSONObject errorResponse = response.optJSONObject("error_response");
        if (errorResponse == null) {
            Toasts.showShort("抢单失败");
            return;
        }

        String msg = errorResponse
                .optString("sub_msg", "抢单失败");

        String code = errorResponse
                .optString("sub_code");

        if (!TextUtils.isEmpty(code)) {
            Log.e("抢单失败", code);
            // These codes say the task no longer exists, was already grabbed or was canceled;
            // reset(true) is called for them before the message is shown.
            switch (code) {
                case "GRASP_TASK_IS_NOT_EXITS":
                case "TASK_HAVE_BEEN_GRASPED":
                case "TASK_HAVE_BEEN_CANCELED":
                    reset(true);
                    break;
            }
        }
        // 直接显示服务器返回的错误信息
        Toasts.showShort(msg);
    }

    protected TreeMap<String, String> getTakingParams(@Nullable OrderGroup taskGroup) {

        // A TreeMap keeps the parameters ordered by key.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("method", "milavan.guoguo.graborder.applytask");

        // Without a group, only the method, courier and device fields are sent.
        if (taskGroup != null) {
            Log.d(TAG, "param taskGroup: " + taskGroup);
            params.put("task_group", taskGroup.getTaskGroupId());
            params.put("group_task_size", String.valueOf(taskGroup.getGroupSize()));
        }

        Session session = CourierSDK.instance().accountService().session();
        User user = CourierSDK.instance().accountService().userInfo();
        // Courier id and cp_code are sent only when a session exists.
        if (session != null) {
            params.put("courier_id", session.getCnUserID());
            params.put("cp_code", user.getCpCode());
        }

        params.put("app_name", "Android SDK");
        params.put("biz_desc", "Android SDK抢单");
        params.put("device_info", DevUtils.getDevInfoJson(fragment.getContext()));
        return params;
    }

    @Override
    public VolleyLoader getNetworkLoader() {
        return new VolleyLoader() {
            @Override
            public String getRequestMethod() {
                return "milavan.guoguo.graborder.getavailabletasklist";
            }

            @Override
            public TreeMap<String, String> getRequestParams(long currentIndex) {
                // Always requests page 0 with 100 entries, whatever currentIndex is, so a single
                // load brings the whole available list.
                TreeMap<String, String> params = new TreeMap<>();
                params.put("page_index", "0");
                params.put("page_size", "100");
                Session session = CourierSDK.instance().accountService().session();
                if (session != null) {
                    params.put("receiver_id", session.getCnUserID());
                }

                // Latitude, longitude and location type are read from a fresh ApiLocationParam
                // right after it is built.
                ApiLocationParam apiLocation = new ApiLocationParam() {
                    @Override
                    public String methodName() {
                        return null;
                    }
                };

                params.put("latitude", String.valueOf(apiLocation.latitude));
                params.put("longitude", String.valueOf(apiLocation.longitude));
                params.put("location_type", String.valueOf(apiLocation.locationType));
                return params;
            }

            @Override
            public ResultList parseJSONObject2ResultList(@Nullable JSONObject jsonObj) {
                ResultList<OrderGroup> resultList = new ResultList<>();
                if (jsonObj != null) {
                    try {
                        OrderGroupResponse groupResponse = JSON.parseObject(jsonObj.toString(), OrderGroupResponse.class);
                        // isEnd follows hasNext, and is forced true when the group list is empty
                        // or parsing throws. A null JSON gives an empty result with isEnd left
                        // unset.
                        resultList.setIsEnd(!groupResponse.isHasNext());
                        List<OrderGroup> list = null;
                        if (null != groupResponse.getTaskGroupList()) {
                            list = groupResponse.getTaskGroupList().getTaskGroupDispatchRecordDto();
                            if (null == list || list.isEmpty()) {
                                resultList.setIsEnd(true);
                            } else {
                                // The list is copied into an array because ResultList takes its
                                // data that way.
                                resultList.setListData(list.toArray(new OrderGroup[list.size()]));
                            }
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                        resultList.setIsEnd(true);
                    }
                }
                return resultList;
            }
        };
    }
}

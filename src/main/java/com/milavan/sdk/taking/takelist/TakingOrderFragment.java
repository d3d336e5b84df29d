/*
 * Drives the courier's order-grabbing screen: a pull-to-refresh order list, the on-duty and
 * off-duty buttons, a frozen-account panel and face-verification prompts. onCreateView builds the
 * views, registers the push listener and requests the account status and the face-auth status; the
 * first layout pass records the button positions and then asks the server for the online state.
 * Push messages insert or remove list items, and the button clicks send an online-state update
 * whose success runs a 500 ms swap animation. mPostMan, cached from the account-status reply,
 * supplies the freeze date and status used by the punishment page and the punishment dialog.
 */
package com.milavan.sdk.taking.takelist;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.toolbox.JsonObjectRequest;
import com.milavan.phoenix.Navigation;
import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.BaseFragment;
import com.milavan.sdk.common.base.CPJsonObjectRequest;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.helper.OrderMonitor;
import com.milavan.sdk.common.helper.PersonInfoCacheHelper;
import com.milavan.sdk.common.model.DialogModel;
import com.milavan.sdk.common.model.taking.CanceledTask;
import com.milavan.sdk.common.model.taking.OrderGroup;
import com.milavan.sdk.common.model.taking.TokeTask;
import com.milavan.sdk.common.module.SimpleMsg;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.util.MessageUtils;
import com.milavan.sdk.common.util.PreferencesUtils;
import com.milavan.sdk.common.util.ScreenUtils;
import com.milavan.sdk.common.widget.CircleButton;
import com.milavan.component.ui.CNDialog;
import com.milavan.sdk.taking.R;
import com.milavan.sdk.taking.home.HomeActivity;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;
import com.milavan.sdk.user.api.face.FaceAuthStatusRequest;
import com.milavan.sdk.user.api.face.FaceAuthStatusResponse;
import com.milavan.sdk.user.entity.PostMan;
import com.milavan.sdk.user.entity.Session;
import com.milavan.sdk.user.entity.User;
import com.milavan.sdk.user.face.FaceAuthFragment;
import com.milavan.sdk.user.face.FaceAuthHelper;
import com.milavan.sdk.user.push.ACCSPushManager;
import com.milavan.sdk.user.push.IACCSListener;
import com.milavan.sdk.user.push.bean.PushConstants;

import java.util.ArrayList;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

import workflow.Work;
import workflow.action.Action;
import workflow.action.EndAction;

/**
 * The fragment is its own SwipeRefreshLayout listener, so a pull reloads the list, the online
 * state and the account status together.
 */
public class TakingOrderFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = "TakingOrderFragment";
    private RecyclerView recyclerView;
    private TakingOrderAdapter mAdapter;
    private CircleButton mBtnWorkOn;
    private CircleButton mBtnWorkOff;
    private CircleButton mBtnWarning;
    private SwipeRefreshLayout swipeRefreshLayout;
    private FrameLayout mWorkOffLayout;
    /**
     * Child fragment shown in work_container while off duty; it must exist before workOff or
     * startWorkOffAnimation call refresh() on it, which initWorkOffLayout ensures during initView.
     */
    private WorkOffFragment workOffFragment;

    /**
     * Last account status from the server, or null until the first successful reply; the
     * punishment page and the punishment dialog read its freeze date and status.
     */
    private PostMan mPostMan;
    private View mFreezenView;
    private TextView mTvPunishStatus;
    private TextView mTvPunishDesc;

    /**
     * Sent as the online_state request parameter: 1 for going on duty, 0 for going off duty.
     */
    private static final int STATUS_WORK_ON = 1;
    private static final int STATUS_WORK_OFF = 0;

    /**
     * Kept so a later status update or onAuthIsUnable can dismiss the optional prompt.
     */
    private CNDialog faceAuthDialog;
    private FaceAuthFragment faceAuthFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters here: initView must create the adapter and the work-off fragment before
        // initEvent registers the push listener that uses them, and before any status reply
        // touches the views.
        View view = inflater.inflate(R.layout.cn_pickorder_layout, container, false);
        initView(view);
        initEvent();

        // Both requests are asynchronous. The online-state query is not sent here but from the
        // first layout pass, once the button positions are known.
        getHandleStatus();
        requestCheckingFaceAuth();
        return view;
    }

    private void requestCheckingFaceAuth() {
        // Request chain: the face-auth status action runs, the next step unwraps TopDataWrap.data,
        // and the ui step passes the result to onUpdateFaceAuthStatus. Failures go to the shared
        // error listener, and cancelWhen ties the chain to this fragment.
        Work.make()
            .sub(new FaceAuthStatusRequest().startAction())
            .next(new Action<TopDataWrap<FaceAuthStatusResponse>, FaceAuthStatusResponse>() {
                @Override
                public FaceAuthStatusResponse call(TopDataWrap<FaceAuthStatusResponse> data) {
                    return data.data;
                }
            })
            .ui(new EndAction<FaceAuthStatusResponse>() {
                @Override
                public void end(FaceAuthStatusResponse data) {
                    onUpdateFaceAuthStatus(data);
                }
            }).onError(ApiHandler.defaultErrorListener())
            .cancelWhen(ApiHandler.defaultCancelable(this))
            .flow();
    }

    /**
     * 获取用户信息及账户冻结状态
     */
    private void getHandleStatus() {
        // The reply is parsed with fastjson into PostMan. On success it is kept in mPostMan,
        // pushed to PersonInfoCacheHelper and applied to the views. A failed request only shows a
        // toast, so the previous panel stays as it was.
        JsonObjectRequest request = CPJsonObjectRequest.generatorLKJsonObjectRequest("milavan_guoguo_delivery_userinfo_response",
                getHandleStatusParams(), new CPJsonObjectRequest.RequestHandler() {
                    @Override
                    public void onResponseSuccess(JSONObject response) {
                        if(null != response) {
                            PostMan handleStatus = JSON.parseObject(response.toString(), PostMan.class);
                            if (handleStatus != null) {
                                mPostMan = handleStatus;
                                PersonInfoCacheHelper.instance().update(handleStatus);
                                changeUIByStatus(handleStatus);
                            }
                        }
                    }

                    @Override
                    public void onResponseFailed(SimpleMsg errorMsg) {
                        MessageUtils.showToast(errorMsg.getMsg());
                    }
                });
        // Caching is turned off so every call, including each pull-to-refresh, goes to the server.
        request.setShouldCache(false);
        CourierSDK.instance().requestQueue().add(request);
    }

    /**
     * 变更用户的人脸校验状态
     */
    private void onUpdateFaceAuthStatus(FaceAuthStatusResponse auth) {
        // The response is merged into the stored user and saved before branching, so the branch
        // reads the updated flags.
        User user = CourierSDK.instance().accountService().userInfo();
        user.updateFaceAuthInfo(auth);
        CourierSDK.instance().accountService().saveUserInfo(user);

        // Three outcomes: forced verification embeds the blocking fragment, optional verification
        // shows a dismissible dialog, and disabled verification removes whichever of the two is
        // present.
        if (user.isFaceVerificationEnabled()) {
            if (user.isFaceVerificationForced()) {
                onShowFaceAuthFragment(user.getFaceVerificationStatus());
            } else {
                onResumeFaceAuthDialog(user.getFaceVerificationStatus());
            }
        } else {
            onAuthIsUnable();
        }
    }

    private void onResumeFaceAuthDialog(int authStatus) {
        // The optional prompt appears only for status -1 or 2. Any other status dismisses a prompt
        // shown earlier. Each qualifying call builds a new dialog and replaces the reference.
        if (authStatus == -1 || authStatus == 2) {
            faceAuthDialog = new CNDialog.Builder(getContext())
                    .setMessage(R.string.cn_tip_face_auth_guide_optional)
                    .setPositiveButton(R.string.cn_face_auth_now, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The helper gets null as its second argument here, while the forced
                            // path passes the fragment.
                            FaceAuthHelper helper = new FaceAuthHelper(getContext(), null);
                            helper.requestAuth();
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton(R.string.cn_face_auth_no_now, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create();
            faceAuthDialog.show();
        } else {
            if (faceAuthDialog != null) {
                faceAuthDialog.dismiss();
            }
        }
    }

    private void onShowFaceAuthFragment(int authStatus) {
        // The new fragment is stored in faceAuthFragment so onAuthIsUnable can later remove it. It
        // is added to face_auth_container through the child fragment manager, so it belongs to
        // this fragment's lifecycle.
        faceAuthFragment = FaceAuthFragment.newInstance(authStatus);
        faceAuthFragment.setFaceAuthHelper(new FaceAuthHelper(getContext(), faceAuthFragment));

        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(R.id.face_auth_container, faceAuthFragment);
        transaction.commit();
    }

    /**
     * 人脸认证未启用，移除认证相关的视图和弹窗
     */
    private void onAuthIsUnable() {
        // isAdded guards against removing a fragment that was never committed or is already gone.
        if (faceAuthFragment != null && faceAuthFragment.isAdded()) {
            getChildFragmentManager().beginTransaction()
                    .remove(faceAuthFragment)
                    .commit();
        }
        if (faceAuthDialog != null) {
            faceAuthDialog.dismiss();
        }
    }

    private void changeUIByStatus(PostMan handleStatus) {
        // Status 2 shows the timed freeze panel, filling the cn_freezen format with the score and
        // the freeze date. Status 3 shows fixed permanent-freeze text. Status 1 shows the list
        // with the warning button, and any other value shows the list without it. Both frozen
        // cases hide the list and leave the warning button untouched.
        if (handleStatus.getStatusDesc() == 2) {
            mFreezenView.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
            mTvPunishDesc.setText(String.format(getString(R.string.cn_freezen), handleStatus.getScore(), handleStatus.getFrezeeDate()));
            mTvPunishStatus.setText("冻结中");
        } else if (handleStatus.getStatusDesc() == 3) {
            mFreezenView.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
            mTvPunishDesc.setText("你的账户因服务管控永久冻结中。若有疑义，请联系客服进行申诉");
            mTvPunishStatus.setText("永久冻结中");

        } else if (handleStatus.getStatusDesc() == 1) {
            mFreezenView.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            mBtnWarning.setVisibility(View.VISIBLE);
        } else {
            mFreezenView.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            mBtnWarning.setVisibility(View.GONE);
        }
    }

    /**
     * 获取工作状态
     */
    private void getWorkStatus() {
        // The server's online flag chooses workOn or workOff and is also cached under
        // online_status as the fallback for showDefaultWorkStatus. If the reply has no online key,
        // the cached value is used instead.
        JsonObjectRequest request = CPJsonObjectRequest.generatorLKJsonObjectRequest("milavan_guoguo_courier_online_query_response",
                getQueryWorkStatusParams(), new CPJsonObjectRequest.RequestHandler() {
                    @Override
                    public void onResponseSuccess(JSONObject response) {
                        if (null != response) {
                            try {
                                if (response.has("online")) {
                                    boolean online = response.getBoolean("online");
                                    PreferencesUtils.putBoolean("online_status", online);
                                    if (online) {
                                        workOn();
                                    } else {
                                        workOff();
                                    }
                                } else {
                                    showDefaultWorkStatus();
                                }
                                // auto_online is saved under the key auto_work through
                                // preferences(), not PreferencesUtils, and commit writes it
                                // synchronously.
                                if(response.has("auto_online")) {
                                    final boolean autoWork = response.getBoolean("auto_online");
                                    preferences().edit().putBoolean("auto_work", autoWork).commit();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A JSONException thrown while reading either flag shows the
                                // on-duty state, whatever the cached value is.
                                workOn();
                            }
                        } else {
                            showDefaultWorkStatus();
                        }

                    }

                    @Override
                    public void onResponseFailed(SimpleMsg errorMsg) {
                        MessageUtils.showToast(errorMsg.getMsg());
                        // A failed query still leaves a usable screen by falling back to the last
                        // known state.
                        showDefaultWorkStatus();
                    }
                });
        request.setShouldCache(false);
        CourierSDK.instance().requestQueue().add(request);
    }

    private void showDefaultWorkStatus() {
        // The default is true, so a device that has never stored a state shows the on-duty view
        // when the query fails.
        boolean workStatus = PreferencesUtils.getBoolean("online_status", true);
        if (workStatus) {
            workOn();
        } else {
            workOff();
        }
    }

    /**
     * Reacts to pushes while the view exists (registered in initEvent, removed in onDestroyView).
     * A JSON parse error is thrown out of onData to the caller.
     */
    private IACCSListener pushListener = new IACCSListener() {
        @Override
        public void onData(String data, String tag) throws Exception {
            Log.i(TAG, "抢单页 push: " + data);
            JSONObject jo = new JSONObject(data);
            // The type is read from message_type and, if that is missing, from messageType. With
            // neither present the type stays -1 and falls into the default branch, which ignores
            // the message.
            int type = jo.optInt("message_type", -1);
            if(type < 0) {
                type = jo.optInt("messageType", -1);
            }
            switch (type) {
                case PushConstants.ORDER_GROUP_TAKING:
                    //  新订单推送
                    OrderGroup og = JSON.parseObject(jo.toString(), OrderGroup.class);
                    if (og != null) {
                        Log.i(TAG, "订单 推送(group): " + og);
                        // When the list is empty, the push triggers reset(true) on the adapter
                        // instead of inserting at position 0. Otherwise the new group goes to the
                        // top.
                        if (mAdapter.getList().size() == 0) {
                            mAdapter.reset(true);
                        } else {
                            mAdapter.insertItem(og, 0);
                        }
                    }
                    break;

                case PushConstants.ORDER_GROUP_BE_TAKED:
                    // 订单被抢推送
                    TokeTask tokedGroup = JSON.parseObject(jo.toString(), TokeTask.class);
                    if (tokedGroup != null) {
                        Log.i(TAG, "订单 被抢(group): " + tokedGroup);
                        mAdapter.removeGroupOrTask(tokedGroup);
                    }
                    break;

                case PushConstants.ORDER_GROUP_TIMEOUT:
                    //  超时推送
                    String tg = jo.optString("task_group_id");
                    if (tg != null) {
                        Log.i(TAG, "订单 超时(group): " + tg);
                        // A group built from the id alone is enough for removeItem here; no other
                        // field of the timed-out group is read.
                        mAdapter.removeItem(new OrderGroup(tg));
                    }
                    break;

                case PushConstants.ORDER_TASK_CANCEL:
                    // 订单取消推送
                    CanceledTask ct = JSON.parseObject(jo.toString(), CanceledTask.class);
                    String groupId = ct.getTaskGroupId();
                    long taskId = ct.getTaskId();
                    Log.i(TAG, "订单 取消(group): group id: " + ct);
                    // The single cancelled task id is wrapped in a one-element TokeTask so it goes
                    // through the same removeGroupOrTask path as orders taken by others.
                    TokeTask tokedGroup2 = new TokeTask();
                    tokedGroup2.setTaskGroupId(groupId);
                    tokedGroup2.setTaskIdList(new ArrayList<Long>());
                    tokedGroup2.getTaskIdList().add(taskId);
                    mAdapter.removeGroupOrTask(tokedGroup2);
                    // The cast assumes the host activity is HomeActivity; the my-orders list is
                    // refreshed only when the cancelled task belonged to this courier.
                    if (ct.isMine()) {
                        ((HomeActivity)getActivity()).refreshMyOrderList();
                    }
                    break;

                case PushConstants.ORDER_SENT_BY_COMPANY:
                case PushConstants.ORDER_APPEND:
                case PushConstants.ORDER_TASK_PAIED:
                    ((HomeActivity)getActivity()).refreshMyOrderList();
                    break;

                case PushConstants.USER_PUNISH:
                    if (jo.has("msgInfo")) {
                        String msg = jo.getString("msgInfo");
                        Log.i(TAG, "PUNISH CONTENT: " + msg);

                        // Uses the same argument keys as gotoPunishPage. The freeze date is added
                        // only when non-empty, and both values are skipped if no account status
                        // has arrived yet.
                        Bundle dialogArguments = new Bundle();
                        if (mPostMan != null) {
                            if (!TextUtils.isEmpty(mPostMan.getFrezeeDate())) {
                                dialogArguments.putString("intent.action.freeze.date", mPostMan.getFrezeeDate());
                            }
                            dialogArguments.putInt("intent.action.freeze.status", mPostMan.getStatusDesc());
                        }

                        DialogModel model = new DialogModel("", msg, dialogArguments, "cp://punishdetail");
                        OrderMonitor.getInstance().showDialogImmediately(getActivity(), model);
                    }
                    break;

                default:
                    break;
            }
        }
    };


    private void initEvent() {
        // One registration per view creation, balanced by the unregister in onDestroyView.
        ACCSPushManager.registerListener(pushListener);
    }

    private void initView(View v) {
        swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mAdapter = new TakingOrderAdapter(this);
        // The adapter receives the refresh layout so it can manage the refresh indicator itself.
        mAdapter.setSwipeRefreshLayout(swipeRefreshLayout);
        mAdapter.setEmptyMsg("订单已被抢光啦～");
        recyclerView.setAdapter(mAdapter);
        mBtnWorkOn = (CircleButton) v.findViewById(R.id.btn_work_on);
        mBtnWorkOff = (CircleButton) v.findViewById(R.id.btn_work_off);
        mBtnWarning = (CircleButton) v.findViewById(R.id.btn_warn);
        mWorkOffLayout = (FrameLayout) v.findViewById(R.id.work_container);

        // 禁止作业视图
        mFreezenView = v.findViewById(R.id.layout_freezen);
        mTvPunishStatus = (TextView) v.findViewById(R.id.tv_punish_status);
        mTvPunishDesc = (TextView) v.findViewById(R.id.tv_punish_desc);
        Button btnCheckPunishDetail = (Button) v.findViewById(R.id.btn_punish_detail);

        // Must run before the click listeners can fire: it hides both work buttons and defers the
        // online-state query until their positions are measured.
        calculateWorkViews(v);

        btnCheckPunishDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoPunishPage();
            }
        });

        // The screen changes only after the server accepts the new state. On failure a toast is
        // shown and both buttons stay as they were.
        mBtnWorkOn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CNStatisticHelper.customHit("Page_CNDTakingSDK_GrabList", "startWork");
                JsonObjectRequest request = CPJsonObjectRequest.generatorLKJsonObjectRequest("milavan_guoguo_courier_online_update_response",
                        getUpdateWorkStatusParams(STATUS_WORK_ON), new CPJsonObjectRequest.RequestHandler() {
                            @Override
                            public void onResponseSuccess(JSONObject response) {
                                startWorkOnAnimation();
                            }

                            @Override
                            public void onResponseFailed(SimpleMsg errorMsg) {
                                MessageUtils.showToast(errorMsg.getMsg());
                            }
                        });
                request.setShouldCache(false);
                CourierSDK.instance().requestQueue().add(request);
            }
        });
        mBtnWorkOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CNStatisticHelper.customHit("Page_CNDTakingSDK_GrabList", "stopWork");
                JsonObjectRequest request = CPJsonObjectRequest.generatorLKJsonObjectRequest("milavan_guoguo_courier_online_update_response",
                        getUpdateWorkStatusParams(STATUS_WORK_OFF), new CPJsonObjectRequest.RequestHandler() {
                            @Override
                            public void onResponseSuccess(JSONObject response) {
                                startWorkOffAnimation();
                            }

                            @Override
                            public void onResponseFailed(SimpleMsg errorMsg) {
                                MessageUtils.showToast(errorMsg.getMsg());
                            }
                        });
                request.setShouldCache(false);
                CourierSDK.instance().requestQueue().add(request);
            }
        });
        mBtnWarning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoPunishPage();
            }
        });
        // Creates the work-off fragment now so later workOff or animation calls can refresh it.
        initWorkOffLayout();
    }

    /**
     * 初始化按钮位置信息(包括有提示条和没提示条的两种情况的位置信息)，
     * 当第一次进入时候按钮为隐藏，因此获取按钮的位置信息则为0，
     * 因此在第一次进入本页面时候需要通过调用onGlobalLayout去获getWorkStatus接口然后设置显示按钮
     * 通过获取到开关状态显示对应的按钮状态，此时对应的按钮首页会得到正确的展示
     */
    private void calculateWorkViews(final View v) {
        // INVISIBLE rather than GONE keeps the buttons in the layout so their X and Y are
        // measured. One of them becomes visible once getWorkStatus answers.
        mBtnWorkOff.setVisibility(View.INVISIBLE);
        mBtnWorkOn.setVisibility(View.INVISIBLE);
        v.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Each location array holds {x, y} in the parent's coordinates. The Tip variants
                // subtract cn_tip_height from the Y values; for example, a button at y = 900 with
                // a 60 px tip height gives 840.
                mBtnWorkOnLocation[0] = mBtnWorkOn.getX();
                mBtnWorkOffLocation[0] = mBtnWorkOff.getX();
                workOnLocationAdaptNoTip = mBtnWorkOn.getY();
                workOffLocationAdaptNoTip = mBtnWorkOff.getY();
                mBtnWorkOnLocation[1] = workOnLocationAdaptNoTip;
                mBtnWorkOffLocation[1] = workOffLocationAdaptNoTip;

                workOnLocationAdaptTip = mBtnWorkOnLocation[1] - getResources().getDimensionPixelSize(R.dimen.cn_tip_height);
                workOffLocationAdaptTip = mBtnWorkOffLocation[1] - getResources().getDimensionPixelSize(R.dimen.cn_tip_height);
                // The online-state query is sent from here so that workOn or workOff run only
                // after the positions exist.
                getWorkStatus();
                // The listener removes itself after the first pass so positions are recorded and
                // the query is sent once per view. removeOnGlobalLayoutListener exists only from
                // API 16, hence the older call below that.
                if (Build.VERSION.SDK_INT >= 16) {
                    v.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    v.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    private void gotoPunishPage() {
        // When mPostMan is known, the freeze date (only if non-empty) and the status are passed
        // both as query parameters and as extras. Without it the page opens with no arguments.
        Navigation n = Phoenix.navigation(getContext(), "punish_detail");
        if (mPostMan != null) {
            if (!TextUtils.isEmpty(mPostMan.getFrezeeDate())) {
                n.appendQueryParameter("intent.action.freeze.date", mPostMan.getFrezeeDate())
                        .thenExtra().putString("intent.action.freeze.date", mPostMan.getFrezeeDate());
            }

            n.appendQueryParameter("intent.action.freeze.status", String.valueOf(mPostMan.getStatusDesc()))
                    .thenExtra().putInt("intent.action.freeze.status", mPostMan.getStatusDesc());
        }
        n.start();
    }

    private void initWorkOffLayout() {
        FragmentManager fm = getChildFragmentManager();
        // A fragment already held by the child manager, such as one restored after recreation, is
        // reused so a second copy is not added to work_container.
        workOffFragment = (WorkOffFragment) fm.findFragmentById(R.id.work_container);
        if (workOffFragment != null) {
            return;
        }
        FragmentTransaction transaction = fm.beginTransaction();
        workOffFragment = new WorkOffFragment(getActivity());
        transaction.add(R.id.work_container, workOffFragment);
        transaction.commit();
    }

    private void workOn() {
        mBtnWorkOff.setVisibility(View.VISIBLE);
        mBtnWorkOn.setVisibility(View.GONE);
        mWorkOffLayout.setVisibility(View.GONE);
        // The list stays hidden while the freeze panel is visible, because the account-status and
        // online-state replies can arrive in either order.
        swipeRefreshLayout.setVisibility(mFreezenView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    private void workOff() {
        mBtnWorkOff.setVisibility(View.GONE);
        mBtnWorkOn.setVisibility(View.VISIBLE);
        mWorkOffLayout.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setVisibility(View.GONE);
        // workOffFragment must already exist; initWorkOffLayout creates it in initView.
        workOffFragment.refresh();
    }

    /**
     * Filled on the first layout pass and read as the start and end points of both animations.
     */
    float[] mBtnWorkOnLocation = new float[2];
    float[] mBtnWorkOffLocation = new float[2];
    private float workOnLocationAdaptTip;
    private float workOffLocationAdaptTip;
    private float workOnLocationAdaptNoTip;
    private float workOffLocationAdaptNoTip;

    private void startWorkOnAnimation() {
        // Resets the Y values to the no-tip positions before the positions are read.
        updateWorkButtonsLocation();
        Log.d("startWorkOnAnimation X: ", mBtnWorkOnLocation[0] + "Y: " + mBtnWorkOnLocation[1]);
        // Posting runs the animation after pending layout work on the button's message queue, so
        // the positions it reads are the laid-out ones.
        mBtnWorkOn.post(new Runnable() {
            @Override
            public void run() {
                AnimatorSet as = new AnimatorSet();
                // Only mBtnWorkOn moves: it travels from its own spot to the off button's spot,
                // shifted up and left by dip2px(15), turning a full circle and shrinking to 0.67.
                // For example, from (100, 800) toward (600, 800), with 45 px for the 15 dp, it
                // ends at (555, 755).
                as.playTogether(ObjectAnimator.ofFloat(mBtnWorkOn, "x", mBtnWorkOnLocation[0], mBtnWorkOffLocation[0] - ScreenUtils.dip2px(15)),
                        ObjectAnimator.ofFloat(mBtnWorkOn, "y", mBtnWorkOnLocation[1], mBtnWorkOffLocation[1] - ScreenUtils.dip2px(15)),
                        ObjectAnimator.ofFloat(mBtnWorkOn, "rotation", 0, 360),
                        ObjectAnimator.ofFloat(mBtnWorkOn, "scaleX", 1, 0.67f),
                        ObjectAnimator.ofFloat(mBtnWorkOn, "scaleY", 1, 0.67f)
                );
                as.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        // During the animation the moving on-duty button is visible but not
                        // clickable, and the real off-duty button is hidden.
                        mBtnWorkOn.setClickable(false);
                        mBtnWorkOn.setVisibility(View.VISIBLE);
                        mBtnWorkOff.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // At the end the buttons swap: the off-duty button appears where the
                        // shrunken on-duty button stopped, and the list replaces the work-off
                        // panel.
                        mBtnWorkOn.setClickable(true);
                        mBtnWorkOff.setVisibility(View.VISIBLE);
                        mBtnWorkOn.setVisibility(View.GONE);
                        mWorkOffLayout.setVisibility(View.GONE);
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                    }
                });

                as.setDuration(500);
                as.start();
            }
        }); //这里是关键，一定要动态获取控件的位置和宽高
    }


    private void startWorkOffAnimation() {
        updateWorkButtonsLocation();
        Log.d("startWorkOffAnimation X: ", mBtnWorkOnLocation[0] + "Y: " + mBtnWorkOnLocation[1]);
        mBtnWorkOff.post(new Runnable() {
            @Override
            public void run() {
                AnimatorSet as = new AnimatorSet();
                // Plays the on-duty animation in reverse: mBtnWorkOn starts at the offset
                // off-button spot scaled to 0.67 and grows back to full size at its own position.
                as.playTogether(ObjectAnimator.ofFloat(mBtnWorkOn, "x", mBtnWorkOffLocation[0] - ScreenUtils.dip2px(15), mBtnWorkOnLocation[0]),
                        ObjectAnimator.ofFloat(mBtnWorkOn, "y", mBtnWorkOffLocation[1] - ScreenUtils.dip2px(15), mBtnWorkOnLocation[1]),
                        ObjectAnimator.ofFloat(mBtnWorkOn, "rotation", 0, 360),
                        ObjectAnimator.ofFloat(mBtnWorkOn, "scaleX", 0.67f, 1),
                        ObjectAnimator.ofFloat(mBtnWorkOn, "scaleY", 0.67f, 1)
                );
                as.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        mBtnWorkOn.setClickable(false);
                        mBtnWorkOn.setVisibility(View.VISIBLE);
                        mBtnWorkOff.setVisibility(View.GONE);
                        // The work-off fragment is refreshed when the animation starts, so its
                        // content is loading while the panel is still hidden.
                        workOffFragment.refresh();
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // At the end the on-duty button is back in place and clickable, and the
                        // work-off panel replaces the list.
                        mBtnWorkOn.setClickable(true);
                        mBtnWorkOff.setVisibility(View.GONE);
                        mBtnWorkOn.setVisibility(View.VISIBLE);
                        mWorkOffLayout.setVisibility(View.VISIBLE);
                        swipeRefreshLayout.setVisibility(View.GONE);
                    }
                });
                as.setDuration(500);
                as.start();
            }
        }); //这里是关键，一定要动态获取控件的位置和宽高
    }

    private void updateWorkButtonsLocation() {
        // The tip-adjusted Y values are not applied here, so both animations always use the
        // positions measured without the tip.
        mBtnWorkOnLocation[1] = workOnLocationAdaptNoTip;
        mBtnWorkOffLocation[1] = workOffLocationAdaptNoTip;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Balances the registration in onCreateView; pushes arriving after this no longer touch
        // the destroyed views.
        ACCSPushManager.unregisterListener(pushListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CNStatisticHelper.customHit("Page_CNDTakingSDK_ToTake","Page_CNDTakingSDK_ToTake");
    }

    @Override
    public void onRefresh() {
        // Clears the list before the two status requests; the null check covers a refresh before
        // initView has created the adapter.
        if (mAdapter != null) {
            mAdapter.reset(false);
        }
        getWorkStatus();
        getHandleStatus();
    }

    /**
     * 获取用户信息请求参数
     */
    private TreeMap<String, String> getHandleStatusParams() {
        // Sorted map; only the method name is supplied, and CPJsonObjectRequest builds the rest of
        // the request.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("method", "milavan.guoguo.delivery.userinfo");
        return params;
    }

    private TreeMap<String, String> getUpdateWorkStatusParams(int status) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("method", "milavan.guoguo.courier.online.update");
        Session session = CourierSDK.instance().accountService().session();
        User userInfo = CourierSDK.instance().accountService().userInfo();
        // The courier id and session code are added only when a session exists. This request takes
        // the id from the stored user, while the query request takes it from the session.
        if (session != null) {
            params.put("courier_id", userInfo.getUserId());
            params.put("session_code", session.getSession());
        }
        // Added even without a session; the value is 1 or 0 from STATUS_WORK_ON or
        // STATUS_WORK_OFF.
        params.put("online_state", String.valueOf(status));
        return params;
    }

    private TreeMap<String, String> getQueryWorkStatusParams() {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("method", "milavan.guoguo.courier.online.query");
        Session session = CourierSDK.instance().accountService().session();
        // Without a session the query carries only the method name.
        if (session != null) {
            params.put("courier_id", session.getCnUserID());
            params.put("session_code", session.getSession());
        }
        return params;
    }


}

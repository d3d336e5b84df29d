/*
 * Runs a mini-app login authorization and reports the outcome through a callback as a Bundle
 * holding resultCode and, on success, authCode. The callback form of start checks four required
 * parameters, registers the calling thread's id as waiting, then runs the flow under one lock, so
 * only one authorization runs at a time. The flow first tries an auto-confirm RPC. When the server
 * asks for a confirm page, it launches MYLoginActivity and blocks until the page reports through a
 * registered callback. Each verdict is copied to every thread registered at that moment, so
 * callers queued on the lock return it without repeating the RPC.
 */
package com.alipay.mobile.accountopenauth.biz.insideplugin.service;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.inside.framework.LauncherApplication;
import com.alipay.android.phone.inside.framework.service.IInsideService;
import com.alipay.android.phone.inside.framework.service.IInsideServiceCallback;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.mobile.accountopenauth.api.rpc.model.res.TinyAppAuthExecuteResult;
import com.alipay.mobile.accountopenauth.biz.MYLoginDataManager;
import com.alipay.mobile.accountopenauth.ui.MYLoginActivity;

import java.util.HashMap;
import java.util.Map;

public class MYLoginService implements IInsideService<Bundle, Bundle> {
    public MYLoginService() {
    }

    private static final String TAG = "MYLoginService";
    /**
     * 错误码：需要走二跳页面
     */
    private static final String ERROR_CODE_NEED_CONFIRM_PAGE = "NEED_POP_CONFIRM_PAGE";
    private static final String RESULT_CODE = "resultCode";
    private static final String AUTH_CODE = "authCode";
    /**
     * 结果码：授权成功
     */
    private static final String RESULT_SUCCESS = "RESULT_SUCCESS";
    /**
     * 结果码：授权失败
     */
    private static final String RESULT_FAILED = "RESULT_FAILED";
    /**
     * 结果码：授权取消
     */
   private static final String RESULT_CANCEL = "RESULT_CANCEL";
    /**
     * 等待线程的任务状态-等待
     */
    private static final String TASK_STATE_WAIT = "wait";
    /**
     * 等待线程的任务状态-成功
     */
    private static final String TASK_STATE_SUCCESS = "success";
    /**
     * 等待线程的任务状态-失败
     */
    private static final String TASK_STATE_FAILED = "failed";

    /**
     * Maps a caller's thread id to wait, success or failed; guarded by its own monitor and holding
     * only callers currently inside doMYLogin.
     */
    private Map<Long, String> mMYLoginTaskMap = new HashMap<>();
    /**
     * Serializes whole authorization flows, including the time spent blocked on the confirm page.
     */
    private Object mLock = new Object();

    /**
     * Only the callback form of start is supported; this and startForResult always throw.
     */
    @Override
    public void start(Bundle params) throws Exception {
        throw new UnsupportedOperationException();
    }

    @Override
    public void start(IInsideServiceCallback<Bundle> cb, Bundle params) {
        //校验参数
        if (checkParams(cb, params)) {
            doMYLogin(cb, params);
        }
    }

    /**
     * 登录授权参数校验
     */
    private boolean checkParams(IInsideServiceCallback<Bundle> cb, Bundle params) {
        // Any one of the four keys being null or empty rejects the call; uid is not checked here,
        // although startOAuthPage forwards it.
        if (TextUtils.isEmpty(params.getString("appId"))
                || TextUtils.isEmpty(params.getString("productId"))
                || TextUtils.isEmpty(params.getString("accessToken"))
                || TextUtils.isEmpty(params.getString("SESSION_TYPE"))
        ) {
            LoggerFactory.f().b(TAG, "checkParams 参数为null");
            Bundle resultBundle = new Bundle();
            resultBundle.putString(RESULT_CODE, RESULT_FAILED);
            // A null callback is tolerated here, but syncDoMYLogin calls cb without a check, so
            // only failures at this stage can skip it.
            if (null != cb) {
                cb.onComplted(resultBundle);
            }
            return false;
        }
        return true;
    }

    private void doMYLogin(IInsideServiceCallback<Bundle> cb, Bundle params) {
        // Registration happens before taking mLock, so a thread queued behind a running flow is
        // already in the map when that flow broadcasts its verdict.
        synchronized (mMYLoginTaskMap) {
            LoggerFactory.f().b(TAG, String.format("doMYLogin 加入等待线程 key=%s",
                    Thread.currentThread().getId()));
            mMYLoginTaskMap.put(Thread.currentThread().getId(), TASK_STATE_WAIT);
        }

        syncDoMYLogin(cb, params);

        // Removing the entry afterwards keeps later verdicts from reaching finished callers and
        // keeps the map from growing.
        synchronized (mMYLoginTaskMap) {
            LoggerFactory.f().b(TAG, String.format("doMYLogin 移除等待线程 key=%s",
                    Thread.currentThread().getId()));
            mMYLoginTaskMap.remove(Thread.currentThread().getId());
        }
    }

    private void syncDoMYLogin(IInsideServiceCallback<Bundle> cb, Bundle params) {
        synchronized (mLock) {
            // Example: threads A and B both register; A wins mLock and its RPC returns SUCCESS,
            // marking A and B success; when B later gets mLock it finds success here and returns
            // at once.
            String threadState = mMYLoginTaskMap.get(Thread.currentThread().getId());

            Bundle resultBundle = new Bundle();
            // A short-circuited success carries no authCode, only the result code.
            if (TASK_STATE_SUCCESS.equals(threadState)) {
                LoggerFactory.f().b(TAG, "syncDoMYLogin 当前状态为success return");
                resultBundle.putString(RESULT_CODE, RESULT_SUCCESS);
                cb.onComplted(resultBundle);
                return;
            } else if (TASK_STATE_FAILED.equals(threadState)) {
                LoggerFactory.f().b(TAG, "syncDoMYLogin 当前状态为failed return");
                resultBundle.putString(RESULT_CODE, RESULT_FAILED);
                cb.onComplted(resultBundle);
                return;
            }
            // The returned errorCode selects one of three branches: SUCCESS, the confirm-page
            // code, or any other value.
            TinyAppAuthExecuteResult executeResult = MYLoginDataManager.getInstance().doTinyAppAuthRpc("", params, "TINY_APP_IN_THIRD_PARTY_APP_AUTO_CONFIRM");

            //针对错误码单独处理:do二跳
            if ("SUCCESS".equals(executeResult.errorCode)) {
                resultBundle.putString(RESULT_CODE, RESULT_SUCCESS);
                resultBundle.putString(AUTH_CODE, executeResult.authCode);
                // Waiting threads are marked before cb runs, so their state is set before this
                // caller's result is delivered.
                setWaitingThreadOk();
                cb.onComplted(resultBundle);
            } else if (ERROR_CODE_NEED_CONFIRM_PAGE.equals(executeResult.errorCode)) {//弹二跳授权页面
                startOAuthPage(cb, params, resultBundle, executeResult);
            } else {
                resultBundle.putString(RESULT_CODE, RESULT_FAILED);
                //第一次授权失败，直接设置其他线程为失败
                setWaitingThreadCanceled();
                cb.onComplted(resultBundle);
            }

        }
    }

    private void startOAuthPage(final IInsideServiceCallback<Bundle> cb, final Bundle params, final Bundle resultBundle, final TinyAppAuthExecuteResult executeResult) {
        // A fresh monitor per page launch, shared only between this thread and the callback built
        // below.
        final Object lock = new Object();
        final Intent intent = new Intent(LauncherApplication.a(), MYLoginActivity.class);
        Bundle initDataBundle = new Bundle();
        initDataBundle.putString("appId", params.getString("appId"));
        initDataBundle.putString("productId", params.getString("productId"));
        initDataBundle.putString("accessToken", params.getString("accessToken"));
        initDataBundle.putString("SESSION_TYPE", params.getString("SESSION_TYPE"));
        initDataBundle.putString("uid", params.getString("uid"));
        Map<String, String> extInfoMap = executeResult.extInfo;
        // Without extInfo the page gets the session parameters but none of the tip, nickname,
        // avatar or context-token strings.
        if (null != extInfoMap) {
            initDataBundle.putString("LOGIN_BINDING_TIPS", extInfoMap.get("LOGIN_BINDING_TIPS"));
            initDataBundle.putString("LOGIN_BTN_TIPS", extInfoMap.get("LOGIN_BTN_TIPS"));
            initDataBundle.putString("LOGIN_APP_NAME_TIPS", extInfoMap.get("LOGIN_APP_NAME_TIPS"));
            initDataBundle.putString("MY_PASS_LOGIN_NICK_NAME", extInfoMap.get("MY_PASS_LOGIN_NICK_NAME"));
            initDataBundle.putString("MY_PASS_LOGIN_AVATAR", extInfoMap.get("MY_PASS_LOGIN_AVATAR"));
            initDataBundle.putString("MY_PASS_LOGIN_CONTEXT_TOKEN", extInfoMap.get("MY_PASS_LOGIN_CONTEXT_TOKEN"));
        }
        intent.putExtras(initDataBundle);
        ITinyAppOauthCallBack tinyAppOauthCallBack = new ITinyAppOauthCallBack() {
            @Override
            public void onComplete(Bundle bundle) {
                // A null bundle leaves resultCode unset, yet waiting threads are still marked
                // success and cb still runs.
                if (null != bundle) {
                    resultBundle.putString(RESULT_CODE, RESULT_SUCCESS);
                    resultBundle.putString(AUTH_CODE, bundle.getString(AUTH_CODE));
                }
                setWaitingThreadOk();
                cb.onComplted(resultBundle);
                // Each callback branch ends by waking the thread blocked in startOAuthPage, which
                // lets syncDoMYLogin return and release mLock.
                notifyComplete(lock);
            }

            @Override
            public void onFailed() {
                resultBundle.putString(RESULT_CODE, RESULT_FAILED);
                setWaitingThreadCanceled();
                cb.onComplted(resultBundle);
                notifyComplete(lock);
            }

            @Override
            public void onCancel() {
                resultBundle.putString(RESULT_CODE, RESULT_CANCEL);
                setWaitingThreadCanceled();
                cb.onComplted(resultBundle);
                notifyComplete(lock);
            }
        };
        // The callback is registered on the shared data manager before the activity starts, so the
        // page can find it as soon as it runs.
        MYLoginDataManager.getInstance().setTinyAppOauthCallBack(tinyAppOauthCallBack);
        // NEW_TASK is required because the activity is started from the application context rather
        // than an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        synchronized (lock) {
            // Started while holding lock, so a page that reports at once waits in notifyComplete
            // until this thread is waiting.
            LauncherApplication.a().startActivity(intent);
            try {
                // This thread still holds mLock while waiting, so every other login stays queued
                // until the page reports. Errors while waiting are only logged, and the method
                // then returns.
                lock.wait();
            } catch (Throwable throwable) {
                LoggerFactory.f().b(TAG, "startOauthPage error:" + throwable);
            }

        }
    }

    @Override
    public Bundle startForResult(Bundle params) throws Exception {
        throw new UnsupportedOperationException();
    }

    /**
     * Overwriting values of existing keys is not a structural change, so put inside this entrySet
     * loop does not break the iteration.
     */
    final void setWaitingThreadOk() {
        synchronized (mMYLoginTaskMap) {
            for (Map.Entry<Long, String> entry : mMYLoginTaskMap.entrySet()) {
                Long key = entry.getKey();
                LoggerFactory.f().b(TAG, String.format("授权完成切授权成功，设置 登录 等待线程 为success状态 key=%s", key));
                mMYLoginTaskMap.put(key, TASK_STATE_SUCCESS);
            }
        }
    }

    final void setWaitingThreadCanceled() {
        synchronized (mMYLoginTaskMap) {
            for (Map.Entry<Long, String> entry : mMYLoginTaskMap.entrySet()) {
                Long key = entry.getKey();
                LoggerFactory.f().b(TAG, String.format("授权完成切授权失败，设置等待线程 为failed状态 key=%s", key));
                mMYLoginTaskMap.put(key, TASK_STATE_FAILED);
            }
        }
    }

    final void notifyComplete(Object lock) {
        synchronized (lock) {
            LoggerFactory.f().b(TAG, "lock notify");
            // notifyAll must run while holding the monitor, which the synchronized block provides.
            lock.notifyAll();
        }
    }
    /**
     * Implemented in startOAuthPage, where each of the three outcomes sets the result code,
     * updates waiting threads, calls the caller's callback and then wakes the blocked thread.
     */
    public interface ITinyAppOauthCallBack {
        void onComplete(Bundle bundle);

        void onFailed();

        void onCancel();
    }
}

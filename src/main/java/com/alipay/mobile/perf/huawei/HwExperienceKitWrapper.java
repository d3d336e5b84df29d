/*
 * A lazily created singleton that holds the HwPerf feature objects and an IAwareAppSdk
 * registration. init must run first: it stores the context, gets the factory and creates features
 * 1 to 4 from it, and isAvailable then tells whether a factory was obtained. The first
 * registerAppWithScene call registers the package; each call then announces its scene as entered,
 * but only if that registration succeeded. The unregister and VIP thread methods also act only
 * after a successful registration. Every instance method is synchronized on the instance, and
 * those that call the SDK log its errors instead of throwing.
 */
package com.alipay.mobile.perf.huawei;

import android.content.Context;

import com.alipay.mobile.quinox.utils.TraceLogger;
import com.huawei.emui.hiexperience.hwperf.HwPerfFactory;
import com.huawei.emui.hiexperience.hwperf.imageview.HwPerfImageEffect;
import com.huawei.emui.hiexperience.hwperf.speedloader.HwPerfSpeedLoader;
import com.huawei.emui.hiexperience.hwperf.threadpool.HwPerfThreadPoolSize;
import com.huawei.emui.hiexperience.hwperf.thumbnailmanager.HwPerfThumbnailManager;
import com.huawei.emui.hiexperience.iaware.sdk.appsdk.IAwareAppSdk;

import java.util.Arrays;

/**
 * 说明：华为HwExperienceKit包装类
 */

public class HwExperienceKitWrapper {
    /**
     * Status values sent with notifyAppScene: 1 when a scene is entered, 2 when it is left.
     */
    private static final int HUAWEI_STATUS_IN = 1;
    private static final int HUAWEI_STATUS_OUT = 2;
    static private String TAG = "HwExperienceKitWrapper";
    static private HwExperienceKitWrapper mInstance = null;
    private HwPerfFactory mHwPerfFactory = null;
    private HwPerfSpeedLoader mHwPerfSpeedLoader = null;
    private HwPerfImageEffect mHwPerfImageEffect = null;
    private HwPerfThumbnailManager mHwPerfThumbnailManager = null;
    private HwPerfThreadPoolSize mHwPerfThreadPoolSize = null;
    private IAwareAppSdk mIVwareAppSdk = null;
    /**
     * True only after registerApp succeeded. It is computed once, when mIVwareAppSdk is created,
     * so a failed registration is not attempted again.
     */
    private boolean bRegister = false;
    private Context mContext = null;
    /**
     * Set at the start of init, so any later init call returns at once, even if the first one
     * threw while creating features.
     */
    private boolean mInited = false;

    private HwExperienceKitWrapper() {
    }

    public static HwExperienceKitWrapper getInstance() {
        // The unlocked check skips the lock once an instance exists; the locked re-check keeps two
        // racing first calls from creating two instances.
        if (mInstance == null) { // 避免不必要的锁定
            synchronized (HwExperienceKitWrapper.class) {
                if (mInstance == null) {
                    mInstance = new HwExperienceKitWrapper();
                }
            }
        }
        return mInstance;
    }

    public synchronized void init(Context context) {
        if (mInited) {
            TraceLogger.w(TAG, "already inited");
            return;
        }
        mInited = true;
        mContext = context;
        try {
            if (mHwPerfFactory == null) {
                mHwPerfFactory = HwPerfFactory.getInstance(context);
            }
            if (mHwPerfFactory != null) {
                if (mHwPerfSpeedLoader == null) {
                    // Each feature is created only if still null, by passing a feature number to
                    // the factory and casting the result. A factory error or failed cast is caught
                    // below and leaves the later features null.
                    mHwPerfSpeedLoader = (HwPerfSpeedLoader) mHwPerfFactory
                            .createFeature(1);
                }
                // 图像效果类型
                if (mHwPerfImageEffect == null) {
                    mHwPerfImageEffect = (HwPerfImageEffect) mHwPerfFactory
                            .createFeature(2);
                }
                // 小图管理
                if (mHwPerfThumbnailManager == null) {
                    mHwPerfThumbnailManager = (HwPerfThumbnailManager) mHwPerfFactory
                            .createFeature(3);
                }
                // 线程使用调和池大小
                if (mHwPerfThreadPoolSize == null) {
                    mHwPerfThreadPoolSize = (HwPerfThreadPoolSize) mHwPerfFactory
                            .createFeature(4);
                }
            } else {
                TraceLogger.d(TAG, "HwPerf not available");
            }
        } catch (Throwable e) {
            TraceLogger.e(TAG, "fail init HwExp", e);
        }
        TraceLogger.d(TAG, "HwExpKit sdk inited");
    }

    public synchronized boolean isAvailable() {
        // Depends only on the factory, so it can be true while some features are null.
        if (mHwPerfFactory != null) {
            return true;
        }
        return false;
    }

    // speedloader
    public synchronized HwPerfSpeedLoader getSpeedLoader() {
        return mHwPerfSpeedLoader;
    }

    public synchronized HwPerfThumbnailManager getThumbnailManager() {
        return mHwPerfThumbnailManager;
    }

    // 获取线程调和池大小
    public synchronized int getBestPoolSize() {
        // -1 means no recommendation. It is returned when the feature is missing, when the call
        // throws, or when it reports zero or less; for example, a reported 0 becomes -1.
        int poolcore = -1;
        try {
            if (mHwPerfThreadPoolSize != null) {
                poolcore = mHwPerfThreadPoolSize.HwPerfGetPoolSize();
            }
        } catch (Throwable e) {
            TraceLogger.e(TAG, "HwPerfGetPoolSize", e);
        }
        TraceLogger.d(TAG, "getBestPoolSize poolcore=" + poolcore);
        if (poolcore > 0) {
            return poolcore;
        } else {
            return -1;
        }

    }

    // 注册场景
    public synchronized void registerAppWithScene(int iScene) {
        try {

            if (mIVwareAppSdk == null) {
                mIVwareAppSdk = new IAwareAppSdk();
                // mContext comes from init, so init has to run before the first call. Any failure
                // here is caught below and logged.
                bRegister = mIVwareAppSdk.registerApp(mContext.getPackageName());
            }
            TraceLogger.d(TAG, "registerAppWithScene registered=" + bRegister + ";scene="
                    + iScene);
            if (bRegister) {
                mIVwareAppSdk.notifyAppScene(iScene, HUAWEI_STATUS_IN);
            }
        } catch (Throwable e) {
            TraceLogger.e(TAG, "fail notifyAppScene: " + iScene, e);
        }
    }

    // 取消注册场景
    public synchronized void unregisterAppWithScene(int iScene) {
        TraceLogger.d(TAG, "unregisterAppWithScene registered=" + bRegister + "; scene=" + iScene);
        // Without a successful registration this only logs.
        if (bRegister) {
            try {
                mIVwareAppSdk.notifyAppScene(iScene, HUAWEI_STATUS_OUT);
            } catch (Throwable e) {
                TraceLogger.e(TAG, "fail cancel notifyAppScene: " + iScene, e);
            }
        }
    }

    // 添加vip线程
    public synchronized void addVipThreads(long[] threadid) {
        // Null arrays are ignored, as is every call before a successful registration; the ids are
        // passed on unchanged.
        if (bRegister && threadid != null) {
            TraceLogger.d(TAG, "addVipThreads threadid=" + Arrays.toString(threadid));
            try {
                mIVwareAppSdk.addVipThreads(threadid);
            } catch (Throwable e) {
                TraceLogger.e(TAG, "fail addVipThreads: " + Arrays.toString(threadid), e);
            }

        }
    }

    // 取消vip线程
    public synchronized void cancelVipThreads(long[] threadid) {
        // Uses the same guards as addVipThreads, but removes the ids instead.
        if (bRegister && threadid != null) {
            TraceLogger.d(TAG, "cancelVipThreads threadid=" + Arrays.toString(threadid));
            try {
                mIVwareAppSdk.cancelVipThreads(threadid);
            } catch (Throwable e) {
                TraceLogger.e(TAG, "fail cancelVipThreads: " + Arrays.toString(threadid), e);
            }
        }
    }

}

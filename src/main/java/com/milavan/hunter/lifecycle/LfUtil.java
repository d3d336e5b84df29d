/*
 * Tracks app-level memory and lifecycle events and reports them through HunterTrack from a single
 * shared instance. init wires three sources of state into it: router launches set currentPage (the
 * URL without its query), activity callbacks keep a weak reference to the latest created or
 * resumed activity, and low-memory callbacks trigger a report. Page entry and exit each take a
 * memory sample now and another three seconds later on the main-thread handler, then pass both to
 * doPageInitHit or doPageOutHit, which send a "memory_info" hit with before, after and difference
 * values. init must run first, since it sets the context and handler that the other methods use.
 */
package com.milavan.hunter.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.android.hxcontainer.container.IContainer;
import com.milavan.bgxlibrary.CommonRouter;
import com.milavan.hunter.memo.MemoUtil;
import com.milavan.hunter.sdk.HunterTrack;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public final class LfUtil {
    private static LfUtil instance = new LfUtil();

    /**
     * Captured when the singleton is created at class load; init reports it, and it is the
     * baseline for the elapsed time in the first low-memory report.
     */
    long initTime = System.currentTimeMillis();

    /**
     * Set once the first low-memory report has been queued, so later low-memory callbacks send
     * only an "again" hit.
     */
    boolean isReportLM = false;

    Handler handler = null;
    boolean inited = false;

    Context context = null;

    String currentPage = null;

    /**
     * Weak so the tracker does not keep a finished activity alive; read only by the low-memory
     * report.
     */
    WeakReference<Activity> currentActivity = null;

    public static LfUtil getInstance() {
        return instance;
    }

    private LfUtil() {

    }


    /**
     * Repeat calls return early through inited, so the listeners and the "app_init" hit are
     * registered only once; inited is set last, after all registrations.
     */
    public void init(Application application) {
        if (inited) {
            return;
        }
        context = application.getApplicationContext();
        initHandler();

        CommonRouter.getInstance().registerOnLaunchListener(new CommonRouter.OnLaunchListener() {
            @Override
            public void onLaunch(String url, int type, Map<String, Object> params) {
                // Drops the query string so the page can match names passed to onPageInitBefore,
                // e.g. "shop/detail?id=7" becomes "shop/detail".
                if (url!=null && url.contains("?")) {
                    url = url.substring(0, url.indexOf("?"));
                }
                currentPage = url;
            }
        });
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                currentActivity = new WeakReference<Activity>(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Replaces the reference only if one already exists, so a resumed activity is not
                // recorded until some activity has been created after init.
                if (currentActivity!=null && currentActivity.get()!=activity) {
                    currentActivity = new WeakReference<Activity>(activity);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }

        });
        application.registerComponentCallbacks(new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(Configuration newConfig) {

            }

            @Override
            public void onLowMemory() {
                // isReportLM is set right after posting, before the posted report runs, so a
                // second callback arriving in the meantime is still counted as "again".
                if (!isReportLM) {
                    refortLowMemory();
                    isReportLM = true;
                } else {
                    HunterTrack.getInstance().hit("low_memory", "again", null);
                }
            }
        });

        Map<String, Object> p = new HashMap<>();
        p.put("time", initTime);
        HunterTrack.getInstance().hit("app_init", "", p);
        inited = true;
    }

    private void initHandler() {
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Returns without reporting if init has not run. The first sample is taken now and the second
     * after 3000 ms on the main looper; doPageInitHit then decides whether the pair is sent.
     */
    public void onPageInitBefore(final String name, final boolean isCommon) {
        if (context == null) {
            return;
        }
        final MemoUtil.MemoInfo[] info = new MemoUtil.MemoInfo[2];
        info[0] = MemoUtil.getMemory(context);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                info[1] = MemoUtil.getMemory(context);
                doPageInitHit(name, info, isCommon);
            }
        }, 3000);

    }

    /**
     * Sends "init_with_bundle" only when hasBundle is true; with a null activity the hit goes out
     * without name or page fields, and any exception while building or sending it is dropped.
     */
    public void onPageInit(Activity activity, boolean hasBundle) {
        if (hasBundle) {
            try {
                Map<String, Object> p = new HashMap<>();
                if (activity != null) {
                    p.put("name", activity.getLocalClassName());
                    p.put("page", getPageName(activity));
                }
                HunterTrack.getInstance().hit("init_with_bundle", "", p);
            } catch (Exception e) {

            }

        }
    }

    /**
     * Returns null for activities that are not IContainer; otherwise removes every "HxWeexV2_"
     * occurrence, e.g. "HxWeexV2_home" becomes "home".
     */
    private String getPageName(Activity activity) {
        if (activity == null || !(activity instanceof IContainer)) {
            return null;
        }
        IContainer container = (IContainer) activity;
        String pageName = container.getPageName();
        if (pageName != null) {
            pageName = pageName.replace("HxWeexV2_", "");
        }
        return pageName;
    }

    /**
     * Uses the container's raw page name, without the prefix removal done by getPageName, and
     * swallows any throwable raised while sampling or posting.
     */
    public void onPageExit(final Activity activity) {
        try {
            if (activity == null || !(activity instanceof IContainer)) {
                return;
            }
            IContainer container = (IContainer) activity;
            final String name = container.getPageName();
            final MemoUtil.MemoInfo[] info = new MemoUtil.MemoInfo[2];
            info[0] = MemoUtil.getMemory(context);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    info[1] = MemoUtil.getMemory(context);
                    doPageOutHit(name, info);
                }
            }, 3000);
        } catch (Throwable e) {

        }
    }

    /**
     * Skips the hit if either sample is missing, as happens when the context was null. Reports
     * only when name equals the latest launched page or isCommon is set, so a page followed by
     * another launch within the 3 s wait is dropped.
     */
    public void doPageInitHit(String name, final MemoUtil.MemoInfo[] info, final boolean isCommon) {
        if (info == null || info[0] == null || info[1] == null) {
            return;
        }
        if ((currentPage != null && currentPage.equals(name)) || isCommon) {
            try {
                Map<String, Object> p = new HashMap<>();
                p.put("index", info[0].getIndex());
                p.put("page", name);
                p.put("before_init", info[0].getTotal());
                p.put("before_private", info[0].getPriva());
                p.put("before_shared", info[0].getShared());
                p.put("init", info[1].getTotal());
                // Growth across the 3 s window in megabytes, e.g. 150 after minus 120 before gives
                // 30; negative when memory fell.
                p.put("init_use", info[1].getTotal() - info[0].getTotal());
                p.put("init_private", info[1].getPriva());
                p.put("init_shared", info[1].getShared());
                HunterTrack.getInstance().hit("memory_info", "in", p);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Same sample guard as doPageInitHit but without the currentPage check; only a null name stops
     * the hit.
     */
    public void doPageOutHit(String name, final MemoUtil.MemoInfo[] info) {
        if (info == null || info[0] == null || info[1] == null) {
            return;
        }
        if (name != null) {
            try {
                Map<String, Object> p = new HashMap<>();
                p.put("index", info[0].getIndex());
                p.put("page", name);
                p.put("before_destory", info[0].getTotal());
                p.put("before_private", info[0].getPriva());
                p.put("before_shared", info[0].getShared());
                p.put("destory", info[1].getTotal());
                // Change in PSS after leaving the page, e.g. 110 minus 140 gives -30 when memory
                // was released.
                p.put("destory_use", info[1].getTotal() - info[0].getTotal());
                p.put("destory_private", info[1].getPriva());
                p.put("destory_shared", info[1].getShared());
                HunterTrack.getInstance().hit("memory_info", "out", p);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Runs on the main-thread handler and sends "low_memory"/"first"; if sampling returns null the
     * hit is still sent, with an empty map.
     */
    private void refortLowMemory() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    MemoUtil.MemoInfo info = MemoUtil.getMemory(context);
                    Map<String, Object> p = new HashMap<>();
                    if (info != null) {
                        p.put("index", info.getIndex());
                        // Milliseconds since the singleton was created.
                        p.put("time", System.currentTimeMillis() - initTime);
                        p.put("page", currentPage);
                        p.put("total", info.getTotal());
                        p.put("shared", info.getShared());
                        p.put("private", info.getPriva());
                        if (currentActivity!=null) {
                            Activity activity = currentActivity.get();
                            p.put("activity", activity==null?null:activity.getLocalClassName());
                        }
                    }
                    HunterTrack.getInstance().hit("low_memory", "first", p);
                } catch (Exception e) {

                }
            }


        });
    }
}

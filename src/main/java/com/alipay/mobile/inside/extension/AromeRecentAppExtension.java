/*
 * Shows a panel of recently launched tiny apps inside the host activity, and relaunches an app
 * when its row is tapped. The class is attached to an App node. setNode keeps the App,
 * onGetAppInfo delivers its AppModel, and onActivityHelperOnCreateFinished delivers the activity.
 * Those two callbacks share a countdown, so setupRecentAppList normally runs only once both have
 * arrived. Setup styles the panel, then on an IO thread records the current app when it was
 * started through the launch path, reads the cached entries, and hands them to RecentAppAdapter on
 * the main thread. Tapping a row calls doLaunchRecentApp, which starts the app with the same
 * parameters that setup reads back.
 */
package com.alipay.mobile.inside.extension;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.activity.StartClientBundle;
import com.alibaba.ariver.app.api.point.activity.ActivityHelperOnCreateFinishedPoint;
import com.alibaba.ariver.kernel.api.node.NodeAware;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.extension.AppModelInitPoint;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.ApplicationDescription;
import com.alipay.mobile.h5container.api.H5ImageListener;
import com.alipay.mobile.inside.AppInsideEnvironments;
import com.alipay.mobile.inside.dbdao.AromeRecentAppModel;
import com.alipay.mobile.inside.dbdao.AromeRecentAppStorage;
import com.alipay.mobile.inside.view.TabViewUtils;
import com.alipay.mobile.nebula.appcenter.util.H5AppUtil;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulacore.util.graphics.TinyAppImageUtils;
import com.alipay.mobile.nebulax.integration.internal.Utils;
import com.alipay.mobile.nebulax.integration.mpaas.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

public class AromeRecentAppExtension implements ActivityHelperOnCreateFinishedPoint, NodeAware<App>,
        AppModelInitPoint {

    private static final String TAG = "NebulaX.AriverInt:AromeRecentAppExtension";
    /**
     * App node set by setNode; its start params tell whether this start came through the launch
     * path.
     */
    private App app = null;
    /**
     * Counts the two callbacks still awaited. Each of onGetAppInfo and
     * onActivityHelperOnCreateFinished decrements it, and the call that brings it to 0 runs setup.
     * The H5-container path sets it to -1 instead, so a later decrement never reaches 0 again.
     */
    private AtomicInteger pendingInitCount = new AtomicInteger(2);
    /**
     * Row height in pixels, a fifth of the scroll view's layout height. createRecentAppViewHolder
     * reads it, so it must be set before the adapter is attached.
     */
    protected int mRecentAppItemHeight;

    /**
     * Created on the main thread once the list has been read from storage.
     */
    private RecentAppAdapter adapter;

    /**
     * Delivered by onGetAppInfo; supplies the id, name and logo for the new recent entry.
     */
    private AppModel appModel;

    /**
     * Host activity from onActivityHelperOnCreateFinished; all panel views are looked up in it.
     */
    private Activity activity;

    /**
     * App id of the row bound at position 0, the most recent entry; doLaunchRecentApp ignores taps
     * on that app.
     */
    private String currentAppId;

    private void setupRecentAppList() {

        // Optional colours from the landing config override the panel title and background; each
        // must be a string that Color.parseColor accepts.
        if(AppInsideEnvironments.getInstance().landConfig != null) {
            String titleColor = AppInsideEnvironments.getInstance().landConfig.getString("land_titleColor");
            if(!TextUtils.isEmpty(titleColor)) {
                TextView titleView = (TextView) activity.findViewById(R.id.arome_recent_app_title);
                if(titleView != null) {
                    titleView.setTextColor(Color.parseColor(titleColor));
                }
            }
            String panelBg = AppInsideEnvironments.getInstance().landConfig.getString("land_PanelBg");
            if(!TextUtils.isEmpty(panelBg)) {
                activity.findViewById(R.id.arome_recent_app_view).setBackgroundColor(Color.parseColor(panelBg));
            }
        }

        ViewGroup rc = ((ViewGroup)activity.findViewById(R.id.arome_recent_app_scroll_view));
        // Example: a scroll view 500 pixels high gives rows 100 pixels high, so five rows fill it.
        // This reads the layout params, and a MATCH_PARENT or WRAP_CONTENT height is a negative
        // constant that divides to 0 here.
        mRecentAppItemHeight = rc.getLayoutParams().height / 5;
        RVLogger.d(TAG, "test mj item height: " + mRecentAppItemHeight);
        mRecentAppItemWidth = rc.getLayoutParams().width;
        final RecyclerView recyclerView = (RecyclerView) activity.findViewById(R.id.arome_recent_app_list_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Storage reads and writes run on an IO thread, while the adapter is created on the main
        // thread below.
        ExecutorUtils.execute(ExecutorType.IO, new Runnable() {
            @Override
            public void run() {
                AromeRecentAppModel appMode = null;
                // Only starts whose aromeSourceParams carry arome_chInfo set to launchapp are
                // recorded, as doLaunchRecentApp sets them; other starts only display the existing
                // list.
                if(app.getStartParams().getBundle("aromeSourceParams") != null && "launchapp".equals(app.getStartParams().getBundle("aromeSourceParams").getString("arome_chInfo"))) {
                    RVLogger.d(TAG, "tiny app is from launchapp ");

                    boolean shouldSaveRecent = true;
                    Bundle bundle = app.getStartParams().getBundle("aromeSourceParams");
                    Bundle landConfig = bundle.getBundle("landConfig");
                    if(landConfig != null) {
                        // saveToRecent defaults to true, so a missing landConfig or a missing key
                        // still records the app.
                        boolean saveToRecent = landConfig.getBoolean("saveToRecent", true);
                        if(!saveToRecent) {
                            shouldSaveRecent = false;
                            RVLogger.d(TAG, "not save to recent, don't update recent app list");
                        }
                    }
                    // appModel can still be null when the H5-container path in
                    // onActivityHelperOnCreateFinished started setup early; in that case nothing
                    // is recorded.
                    if(shouldSaveRecent && appModel != null) {
                        RVLogger.d(TAG, "test mj , update recent app list " + appModel.getAppId());
                        appMode = new AromeRecentAppModel();
                        appMode.setAppId(appModel.getAppId());
                        appMode.setAppName(appModel.getAppInfoModel().getName());
                        appMode.setIconUrl(appModel.getAppInfoModel().getLogo());
                        appMode.setUpdateTime(System.currentTimeMillis());
                        int showType = H5Utils.getInt(landConfig, "showType", 123);
                        // Bundle.getInt returns 0 when arome_launchWidth is absent.
                        int launchWidth = bundle.getInt("arome_launchWidth");
                        appMode.setShowType(showType);
                        appMode.setLaunchWidth(launchWidth);
                        // The entry goes into the in-memory cache first, so the list read below
                        // already contains it; the persistent write happens at the end.
                        AromeRecentAppStorage.getInstance().saveRecentAppCache(appMode);
                    }


                }

                // Copies the cache values in its iteration order; the adapter reverses this order
                // when binding.
                Map<String, AromeRecentAppModel>  map = AromeRecentAppStorage.getInstance().getMapLruCache();
                final List<AromeRecentAppModel> list = new ArrayList<>();
                Iterator iter = map.entrySet().iterator();

                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    list.add((AromeRecentAppModel) entry.getValue());
                }

                long start = SystemClock.elapsedRealtime();

                // Starts an icon load for every entry; each listener only counts the latch down
                // and does not use the bitmap.
                final CountDownLatch latch = new CountDownLatch(list.size());
                for(final AromeRecentAppModel listModel : list) {
                    TinyAppImageUtils.loadImage(listModel.getIconUrl(), listModel.getAppId(), new H5ImageListener() {
                        @Override
                        public void onImage(Bitmap parm1) {
                            latch.countDown();

                        }
                    });
                }

                latch.countDown();
                RVLogger.d(TAG, "load image with size: " + list.size() + " cost: " + (SystemClock.elapsedRealtime() - start));
                ExecutorUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        // RecyclerView must be touched from the UI thread, so the adapter is
                        // created and attached there.
                        adapter = new RecentAppAdapter(list);
                        recyclerView.setAdapter(adapter);
                    }
                });


                // Persists the new entry after the list has been handed off; appMode stays null
                // when nothing was recorded above.
                if(appMode != null) {
                    AromeRecentAppStorage.getInstance().saveRecentAppModel(appMode);
                }
            }
        });


    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onGetAppInfo(AppModel appModel) {
        // If either value is null the callback is ignored and the count is not decremented, so
        // this path never triggers setup.
        if (appModel == null || app == null) {

        } else {
            this.appModel = appModel;
            if (pendingInitCount.decrementAndGet() == 0) {
                setupRecentAppList();
            }
        }
    }

    @Override
    public void setNode(WeakReference<App> weakReference) {
        // A cleared reference leaves the previously stored App in place.
        App app = weakReference.get();
        if (app != null) {
            this.app = app;
        }
    }

    @Override
    public Class<App> getNodeType() {
        return App.class;
    }

    @Override
    public void onFinalized() {

    }

    @Override
    public void onActivityHelperOnCreateFinished(App app, FragmentActivity fragmentActivity, StartClientBundle startClientBundle) {
        this.activity = fragmentActivity;
        boolean in = pendingInitCount.decrementAndGet() == 0;
        // Setup runs when this call brings the count to 0. For an H5 container app it also runs
        // when only this callback has arrived: the compare-and-set from 1 to -1 succeeds only if
        // onGetAppInfo has not decremented yet. A later onGetAppInfo call then takes the count to
        // -2, so setup does not run again.
        if (in || (H5AppUtil.isH5ContainerAppId(app.getAppId()) && pendingInitCount.compareAndSet(1, -1))) {
            setupRecentAppList();
        }
    }

    /**
     * Row width in pixels, the scroll view's full layout width, used for every row.
     */
    protected int mRecentAppItemWidth;

    /**
     * Builds start parameters that mirror what setupRecentAppList reads. arome_chInfo set to
     * launchapp makes the started app record itself in the recent list, and the saved launch width
     * and showType travel back through aromeSourceParams and its landConfig. Does nothing for a
     * null model or for the app shown as the most recent entry.
     */
    public void doLaunchRecentApp(AromeRecentAppModel appModel) {
        if(appModel == null) {
            return;
        }
        if(appModel.getAppId().equals(currentAppId)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("enableMultiProcess", "no");
        bundle.putString("flashTinyApp", "YES");
        Bundle aromeParams = new Bundle();
        aromeParams.putString("arome_chInfo", "launchapp");
        aromeParams.putInt("arome_launchWidth", appModel.getLaunchWidth());
        aromeParams.putString("arome_hardwareName", AppInsideEnvironments.getInstance().hardwareName);
        aromeParams.putInt("arome_hardwareType", AppInsideEnvironments.getInstance().hardwareType);
        Bundle landConfig = new Bundle();
        landConfig.putInt("showType", appModel.getShowType());
        aromeParams.putBundle("landConfig", landConfig);
        bundle.putBundle("aromeSourceParams", aromeParams);
        bundle.putBoolean("enableActivityNewTask", true);
        bundle.putBoolean("closeAllActivityAnimation", true);

        MicroApplicationContext microApplicationContext = LauncherApplicationAgent.getInstance()
                .getMicroApplicationContext();
        ApplicationDescription applicationDescription = microApplicationContext.findDescriptionByAppId(appModel.getAppId());
        // An app unknown to the micro-application context is registered as an H5 app before
        // starting, so startApp can resolve its id.
        if(applicationDescription == null) {
            applicationDescription = new ApplicationDescription();
            applicationDescription.setAppId(appModel.getAppId());
            applicationDescription.setEngineType("H5App");
            applicationDescription.setClassName("com.alipay.mobile.nebulacore.wallet.H5Application");
            microApplicationContext.addDescription(applicationDescription);

        }
        RVLogger.d(TAG, "do launch app  " + appModel.getAppId());
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().startApp(null, appModel.getAppId(), bundle);

    }

    /**
     * Binds the recent-app list to rows built from TabViewUtils views, in reverse list order, and
     * highlights the first row.
     */
    public final class RecentAppAdapter extends RecyclerView.Adapter {

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
            bindRecentAppViewHolder((RecentAppViewHolder) holder, i);

        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return createRecentAppViewHolder(viewGroup, i);

        }

        /**
         * The list built in setupRecentAppList, held by reference.
         */
        private List<AromeRecentAppModel> items;

        public RecentAppAdapter(List<AromeRecentAppModel> items) {
            this.items = items;
        }

        private RecentAppViewHolder createRecentAppViewHolder(ViewGroup viewGroup, int viewType) {
            RVLogger.d(TAG , "test mj on create view hodler " + viewType);
            // Every row gets the width and height computed in setupRecentAppList; viewType is only
            // logged.
            TabViewUtils tabView = new TabViewUtils(viewGroup.getContext(), mRecentAppItemWidth, mRecentAppItemHeight);
            return new RecentAppViewHolder(tabView);
        }

        /**
         * Maps an adapter position to a reversed list index. With three items, position 0 shows
         * index 2 and position 2 shows index 0.
         */
        private void bindRecentAppViewHolder(final RecentAppViewHolder holder, final int position) {
            RVLogger.d(TAG, "test mj on bindView hodler " + position);
            // the list is shown newest first
            final int index = items.size() - position - 1;
            holder.itemView.getTitleView().setText(items.get(index).getAppName());
            TinyAppImageUtils.loadImage(items.get(index).getIconUrl(), items.get(index).getAppId(), new H5ImageListener() {
                @Override
                public void onImage(Bitmap bitmap) {
                    // The icon arrives asynchronously and is set on the holder this listener
                    // captured.
                    holder.itemView.getIconView().setImageBitmap(bitmap);
                }
            });
            // The top row marks the current app: it stores currentAppId and applies accent colours
            // from resources, and landing-config values then override those colours.
            if(position == 0) {
                currentAppId = items.get(index).getAppId();
                holder.itemView.setBackgroundColor(Utils.getResources().getColor(R.color.arome_background_color));
                holder.itemView.getTitleView().setTextColor(Utils.getResources().getColor(R.color.arome_recent_app_accent_title_color));
                holder.itemView.getTitleView().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                if(AppInsideEnvironments.getInstance().landConfig!= null) {
                    String land_accentTitleColor = AppInsideEnvironments.getInstance().landConfig.getString("land_accentTitleColor");
                    if(!TextUtils.isEmpty(land_accentTitleColor)) {
                        holder.itemView.getTitleView().setTextColor(Color.parseColor(land_accentTitleColor));
                    }
                    String land_bg = AppInsideEnvironments.getInstance().landConfig.getString("land_Bg");
                    if(!TextUtils.isEmpty(land_bg)) {
                        holder.itemView.setBackgroundColor(Color.parseColor(land_bg));
                    }

                }
            }

            // A click launches the entry at the index captured in this binding.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    doLaunchRecentApp(items.get(index));
                }
            });

        }

        @Override
        public final int getItemCount() {
            return items.size();

        }

        /**
         * The itemView field is typed as TabViewUtils so binding can reach its title and icon
         * views; it is the same view passed to the superclass.
         */
        public final class RecentAppViewHolder extends RecyclerView.ViewHolder {

            public TabViewUtils itemView;

            public RecentAppViewHolder(TabViewUtils itemView) {
                super(itemView);
                this.itemView = itemView;
            }
        }
    }
}

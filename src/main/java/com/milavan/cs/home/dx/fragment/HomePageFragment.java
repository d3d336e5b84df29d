/*
 * Builds the home screen once and keeps it: a header template view, a pull-to-refresh layout and a
 * RecyclerView fed by a DX data adapter, all sharing one DXBizEngine. HomeDataManager loads remote
 * data and reports back through onHomeDataComplate. That callback rebinds the header, downloads
 * any templates the engine lacks, and only then hands the list data to the adapter and ends the
 * refresh. Loads start from initData, a pull to refresh or two local broadcasts, and each is
 * skipped while a load is already running. onDestroy unregisters the receiver, drops the callback
 * and destroys the engine.
 */
package com.milavan.cs.home.dx.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.milavan.base.widget.LazyFragment;
import com.milavan.component.offline.OfflineManager;
import com.milavan.cs.dynamicx.engine.DXBizDataAdapter;
import com.milavan.cs.dynamicx.engine.DXBizEngine;
import com.milavan.cs.dynamicx.event.DXEventNames;
import com.milavan.cs.dynamicx.handler.CNContainerSwitchEventHandler;
import com.milavan.cs.dynamicx.handler.CNOpenUrlEventHandler;
import com.milavan.cs.dynamicx.util.DXTemplateUtil;
import com.milavan.cs.dynamicx.view.TemplateView;
import com.milavan.cs.home.dx.manager.HomeDataManager;
import com.milavan.cs.home.dx.view.DXCNAnimatedViewWidgetNode;
import com.milavan.cs.home.dx.view.HeaderView;
import com.milavan.sdk.common.util.DisplayUtils;
import com.milavan.sdk.user.R;
import com.milavan.task.base.ListConfig;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

import java.util.HashMap;
import java.util.List;

/**
 * 首页 dx 页面
 */
public class HomePageFragment extends LazyFragment implements HomeDataManager.HomeDataCompleteCallback {
    public static final String TAG = "==ALPHA==";

    /**
     * Minimum refresh header height in dp, converted to pixels with the activity's display
     * density.
     */
    private final int HEADER_HEIGHT = 80;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private TemplateView mHeaderTemplateView;
    private View mContentView;
    private HomeDataManager mHomeDataManager;
    private DXBizEngine mDXBizEngine;
    private DXBizDataAdapter mDXBizDataAdapter;
    private CNOpenUrlEventHandler mCNOpenUrlEventHandler;
    public static final String HOME_DX_BIZ = "homepage";
    public static final String HOME_TAB_TAG = "tab_work_bench_home";

    public HomePageFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view and all engine setup are created only on the first call; later calls return the
        // same cached view, so the block runs once per fragment instance. Inflating with a null
        // parent means the root's own layout_ attributes are not applied.
        if (null == mContentView) {
            mContentView = inflater.inflate(R.layout.fragment_home_page_dx, null);
            mContentView.setBackgroundColor(Color.parseColor("#EDEFF5"));
            //init header
            mHeaderTemplateView = (TemplateView) mContentView.findViewById(R.id.header_container);
            // Must run after mHeaderTemplateView is found, since it edits that view's margin.
            this.updateStatusBarHeightPading();

            HeaderView headerView = new HeaderView(getActivity());
            headerView.setMinimumHeight(DisplayUtils.dp2px(getActivity(), HEADER_HEIGHT));
            headerView.setBackgroundColor(Color.parseColor("#EDEFF5"));
            mRefreshLayout = (SmartRefreshLayout) mContentView.findViewById(R.id.smart_refresh);
            mRefreshLayout.setRefreshHeader(headerView);
            // Max drag rate 1.0 caps the pull at the header's own height, and trigger rate 0.3
            // fires a refresh once the pull passes 30% of it; with the 80 dp header, a refresh
            // starts at a 24 dp pull.
            mRefreshLayout.setHeaderMaxDragRate(1.0f);
            mRefreshLayout.setHeaderTriggerRate(0.3f);

            mRecyclerView = (RecyclerView) mContentView.findViewById(R.id.home_dx_recycler);

            //生成 recycle view
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity()) {
                // Children without their own params get full width and content height, so each
                // item spans the list.
                @Override
                public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                    return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
                }
            };
            mRecyclerView.setLayoutManager(layoutManager);

            //init data view
            mHomeDataManager = new HomeDataManager(getActivity());
            // The callback is set before any load is started, so every completed load reaches
            // onHomeDataComplate.
            mHomeDataManager.setHomeDataCallback(this);

            mDXBizEngine = new DXBizEngine(getActivity(), HOME_DX_BIZ, "wb_home");
            // Adds a custom widget builder under this fixed numeric identifier so templates that
            // name it can be rendered.
            mDXBizEngine.registerWidget(8810373639224125789L, new DXCNAnimatedViewWidgetNode.Builder());

            mCNOpenUrlEventHandler = new CNOpenUrlEventHandler("wb_home");
            // One handler serves both tap and open-url events, and the data manager itself handles
            // the close-notice event.
            mDXBizEngine.registerEventHandler(DXEventNames.X_TAP, mCNOpenUrlEventHandler);
            mDXBizEngine.registerEventHandler(DXEventNames.CN_OPEN_URL, mCNOpenUrlEventHandler);
            CNContainerSwitchEventHandler mSwitchEventHandler = new CNContainerSwitchEventHandler("wb_home");
            mDXBizEngine.registerEventHandler(DXEventNames.CN_CONTAINER_SWITCH, mSwitchEventHandler);
            mDXBizEngine.registerEventHandler(DXEventNames.CN_CLOSE_HOME_NOTICE, mHomeDataManager);
            mDXBizDataAdapter = new DXBizDataAdapter(getActivity(), mDXBizEngine);

            //data 绑定
            mHeaderTemplateView.setDXBizEngine(mDXBizEngine);
            // The header is bound right away with whatever nav bar data the manager holds at this
            // point.
            mHeaderTemplateView.setData(mHomeDataManager.getNavBarData());
            mRecyclerView.setAdapter(mDXBizDataAdapter);
            // The list is first filled just before the header's first draw. The listener removes
            // itself so this runs once, and returning false cancels that single draw pass.
            mHeaderTemplateView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    mHeaderTemplateView.getViewTreeObserver().removeOnPreDrawListener(this);
                    mDXBizDataAdapter.setData(mHomeDataManager.getStructData());
                    return false;
                }
            });
        }

        // The listener is set on every call, including when the cached view is reused; the layout
        // is non-null only after the first build.
        if (null != mRefreshLayout) {
            //下拉刷新
            mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                    //刷新取任务卡片
                    if(ListConfig.isNewList() && OfflineManager.getInstance().canUse(1)){
                        OfflineManager.getInstance().featchTakingCards(new HashMap<>(), null);
                    }
                    if (!mHomeDataManager.isLoading()) {
                        mHomeDataManager.loadRemoteData();
                    }
                }
            });
        }
        return mContentView;
    }

    @Override
    protected void initData() {
        // Registers the receiver, then starts a load; this relies on onCreateView having already
        // created mHomeDataManager.
        initLocalbroadcast();
        if (!mHomeDataManager.isLoading()) {
            mHomeDataManager.loadRemoteData();
        }
    }

    /**
     * Reads the platform's status_bar_height dimension and uses it as the header's top margin, so
     * the header sits below the status bar. If the identifier is not found, the margin is 0; at 24
     * dp and density 3 it is 72 px. The header's params must be MarginLayoutParams.
     */
    private void updateStatusBarHeightPading() {
        int statusBarHeight = 0;
        Resources resources = getActivity().getBaseContext().getApplicationContext().getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getActivity().getBaseContext().getApplicationContext().getResources().getDimensionPixelSize(resourceId);
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mHeaderTemplateView.getLayoutParams();
        params.topMargin = statusBarHeight;
        mHeaderTemplateView.setLayoutParams(params);
    }

    /**
     * A tab change reloads only when the selected tab equals HOME_TAB_TAG; ACTION_HOME_REFRESH
     * reloads unconditionally.
     */
    private BroadcastReceiver mLocalReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("ACTION_HOME_TAB_CHANGED".equals(intent.getAction())) {
                String selectedTag = intent.getStringExtra("selectedTab");
                if (!TextUtils.isEmpty(selectedTag) && HOME_TAB_TAG.equals(selectedTag)) {
                    loadRemoteData();
                }
            } else if ("ACTION_HOME_REFRESH".equals(intent.getAction())) {
                loadRemoteData();
            }
        }
    };

    private void initLocalbroadcast() {
        if (this.getActivity() != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("ACTION_HOME_TAB_CHANGED");
            filter.addAction("ACTION_HOME_REFRESH");
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mLocalReceiver,
                    filter);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void loadRemoteData() {
        // This null-guarded path serves broadcasts, which can arrive when the manager has not been
        // created.
        if (null != mHomeDataManager && !mHomeDataManager.isLoading()) {
            mHomeDataManager.loadRemoteData();
        }
    }

    @Override
    public void onHomeDataComplate() {
        if (null != mHeaderTemplateView) {
            mHeaderTemplateView.setData(mHomeDataManager.getNavBarData());
        }

        // Works out which templates referenced by the struct data are not yet available in the
        // engine.
        List<DXTemplateItem> downloadTempateList = DXTemplateUtil.getNeedDownloadTemplates(mDXBizEngine.getDinamicXEngine(), mHomeDataManager.getStructData());
        mDXBizEngine.downloadTemplates(downloadTempateList, new DXBizEngine.TemplatesCompleteListener() {
            @Override
            public void onTemplatesComplete() {
                if (mDXBizDataAdapter != null) {
                    mDXBizDataAdapter.setData(mHomeDataManager.getStructData());
                }
                if (mRefreshLayout != null) {
                    mRefreshLayout.finishRefresh();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Cleanup is wrapped so that a failure in any step still lets super.onDestroy run.
        try {
            if (mLocalReceiver != null) {
                LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mLocalReceiver);
                // The field is set to null so the receiver is not unregistered a second time.
                mLocalReceiver = null;
            }
            if (mHomeDataManager != null) {
                // The callback is cleared so a late data result does not reach a fragment that is
                // gone. The cached view keeps it while the fragment lives.
                mHomeDataManager.setHomeDataCallback(null);
            }
            if (mDXBizEngine != null) {
                mDXBizEngine.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}

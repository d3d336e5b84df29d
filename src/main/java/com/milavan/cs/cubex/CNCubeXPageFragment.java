/*
 * Builds a server-driven page whose list items and popup are rendered by a DinamicX engine
 * wrapper, with the data loaded through CNCubeXDataManager. onCreate sets up the data manager, the
 * engine with its widgets and event handlers, and the list adapter, and onCreateView binds that
 * adapter to a RecyclerView inside a pull-to-refresh layout. A refresh is requested from initData,
 * from onStart after a short delay, and on each pull. The manager answers through the listener
 * callbacks: page settings and analytics in onProtocolComplete, list groups in
 * onRenderDataComplete or onRenderDataEmpty, and popup data in onShowPopupView.
 */
package com.milavan.cs.cubex;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.base.widget.LazyFragment;
import com.milavan.cs.cubex.event.CNCubeXOpenUrlEventHandler;
import com.milavan.cs.cubex.event.CNCubeXPopEventHandler;
import com.milavan.cs.cubex.event.DXCNTaskGetRewardEventHandler;
import com.milavan.cs.cubex.event.DXCNTaskGetSingleRewardEventHandler;
import com.milavan.cs.cubex.view.DXCNBGXTaskCollectionViewWidgetNode;
import com.milavan.cs.dynamicx.engine.DXBizDataAdapter;
import com.milavan.cs.dynamicx.engine.DXBizEngine;
import com.milavan.cs.dynamicx.event.DXEventNames;
import com.milavan.cs.dynamicx.util.DXTemplateUtil;
import com.milavan.cs.dynamicx.view.TemplateViewCallback;
import com.milavan.cs.home.dx.view.DXCNAnimatedViewWidgetNode;
import com.milavan.cs.home.dx.view.HeaderView;
import com.milavan.sdk.common.util.DisplayUtils;
import com.milavan.sdk.user.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.taobao.android.dinamicx.DXResult;
import com.taobao.android.dinamicx.DXRootView;
import com.ut.mini.UTAnalytics;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CNCubeXPageFragment extends LazyFragment implements CNCubeXDataManager.OnDataCompleteListener {

    /**
     * Business key handed to DXBizEngine, which it uses to identify this page's engine.
     */
    public final static String CN_CUBEX_DX_BIZ = "TASK";
    /**
     * Prefix of the analytics page name; onProtocolComplete appends the scene name, so a scene
     * "daily" gives "Page_cubex_daily".
     */
    public final static String CN_CUBEX_SPM_PAGE = "Page_cubex_";

    private View mContentView;
    private Toolbar mToolbar;
    private SmartRefreshLayout mRefreshLayout;
    private HeaderView mHeaderView;

    private CNCubeXDataManager mCubeXDataManager;
    private DXBizEngine mDXBizEngine;
    private DXBizDataAdapter mDXBizDataAdapter;
    private ImageView mEmptyTipImage;
    private String mSceneName;
    /**
     * Minimum height of the refresh header, converted to pixels with DisplayUtils.dp2px before it
     * is applied.
     */
    private final int HEADER_HEIGHT = 80; // dp

    /**
     * Set once a rendered popup is attached to the decor view, and showPopView returns early while
     * it is true.
     */
    private boolean hasPopupView;
    private boolean isNeedRefresh;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mCubeXDataManager = new CNCubeXDataManager(getActivity());
        // The listener is set before any refresh can run, so no data callback fires without a
        // receiver.
        mCubeXDataManager.setDataListener(this);

        if (getActivity() != null && getActivity().getIntent() != null) {
            mSceneName = getActivity().getIntent().getStringExtra("sceneName");
            // The scene name stays null when the activity or intent is missing, and a null scene
            // becomes the text "null" in the analytics page name.
            mCubeXDataManager.setSceneName(mSceneName);
        }

        mDXBizEngine = new DXBizEngine(getActivity(), CN_CUBEX_DX_BIZ, "cubex_home");
        // Custom widget builders are registered under the numeric ids that templates use to refer
        // to them, so these two must stay registered before any template is rendered.
        mDXBizEngine.registerWidget(-6770325125031791677L, new DXCNBGXTaskCollectionViewWidgetNode.Builder());
        mDXBizEngine.registerWidget(8810373639224125789L, new DXCNAnimatedViewWidgetNode.Builder());
        //事件处理
        CNCubeXOpenUrlEventHandler openUrlEventHandler = new CNCubeXOpenUrlEventHandler("cubex_home");
        CNCubeXPopEventHandler popEventHandler = new CNCubeXPopEventHandler("cubex_home", getActivity());

        DXCNTaskGetRewardEventHandler getRewardEventHandler = new DXCNTaskGetRewardEventHandler("cubex_home", getActivity());
        DXCNTaskGetSingleRewardEventHandler getSingleRewardEventHandler = new DXCNTaskGetSingleRewardEventHandler("cubex_home", getActivity());

        mDXBizEngine.registerEventHandler(DXEventNames.CN_CUBEX_OPEN_URL, openUrlEventHandler);
        mDXBizEngine.registerEventHandler(DXEventNames.CN_CUBEX_POP, popEventHandler);
        mDXBizEngine.registerEventHandler(DXEventNames.CN_CUBEX_TASK_GET_REWAED, getRewardEventHandler);
        mDXBizEngine.registerEventHandler(DXEventNames.CN_CUBEX_GET_SINGLE_REWAED, getSingleRewardEventHandler);
        // The data manager also serves as the handler for the close-home-notice event, so that
        // event goes straight to the object that holds the data.
        mDXBizEngine.registerEventHandler(DXEventNames.CN_CLOSE_HOME_NOTICE, mCubeXDataManager);

        // The adapter is made here, before any view exists, so that onCreateView can attach it and
        // setData can reach it from later data callbacks.
        mDXBizDataAdapter = new DXBizDataAdapter(getActivity(), mDXBizEngine);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view recreation, so this setup runs only on the first
        // call and later calls return the same tree.
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.fragment_cn_cubex_page, null);
            RecyclerView recyclerView = mContentView.findViewById(R.id.cubex_recycler);
            // Item views created without layout params get full width and content height from this
            // override instead of the manager's default params.
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()) {
                @Override
                public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                    return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
                }
            });
            recyclerView.setAdapter(mDXBizDataAdapter);

            mEmptyTipImage = mContentView.findViewById(R.id.cubex_empty_tip);

            //headerView
            mToolbar = mContentView.findViewById(R.id.cubex_toolbar);
            // The toolbar starts hidden and is shown only when onProtocolComplete or
            // onRenderDataEmpty makes it visible.
            mToolbar.setVisibility(View.GONE);
            mToolbar.setContentInsetStartWithNavigation(0);
            mToolbar.setNavigationIcon(R.drawable.cubex_nav_back);
            mToolbar.setTitle("");
            if (getActivity() != null) {
                mToolbar.setNavigationOnClickListener(v -> getActivity().finish());
            }

            mHeaderView = new HeaderView(getActivity());
            mHeaderView.setMinimumHeight(DisplayUtils.dp2px(getActivity(), HEADER_HEIGHT));
            mHeaderView.setBackgroundColor(Color.WHITE);
            mRefreshLayout = mContentView.findViewById(R.id.cubex_smart_refresh);
            mRefreshLayout.setRefreshHeader(mHeaderView);
            // Pull distance is capped at the header's height, and releasing past 30% of it, about
            // 24dp for an 80dp header, starts a refresh.
            mRefreshLayout.setHeaderMaxDragRate(1f);
            mRefreshLayout.setHeaderTriggerRate(0.3f);
            if (mRefreshLayout != null) {
                mRefreshLayout.setOnRefreshListener(refreshLayout -> {
                    if (mCubeXDataManager != null) {
                        mCubeXDataManager.refreshData();
                    }
                });
            }
        }
        return mContentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mCubeXDataManager != null) {
            // Handler() uses the looper of the calling thread, here the main thread, so the
            // refresh runs there after 50 ms, once start-up has finished.
            new Handler().postDelayed(() -> mCubeXDataManager.refreshData(), 50);
        }
    }

    @Override
    protected void initData() {
        if (mCubeXDataManager != null) {
            mCubeXDataManager.refreshData();
        }
    }

    @Override
    public void onProtocolComplete(String title, JSONObject statusBarData, boolean needRefresh, String spmUrl) {

        // Analytics values below are updated before the toolbar check, so tracking still happens
        // when no view has been created yet.
        this.isNeedRefresh = needRefresh;

        String pageName = CN_CUBEX_SPM_PAGE + mSceneName;
        UTAnalytics.getInstance().getDefaultTracker().updatePageName(getActivity(), pageName);

        Map<String, String> map = new HashMap<>();
        // Both spm keys carry the same value from the protocol.
        map.put("spm-cnt", spmUrl);
        map.put("spm-url", spmUrl);
        UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(getActivity(), map);

        //页面配置
        if (mToolbar == null) {
            return;
        }
        if (statusBarData != null) {
            // The toolbar is hidden only when navHidden is exactly the string "true"; a missing or
            // other value shows it.
            boolean navHidden = "true".equals(statusBarData.getString("navHidden"));
            String bgColor = statusBarData.getString("bgColor");
            String titleColor = statusBarData.getString("titleColor");
            String listBgColor = statusBarData.getString("listBgColor");
            String navIconColor = statusBarData.getString("navIconColor");
            //隐藏顶部工具栏
            if (navHidden) {
                mToolbar.setVisibility(View.GONE);
            } else {
                //顶部标题栏
                TextView mToolbarTitle = mToolbar.findViewById(R.id.cubex_toolbar_title);
                mToolbar.setVisibility(View.VISIBLE);
                mToolbar.setBackgroundColor(formattingColor(bgColor));
                mToolbarTitle.setText(title);
                mToolbarTitle.setTextColor(formattingColor(titleColor));
            }
            // Only the exact value "000000" selects the black back icon; any other value, null
            // included, gives the white one.
            if ("000000".equals(navIconColor)) {
                mToolbar.setNavigationIcon(R.drawable.cn_icon_black_back);
            } else {
                mToolbar.setNavigationIcon(R.drawable.cn_icon_white_back);
            }
            //页面背景底纹
            if (mContentView != null) {
                // Content view and refresh header share listBgColor, so a pulled-down header
                // blends with the page; an empty color makes both white.
                mContentView.setBackgroundColor(formattingColor(listBgColor));
            }
            if (mHeaderView != null) {
                //刷新插件
                mHeaderView.setBackgroundColor(formattingColor(listBgColor));
            }
        }
    }

    @Override
    public void onRenderDataComplete() {
        if (mCubeXDataManager == null) {
            return;
        }
        JSONArray groupList = mCubeXDataManager.getRenderData();
        if (mEmptyTipImage != null) {
            // The empty tip follows the data at once, while the list itself changes only after the
            // templates are ready.
            mEmptyTipImage.setVisibility((groupList == null || groupList.isEmpty()) ? View.VISIBLE : View.GONE);
        }
        // Only templates that the DinamicX engine does not yet have are downloaded.
        List needNewTemplates = DXTemplateUtil.getNeedDownloadTemplates(mDXBizEngine.getDinamicXEngine(), groupList);
        //处理数据
        mDXBizEngine.downloadTemplates(needNewTemplates, () -> {
            if (mDXBizDataAdapter != null) {
                mDXBizDataAdapter.setData(groupList);
            }
            if (mRefreshLayout != null) {
                mRefreshLayout.finishRefresh();
            }
        });
    }

    @Override
    public void onRenderDataEmpty() {
        if (mEmptyTipImage != null) {
            mEmptyTipImage.setVisibility(View.VISIBLE);
        }
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
        }
        if (mToolbar != null) {
            // The toolbar is shown on empty data because its navigation listener finishes the
            // activity, keeping a way back when there is no content.
            mToolbar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onShowPopupView(JSONObject data) {
        showPopView(data);
    }

    @Override
    public void onDestroy() {
        // Both were made in onCreate and serve the cached view again when it is recreated, so
        // they are released only here. The listener is detached before the engine is destroyed,
        // so late data callbacks do not reach a destroyed fragment. Errors here are only logged,
        // so super.onDestroy still runs.
        try {
            if (mCubeXDataManager != null) {
                mCubeXDataManager.setDataListener(null);
            }
            if (mDXBizEngine != null) {
                mDXBizEngine.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    private void showPopView(JSONObject data) {
        // Any of these missing, or a popup already shown, skips the request silently.
        if (data == null || mDXBizEngine == null || hasPopupView || getActivity() == null || getActivity().getWindow() == null) {
            return;
        }
        // The cast requires the window's decor view to be a FrameLayout, so the popup can be laid
        // over the whole window.
        FrameLayout decorView = (FrameLayout) getActivity().getWindow().getDecorView();
        View popView = LayoutInflater.from(getActivity()).inflate(R.layout.cubex_popup_view, null);
        final FrameLayout dxViewContainer = popView.findViewById(R.id.cubex_pop_container);
        mDXBizEngine.getDXRenderView(DXTemplateUtil.getTemplateItem(data), new TemplateViewCallback() {
            @Override
            public void onRenderView(DXResult<DXRootView> dxResult) {
                // When rendering produces no view, nothing is attached and hasPopupView stays
                // false, so a later popup can still be tried.
                if (dxResult.result == null) {
                    return;
                }
                dxViewContainer.addView(dxResult.result);
                decorView.addView(popView);
                hasPopupView = true;
            }

            @Override
            public JSONObject getRenderData() {
                // Every key except "template" is copied, read with getJSONArray, so the popup
                // template receives those fields as arrays.
                JSONObject renderData = new JSONObject();
                Set<String> keys = data.keySet();
                for (String key : keys) {
                    if (key.equals("template")) {
                        continue;
                    }
                    renderData.put(key, data.getJSONArray(key));
                }
                return renderData;
            }
        });
        // Tapping the popup's own root view removes it from the decor view.
        popView.setOnClickListener(v -> decorView.removeView(popView));
    }


    /**
     * Converts a hex color string for Color.parseColor, falling back to white for null or empty
     * input.
     */
    private int formattingColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return Color.WHITE;
        }
        if (!color.startsWith("#")) {
            // Server colors may come without '#', so "FF8800" becomes "#FF8800"; a string
            // parseColor can't read throws IllegalArgumentException.
            color = "#" + color;
        }
        return Color.parseColor(color);
    }
}

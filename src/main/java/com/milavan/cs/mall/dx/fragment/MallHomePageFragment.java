/*
 * Mall home page built on a DX engine: a pull-to-refresh RecyclerView shows the components, and
 * MallHomeDataManager loads them. A load starts from initData or from a pull. The manager reports
 * back through onHomeDataComplate, which downloads any missing templates and only then sets the
 * adapter data and ends the refresh. The order and cart entrances open web pages through the
 * router. The content view and its helpers are built once and reused by later onCreateView calls.
 */
package com.milavan.cs.mall.dx.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.milavan.base.widget.LazyFragment;
import com.milavan.bgxlibrary.CommonRouter;
import com.milavan.cs.auth.TaoBaoBindHelper;
import com.milavan.cs.dynamicx.engine.DXBizDataAdapter;
import com.milavan.cs.dynamicx.engine.DXBizEngine;
import com.milavan.cs.dynamicx.event.DXEventNames;
import com.milavan.cs.dynamicx.util.DXTemplateUtil;
import com.milavan.cs.mall.dx.handler.CNMallOpenUrlEventHandler;
import com.milavan.cs.mall.dx.manager.MallHomeDataManager;
import com.milavan.cs.home.dx.view.HeaderView;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.util.DisplayUtils;
import com.milavan.sdk.user.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.ut.mini.UTAnalytics;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商城首页
 */
public class MallHomePageFragment extends LazyFragment implements MallHomeDataManager.HomeDataCompleteCallback, View.OnClickListener {

    public static final String MALL_HOME_DX_BIZ = "mall";

    private static final String URL_MY_ORDER = "https://main.m.taobao.com/olist/index.html";
    private static final String URL_MY_CART = "https://main.m.taobao.com/cart/index.html?hideToolbar=true&cartFrom=taobao_client";

    /**
     * Given in dp and converted to pixels for the header's minimum height.
     */
    private final int HEADER_HEIGHT = 80;

    /**
     * Cached content view; as long as it is set, onCreateView skips rebuilding the engine, adapter
     * and manager.
     */
    private View mContentView;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;

    private DXBizEngine mDXBizEngine;
    private DXBizDataAdapter mDXBizDataAdapter;
    private MallHomeDataManager mMallHomeDataManager;
    private CNMallOpenUrlEventHandler mCNMallOpenUrlEventHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The bind check runs here with true and again in onResume with false.
        TaoBaoBindHelper.getInstance().checkWithAction(getActivity(), null, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (null == mContentView) {
            mContentView = inflater.inflate(R.layout.fragment_mall_home_page, null);
            HeaderView headerView = new HeaderView(getActivity());
            headerView.setMinimumHeight(DisplayUtils.dp2px(getActivity(), HEADER_HEIGHT));
            headerView.setBackgroundColor(Color.WHITE);
            mRefreshLayout = mContentView.findViewById(R.id.smart_refresh);
            mRefreshLayout.setRefreshHeader(headerView);
            // In SmartRefreshLayout, a max drag rate of 1 caps the pull at the header height, and
            // a trigger rate of 0.3 starts a refresh once the pull reaches 30% of it.
            mRefreshLayout.setHeaderMaxDragRate(1);
            mRefreshLayout.setHeaderTriggerRate(0.3f);
            mRecyclerView = mContentView.findViewById(R.id.home_dx_recycler);
            // Overridden so that item views without their own layout params fill the width and
            // wrap their height.
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()) {
                @Override
                public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                    return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                            RecyclerView.LayoutParams.WRAP_CONTENT);
                }
            });
            mMallHomeDataManager = new MallHomeDataManager(getActivity());
            mMallHomeDataManager.setHomeDataCallback(this);
            mDXBizEngine = new DXBizEngine(getActivity(), MALL_HOME_DX_BIZ, "mall_home");
            mCNMallOpenUrlEventHandler = new CNMallOpenUrlEventHandler("mall_home");
            // Two numeric event ids share the open-url handler, and the close-notice event goes to
            // the data manager itself.
            mDXBizEngine.registerEventHandler(4685006166320253995L, mCNMallOpenUrlEventHandler);
            mDXBizEngine.registerEventHandler(7854587424772329193L, mCNMallOpenUrlEventHandler);
            mDXBizEngine.registerEventHandler(DXEventNames.CN_CLOSE_HOME_NOTICE, mMallHomeDataManager);
            mDXBizDataAdapter = new DXBizDataAdapter(getActivity(), mDXBizEngine);
            mRecyclerView.setAdapter(mDXBizDataAdapter);
            mContentView.findViewById(R.id.order_entrance).setOnClickListener(this);
            mContentView.findViewById(R.id.cart_entrance).setOnClickListener(this);
        }
        if (null != mRefreshLayout) {
            // Set on every call, outside the cache check, replacing any earlier listener; the
            // isLoading check skips a pull while a load is still running.
            mRefreshLayout.setOnRefreshListener((refreshLayout) -> {
                if (!mMallHomeDataManager.isLoading()) {
                    mMallHomeDataManager.loadRemoteData();
                }
            });
        }
        return mContentView;
    }

    @Override
    protected void initData() {
        if (!mMallHomeDataManager.isLoading()) {
            mMallHomeDataManager.loadRemoteData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        TaoBaoBindHelper.getInstance().checkWithAction(getActivity(), null, false);
        // Page name and spm properties are set again on every resume, so analytics attribute the
        // page each time it comes back to the front.
        UTAnalytics.getInstance().getDefaultTracker().updatePageName(getActivity(), "Page_bgx_mall_home");
        Map<String,String> extras = new HashMap<>();
        extras.put("spm-cnt", "a2dje.20204297.0.0");
        extras.put("spm-url", "0.0.0.0");
        UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(getActivity(), extras);
    }

    @Override
    public void onHomeDataComplate() {
        // Only the templates the engine still needs for the current struct data are downloaded;
        // the adapter gets the data once that download reports back.
        List downloadTemplates = DXTemplateUtil.getNeedDownloadTemplates(mDXBizEngine.getDinamicXEngine(), mMallHomeDataManager.getStructData());
        mDXBizEngine.downloadTemplates(downloadTemplates,
                () -> {
                    if (null != mDXBizDataAdapter) {
                        mDXBizDataAdapter.setData(mMallHomeDataManager.getStructData());
                    }
                    // The refresh indicator stops only after the data is set, so a pull stays
                    // visible until the templates are in place.
                    if (null != mRefreshLayout) {
                        mRefreshLayout.finishRefresh();
                    }
                });
    }

    @Override
    public void onDestroyView() {
        // Errors during cleanup are printed and swallowed so that super.onDestroyView still runs.
        try {
            if (null != mMallHomeDataManager) {
                // Clearing the callback keeps a load that finishes later from calling
                // onHomeDataComplate on a torn-down view.
                mMallHomeDataManager.setHomeDataCallback(null);
            }
            if (null != mDXBizEngine) {
                mDXBizEngine.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        if (null == v) return;
        int id = v.getId();
        // Each entrance records a click hit, then opens its page after the bind helper converts
        // the URL.
        if (id == R.id.cart_entrance) {
            CNStatisticHelper.customHit("MallHome", "goCart", null);
            CommonRouter.getInstance().launch(TaoBaoBindHelper.getInstance().convertUrlByTbSsoRedirect(URL_MY_CART));
        } else if (id == R.id.order_entrance) {
            CNStatisticHelper.customHit("MallHome", "goOrder", null);
            CommonRouter.getInstance().launch(TaoBaoBindHelper.getInstance().convertUrlByTbSsoRedirect(URL_MY_ORDER));
        }
    }
}

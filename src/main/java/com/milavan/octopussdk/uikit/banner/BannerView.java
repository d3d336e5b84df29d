/*
 * FrameLayout that hosts a ConvenientBanner carousel of BannerModel pages, rotates them
 * automatically and opens a page's link on click. newInstance inflates view_banner and records the
 * newest instance in one of two static weak references, so other code can reach the current banner
 * without keeping it alive. After inflation, initView sets up the page indicator and posts message
 * 2 to a main-thread handler. That handler calls updateBanner on the registered banner and Yunhu
 * logic adapters. refreshData replaces the pages and starts rotation if it is not already running.
 */
package com.milavan.octopussdk.uikit.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.milavan.octopussdk.INavigator;
import com.milavan.octopussdk.IOctopusLog;
import com.milavan.octopussdk.Octopus;
import com.milavan.octopussdk.R;
import com.milavan.octopussdk.logicevent.AbsLogicAdapter;
import com.milavan.octopussdk.logicevent.LogicEventManager;
import com.milavan.octopussdk.logicevent.banner.YunhuBannerAdapter;
import com.milavan.octopussdk.widget.convenientbanner.ConvenientBanner;
import com.milavan.octopussdk.widget.convenientbanner.holder.CBViewHolderCreator;
import com.milavan.octopussdk.widget.convenientbanner.holder.Holder;
import com.milavan.octopussdk.widget.convenientbanner.listener.OnItemClickListener;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * BannerView - 胶囊广告栏位
 */
public class BannerView extends FrameLayout{
    private static final String TAG = "BannerView";
    /**
     * Holds the latest plain banner. newInstance sets it when remark is empty or any value other
     * than YUNHU_BANNER, and each newer instance replaces it.
     */
    public static WeakReference<BannerView> mBannerViewWeakReference;//胶囊广告栏位
    /**
     * Set only when newInstance is given a remark equal to YUNHU_BANNER.
     */
    public static WeakReference<BannerView> mYunhuBannerViewWeakReference;//云狐广告栏位
    private ConvenientBanner mConvenientBanner;
    private static final String YUNHU_BANNER="yunhu_banner";//云狐标记

    public BannerView(Context context) {
        super(context);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }
    /**
     * @param remark 标记
     */
    public static BannerView newInstance(Context context, ViewGroup parent, String remark) {
        // Returns null without a context. The cast below requires view_banner's root element to be
        // this class.
        if(context==null){
            return null;
        }
        // inflate without attaching returns the layout root, which is then added to parent
        // when one is given.
        BannerView bannerView= (BannerView) LayoutInflater.from(context).inflate(R.layout.view_banner, parent, false);
        if(parent!=null){
            parent.addView(bannerView);
        }
        // For example, a null or "" remark and "other" both fill the plain reference, while
        // "yunhu_banner" fills the Yunhu one.
        if(TextUtils.isEmpty(remark)){
            mBannerViewWeakReference=new WeakReference<BannerView>(bannerView);
        }else{
            if(remark.equals(YUNHU_BANNER)){
                mYunhuBannerViewWeakReference=new WeakReference<BannerView>(bannerView);
            }else{
                mBannerViewWeakReference=new WeakReference<BannerView>(bannerView);
            }
        }
        return bannerView;
    }

    /**
     * Behaves like the three-argument form with an empty remark, so it always fills the plain
     * reference.
     */
    public static BannerView newInstance(Context context, ViewGroup parent) {
        if(context==null){
            return null;
        }
        BannerView bannerView= (BannerView) LayoutInflater.from(context).inflate(R.layout.view_banner, parent, false);
        if(parent!=null){
            parent.addView(bannerView);
        }
        mBannerViewWeakReference=new WeakReference<BannerView>(bannerView);
        return bannerView;
    }

    /**
     * Creates a detached view that the caller must add to a layout.
     */
    public static BannerView newInstance(Context context) {
        return newInstance(context, null);
    }

    /**
     * 初始化（如果出现空指针，直接返回，不做刷新处理）
     */
    private void initView() {
        if (getContext() == null) {
            return;
        }

        mConvenientBanner = (ConvenientBanner) findViewById(R.id.vp_ads);
        //设置指示路标
        mConvenientBanner.setPointViewVisible(true);
        mConvenientBanner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        //设置指示器的indicator
        int[] pointsRes = {R.drawable.dot1, R.drawable.dot2};
        mConvenientBanner.setPageIndicator(pointsRes);

        //请求刷新数据
        Message message = localHandler.obtainMessage(2);
        localHandler.sendMessage(message);
    }
    // 2：刷新胶囊与云狐广告；3：只刷新云狐广告
    private Handler localHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            switch ((msg.what)){
                case 2:
                    // The fully qualified name is needed because this package has its own
                    // RecyclerView BannerAdapter.
                    AbsLogicAdapter adapter=LogicEventManager.getInstance().getLogicAdapter(com.milavan.octopussdk.logicevent.banner.BannerAdapter.class);
                    if(adapter!=null && adapter instanceof com.milavan.octopussdk.logicevent.banner.BannerAdapter){
                        com.milavan.octopussdk.logicevent.banner.BannerAdapter bannerAdapter= (com.milavan.octopussdk.logicevent.banner.BannerAdapter) adapter;
                        bannerAdapter.updateBanner();
                    }
                    break;
                case 3:
                    break;
                default:
                    return;
            }

            AbsLogicAdapter adapter=LogicEventManager.getInstance().getLogicAdapter(YunhuBannerAdapter.class);
            if(adapter!=null && adapter instanceof YunhuBannerAdapter){
                YunhuBannerAdapter bannerAdapter= (YunhuBannerAdapter) adapter;
                bannerAdapter.updateBanner();
            }
        }
    };

    /**
     * 刷新最新数据
     */
    public void refreshData(final List<BannerModel> list) {
        // Does nothing when initView never ran.
        if (mConvenientBanner == null) {
            return;
        }
        Log.i(TAG,"===================refreshData");
        try {
            // Each page is built by NetWorkImageHolderView from item_banner_new. The click
            // listener below keeps the same list, so a clicked position indexes into the pages
            // shown.
            mConvenientBanner.setPages(
                    new CBViewHolderCreator() {
                        @Override
                        public Holder createHolder(View itemView) {
                            return new NetWorkImageHolderView(itemView);
                        }

                        @Override
                        public int getLayoutId() {
                            return R.layout.item_banner_new;
                        }
                    }, list);
            //点击事件
            mConvenientBanner.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Uses the same navigation and LinkOpened hit as the RecyclerView row click;
                    // the hit is sent whether or not a link was opened.
                    BannerModel bannerModel=list.get(position);
                    INavigator navigator = Octopus.getInstance().getNavigator();
                    if (navigator != null && !TextUtils.isEmpty(bannerModel.forwardUrl)) {
                        navigator.open(bannerModel.forwardUrl);
                    }

                    IOctopusLog log = Octopus.getInstance().getOctopusLog();
                    if (log != null) {
                        Map<String, String> params = new HashMap<>();
                        params.put("content_id", bannerModel.contentId);
                        params.put("sub_id", bannerModel.subId);
                        log.hit("CNOctopus", "Octous-Content-LinkOpened", params);
                    }
                }
            });
            // Checking isTurning avoids starting a second rotation when refreshData is called
            // again with new pages.
            boolean isTurn= mConvenientBanner.isTurning();
            if (!isTurn) {
                mConvenientBanner.startTurning();
            }
        } catch (Exception e) {
            // Exceptions from setting pages or listeners are printed and swallowed, so callers
            // never see them.
            e.printStackTrace();
        }
    }
}

/*
 * Builds the header of a city picker page from two optional sources, a CDP advertisement view and
 * a block of content cards for the user's home city, each switched on by config. The constructor
 * finds the home city, sets up the ad view and starts an IO-thread load of card feeds, taken from
 * a local cache or fetched by RPC. Loaded feeds return to the main thread, then go back to an IO
 * thread where the card SDK turns them into card instances held by a CityCardDataSource. Each path
 * sets its ready and show flags and posts showAllCardsIfReady, which adds views only once every
 * enabled source has reported. When the cards came from the cache, a background RPC refresh
 * follows the first display.
 */
package com.alipay.mobile.beecitypicker.card;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.ariver.commonability.map.api.log.MapLoggerFactory;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.DimensionUtil;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.businesscommon.advertisement.ui.APAdvertisementView;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.contentfusion.biz.export.rpc.ContentExportRpc;
import com.alipay.contentfusion.biz.export.rpc.request.FetchBizCardFeedsReq;
import com.alipay.contentfusion.biz.export.rpc.resp.FetchBizCardFeedsResp;
import com.alipay.contentfusion.biz.export.rpc.vo.AtomicTemplateVO;
import com.alipay.contentfusion.biz.export.rpc.vo.ContentCardVO;
import com.alipay.mobile.antcardsdk.api.CSProcessOption;
import com.alipay.mobile.antcardsdk.api.CSService;
import com.alipay.mobile.antcardsdk.api.model.card.CSCard;
import com.alipay.mobile.antcardsdk.api.model.card.CSTemplateInfo;
import com.alipay.mobile.beehive.cityselect.cfg.CityConfig;
import com.alipay.mobile.beehive.cityselect.home.HomeUICache;
import com.alipay.mobile.beehive.cityselect.util.CityConfigUtils;
import com.alipay.mobile.beehive.cityselect.util.CityUtils;
import com.alipay.mobile.beehive.cityselect.view.CityDistrictTabView;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.openplatform.biz.city.HomeCityInfo;
import com.alipay.mobile.openplatform.biz.city.HomeCityPickerService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Driven by the page through the CityCardController lifecycle calls; the ready and show flag pairs
 * below are written by the async paths and read together in showAllCardsIfReady.
 */
public class CityCardControllerImpl implements CityCardController {
    private static final String TAG = "CityCardControllerImpl";

    /**
     * 本地默认的天气卡片模板
     */
    private static final String WEATHER_CARD_ID = "WEATHER_CARD";
    private static final String WEATHER_CARD_VERSION = "1";

    /**
     * Bundle key whose boolean can override the ad switch taken from config.
     */
    private static final String KEY_HOME_CITY_ATMOSPHERE = "city_atmosphere";

    // 卡片左右的padding（单位：dp）
    private static final int CARD_PADDING_DP_LEFT = 12;
    private static final int CARD_PADDING_DP_RIGHT = 12;

    /**
     * Space code handed to the ad view to pick the advertisement slot it loads.
     */
    private static final String CITY_AD_SPACE_CODE = "INNERPAGE_CITYACTIVITY";

    private boolean mCdpAdEnabled;// cdp广告开启
    private boolean mSocialCardEnabled;// 通用城市卡片开启

    // 广告相关
    private APAdvertisementView mAdView;
    /**
     * Becomes true once the ad's show callback has fired, whatever the result; until then
     * showAllCardsIfReady returns early whenever the ad is enabled.
     */
    private boolean mAdViewReady;// 广告回调完成
    /**
     * Result of the ad callback; only when true is the ad view added to the container.
     */
    private boolean mAdViewShow;// 广告是否存在

    // 保存当前页面卡片信息
    private FetchBizCardFeedsResp mCurrentCardFeeds;
    // 标记cache是否还需要RPC更新
    private boolean mNeedRpcUpdateAtCache;
    // 是否包含城市推荐
    private boolean mHasCityRecommend;

    // 通用卡片相关
    private CityCardDataSource mDataSource;
    /**
     * Becomes true when the card path finishes, whether it succeeded or not, so a failed load
     * never leaves the header waiting.
     */
    private boolean mSocialCardReady;// 通用卡片完成
    /**
     * True only when the bound card view has at least one child.
     */
    private boolean mSocialCardShow;// 通用卡片存在

    private LinearLayout mContainer;
    /**
     * Set by onDestroy; main-thread callbacks that arrive later check it and drop their result.
     */
    private boolean mDestroyed;

    public CityCardControllerImpl(LinearLayout headerContainer, Bundle bundle) {
        mContainer = headerContainer;

        // homeCity 是判断必须要依赖的
        final HomeCityInfo homeCity = getHomeCity();
        // Returning here leaves both switches false, so nothing is built, showAllCardsIfReady is
        // never posted and addHeaderViewOnLayoutChangeListener registers nothing.
        if (null == homeCity) {
            RVLogger.d(TAG, "HomeCityInfo not found");
            return;
        }
        String topId = CityUtils.findTopRunningAppId();
        // cdp广告及常规卡片的配置
        mCdpAdEnabled = CityConfigUtils.getConfigBooleanOfJSONObject("picker_city_cdp_enable", topId, true);
        mSocialCardEnabled = CityConfigUtils.getConfigBooleanOfJSONObject("picker_city_card_enable", topId, false);

        // 所在城市氛围（cdp广告）的开关
        if (mCdpAdEnabled
                && null != bundle
                && bundle.containsKey(KEY_HOME_CITY_ATMOSPHERE)) {
            // The bundle is read only when config already enables the ad, so it can turn the ad
            // off but never turn it on.
            mCdpAdEnabled = bundle.getBoolean(KEY_HOME_CITY_ATMOSPHERE);
        }

        if (mCdpAdEnabled) {
            // Pixel padding matches the card block's left and right padding, so the ad and the
            // cards line up.
            int paddingLeft = DimensionUtil.dip2px(mContainer.getContext(), CARD_PADDING_DP_LEFT);
            int paddingRight = DimensionUtil.dip2px(mContainer.getContext(), CARD_PADDING_DP_RIGHT);
            int paddingTopBottom = DimensionUtil.dip2px(mContainer.getContext(), 6);
            mAdView = new APAdvertisementView(mContainer.getContext());
            mAdView.setPadding(paddingLeft, paddingTopBottom, paddingRight, paddingTopBottom);
            mAdView.setDPRadius(8f);
            // The callback records the outcome and posts showAllCardsIfReady through the
            // container, so view changes run on the UI thread.
            mAdView.setOnShowNotify(new APAdvertisementView.IonShowNotify() {
                @Override
                public void onShow(boolean show) {
                    RVLogger.d(TAG, "IonShowNotify: " + show);
                    mAdViewReady = true;
                    mAdViewShow = show;
                    mContainer.post(new Runnable() {
                        @Override
                        public void run() {
                            showAllCardsIfReady();
                        }
                    });
                }
            });
            mAdView.updateSpaceCode(CITY_AD_SPACE_CODE);
        }

        if (mSocialCardEnabled) {
            CityCardInitializer.INSTANCE.init();
            // The load runs off the main thread; any throwable is only logged.
            ExecutorUtils.execute(ExecutorType.IO, new Runnable() {
                @Override
                public void run() {
                    try {
                        loadCardData(homeCity);
                    } catch (Throwable t) {
                        RVLogger.e(TAG, t);
                    }
                }
            });
        }
    }

    /**
     * Tries the cache first, then the RPC, then hands the result, which may be null, to the main
     * thread through onCardRpcDataReady.
     */
    private void loadCardData(HomeCityInfo homeCity) {
        if (null == homeCity) {
            RVLogger.d(TAG, "homeCity is null");
            return;
        }
        FetchBizCardFeedsResp rpcResponse = null;
        String topId = CityUtils.findTopRunningAppId();
        boolean enableCache = CityConfigUtils.getConfigBooleanOfJSONObject("picker_city_card_cache", topId, true);
        // The default lifetime is 12 h, i.e. 12 * 60 * 60 * 1000 = 43,200,000 ms; with caching off
        // the value is 0 and never read.
        long expiredTime = enableCache ? CityConfigUtils.getConfigLong("picker_city_card_expired_time", 12 * 60 * 60 * 1000L) : 0;
        // 读取未过期的缓存
        if (enableCache) {
            rpcResponse = CityCardDataCache.INSTANCE.get(homeCity.code, expiredTime);
        }
        if (rpcResponse != null) {
            RVLogger.d(TAG, "load card by cache data:" + homeCity.code);
            mCurrentCardFeeds = rpcResponse;
            // A cache hit is shown at once, and this flag makes showAllCardsIfReady start
            // doRpcUpdate to fetch fresh data afterwards.
            mNeedRpcUpdateAtCache = true;
        } else {
            boolean retry = CityConfigUtils.getConfigBooleanOfJSONObject("picker_city_card_rpc_retry", topId, false);
            rpcResponse = loadCardData(homeCity, retry);
            if (rpcResponse != null && enableCache) {
                // Only non-null responses are stored, and loadCardData returns non-null only for a
                // successful response with at least one card feed.
                CityCardDataCache.INSTANCE.put(homeCity.code, rpcResponse);
            }
        }

        if (rpcResponse == null) {
            RVLogger.d(TAG, "loadCardData resp null");
        }

        // 卡片数据加载完成，切换到主线程
        mHasCityRecommend = CityCardUtils.hasCityRecommend(rpcResponse);
        final FetchBizCardFeedsResp result = rpcResponse;
        ExecutorUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                onCardRpcDataReady(result);
            }
        });
    }

    /**
     * Returns a response only when it is successful and has a non-empty cardFeeds list; every
     * other outcome yields null. With retry true, a failed call is tried once more with retry
     * false; for example a response with success false goes to the inner call, which reports the
     * error if it also fails, while the outer call, whose retry is still true, does not report
     * again. A successful but empty response sets needRetry false, so it is not retried.
     */
    private FetchBizCardFeedsResp loadCardData(HomeCityInfo homeCity, boolean retry) {
        if (null == homeCity) {
            RVLogger.d(TAG, "homeCity is null");
            return null;
        }
        RpcService rpcService = (RpcService) LauncherApplicationAgent.getInstance()
                .getMicroApplicationContext().findServiceByInterface(RpcService.class.getName());
        // Without the RPC service the method returns null without retrying or reporting.
        if (null == rpcService) {
            return null;
        }
        FetchBizCardFeedsResp resp = null;
        // Stays -1 when the call throws; it is replaced only by the resultCode of a failed or
        // empty response.
        int status = -1;
        boolean needRetry = true;
        try {
            // 城市及区县信息
            JSONObject jsonObject = new JSONObject();
            boolean isMainland = homeCity.isMainLand;
            jsonObject.put("chineseMainLand", isMainland ? "Y" : "N");
            jsonObject.put("simpleCityName", homeCity.name);
            if (!TextUtils.isEmpty(homeCity.districtName)) {
                jsonObject.put("districtName", homeCity.districtName);
                jsonObject.put("districtCode", homeCity.districtCode);
            }

            FetchBizCardFeedsReq request = new FetchBizCardFeedsReq();
            request.lastQueryTime = 0;
            request.refreshMode = "refresh";
            request.bizCode = "CITY_SWITCH_PAGE";
            request.cityCode = homeCity.code;
            request.ext = jsonObject.toString();
            ContentExportRpc contentExportRpc = rpcService.getRpcProxy(ContentExportRpc.class);
            resp = contentExportRpc.fetchBizCardFeeds(request);
            // A null response throws when its fields are read and is handled by the catch path
            // like any other failure.
            boolean result = !resp.success;// success: true说明有资源
            if (resp.success && resp.cardFeeds != null && resp.cardFeeds.size() != 0) {
                RVLogger.d(TAG, "loadCardData response: " + resp.cardFeeds.size());
            } else {
                status = resp.resultCode;
                RVLogger.d(TAG, "loadCardData response nothing: " + request.cityCode);
                resp = null;
            }
            needRetry = result;
        } catch (Throwable t) {
            // An RpcException with code 1002 cancels the retry; with retry false, this call then
            // reports its own error with status -1.
            if (t instanceof RpcException && ((RpcException) t).getCode() == 1002) {
                retry = false;
            }
            RVLogger.e(TAG, t);
            resp = null;
        }

        // 加载不到资源需要重试一次
        if (resp == null && needRetry && retry) {
            // The nested call passes false, so there is never more than one retry.
            resp = loadCardData(homeCity, false);
        }
        if (resp == null && !retry) {// 重试机制只记录一次异常状态
            reportLoadCardError(status, null);
        }
        return resp;
    }

    /**
     * Runs on the main thread. Each call replaces the data source, releasing the previous one, so
     * only the newest feeds are bound.
     */
    private void onCardRpcDataReady(final FetchBizCardFeedsResp resp) {
        if (mDestroyed) {
            return;
        }
        if (null != mDataSource) {
            mDataSource.release();
        }

        Context ctx = mContainer.getContext();
        // Assigned before the IO task starts, because processCardDataToDataSource fills
        // mDataSource from that thread.
        mDataSource = new CityCardDataSource(ctx);
        mDataSource.setHasCityRecommend(mHasCityRecommend);
        if (null != resp) {
            // 开一个 IO 线程，处理数据
            ExecutorUtils.execute(ExecutorType.IO, new Runnable() {
                @Override
                public void run() {
                    try {
                        processCardData(resp);
                    } catch (Throwable t) {
                        RVLogger.e(TAG, t);
                    }
                }
            });
        } else {
            // A null response finishes the card path at once: ready but not shown, which still
            // lets the ad appear.
            mSocialCardReady = true;
            mSocialCardShow = false;
            mContainer.post(new Runnable() {
                @Override
                public void run() {
                    showAllCardsIfReady();
                }
            });
        }
    }

    /**
     * 处理卡片数据
     */
    private void processCardData(final FetchBizCardFeedsResp resp) {
        // 拼接模板版本
        final StringBuilder builder = new StringBuilder();
        // Joins the template versions with '_' as the type info for error reports; the separator
        // depends on the index, not on what was appended, so versions [null, 2, 4] give "_2_4".
        if (null != resp.templateInfos) {
            int size = resp.templateInfos.size();
            for (int i = 0; i < size; i++) {
                AtomicTemplateVO templInfo = resp.templateInfos.get(i);
                if (templInfo != null
                        && templInfo.version != null) {
                    if (i != 0) {
                        builder.append('_');
                    }
                    builder.append(String.valueOf(templInfo.version));
                }
            }
        }

        // Runs synchronously on this IO thread, so the data source is filled before the
        // main-thread post below.
        processCardDataToDataSource(resp);

        // 数据源处理完毕，切换到主线程
        final String cardTypes = builder.toString();
        ExecutorUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                // resultCode and cardTypes are used only if onCardDataReady has to report a
                // failure.
                onCardDataReady(mDataSource, resp.resultCode, cardTypes);
            }
        });
    }


    /**
     * 处理卡片数据至数据源 CityCardDataSource
     */
    private void processCardDataToDataSource(FetchBizCardFeedsResp resp) {
        int paddingLeft = DimensionUtil.dip2px(mContainer.getContext(), CARD_PADDING_DP_LEFT);
        int paddingRight = DimensionUtil.dip2px(mContainer.getContext(), CARD_PADDING_DP_RIGHT);
        // Card width is the screen width minus 24 dp of side padding; on a 1080 px screen at
        // density 3 that is 1080 - 36 - 36 = 1008 px.
        int cardWidth = mContainer.getContext().getResources().getDisplayMetrics().widthPixels - paddingLeft - paddingRight;
        List<CSTemplateInfo> templateInfoList = new ArrayList<CSTemplateInfo>();
        if (null != resp.templateInfos) {
            int size = resp.templateInfos.size();
            for (int i = 0; i < size; i++) {
                AtomicTemplateVO templInfo = resp.templateInfos.get(i);
                if (templInfo != null) {
                    // A template with no version is sent as version "0".
                    CSTemplateInfo info = new CSTemplateInfo.Builder().setBizCode(templInfo.bizCode)
                            .setTemplateId(templInfo.templateId).setVersion(templInfo.version == null ? "0" : templInfo.version.toString())
                            .setFileId(templInfo.fileId).setTplType(templInfo.tplType).setCardWidth(cardWidth).build();
                    templateInfoList.add(info);
                }
            }
        }
        // 模板为空时，本地默认显示一个天气模板
        if (templateInfoList.size() == 0) {
            // When no template is usable, a local weather template is used so the SDK still has
            // one to render with.
            CSTemplateInfo info = new CSTemplateInfo.Builder().setBizCode("CPTemplate")
                    .setTemplateId(WEATHER_CARD_ID).setVersion(WEATHER_CARD_VERSION)
                    .setTplType("cube").setCardWidth(cardWidth).build();
            templateInfoList.add(info);
        }

        // 获取到的卡片资源列表
        int size = resp.cardFeeds.size();
        // A max size of -1, the default, means no limit; with 8 feeds and a max of 5, only the
        // first 5 become cards.
        int configSize = CityConfigUtils.getConfigInt("picker_city_card_max_size", -1);
        if (configSize != -1 && size > configSize) {
            size = configSize;
        }
        List<CSCard> cardList = new ArrayList<CSCard>();
        for (int i = 0; i < size; i++) {
            ContentCardVO cardFeedVO = resp.cardFeeds.get(i);
            CSCard card = new CSCard.Builder().setCardId(cardFeedVO.cardId).setTemplateData(cardFeedVO.cardTemplateData)
                    .setLayoutType(cardFeedVO.cardLayOut).build();
            cardList.add(card);
        }

        // Sync processing makes the SDK call return the card instances on this thread.
        CSProcessOption csProcessOption = new CSProcessOption.Builder().
                setBizCode("CPTemplate").setSync(true).
                setDownLoadCard(true).build();

        // 调用卡片 SDK 处理卡片数据
        RVLogger.d(TAG, "processTemplateRes begin");
        // Stays empty if the card service is missing or process throws, which leads to the early
        // return below and leaves the data source's instances unchanged.
        List cardInstanceList = new ArrayList();
        CSService csService = CityCardUtils.getCardService();
        if (null != csService) {
            try {
                cardInstanceList = csService.process(cardList, templateInfoList, csProcessOption);
            } catch (Throwable t) {
                RVLogger.e(TAG, t);
            }
        }
        RVLogger.d(TAG, "processTemplateRes end");
        if (cardInstanceList == null || cardInstanceList.size() == 0) {
            RVLogger.d(TAG, "no card instance");
            return;
        }

        mDataSource.setCardInstances(cardInstanceList);
    }

    /**
     * Returns null when the picker service is missing or reports no current city.
     */
    private HomeCityInfo getHomeCity() {
        HomeCityPickerService cityService = (HomeCityPickerService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(HomeCityPickerService.class.getName());
        if (null != cityService) {
            HomeCityInfo cityInfo = cityService.getCurrentCity(true);
            if (null != cityInfo) {
                return cityInfo;
            }
        }
        return null;
    }


    /**
     * Runs on the main thread. Marks the card path ready even on failure; a missing view or one
     * with no children is reported with the response code and the template versions.
     */
    private void onCardDataReady(CityCardDataSource dataSource, int resultCode, String cardTypes) {
        if (mDestroyed) {
            return;
        }
        mSocialCardReady = true;

        LinearLayout view = dataSource.getOrBindCardView();
        if (null == view) {
            RVLogger.e(TAG, "getOrBindCardView null");
            reportLoadCardError(resultCode, cardTypes);
        } else if (view.getChildCount() == 0) {
            RVLogger.e(TAG, "card with no sub views");
            reportLoadCardError(resultCode, cardTypes);
        }
        mSocialCardShow = (null != view && view.getChildCount() != 0);

        mContainer.post(new Runnable() {
            @Override
            public void run() {
                showAllCardsIfReady();
            }
        });
    }

    /**
     * 刷新已展示的通用卡片
     */
    private void onCardDataUpdate() {
        // Refreshes only cards that are already on screen; otherwise it just logs.
        if (mSocialCardEnabled && mSocialCardShow) {
            mDataSource.refreshCards();
        } else {
            RVLogger.d(TAG, "onCardDataUpdate error");
        }
    }

    /**
     * Adds views only after each enabled source has reported, and returns early if that source's
     * view is already attached, so a second pass does not add it twice. For example, with both
     * enabled and the ad answering first, the first pass stops at the card check and the card's
     * own post adds both.
     */
    protected synchronized void showAllCardsIfReady() {
        // 主线程, 卡片显示到界面
        if (mCdpAdEnabled) {// 广告未回调或已添加到界面时不处理
            if (!mAdViewReady) {
                return;
            } else if (null != mAdView && null != mAdView.getParent()) {
                return;
            }
        }
        if (mSocialCardEnabled) {
            if (!mSocialCardReady) {
                return;
            } else if (mSocialCardShow && null != mDataSource && null != mDataSource.getCardView() && null != mDataSource.getCardView().getParent()) {
                return;
            }
        }
        // The ad is added before the card block, so it sits above it.
        if (mCdpAdEnabled && mAdViewShow) {
            mContainer.addView(mAdView);
        }

        if (mSocialCardEnabled && mSocialCardShow) {
            int paddingTop = 0;
            // The ad view carries its own 6 dp top padding, so the extra 4 dp is added only when
            // no ad is attached above the cards.
            if (null == mAdView || null == mAdView.getParent()) {
                paddingTop = DimensionUtil.dip2px(mContainer.getContext(), 4);
            }
            int paddingLeft = DimensionUtil.dip2px(mContainer.getContext(), CARD_PADDING_DP_LEFT);
            int paddingRight = DimensionUtil.dip2px(mContainer.getContext(), CARD_PADDING_DP_RIGHT);
            LinearLayout cardContainer = new LinearLayout(mContainer.getContext());
            cardContainer.setOrientation(LinearLayout.VERTICAL);
            cardContainer.setPadding(paddingLeft, paddingTop, paddingRight, 0);
            cardContainer.addView(mDataSource.getCardView());
            mContainer.addView(cardContainer);
            // Exposure is reported only when the card block is actually added.
            reportCardExpose();
        }
        // 上报卡片展示情况
        reportShowCardStatus();

        // Runs the refresh off the main thread while this flag is set, each time this method gets
        // past its guards.
        if (mNeedRpcUpdateAtCache) {
            ExecutorUtils.runNotOnMain(ExecutorType.IO, new Runnable() {
                @Override
                public void run() {
                    try {
                        doRpcUpdate();
                    } catch (Throwable t) {
                        RVLogger.e(TAG, t);
                    }
                }
            });
        }
        // Tells the tab view whether anything was shown: true if the ad or the cards were added.
        CityDistrictTabView tabView = HomeUICache.INSTANCE.getTopTabView();
        if (null != tabView) {
            // The flag passed is true when either the ad or the social card is shown.
            tabView.onCityCardComplete((mCdpAdEnabled && mAdViewShow)
                    || (mSocialCardEnabled && mSocialCardShow));
        }
    }

    /**
     * Refreshes cards first shown from the cache. It fetches once without retry, stores the new
     * response in the cache even when nothing changes on screen, and skips the rebuild when the
     * check is enabled and the data matches the current feeds. A missing home city makes
     * loadCardData return null, so nothing happens.
     */
    private void doRpcUpdate() {
        HomeCityInfo homeCity = getHomeCity();
        FetchBizCardFeedsResp rpcResponseNew = loadCardData(homeCity, false);
        if (rpcResponseNew != null) {
            // 更新卡片
            RVLogger.d(TAG, "processCardDataToDataSource by rpc update");
            try {
                CityCardDataCache.INSTANCE.put(homeCity.code, rpcResponseNew);
                // 稍作优化，若数据相同，不刷新
                boolean needCheckCardData = CityConfig.INSTANCE.isCheckCardDataNoChange();
                if (needCheckCardData && CityCardUtils.isSameCardData(mCurrentCardFeeds, rpcResponseNew)) {
                    RVLogger.d(TAG, "doRpcUpdate receive same data");
                    return;
                }
                // If this throws, the error is logged and the current feeds and refresh below
                // still proceed.
                processCardDataToDataSource(rpcResponseNew);
            } catch (Throwable t) {
                RVLogger.e(TAG, t);
            }
            // Kept as the baseline for the next same-data comparison.
            mCurrentCardFeeds = rpcResponseNew;
            mHasCityRecommend = CityCardUtils.hasCityRecommend(rpcResponseNew);
            // 在主线程刷新
            ExecutorUtils.runOnMain(new Runnable() {
                @Override
                public void run() {
                    try {
                        onCardDataUpdate();
                    } catch (Throwable t) {
                        RVLogger.e(TAG, t);
                    }
                }
            });
        }
    }

    /**
     * Forwarded only after a data source has been created.
     */
    @Override
    public void onResume(Activity activity) {
        RVLogger.d(TAG, "onResume");
        if (null != mDataSource) {
            mDataSource.onResume();
        }
    }

    /**
     * Forwarded only after a data source has been created.
     */
    @Override
    public void onPause(Activity activity) {
        RVLogger.d(TAG, "onPause");
        if (null != mDataSource) {
            mDataSource.onPause();
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        RVLogger.d(TAG, "onDestroy");
        // Set first so callbacks already posted to the main thread skip their work.
        mDestroyed = true;

        if (null != mDataSource) {
            mDataSource.onDestroy();
            mDataSource.release();
        }
    }

    @Override
    public void addHeaderViewOnLayoutChangeListener(View.OnLayoutChangeListener listener) {
        // Registers the listener only when one of the sources can change the header's layout.
        if (mCdpAdEnabled || mSocialCardEnabled) {
            mContainer.addOnLayoutChangeListener(listener);
        }
    }

    protected void reportLoadCardError(int resultCode, String typeInfo) {
        Map<String, String> map = new HashMap<>();
        // Holds -1 when the failure came from an exception rather than a response code.
        map.put("mapCode", String.valueOf(resultCode));
        // The RPC path passes null, so source is added only for failures after SDK processing.
        if (!TextUtils.isEmpty(typeInfo)) {
            map.put("source", typeInfo);
        }
        MapLoggerFactory.getBusinessLogger().logEvent(mContainer.getContext(), CityUtils.findTopRunningAppId(),
                "loadCardErr", map);
    }


    protected void reportShowCardStatus() {
        String type;
        // "3" means both were shown; "2" means cards are enabled and ready, whether or not they
        // are shown, e.g. ad shown but cards empty; "1" covers every other case.
        if (mCdpAdEnabled && mAdViewShow && mSocialCardEnabled && mSocialCardShow) {
            type = "3";
        } else if (mSocialCardEnabled && mSocialCardReady) {
            type = "2";
        } else {
            type = "1";
        }
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        MapLoggerFactory.getBusinessLogger().logEvent(mContainer.getContext(), CityUtils.findTopRunningAppId(),
                "showCard", map);
    }

    protected void reportCardExpose() {
        Map<String, String> map = new HashMap<>();
        map.put("hasCityRecommend",  mHasCityRecommend ? "Y" : "N");
        map.put("cityCode", HomeUICache.INSTANCE.getLastLocationCityCode());
        // Reads the home city through CityUtils rather than this class's own getHomeCity; the
        // current city code is added only when one is found.
        HomeCityInfo cityInfo = CityUtils.getHomeCity();
        if (null != cityInfo) {
            map.put("curCityCode", cityInfo.code);
        }
        SpmTracker.expose(mContainer.getContext(), "a14.b17107.c49786.d102424", "ALIPAYHOME", map);
    }
}

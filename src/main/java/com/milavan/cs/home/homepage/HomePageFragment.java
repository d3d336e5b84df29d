/*
 * Shows a home screen as a four-cell RecyclerView list (header with weather and statistics, tool
 * shortcuts, banner, job cards) inside a pull-to-refresh layout. After the activity is created it
 * first builds the list from cached grid data, then asks HomeDataManager for remote data. The
 * manager answers through onDataBack, which rebuilds all four cells and swaps them into the same
 * adapter. Remote reloads also run on a pull gesture and on a local broadcast saying the home tab
 * was selected. onResume sends a "network_disconnect" broadcast when no network is found.
 */
package com.milavan.cs.home.homepage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.milavan.bgx.athrun.AthrunBaseAdapter;
import com.milavan.bgx.athrun.AthrunViewTypeManager;
import com.milavan.bgx.athrun.ICellModel;
import com.milavan.bgx.athrun.view.BgxHeaderView;
import com.milavan.cs.R;
import com.milavan.cs.home.homepage.data.UserTaskEntryGridDo;
import com.milavan.cs.home.homepage.data.UserTaskStatisticsDo;
import com.milavan.cs.home.homepage.data.WeatherDataDo;
import com.milavan.cs.home.homepage.view.HomeHeaderView;
import com.milavan.cs.home.homepage.view.HomeStatisticItemView;
import com.milavan.cs.home.homepage.view.HomeStatisticsRowView;
import com.milavan.cs.home.homepage.view.HomeWeatherItemView;
import com.milavan.cs.home.homepage.view.ahtrunadapter.HomeBannerViewCreator;
import com.milavan.cs.home.homepage.view.ahtrunadapter.HomeHeaderCreator;
import com.milavan.cs.home.homepage.view.ahtrunadapter.HomeJobsCardCreator;
import com.milavan.cs.home.homepage.view.ahtrunadapter.HomeToolsCreator;
import com.milavan.cs.home.homepage.view.model.HomeBannerData;
import com.milavan.cs.home.homepage.view.model.HomeJobsCardData;
import com.milavan.cs.home.homepage.view.model.HomeToolsRowData;
import com.milavan.sdk.common.util.DisplayUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the HomeDataManager callback, so the manager hands fresh weather, statistics and grid
 * data back to onDataBack.
 */
public class HomePageFragment extends Fragment implements HomeDataManager.HomeDataCallback {

    /**
     * Once non-null, marks the view tree as already built, so later onCreateView calls return it
     * unchanged.
     */
    View contentView;
    RefreshLayout refreshLayout;
    BgxHeaderView headerView;
    RecyclerView recyclerView;
    AthrunBaseAdapter adapter;
    HomeDataManager dataManager;
    /**
     * Header height in dp, passed to DisplayUtils.dp2px as the pull header's minimum height.
     */
    private final int HEADER_HEIGHT=80;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Builds views only on the first call, so the header, its background and the layout
        // manager are not created again when the fragment's view is recreated.
        if(contentView==null){
            contentView= inflater.inflate(R.layout.fragment_home_page,null);

            refreshLayout=(RefreshLayout) contentView.findViewById(R.id.container);
            headerView=new BgxHeaderView(getActivity());
            headerView.setMinimumHeight(DisplayUtils.dp2px(getActivity(),HEADER_HEIGHT));
            headerView.setBackground(getActivity().getResources().getDrawable(R.drawable.home_weather_sunny_bg));
            refreshLayout.setRefreshHeader(headerView);
            // Both rates are relative to the header height: the header can be dragged at most its
            // own height, and it takes 30% of it to trigger a refresh.
            refreshLayout.setHeaderMaxDragRate(1f);
            refreshLayout.setHeaderTriggerRate(0.3f);
            recyclerView=(RecyclerView)contentView.findViewById(R.id.recycler);
            // Overrides default item params so each cell spans the full width and wraps its
            // content height.
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()) {
                @Override
                public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                    return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                            RecyclerView.LayoutParams.WRAP_CONTENT);
                }
            });

        }
        // Runs on every call, even for a reused view. A pull while a load is running starts no
        // second request, and the indicator then waits for that load's onDataBack to stop it.
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                    if(!dataManager.isLoading()) {
                        dataManager.loadRemoteData();
                    }
                }
            });
        }
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created here, not in onCreateView, so it must exist before loadLocalData reads its cache
        // and before any remote load.
        dataManager=new HomeDataManager(this);
        // Local data goes first so the list shows cached content at once; the remote answer later
        // replaces it in the same adapter.
        loadLocalData();
        loadRemoteData();
        initLocalbroadcast();
    }

    /**
     * Reloads only for the "ACTION_HOME_TAB_CHANGED" action whose "selectedTab" extra equals
     * "tab_work_bench_home"; a missing, empty or different tab is ignored.
     */
    private BroadcastReceiver mLocalReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("ACTION_HOME_TAB_CHANGED".equals(action)) {
                String targetTab = intent.getStringExtra("selectedTab");
                if (!TextUtils.isEmpty(targetTab)){
                    if ("tab_work_bench_home".equals(targetTab)){
                        loadRemoteData();
                    }
                }
            }
        }
    };

    /**
     * 接收标签切换广播，切回首页时刷新数据
     */
    private void initLocalbroadcast(){
        // Registration is skipped when the fragment has no activity, so no tab broadcast reaches
        // it in that case.
        if (getActivity() != null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("ACTION_HOME_TAB_CHANGED");
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
            localBroadcastManager.registerReceiver(mLocalReceiver, intentFilter);
        }
    }

    /**
     * Builds the first list from cached grid data only. The header has no weather or statistics
     * and uses the sunny image, and the banner is empty. Each call creates a new adapter and type
     * manager.
     */
    private void loadLocalData() {
        UserTaskEntryGridDo.UserTaskEntryGridData shortGridSource=dataManager.getCachedFunctionGridData();
        /**
         * head
         */
        HomeHeaderView.HomeHeadData headData=new HomeHeaderView.HomeHeadData(null,null,"home_weather_sunny.png");
        /**
         * tools
         */
        List<HomeToolsRowData.ToolItemData> tools=new ArrayList<>();
        // A null cache still yields all four cells, with empty tool and card lists.
        if(shortGridSource!=null){
            if(shortGridSource.getShortcutComponents()!=null&&shortGridSource.getShortcutComponents().size()>0){
                for(UserTaskEntryGridDo.GridItem griditem:shortGridSource.getShortcutComponents()){
                    UserTaskEntryGridDo.GridSchema schema=griditem.getSchema();
                    // Items without a schema are dropped, e.g. three shortcuts with one null
                    // schema give two tools.
                    if(schema!=null) {
                        tools.add(new HomeToolsRowData.ToolItemData(schema.getIcon(),schema.getTitle(),schema.getUrl(),griditem.getComponentCode()));
                    }
                }
            }
        }
        HomeToolsRowData toolsRowData=new HomeToolsRowData(tools);
        /**
         * grid
         */
        List<HomeJobsCardData.CardItem> itemDatas=new ArrayList<>();
        if(shortGridSource!=null){
            if(shortGridSource.getComponents()!=null&&shortGridSource.getComponents().size()>0){
                for(UserTaskEntryGridDo.GridItem griditem:shortGridSource.getComponents()){
                    UserTaskEntryGridDo.GridSchema schema=griditem.getSchema();
                    if(schema!=null) {
                        String imageUrl = schema.getIcon();
                        String title = schema.getTitle();
                        String clickUrl = schema.getUrl();
                        itemDatas.add(new HomeJobsCardData.CardItem(imageUrl, title, clickUrl, schema.getTag(), schema.getTagTxt(), griditem.getComponentCode()));
                    }
                }
            }
        }
        HomeJobsCardData cardData=new HomeJobsCardData(itemDatas);
        /**
         * banner
         */
        HomeBannerData bannerData=new HomeBannerData();
        // Insertion order is the display order: header, tools, banner, cards.
        List<ICellModel> cellModels=new ArrayList<>();
        cellModels.add(headData);
        cellModels.add(toolsRowData);
        cellModels.add(bannerData);
        cellModels.add(cardData);
        // Maps each cell's type key to the creator that builds its view holder; the adapter needs
        // every type present in the list registered here.
        AthrunViewTypeManager typeManager=new AthrunViewTypeManager();
        typeManager.addType(headData.getType(),new HomeHeaderCreator());
        typeManager.addType(toolsRowData.getType(),new HomeToolsCreator());
        typeManager.addType(cardData.getType(),new HomeJobsCardCreator());
        typeManager.addType(bannerData.getType(),new HomeBannerViewCreator());
        adapter=new AthrunBaseAdapter(cellModels,typeManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checks on every resume, so each return to the fragment while offline sends another
        // notice.
        nofityNetworkState();
    }

    /**
     * 网络通知
     */
    private void nofityNetworkState(){
        // Only the offline case broadcasts; regaining the network sends nothing.
        boolean networkState=isNetworkAvailable();
        if(!networkState&&getActivity()!=null){
            Intent intent = new Intent("network_disconnect");
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);

        }
    }

    private void loadRemoteData() {
        // Does nothing until onActivityCreated has created the manager.
        if(dataManager!=null) {
            dataManager.loadRemoteData();
        }
    }

    /**
     * Rebuilds every cell from the fresh sources, where a null source gives a default or empty
     * cell rather than dropping it. The existing adapter and its type manager are reused, with one
     * created only if none exists, and the types are registered again before the new list is set.
     */
    @Override
    public void onDataBack(WeatherDataDo.WeatherData weatherSource, UserTaskStatisticsDo.UserTaskStatisticsData statisticsSource, UserTaskEntryGridDo.UserTaskEntryGridData gridSource) {
        /**
         * head
         */
        HomeHeaderView.HomeHeadData headData=getHeadData(weatherSource,statisticsSource);
        /**
         * tools
         */
        HomeToolsRowData toolsRowData=getToolsRowData(gridSource);
        /**
         * grid
         */
        HomeJobsCardData cardData=getGridData(gridSource);
        /**
         * banner
         */
        HomeBannerData bannerData=new HomeBannerData();
        List<ICellModel> cellModels=new ArrayList<>();
        cellModels.add(headData);
        cellModels.add(toolsRowData);
        cellModels.add(bannerData);
        cellModels.add(cardData);
        AthrunViewTypeManager typeManager=null;
        if(adapter!=null){
            typeManager=adapter.getTypeManager();
        }
        else{
            // Covers the case where no adapter was built yet; the new one gets its type manager
            // before being attached to the list.
            adapter=new AthrunBaseAdapter();
            typeManager=new AthrunViewTypeManager();
            adapter.setTypeManager(typeManager);
            recyclerView.setAdapter(adapter);
        }

        typeManager.addType(headData.getType(),new HomeHeaderCreator());
        typeManager.addType(toolsRowData.getType(),new HomeToolsCreator());
        typeManager.addType(cardData.getType(),new HomeJobsCardCreator());
        typeManager.addType(bannerData.getType(),new HomeBannerViewCreator());
        adapter.setDataModel(cellModels);
        // The full list is replaced, so the whole adapter is notified instead of single items.
        adapter.notifyDataSetChanged();
        // Stops the pull indicator whether this load came from a pull, the tab broadcast or
        // startup.
        refreshLayout.finishRefresh();
    }

    /**
     * Defaults to the sunny images. Weather type 1 keeps them, 2 picks rain and 3 picks snow, and
     * any other value also stays sunny. For example, type 2 gives "home_weather_rain_icon.png",
     * "home_weather_rain.png" and the rain pull-header background.
     */
    private HomeHeaderView.HomeHeadData getHeadData(WeatherDataDo.WeatherData weatherSource, UserTaskStatisticsDo.UserTaskStatisticsData statisticsSource){
        /**
         * weatheritem
         */
        String weatherImg = "home_weather_sunny_icon.png";
        String bgImg = "home_weather_sunny.png";

        // Stays null when there is no weather source, so the header gets no weather item but still
        // gets a background image name.
        HomeWeatherItemView.HomeWeatherItemViewData weatherItemViewData=null;
        if(weatherSource!=null) {
            int type = weatherSource.getWeatherType();
            int bgRes=R.drawable.home_weather_sunny_bg;
            switch (type) {
                case 1:
                    weatherImg = "home_weather_sunny_icon.png";
                    bgImg = "home_weather_sunny.png";
                    break;
                case 2:
                    weatherImg = "home_weather_rain_icon.png";
                    bgImg = "home_weather_rain.png";
                    bgRes=R.drawable.home_weather_rain_bg;
                    break;
                case 3:
                    weatherImg = "home_weather_snow_icon.png";
                    bgImg = "home_weather_snow.png";
                    bgRes=R.drawable.home_weather_snow_bg;
                    break;
            }
            weatherItemViewData=new HomeWeatherItemView.HomeWeatherItemViewData(weatherSource.getTemperature(), weatherImg, weatherSource.getTip());
            // The pull header background is changed only while the fragment is attached, because
            // getResources needs an attached fragment.
            if(isAdded()&&getActivity()!=null) {
                headerView.setBackground(getResources().getDrawable(bgRes));
            }

        }
        /**
         * statistics
         */
        HomeStatisticsRowView.HomeStaticsViewData staticsViewData=null;
        // A non-null source with an empty or null list still gives view data holding an empty
        // list; only a null source leaves it null.
        if(statisticsSource!=null) {
            List<UserTaskStatisticsDo.SimpleData> data = statisticsSource.getSimpleData();
            List<HomeStatisticItemView.HomeStatisticItemData> itemDatas = new ArrayList<>();
            if (data != null && data.size() > 0) {
                for (UserTaskStatisticsDo.SimpleData item : data) {
                    itemDatas.add(new HomeStatisticItemView.HomeStatisticItemData(item.url, item.title, item.number, item.componentCode));
                }
            }
            staticsViewData = new HomeStatisticsRowView.HomeStaticsViewData(itemDatas);
        }
        HomeHeaderView.HomeHeadData headData=new HomeHeaderView.HomeHeadData(weatherItemViewData,staticsViewData,bgImg);
        return headData;
    }

    /**
     * Same mapping as the tools step in loadLocalData: shortcut components with a schema become
     * tool items carrying icon, title, URL and component code.
     */
    private HomeToolsRowData getToolsRowData(UserTaskEntryGridDo.UserTaskEntryGridData shortGridSource){
        List<HomeToolsRowData.ToolItemData> tools=new ArrayList<>();
        if(shortGridSource!=null){
            if(shortGridSource.getShortcutComponents()!=null&&shortGridSource.getShortcutComponents().size()>0){
                for(UserTaskEntryGridDo.GridItem griditem:shortGridSource.getShortcutComponents()){
                    UserTaskEntryGridDo.GridSchema schema=griditem.getSchema();
                    if(schema!=null) {
                        tools.add(new HomeToolsRowData.ToolItemData(schema.getIcon(), schema.getTitle(), schema.getUrl(), griditem.getComponentCode()));
                    }
                }
            }
        }
        HomeToolsRowData toolsRowData=new HomeToolsRowData(tools);
        return toolsRowData;
    }

    /**
     * Uses the regular component list rather than the shortcut list, and keeps each schema's tag
     * and tag text on the card item.
     */
    private HomeJobsCardData getGridData(UserTaskEntryGridDo.UserTaskEntryGridData shortGridSource){
        List<HomeJobsCardData.CardItem> itemDatas=new ArrayList<>();
        if(shortGridSource!=null){
            if(shortGridSource.getComponents()!=null&&shortGridSource.getComponents().size()>0){
                for(UserTaskEntryGridDo.GridItem griditem:shortGridSource.getComponents()){
                    UserTaskEntryGridDo.GridSchema schema=griditem.getSchema();
                    if(schema!=null) {
                        String imageUrl = schema.getIcon();
                        String title = schema.getTitle();
                        String clickUrl = schema.getUrl();
                        itemDatas.add(new HomeJobsCardData.CardItem(imageUrl, title, clickUrl, schema.getTag(), schema.getTagTxt(), griditem.getComponentCode()));
                    }
                }
            }
        }
        HomeJobsCardData cardData=new HomeJobsCardData(itemDatas);
        return cardData;
    }

    /**
     * 检查当前是否有可用网络
     */
    public boolean isNetworkAvailable() {
        if (getActivity() != null) {
            Context context = getActivity().getApplicationContext();
            // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity == null) {
                return false;
            } else {
                // 获取网络连接管理的对象
                NetworkInfo info = connectivity.getActiveNetworkInfo();
                if (info == null || !info.isAvailable()) {
                    return false;
                }
            }
        }
        return true;
    }


    @Override
    public void onDestroyView() {
        // Undoes the registration made in onActivityCreated through initLocalbroadcast.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mLocalReceiver);
        super.onDestroyView();
    }
}

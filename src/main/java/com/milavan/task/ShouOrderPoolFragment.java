/*
 * Hosts a tabbed pickup-order screen with five list fragments (unfinished, awaiting payment,
 * awaiting print, exception and finished) and keeps their tab badges in step with the server and
 * with offline data. The constructor subscribes to the offline loader, the new-order helper and a
 * local home-tab broadcast, and onDestroy removes all three. Tab counts come from a count request
 * whose reply also updates the merchant badge and the train view, then triggers the announcement
 * load. Menu clicks either open other pages through the router or run two chained city and
 * phone-report requests. Offline load progress arrives through the IResultAllCallback methods and
 * drives a small counter in the top-right menu.
 */
package com.milavan.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.bgx.mtop.CNMtopNetwork;
import com.milavan.bgx.mtop.CNMtopRequest;
import com.milavan.bgx.mtop.ICNNetWorkResultListener;
import com.milavan.bgxlibrary.CommonRouter;
import com.milavan.component.adapter.CNViewPagerAdapter;
import com.milavan.component.base.Action;
import com.milavan.component.base.IResultAllCallback;
import com.milavan.component.bean.ResponseDo;
import com.milavan.component.bean.sub.NoticeInfo;
import com.milavan.component.insight.base.InsightNodeDef;
import com.milavan.component.offline.OfflineManager;
import com.milavan.component.prefer.CNPrefer;
import com.milavan.component.ui.CNDialog;
import com.milavan.component.ui.CNListFragment;
import com.milavan.component.ui.CNSlideLayout;
import com.milavan.component.ui.CNTabLayout;
import com.milavan.component.ui.MutiTabsFragment;
import com.milavan.component.util.FeedbackUtil;
import com.milavan.component.util.ListUtil;
import com.milavan.component.util.Toolkit;
import com.milavan.foundation.base.ICard;
import com.milavan.foundation.bean.CNTag;
import com.milavan.foundation.util.DisplayUtil;
import com.milavan.hunter.sdk.HunterTrack;
import com.milavan.permission.PermissionChecker;
import com.milavan.reminder.CNReminder;
import com.milavan.reminder.permission.PermissionActivity;
import com.milavan.sdk.user.R;
import com.milavan.task.asssist.AssistHelper;
import com.milavan.task.base.ListConfig;
import com.milavan.task.panel.LocalNotice;
import com.milavan.task.panel.component.TrainView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click handler for every top-right and drop-down menu view, and as the offline
 * loader's progress callback under key 1.
 */
@InsightNodeDef(key = "tab_curisor_task", type=1000, desc="揽件列表",moduleType = "native")
public class ShouOrderPoolFragment extends MutiTabsFragment implements View.OnClickListener,IResultAllCallback {
    /**
     * Both views are bound in createMenu, which runs from customView; until then they stay null,
     * so each offline callback checks them first.
     */
    View progressBar = null;
    TextView progressCount = null;

    /**
     * Holds the city id after the first successful lookup, so later lookups answer at once without
     * a request; the report-confirm path in onClick passes this field as it stands.
     */
    String userCityId = null;
    /**
     * Receives a string map whose "success" entry is "true" or "false", plus "cityId" or
     * "errorMsg" depending on the request.
     */
    public interface resultCallback {
        void onResult(HashMap<String,String> map);
    }

    /**
     * Registered for ACTION_HOME_TAB_SINGLE_CLICK from the constructor and unregistered in
     * onDestroy.
     */
    BroadcastReceiver reciver = new BroadcastReceiver(){

        @Override
        public void onReceive(Context context, Intent intent) {
            String tabId = intent.getStringExtra("tabId");
            Log.e("MutiTabsFragment", "onreceive broadcast:"+tabId);
          // Calling equalsIgnoreCase on the literal means a missing tabId extra (null) is treated
          // as some other tab and ignored.
          if (!"tab_curisor_task".equalsIgnoreCase(tabId)) {
              return;
          }

          // With changeTab true the home tab has just switched here, so the waiting count is
          // refreshed and the train view refreshes only when no feedback dialog was opened;
          // otherwise the tap is fed to the single/double-tap detector.
          boolean isSwitch = intent.getBooleanExtra("changeTab",false);
          if (isSwitch) {
              tryRefreshWaitng();
              if (!checkFeedBack()) {
                  checkCondition();
              }

          } else {
              onParentTabClick();
          }

        }
    };

    /**
     * Stays true until checkFeedBack finishes a pass without showing the dialog; after that every
     * call returns false at once.
     */
    boolean checkFeedback = true;

    /**
     * Registration happens at construction, before the fragment is attached, which is why the
     * broadcast receiver is registered against the application context.
     */
    public ShouOrderPoolFragment() {
        OfflineManager.getInstance().registerLoadListener(1, this);
        ListUtil.recoverSortTypeCache();
        HunterTrack.getInstance().hitStart("taking-list-init", null);
        registerNewOrderCallback();
        registerTabClick();
    }

    @Override
    protected void loadTabsCount(final List<CNTabLayout.TabItem> tabs) {
        super.loadTabsCount(tabs);
        if (tabs == null) {
            return;
        }
        int status = Constains.SFTYPE.WAIT_TAKING;
        // If more than one tab reports selected, the last one in list order wins.
        for (CNTabLayout.TabItem item : tabs) {
            if (item.isSelected()) {
                status = item.getId();
            }
        }
        CNMtopRequest.Builder builder = new CNMtopRequest.Builder();
        Map<String,String> parmas = new HashMap<>();
        parmas.put("appVersion", "1");
        parmas.put("sfType", status + "");
        builder.setApi("mtop.milavan.tdtaskcenter.undonecount").setDataParam(parmas).setVersion("1.0");
        // Whether offline data is usable is read before the request is sent, so the reply uses the
        // offline state as it was at request time.
        boolean canOff = OfflineManager.getInstance().canUse(1);
        CNMtopNetwork network = new CNMtopNetwork();
        network.requestData(builder.build(), ResponseDo.class, new ICNNetWorkResultListener<ResponseDo>(){
            @Override
            public void onSuccess(ResponseDo data) {
                if (data != null && data.data != null) {
                    JSONObject msg = data.data;
                    // Every count defaults to 0 when its key is missing from the reply.
                    int waitConfirmCount = msg.containsKey("waitConfirmCount")?msg.getIntValue("waitConfirmCount"):0;
                    LocalNotice.getInstance().setWaitConfirmCount(waitConfirmCount);

                    int merchantCount = msg.containsKey("merchantCount")?msg.getIntValue("merchantCount"):0;
                    setMerchantCount(merchantCount);
                    int undone = msg.containsKey("unDoneTaskCount")?msg.getIntValue("unDoneTaskCount"):0;
                    int waitPrint = msg.containsKey("waitPrintMailCount")?msg.getIntValue("waitPrintMailCount"):0;
                    int ERROR = msg.containsKey("waitReturnPkgCount")?msg.getIntValue("waitReturnPkgCount"):0;
                    // When offline data is usable, the unfinished count comes from the offline
                    // loader instead of the server, so the badge matches the offline-backed list.
                    if (canOff) {
                        undone = OfflineManager.getInstance().getCount(1);
                    }
                    // Indexes follow customTopTabs: 0 is unfinished, 2 awaiting print, 3
                    // exceptions; tabs 1 and 4 are not set here. For example, a reply with
                    // unDoneTaskCount 7 and waitReturnPkgCount 2 puts 7 on tab 0 and 2 on tab 3.
                    if (!tabs.isEmpty()) {
                        tabs.get(0).setNum(undone);
                        tabs.get(2).setNum(waitPrint);
                        tabs.get(3).setNum(ERROR);
                    }
                    // Announcements load after every count reply, successful or not, so the notice
                    // bar is refreshed either way.
                    refrshTabs();
                    loadAnnounce();
                    // The train view is given the same unfinished count that was put on tab 0.
                    if (trainView != null) {
                        trainView.setOrderCount(undone);
                    }
                }

            }

            @Override
            public void onFail(String a, String s, String msg) {
                loadAnnounce();
                HunterTrack.getInstance().hitS("taking-load-count-fail", "", null);
            }
        });
    }

    /**
     * Only the first tab fetches remote announcements, but applyNoticeView also runs straight
     * away, so the bar first shows the stored notices and shows them again once the reply arrives.
     */
    private void loadAnnounce() {
        if (getCurrentTabIndex() == 0) {
            CNMtopRequest.Builder builder = new CNMtopRequest.Builder();
            builder.setApi("mtop.caniao.tdtaskcenter.announcement").setVersion("1.0");
            CNMtopNetwork network = new CNMtopNetwork();
            network.requestData(builder.build(), ResponseDo.class, new ICNNetWorkResultListener<ResponseDo>(){
                @Override
                public void onSuccess(ResponseDo data) {
                    if (data == null || data.data == null) {
                        return;
                    }
                    JSONObject msg = data.data;
                    if (msg.containsKey("result")) {
                        JSONArray array = msg.getJSONArray("result");
                        if (array != null) {
                            List<NoticeInfo> list = new ArrayList<>();
                            for (int i = 0; i < array.size(); i++) {
                                JSONObject item = array.getJSONObject(i);
                                // Each array element is mapped to NoticeInfo with fastjson's
                                // toJavaObject.
                                NoticeInfo info = item.toJavaObject(NoticeInfo.class);
                                list.add(info);
                            }
                            // An empty array still replaces the stored remote notices, which
                            // clears them.
                            LocalNotice.getInstance().setRemoteNotice(list);
                            applyNoticeView();
                        }
                    }
                }

                @Override
                public void onFail(String errorCode, String errorMessage, String errorBody) {
                    applyNoticeView();
                }
            });
        }
        applyNoticeView();
    }

    /**
     * Looks up the user's city id, answering from userCityId when it is cached and a callback is
     * given; otherwise it sends a request and caches any non-null cityId it gets back.
     */
    private void getUserCityId(resultCallback block){
        HashMap<String,String> resultMap = new HashMap<>();
        if (userCityId != null && block != null) {
            resultMap.put("success", "true");
            resultMap.put("cityId", userCityId);
            block.onResult(resultMap);
            return;
        }

        CNMtopRequest.Builder builder = new CNMtopRequest.Builder();
        HashMap<String, String> params = new HashMap<>();
        builder.setApi("mtop.milavan.kiwi.org.queryCurrentOrgInfo").setDataParam(params).setVersion("1.0");
        CNMtopNetwork network = new CNMtopNetwork();
        network.requestData(
            builder.build(),
            ResponseDo.class,
            new ICNNetWorkResultListener<ResponseDo>() {
                public void onSuccess(ResponseDo data) {
                    // A null reply or null data ends here without calling the callback, so callers
                    // never hear back in that case.
                    if (data == null || data.data == null) {
                        return;
                    }
                    JSONObject msg = data.data;
                    if (msg.containsKey("result")) {
                        JSONObject result = msg.getJSONObject("result");
                        String cityId = null;
                        if (result.containsKey("cityId")) {
                            cityId = result.getString("cityId");
                        }
                        // Only a present cityId marks success and fills the cache; a result
                        // without it yields "success" "false" and no cityId.
                        if (cityId != null) {
                            resultMap.put("success", "true");
                            resultMap.put("cityId", cityId);
                            userCityId = cityId;
                        } else {

                            resultMap.put("success", "false");
                        }
                        if(block != null) {
                            block.onResult(resultMap);
                        }
                    }
                    else {
                        resultMap.put("success", "false");
                        if(block != null) {
                            block.onResult(resultMap);
                        }
                    }
                }

                @Override
                public void onFail(String a, String errorMsg, String s) {
                    resultMap.put("success", "false");
                    // A network failure always reports "false", with the server's message or a
                    // fixed fallback when the message is null.
                    resultMap.put("errorMsg", errorMsg == null ? "网络请求失败,请稍后再试":errorMsg);
                    if(block != null) {
                        block.onResult(resultMap);
                    }
                }
           }
        );
    }

    /**
     * Sends one of two phone-report requests: type "entry" picks the eligibility check used to
     * show the report menu item, and any other type files the report itself.
     */
    private void phoneAppealEvent(String type, String cityId, resultCallback block) {
        String api = "mtop.milavan.yima.communication.reportTinyphoneEvent";
        if ("entry".equals(type)) {
            api = "mtop.milavan.yima.communication.canReportTinyphoneReduceEvent";
        }
        final HashMap<String,String> resultMap = new HashMap<>();
        CNMtopRequest.Builder builder = new CNMtopRequest.Builder();
        Map<String,String> params = new HashMap<>();
        params.put("appVersion", "1");
        params.put("cityId", cityId);
        builder.setApi(api).setDataParam(params).setVersion("1.0");
        CNMtopNetwork network = new CNMtopNetwork();
        network.requestData(
            builder.build(),
            ResponseDo.class,
            new ICNNetWorkResultListener<ResponseDo>() {
                public void onSuccess(ResponseDo data) {
                    if (data == null || data.data == null) {
                        return;
                    }
                    JSONObject msg = data.data;
                    // Expects the answer nested under a "data" key; without it the callback gets
                    // "false" and the format-error text.
                    if (msg.containsKey("data")) {
                        JSONObject result = msg.getJSONObject("data");
                        // The defaults stand in for missing fields, so a reply with "successful"
                        // but no "errorMsg" still carries the format-error text; callers therefore
                        // test "success" before reading the message.
                        String status = "false";
                        String errorMsg = "返参格式错误";
                        if (result.containsKey("successful")) {
                            status = result.getString("successful");
                        }
                        if (result.containsKey("errorMsg")) {
                            errorMsg  = result.getString("errorMsg");
                        }
                        resultMap.put("success", status);
                        resultMap.put("errorMsg", errorMsg);
                        if(block != null) {
                            block.onResult(resultMap);
                        }
                    }
                    else {
                        resultMap.put("success", "false");
                        resultMap.put("errorMsg", "返参格式错误");
                        if(block != null) {
                            block.onResult(resultMap);
                        }
                    }
                }

                @Override
                public void onFail(String a, String errorMsg, String s) {
                    resultMap.put("success", "false");
                    resultMap.put("errorMsg", errorMsg == null ? "网络请求失败,请稍后再试":errorMsg);
                    if(block != null) {
                        block.onResult(resultMap);
                    }
                }
            }
        );
    }

    private void applyNoticeView() {
        // Posts to the main looper because it is called from network callbacks as well as from the
        // UI thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The tab index is read when the runnable runs, not when it is posted, so the
                // notices match whichever tab is current at that moment.
                int tabindex = getCurrentTabIndex();
                List<NoticeInfo> list =  LocalNotice.getInstance().getAll(tabindex);
                setNoticeView(list);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a visible train view is refreshed on resume.
        if (trainView != null && trainView.getVisibility() == View.VISIBLE) {
            trainView.refresh();
        }
    }

    private void checkCondition() {
        if (trainView != null) {
            trainView.refresh();
        }
    }

    private void registerTabClick() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_HOME_TAB_SINGLE_CLICK");
        // The application context keeps this registration independent of the fragment's own
        // context, which may not exist yet when the constructor runs.
        LocalBroadcastManager.getInstance(Toolkit.getApplication()).registerReceiver(reciver,filter);
    }

    /**
     * Returns true only when it has just shown the feedback dialog. State lives in the
     * "use_new_list" UI preference: the first call records firstTime and turns on the preference
     * notice.
     */
    private boolean checkFeedBack() {
        if (!checkFeedback) {
            return false;
        }
        JSONObject oldJson = CNPrefer.getInstance().getUIPrefer("use_new_list");
        if (oldJson != null && oldJson.containsKey("firstTime")) {
            long fisrt = oldJson.getLongValue("firstTime");
            // The threshold is one day, 86,400,000 ms. For example, firstTime T and now T+25h with
            // no "feedback" key shows the dialog; T+23h does not, and that pass also switches
            // checkFeedback off.
            if (System.currentTimeMillis()-fisrt >= 1000L*60*60*24 && !oldJson.containsKey("feedback")) {
                showFeedback();
                // Writing the "feedback" marker keeps the dialog from appearing again even though
                // checkFeedback stays true on this path.
                oldJson.put("feedback",1);
                CNPrefer.getInstance().setUIPrefer("use_new_list", oldJson);
                return true;
            }
        }
        else {
            if (oldJson == null) {
                oldJson = new JSONObject();
            }
            oldJson.put("firstTime",System.currentTimeMillis());
            CNPrefer.getInstance().setUIPrefer("use_new_list", oldJson);
            LocalNotice.getInstance().setShowPreferNotify(true);
        }
        // Reached on the first-run path and whenever the time or marker test fails, so later calls
        // in this instance skip the preference read.
        checkFeedback = false;
        return false;
    }

    /**
     * Gets new-order cards from AssistHelper; a non-empty list shows the tip with ListUtil's
     * total, and an empty or null list hides it.
     */
    AssistHelper.Action newOrderListener = new AssistHelper.Action() {
        @Override
        public void onAction(List<ICard> list) {
            if (list != null && list.size() > 0) {
               setNewOrderTip("您有"+ ListUtil.getTotalNum(list)+"笔新的裹裹揽件订单！");
            }else{
                setNewOrderTip(null);
            }
        }

        @Override
        protected void onHide() {
            // When the helper hides its panel, the tip is cleared and the waiting tab count is
            // re-read from the offline loader.
            setNewOrderTip(null);
            tryRefreshWaitng();
        }
    };
    private void registerNewOrderCallback() {
        AssistHelper.getInstance().registerListener(newOrderListener);
    }

    /**
     * Runs on the main looper; if the tip views are not bound yet, the message is dropped rather
     * than kept for later.
     */
    private void setNewOrderTip(final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable(){
            @Override
            public void run() {
                if (tipContainer == null || tipText == null) {
                    return;
                }
                // Null or empty text hides the tip container instead of showing a blank tip.
                if (TextUtils.isEmpty(msg)) {
                    tipContainer.setVisibility(View.GONE);
                }else{
                    tipText.setText(msg);
                    tipContainer.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);
    }

    /**
     * Offers the call-reminder permission dialog at most twice. It needs the reminder enabled,
     * Android N or later, the reminder permission not yet granted and CALL_PHONE already granted.
     */
    private void initCallReminder() {
        try {
            final Context context = getActivity();
            boolean support = CNReminder.getInstance(context).isEnable() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
            if (!support) {
                return;
            }
            boolean hasPermission = CNReminder.getInstance(context).isHasPermission(context);
            if (hasPermission) {
                return;
            }

            JSONObject oldJson = CNPrefer.getInstance().getUIPrefer("call-reminder");
            int time = 0;
            if (oldJson != null && oldJson.containsKey("remindTimes")) {
                time = oldJson.getIntValue("remindTimes");
            }
            // For example, a stored remindTimes of 1 passes, is raised to 2 and the dialog shows;
            // the next call stops here.
            if (time >= 2) {
                return;
            }

            if (!PermissionChecker.hasPermissions(context, "android.permission.CALL_PHONE")) {
                return;
            }
            // The counter is saved before the dialog appears, so each showing counts whichever
            // button is pressed.
            time++;
            if (oldJson == null) {
                oldJson = new JSONObject();
            }
            oldJson.put("remindTimes",time);
            CNPrefer.getInstance().setUIPrefer("call-reminder", oldJson);

            CNDialog.Builder build = new CNDialog.Builder(context);
            build.setTitle("智能来电提醒").setMessage("是否开启?可以帮助您在客户来电时展示客户信息。")
                    .setNegativeButton("暂不开通", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).setPositiveButton("去开通",new DialogInterface.OnClickListener(){
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(context, PermissionActivity.class);
                    context.startActivity(intent);
                }
            });
            build.create().show();
        }catch (Exception e) {
            Log.e("MutiTabsFragment",Log.getStackTraceString(e));
        }
    }

    @Override
    protected CNViewPagerAdapter getViewPagerAdapter(final FragmentManager fm) {
        CNViewPagerAdapter adp = new CNViewPagerAdapter(fm);
        // The order must match customTopTabs, since tab indexes map to these pages and
        // tryRefreshWaitng refreshes fragments[0] directly.
        fragments = new CNListFragment[] {
                new WaitTakeFragment(),
                new WaitPayFragment(),
                new WaitPrintFragment(),
                new PickExceptionFragment(),
                new HistoryFragment()
        };
        for (CNListFragment fragment : fragments)
        {
            // Every page refreshes the tab counts when it finishes loading or reports a count
            // change.
            fragment.setLisfCycle(new CNListFragment.ILife(){
                @Override
                public void onRefreshCompleted(CNListFragment fragment) {
                    ShouOrderPoolFragment.this.refreshTabsCount();
                    if (fragment != null) {
                        List<ICard> cards = fragment.getAllCards();
                        // An empty page after a refresh expands the app bar so the header is fully
                        // shown.
                        if (cards == null || cards.size() <= 0) {
                            expandAppbarLayout();
                        }
                    }
                    // A completed refresh on any page clears the new-order notification.
                    AssistHelper.getInstance().clearNewOrderNotification();
                }

                @Override
                public void onCountMayChanged(CNListFragment fragment) {
                    ShouOrderPoolFragment.this.refreshTabsCount();
                }
            });
            // All pages share this fragment's slide menu layout.
            fragment.setMenuLayout(getMenuLayout());
            // A page reporting new sub-tags makes the host rebuild its sub-tab row.
            fragment.setOnRefreshSubTabs(new Action<List<CNTag>>(){

                @Override
                public void onAction(List<CNTag> list) {
                    ShouOrderPoolFragment.this.setSubTab();
                }
            });
        }
        adp.setFragments(fragments);
        return adp;
    }

    /**
     * Filled by getViewPagerAdapter and null until then, which tryRefreshWaitng checks.
     */
    CNListFragment[] fragments = null;
    TextView numView = null;

    View tipContainer = null;
    TextView tipText = null;

    View   refreshDir = null;
    TrainView trainView = null;
    /**
     * Inflates the top-right search, more and scan buttons, sends their clicks to onClick, and
     * binds the offline progress views.
     */
    View createMenu() {
        View view  = LayoutInflater.from(getContext()).inflate(R.layout.top_right_menus,null);
        view.findViewById(R.id.search).setOnClickListener(this);
        view.findViewById(R.id.more).setOnClickListener(this);
        View scan = view.findViewById(R.id.scan);
        scan.setOnClickListener(this);
        // The scan button is forced visible whatever the layout's default.
        scan.setVisibility(View.VISIBLE);

        progressBar = view.findViewById(R.id.progressBar);
        progressCount = (TextView) view.findViewById(R.id.progresscCount);
        return view;
    }

    @Override
    protected void customView(View root) {
        super.customView(root);
        numView = (TextView) root.findViewById(R.id.top_num);
        trainView = (TrainView) root.findViewById(R.id.trainView);
        // The train view needs the hosting activity, so customView must run while the fragment is
        // attached.
        trainView.setOwner(getActivity());
        tipContainer = root.findViewById(R.id.tipContainer);
        tipText = (TextView) root.findViewById(R.id.tipText);

        refreshDir = root.findViewById(R.id.refreshDir);
        refreshDir.setVisibility(View.VISIBLE);
        // The refresh button clears the new-order notification and reloads the waiting count from
        // offline data.
        refreshDir.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                AssistHelper .getInstance().clearNewOrderNotification();
                tryRefreshWaitng();
            }
        });

        tipContainer.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                AssistHelper .getInstance().showNewOrderPanel();
            }
        });
        // Opening batch print flags the current list with setNeedRefresh before the user leaves.
        root.findViewById(R.id.jumpM).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonRouter.getInstance().launch("merchant-batch-print");
                ShouOrderPoolFragment.this.setNeedRefresh();
            }
        });
        // The menu is placed at the right edge, vertically centred, inside menuLayout.
        FrameLayout layout = (FrameLayout) root.findViewById(R.id.menuLayout);
        FrameLayout.LayoutParams plp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        plp.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        layout.addView(createMenu(), plp);
        // Starting at 0 hides the merchant badge until the first count reply.
        setMerchantCount(0);
    }

    /**
     * The badge shows only for positive counts; zero or a negative value hides it.
     */
    private void setMerchantCount(int number) {
        if (numView != null) {
            numView.setText(number+"");
            numView.setVisibility(number > 0?View.VISIBLE:View.GONE);
        }
    }

    /**
     * Tab ids come from Constains.SFTYPE; their order is relied on by loadTabsCount and
     * getViewPagerAdapter.
     */
    @Override
    protected List<CNTabLayout.TabItem> customTopTabs() {
        List<CNTabLayout.TabItem> tabs = new ArrayList<>();
        tabs.add(new CNTabLayout.TabItem(Constains.SFTYPE.WAIT_TAKING, "未完成", 10000));
        tabs.add(new CNTabLayout.TabItem(Constains.SFTYPE.WAITPAYING, "待支付", 0));
        tabs.add(new CNTabLayout.TabItem(Constains.SFTYPE.WAIT_PRINT, "待打印", 0));
        tabs.add(new CNTabLayout.TabItem(Constains.SFTYPE.PICK_EXCEPTION, "异常件", 0));
        tabs.add(new CNTabLayout.TabItem(Constains.SFTYPE.HISTORY, "已完成", 0));
        return tabs;
    }

    /**
     * The "more" branch builds and shows the drop-down menu and returns early; every other branch
     * falls through and hides the menu at the end.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.more) {
            // A fresh menu view is inflated on each open, so listeners and visibility are set
            // again every time.
            final View root = LayoutInflater.from(getContext()).inflate(R.layout.taking_menu, null);
            CNSlideLayout menuLayout = getMenuLayout();
            // City lookup chains into the eligibility check, and the report item's visibility is
            // set from that answer, possibly after the panel is already on screen; if a step
            // fails, the item keeps the visibility the layout gave it.
            getUserCityId((map)->{
                String success = map.get("success");
                if ("true".equals(success) && map.containsKey("cityId")) {
                    phoneAppealEvent("entry",map.get("cityId"),(_map)->{
                        String future = _map.get("success");
                        int visible = "true".equals(future) ? View.VISIBLE: View.GONE;
                        root.findViewById(R.id.dial_abnormity).setVisibility(visible);
                    });
                }
            });
            // Without a slide layout the menu is never shown, though the city lookup above has
            // already started.
            if (menuLayout != null) {
                root.findViewById(R.id.prefer_btn).setOnClickListener(this);
                root.findViewById(R.id.group_manager).setOnClickListener(this);
                root.findViewById(R.id.scan_take).setOnClickListener(this);
                root.findViewById(R.id.batch_print).setOnClickListener(this);
                root.findViewById(R.id.luru_order).setOnClickListener(this);
                root.findViewById(R.id.offline).setOnClickListener(this);
                root.findViewById(R.id.prefer_btn).setOnClickListener(this);
                root.findViewById(R.id.revert_old).setOnClickListener(this);
                root.findViewById(R.id.dial_abnormity).setOnClickListener(this);

                menuLayout.showViewPanel(root, v, Gravity.NO_GRAVITY);
            }
            return;
        }else if(id == R.id.offline) {
            OfflineManager.getInstance().startTaking(true);
        }else if (id == R.id.prefer_btn) {
            CommonRouter.getInstance().launch("ns_my-prefer_page");
            setNeedRefresh();
        }else if(id == R.id.scan_take ||id == R.id.scan) {
            CommonRouter.getInstance().launch("taking_scan_entry");
            setNeedRefresh();
        }else if(id == R.id.batch_print) {
            CommonRouter.getInstance().launch("merchant-batch-print");
            setNeedRefresh();
        }else if (id == R.id.luru_order) {
            CommonRouter.getInstance().launch("dkxd-index");
        }else if (id == R.id.search) {
            CommonRouter.getInstance().launch("search_page");
            setNeedRefresh();
        }else if (id == R.id.revert_old) {
            // Asks for confirmation; on confirm ListConfig.close() runs, then the process exits
            // with status 1 after 1000 ms on the main looper.
            CNDialog.show(getActivity(), "确定回退到旧版本",
                "切换旧版本后，将无法使用新版本的小区分组等功能（若需重新使用新版本，需要卸载重装app），请谨慎选择是否返回旧版本",
                "确定回退"
                ,new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ListConfig.close();
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                System.exit(1);
                            }
                        },1000);
                    }
                }
                ,"继续使用", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //什么也不用做
                    }
                });
        }
        else if(id == R.id.dial_abnormity) {

            // The activity is captured now because the toast is shown later from the report
            // callback.
            Context context = getActivity();
            final String tipMsg = "确认上报小号异常？";
            final String tipDetail = "上报成功后，平台会核实上报是否属实，您仍可继续直接联系客户。";
                CNDialog.show(getActivity(), tipMsg,
                        tipDetail
                        ,"确认上报"
                        ,(dialog, which) -> {
                            // Uses the cached city id; the toast shows the success text, otherwise
                            // the server message, or the retry text only when no message came
                            // back.
                            phoneAppealEvent("appeal",userCityId,(map)->{
                                String success = map.get("success");
                                String errorMsg = map.get("errorMsg");
                                String msg =  errorMsg;
                                if ("true".equals(success)) {
                                    msg = "小号异常上报成功";
                                } else if (msg == null) {
                                    msg = "上报失败，请重试";
                                }
                                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                            });
                        }
                        ,"取消", (dialog, witch)->{

                });
        }
        // Hides the drop-down after any menu or toolbar action other than "more".
        CNSlideLayout layout = getMenuLayout();
        if (layout != null) {
            layout.doHide();
        }
    }
    /**
     * Opens the rating prompt with three tags scored 5, 3 and 1, under the key "new-list".
     */
    private void showFeedback() {
        Context context = getActivity();
        List<CNTag> tags = new ArrayList<CNTag>();
        tags.add(new CNTag(5, "满意"));
        tags.add(new CNTag(3, "一般"));
        tags.add(new CNTag(1, "不满意"));
        FeedbackUtil.show(getActivity() ,"请对新版[任务]进行建议评价", "new-list",
                tags, false);
    }

    /**
     * Flags the current page through setNeedRefresh, and does nothing when the current page is not
     * a list fragment.
     */
    private void setNeedRefresh() {
        CNListFragment fragment = getCurListFragment();
        if (fragment != null) {
            fragment.setNeedRefresh();
        }
    }

    /**
     * Marks the offline load complete with "完成" in the main colour and hides the progress view
     * after one second; when offline data is usable, the waiting tab is updated from it.
     */
    @Override
    public void onSuccess(Collection<ICard> cards, boolean newDatas) {
        Log.v("MutiTabsFragment","offline success");
        if (progressBar != null) {
            if (progressCount != null) {
                progressCount.setTextColor(DisplayUtil.getColor(R.color.dwd_main_color));
                progressCount.setText("完成");
            }
            // The hide is posted on the shared main-thread handler so the finished label stays on
            // screen briefly.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressBar.setVisibility(View.GONE);
                }
            }, 1000);
        }
        if (OfflineManager.getInstance().canUse(1)) {
            tryRefreshWaitng();
            Log.v("MutiTabsFragment","offline success  refresh");
        }
    }

    /**
     * Puts the offline loader's count on the tab with id 10 and redraws the tabs; if that tab is
     * selected, the first page reloads.
     */
    private void tryRefreshWaitng() {
        List<CNTabLayout.TabItem> tabs = getTopTabs();
        if (tabs != null) {
            for (CNTabLayout.TabItem device : tabs) {
                if (device.getId() == 10) {
                    device.setNum(OfflineManager.getInstance().getCount(1));
                    refrshTabs();
                    // fragments[0] is the waiting page created first in getViewPagerAdapter.
                    if (device.isSelected() && fragments != null) {
                        fragments[0].refresh();
                    }
                }
            }
        }
    }

    /**
     * A failed offline load just hides the progress view.
     */
    @Override
    public void onFail(String code, String msg) {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Each progress step shows n in the unselected colour and makes the progress view visible,
     * undoing an earlier hide.
     */
    @Override
    public void onProcess(int n) {
        if (progressBar != null && progressCount != null) {
            progressCount.setTextColor(DisplayUtil.getColor(R.color.un_select));
            progressCount.setText(n+"");
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes each constructor registration and cancels any pending single-tap action.
        OfflineManager.getInstance().unRegisterLoadListener(1, this);
        AssistHelper.getInstance().unRegisterListener(newOrderListener);
        handler.removeCallbacks(singleClickRunnable);
        LocalBroadcastManager.getInstance(Toolkit.getApplication()).unregisterReceiver(reciver);
    }

    /**
     * One main-thread handler serves both the delayed single-tap and the delayed progress hide.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    private Runnable singleClickRunnable = new Runnable(){
        @Override
        public void run() {
            onParentTabSingleClick();
        }
    };
    /**
     * Two taps within 300 ms count as a double tap.
     */
    private static final  long DOUBLE_CLICK_TIME_DELTA = 300;//milliseconds
    /**
     * Starting at 0 makes the first tap's gap the current epoch time, so it is always a single
     * tap.
     */
    private long lastClickTime = 0;
    /**
     * Single taps wait out the window before acting so a second tap can cancel them. For example,
     * taps at t=1000 and t=1200 give a gap of 200, so the pending single is removed and the
     * double-tap action runs.
     */
    public void onParentTabClick(){
        long clickTime = System.currentTimeMillis();
        long timeD = clickTime-lastClickTime;
        // The time is updated on every tap, so a third quick tap at t=1400 also counts as a double
        // tap.
        lastClickTime = clickTime;
        if (timeD <= DOUBLE_CLICK_TIME_DELTA) {
            //double
            handler.removeCallbacks(singleClickRunnable);
            onParentTabDoubleClick();
        }else{
            //single delay
            handler.postDelayed(singleClickRunnable,DOUBLE_CLICK_TIME_DELTA);
        }
    }
    private CNListFragment getCurListFragment() {
        Fragment froagment = getCurrent();
        // Returns null when there is no current page or it is not a list fragment.
        if (froagment != null && (froagment instanceof  CNListFragment)) {
            return (CNListFragment) froagment;
        }else {
            return null;
        }
    }

    private void onParentTabSingleClick(){
        CNListFragment froagment = getCurListFragment();
        if (froagment == null) {
            return;
        }
        froagment.onParentTabSingleClick();
    }

    private void onParentTabDoubleClick(){
        // Any exception from the page's double-tap handling is caught and ignored.
        try {
            CNListFragment froagment = getCurListFragment();
            if (froagment == null) {
                return;
            }
            froagment.onParentTabDoubleClick();
        }catch (Exception e) {

        }
    }
}

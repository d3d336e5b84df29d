/*
 * Shows the courier's personal-center screen: a pull-to-refresh list whose rows are built in code,
 * with a header filled by the adapter. `onCreateView` wires the refresh layout and the list, gives
 * the adapter the fixed rows and the refresh layout, asks it to show cached data, and only then
 * attaches it to the list. Both a pull gesture and every resume call the adapter's `reset`, so the
 * same reload path runs whether the user pulls or returns to the screen.
 */
package com.milavan.sdk.personcenter;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.BaseFragment;
import com.milavan.sdk.common.constants.CNUrls;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.user.profile.viewmodel.CpPersonCenterItem;

import java.util.ArrayList;
import java.util.List;

public class PersonCenterFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout swipeRefreshLayout;

    private RecyclerView recyclerView;

    private PersonCenterListAdapter mAdapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The third argument is false because the fragment's container adds the returned view
        // itself.
        View view = inflater.inflate(R.layout.cn_delivery_person_center_fragment_layout, container,false);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.cn_person_center_swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView    = (RecyclerView) view.findViewById(R.id.cn_person_center_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mAdapter = new PersonCenterListAdapter();
        // Rows keep the order in which `readLayoutConfig` adds them; the adapter receives them as
        // an array.
        mAdapter.setData(readLayoutConfig().toArray(new CpPersonCenterItem[0]));
        // The adapter receives the refresh layout so its loading can work with the pull-to-refresh
        // spinner.
        mAdapter.setSwipeRefreshLayout(swipeRefreshLayout);
        // Cached data is requested before the adapter is attached, so the list can show content
        // before any reload.
        mAdapter.displayCacheData();
        recyclerView.setAdapter(mAdapter);

        // The version label in the shared layout is always hidden on this screen.
        view.findViewById(R.id.version).setVisibility(View.GONE);
        return view;
    }

    private static final String PERSON_CENTER_ITEMS_CONFIG = "person_center_items.json";

    /**
     * Builds seven rows in a fixed order: profile, SMS templates, call records, monthly
     * statistics, network phone, feedback, logout. The list is rebuilt on each call, so the
     * bill-list URL and the feedback URL reflect the account state at that moment.
     */
    private List<CpPersonCenterItem> readLayoutConfig(){
        List<CpPersonCenterItem> resultList = new ArrayList<>();
        CpPersonCenterItem itemPersonInfo = new CpPersonCenterItem("个人资料",null,false,true,
                "cp://personinfo");

        CpPersonCenterItem itemPersonSMS = new CpPersonCenterItem("短信模版",null,false,true,
                "cp://smstemplateeditmode",CpPersonCenterItem.TYPE_SMS_TEMPLATE);

        CpPersonCenterItem spItemSMSReport = new CpPersonCenterItem("通话记录",null,false,false,
                "cp://sendrecord",CpPersonCenterItem.TYPE_NOTIFICATION_RECORD);
        CpPersonCenterItem spItemBillList = new CpPersonCenterItem("月度统计",null,false,false,
                getBillListUrl(),CpPersonCenterItem.TYPE_BILL_LIST);
        // The network-phone row has no navigation URL and type 0, so tapping it opens nothing; the
        // free-phone tips string is passed as extra text.
        CpPersonCenterItem itemVirtualPhoneSMS = new CpPersonCenterItem("网络电话", null, true, true,
                null,0,false,getString(R.string.cn_free_phone_tips));
        CpPersonCenterItem feedback = new CpPersonCenterItem(getString(R.string.cn_to_feedback),null,false,true,
                CNUrls.getDeliveryFeedbackUrl(CourierSDK.instance().accountService().userInfo()),CpPersonCenterItem.TYPE_FEEDBACK);
        // The logout row has no navigation URL, so a tap only leads to the logout confirmation in
        // the row holder.
        CpPersonCenterItem spItemLogout = new CpPersonCenterItem("退出登录",null,false,true,
                null,CpPersonCenterItem.TYPE_LOGOUT,true,"");
        resultList.add(itemPersonInfo);
        resultList.add(itemPersonSMS);
        resultList.add(spItemSMSReport);
        resultList.add(spItemBillList);
        resultList.add(itemVirtualPhoneSMS);
        resultList.add(feedback);
        resultList.add(spItemLogout);
        return resultList;
    }

    /**
     * Appends the query to the statistics H5 URL. For a base URL `B` and an active session the
     * result is `B?tbpm=3&user_id=<id>&session_code=<code>`; with no session it is just
     * `B?tbpm=3`. The values are appended as they are, without URL encoding.
     */
    private String getBillListUrl(){
        String h5server = CNUrls.getSMSStaticsH5Url();
        StringBuilder urlCatcher = new StringBuilder(h5server);
        urlCatcher.append("?tbpm=3");
        if(CourierSDK.instance().accountService().session() != null){
            urlCatcher.append("&user_id=").append(CourierSDK.instance().accountService().session().getCnUserID());
            urlCatcher.append("&session_code=").append(CourierSDK.instance().accountService().session().getSession());
        }
        return urlCatcher.toString();
    }

    @Override
    public void onRefresh() {
        // The null check covers a refresh that arrives before `onCreateView` has created the
        // adapter.
        if(mAdapter != null){
            mAdapter.reset();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the adapter is reset each time the screen comes back to the
        // foreground, not only on a pull.
        if(mAdapter != null){
            mAdapter.reset();
        }
    }
}

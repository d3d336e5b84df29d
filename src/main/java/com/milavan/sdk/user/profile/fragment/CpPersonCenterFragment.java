/*
 * Builds the personal-center screen, a pull-to-refresh list. Its rows come from readLayoutConfig,
 * and the profile header and balance come from CpPersonCenterListAdapter. onCreateView sets the
 * rows, hands over the refresh layout, shows cached profile data and then attaches the adapter,
 * and also writes the version line. Both a pull-to-refresh and every onResume call reset() on the
 * adapter. mAdapter exists only after onCreateView, hence the null checks.
 */
package com.milavan.sdk.user.profile.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.Config;
import com.milavan.bgx.bgxcommon.SDKEnv;
import com.milavan.sdk.common.base.BaseFragment;
import com.milavan.sdk.common.constants.CNUrls;
import com.milavan.sdk.common.util.Phones;
import com.milavan.sdk.user.R;
import com.milavan.sdk.user.profile.adapter.CpPersonCenterListAdapter;
import com.milavan.sdk.user.profile.viewmodel.CpPersonCenterItem;

import java.util.ArrayList;
import java.util.List;

public class CpPersonCenterFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener {

    private final static String PERSON_CENTER_ITEMS_CONFIG = "person_center_items.json";
    private SwipeRefreshLayout swipeRefreshLayout;

    private RecyclerView recyclerView;
    private CpPersonCenterListAdapter mAdapter;

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cn_person_center_fragment_layout,container, false);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(
                R.id.cn_person_center_swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);

        recyclerView = (RecyclerView) view.findViewById(R.id.cn_person_center_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        mAdapter = new CpPersonCenterListAdapter();
        // The rows must be set before displayCacheData, which writes the deposit into row 0 only
        // when the list is not empty.
        mAdapter.setData(readLayoutConfig().toArray(new CpPersonCenterItem[0]));
        mAdapter.setSwipeRefreshLayout(swipeRefreshLayout);
        // Cached profile data is shown before the adapter is attached, so the header has content
        // before the network reply.
        mAdapter.displayCacheData();
        recyclerView.setAdapter(mAdapter);

        // Shows the app version followed by the SDK version in parentheses. Outside the ONLINE
        // environment, a dash and the environment are appended.
        String verString = "版本: " +CourierSDK.instance().getAppVersion() + "(" +CourierSDK.instance().getSdkVersion()+")";
        if(CourierSDK.instance().getSdkEnv() != SDKEnv.ONLINE){
            verString += "-"+CourierSDK.instance().getSdkEnv();
        }
        TextView textView = (TextView)view.findViewById(R.id.version);
        textView.setText(verString);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private List<CpPersonCenterItem>  readLayoutConfig(){
        List<CpPersonCenterItem> items = new ArrayList<>();
        // The wallet row must stay first, because the adapter overwrites row 0's value text with
        // the total deposit. "--.--" is the placeholder until then.
        items.add(new CpPersonCenterItem("我的钱包", "--.--"
                , false, false, "cp://statement", 1));
        items.add(new CpPersonCenterItem("个人资料", null
                , false, false, "cp://personinfo", 8));

        //功能设置
        if(Config.bluetoothPrintEnable()) {
            items.add(new CpPersonCenterItem(getString(R.string.cn_bind_bluetooth), null,
                    false, true, "cp://bindbluetoothprint"));
            items.add(new CpPersonCenterItem(getString(R.string.cn_auto_work_tips), null,
                    true, false, null));
        } else {
            items.add(new CpPersonCenterItem(getString(R.string.cn_auto_work_tips), null,
                    true, true, null));
        }

        // The invite link carries the session's user id as its openid query value.
        String inviteUrl = "http://h5.m.taobao.com/guoguoact/xjy-get-coupon-code.html?openid="+ CourierSDK.instance().accountService().session().getCnUserID();

        String reccomendTitle = "邀请新用户拿奖励";
        items.add(new CpPersonCenterItem( reccomendTitle
                , null, false, true, inviteUrl));

        //公用配置
        String rewardUrl = UserWebUrls.reward();
        items.add(new CpPersonCenterItem("奖励机制", null, false, false, rewardUrl));

        items.add(new CpPersonCenterItem("新手入门",null,false, true, "cp://guide.taking"));
        items.add(new CpPersonCenterItem("服务指南", null, false, false, UserWebUrls.serviceIntro()));

        items.add(new CpPersonCenterItem("帮助中心", null, false, false, UserWebUrls.helpCenter()));
        items.add(new CpPersonCenterItem("问题反馈", null
                , false, false, CNUrls.getTakingFeedbackUrl(CourierSDK.instance().accountService().userInfo())));
        String coustmerTitle = Phones.getCoustomerPhoneTitle();
        String coustmerPhone = Phones.getCoustomerPhoneNumber();
        // Keeps only the dialable main number: text from "转" onward is dropped and every "-" is
        // removed, e.g. "400-123转8" becomes "400123", and the full text is still shown as the row
        // value.
        String compareNumber = coustmerPhone.replaceAll("转.+","").replaceAll("-","");//拨号时去掉分机号及"-"
        items.add(new CpPersonCenterItem(coustmerTitle, coustmerPhone
                , false, true, "tel:"+compareNumber, 2));

        //退出登陆
        if(CourierSDK.instance().isCourierAPP()
                ){
            items.add(new CpPersonCenterItem("退出登录", null
                    , false, false, null, 3));
        }
        return items;
    }

    @Override public void onRefresh() {
        // A pull re-requests the user info through the adapter's reset.
        if(mAdapter != null){
            mAdapter.reset();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume also reloads, including the first display right after onCreateView.
        if(mAdapter != null){
            mAdapter.reset();
        }
    }
}

/*
 * Shows the personal center as a RecyclerView list with a header, a wallet balance row, a
 * recent-activities row from remote configs, a guide row and a settings row. onCreate makes the
 * adapter, and onCreateView binds it and builds the rows from the account service's current user.
 * onStart sends a POST request and copies the response fields into the header, wallet and settings
 * rows, then redraws the list in the ui step. Building and refreshing share three row fields, so
 * the onStart callback relies on onCreateView having created those rows first.
 */
package com.milavan.sdk.user.profile;

import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.base.widget.BaseFragment;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.constants.CNApis;
import com.milavan.sdk.interval.RemoteConfigs;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;
import com.milavan.sdk.user.R;
import com.milavan.sdk.user.api.ApiPostParam;
import com.milavan.sdk.user.profile.multitype.LabelItem;
import com.milavan.sdk.user.profile.multitype.LabelItemViewProvider;
import com.milavan.sdk.user.profile.multitype.MoneyLabelItem;
import com.milavan.sdk.user.profile.multitype.MoneyLabelItemViewProvider;
import com.milavan.sdk.user.profile.multitype.PersonCenterHeader;
import com.milavan.sdk.user.profile.multitype.PersonCenterHeaderViewProvider;
import com.milavan.wireless.common.service.account.User;
import com.litesuits.http.annotation.HttpMethod;
import com.litesuits.http.annotation.HttpUri;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.request.param.HttpParam;
import com.litesuits.http.request.param.HttpReplace;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import workflow.Work;
import workflow.action.Action;
import workflow.action.EndAction;

public class PersonCenterFragment extends BaseFragment {
    private final String TAG = PersonInfoFragment.class.getSimpleName();

    private MultiTypeAdapter adapter;
    PersonCenterHeader headerItem;
    MoneyLabelItem moneyValueItem;
    LabelItem settingsItem;

    public static PersonCenterFragment newInstance() {
        PersonCenterFragment fragment = new PersonCenterFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter lives as long as the fragment, while onCreateView attaches it to each new
        // RecyclerView and refills it.
        adapter = new MultiTypeAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.cn_fragment_person_center, container, false);
        // The layout must hold a RecyclerView under the platform id android.R.id.list for this
        // cast and setAdapter to work.
        RecyclerView recyclerView = (RecyclerView) v.findViewById(android.R.id.list);
        recyclerView.setAdapter(adapter);
        onCreateItems(adapter);
        return v;
    }

    private void onCreateItems(MultiTypeAdapter adapter) {
        // Each item class needs its view provider registered before items of that class are bound,
        // so registration comes before setItems.
        adapter.register(PersonCenterHeader.class, new PersonCenterHeaderViewProvider());
        adapter.register(LabelItem.class, new LabelItemViewProvider());
        adapter.register(MoneyLabelItem.class, new MoneyLabelItemViewProvider());

        // The name, avatar and cp code are read from this user, so the account service must return
        // a user at this point.
        User user = CourierSDK.instance().accountService().userInfo();
        headerItem = new PersonCenterHeader();
        // The balance starts as the placeholder "--.--元" until the onStart response replaces the
        // value.
        moneyValueItem = new MoneyLabelItem("钱包余额", RMB("--.--"), "#333333", "my_wallet");

        headerItem.name = user.getName();
        headerItem.avatarUrl = user.getAvatarUrl();
        Items items = new Items();
        {
            items.add(headerItem);
            items.add(moneyValueItem);
            // This row's content comes from RemoteConfigs, keyed by the user's cp code.
            items.add(RemoteConfigs.getRecentActivitiesItem(user.getCpCode()));
            items.add(new LabelItem("使用指南与帮助", "", "#999999", "taking_profile_guide", false));
            // Kept in a field so the response's setting message can later be written into this
            // row's value.
            items.add(settingsItem = new LabelItem("设置", "", "#999999", "taking_profile_settings", false));
        }

        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    @SuppressWarnings("all")
    public void onStart() {
        super.onStart();

        // Sends PersonCenterRequest, unwraps the data of the TopDataWrap, and applies it in the ui
        // step. Cancellation follows ApiHandler.defaultCancelable for this fragment, and errors go
        // to the default error listener.
        Work.make()
                .sub(new PersonCenterRequest().startAction())
                .next(new Action<TopDataWrap<PersonCenterResponse>, PersonCenterResponse>() {
                    public PersonCenterResponse call(TopDataWrap<PersonCenterResponse> wrap) {
                        return wrap.data;
                    }
                })
                .ui(new EndAction<PersonCenterResponse>() {
                    @Override
                    public void end(PersonCenterResponse response) {
                        // The existing row objects are changed in place, so the adapter's list
                        // keeps the same items and one notifyDataSetChanged redraws them.
                        headerItem.punishScore = response.punishScoreDesc;
                        headerItem.userStatusDesc = response.userStatusDesc;
                        headerItem.userStatusCode = response.userStatusCode;
                        headerItem.starRating = response.starRating;
                        headerItem.servicePoints = response.serviceScore;
                        headerItem.freezeEndDate = response.freezeEndDate;
                        // For example, a balance of "12.50" is shown as "12.50元".
                        moneyValueItem.value = RMB(response.walletBalance);
                        settingsItem.value = response.settingMsg;
                        adapter.notifyDataSetChanged();
                    }
                })
                .cancelWhen(ApiHandler.defaultCancelable(this))
                .onError(ApiHandler.defaultErrorListener())
                .flow();
    }

    public final int color(@ColorRes int color) {
        return ContextCompat.getColor(getContext(), color);
    }

    /**
     * Appends the yuan character to the text as is, with no number formatting. Java string
     * concatenation turns a null value into "null元".
     */
    public final String RMB(String value) {
        return value+"元";
    }

    /**
     * The request posts to whatever address is substituted for the {url} placeholder.
     */
    @HttpMethod(HttpMethods.Post)
    @HttpUri("{url}")
    private static class PersonCenterRequest
            extends ApiPostParam<PersonCenterResponse> {
        public PersonCenterRequest() {}

        public String methodName() {
            return "milavan.yima.user.servicescoreprofile";
        }

        /**
         * Fills the {url} placeholder of the HttpUri annotation with the HTTPS API address.
         */
        @HttpReplace("url")
        String apiUrl = CNApis.getHttpsUrl();

        @HttpParam("location")
        public String location;

        /**
         * Read from the current user each time a request object is created, which happens on every
         * onStart.
         */
        @HttpParam("cp_code")
        public String cp_code=CourierSDK.instance().accountService().userInfo().getCpCode();
    }

    /**
     * Target of the JSON response; each field is mapped by its JSONField name.
     */
    static class PersonCenterResponse {
        //status code
        @JSONField(name = "user_status_code")
        public int userStatusCode;
        //status description
        @JSONField(name = "user_status_desc")
        public String userStatusDesc;
        //user grade
        @JSONField(name = "star_rating")
        public String starRating;
        //user service score
        @JSONField(name = "service_score")
        public int serviceScore;

        //freeze end date
        @JSONField(name = "freeze_end_date")
        public String freezeEndDate;

        @JSONField(name = "punish_score_desc")
        public String punishScoreDesc; //扣分说明

        @JSONField(name = "punish_score")
        public int punishScore;

        @JSONField(name = "wallet_balance")
        public String walletBalance; //钱包余额

        @JSONField(name = "setting_msg")
        public String settingMsg;
    }
}

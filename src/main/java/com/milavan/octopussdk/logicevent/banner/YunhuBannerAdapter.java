/*
 * Drives the second banner view, the one held in BannerView.mYunhuBannerViewWeakReference. It
 * takes only configs whose interact_ui type is "Banner" and whose type is "yunhu_banner", together
 * with the latest user info. Each config or user-info notification stores the message and re-runs
 * doUpdateBanner. That method applies the cp_code and city rules, builds BannerModel entries from
 * items with an image, refreshes the view and logs hits per item.
 */
package com.milavan.octopussdk.logicevent.banner;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.milavan.octopussdk.IOctopusLog;
import com.milavan.octopussdk.Octopus;
import com.milavan.octopussdk.event.EventManager;
import com.milavan.octopussdk.event.config.ConfigAdapter;
import com.milavan.octopussdk.event.config.ConfigMessage;
import com.milavan.octopussdk.event.userinfo.UserInfoAdapter;
import com.milavan.octopussdk.event.userinfo.UserInfoMessage;
import com.milavan.octopussdk.logicevent.AbsLogicAdapter;
import com.milavan.octopussdk.observer.IMessage;
import com.milavan.octopussdk.observer.Observable;
import com.milavan.octopussdk.uikit.banner.BannerModel;
import com.milavan.octopussdk.uikit.banner.BannerView;
import com.milavan.octopussdk.util.CollectionUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class YunhuBannerAdapter extends AbsLogicAdapter<IMessage> {

    private ConfigMessage mConfigMessage;
    private UserInfoMessage mUserInfoMessage;
    // Set once this adapter has filled the view, so that a later rule mismatch empties it.
    private boolean mShown;


    public YunhuBannerAdapter(Context context){
        super(context);
    }

    @Override
    public void init() {
        // Registers with both event sources; if one is not available it is skipped, and updates
        // from that source never arrive.
        Observable configObservable = EventManager.getInstance().
                getObservable(ConfigAdapter.class);
        if (configObservable != null) {
            configObservable.registerObserver(this);
        }

        Observable userInfoObservable = EventManager.getInstance().
                getObservable(UserInfoAdapter.class);
        if(userInfoObservable != null){
            userInfoObservable.registerObserver(this);
        }
    }

    @Override
    public void update(IMessage message) {
        if (message == null) {
            return;
        }
        if (message instanceof ConfigMessage) {
            ConfigMessage configMessage = (ConfigMessage) message;
            if(configMessage == null || configMessage.interact_ui == null
                    || TextUtils.isEmpty(configMessage.interact_ui.type))
            {
                return;
            }
            // The type must be exactly "yunhu_banner"; plain banner configs with an empty type are
            // left alone, and a rejected config does not replace the stored one.
            if((configMessage.interact_ui.type.equals("Banner") && !TextUtils.isEmpty(configMessage.type)  &&
                    configMessage.type.equals("yunhu_banner"))){
                mConfigMessage = configMessage;
                updateBanner();
            }
        } else if (message instanceof  UserInfoMessage){
            // Storing the user info and re-running lets a banner hidden by a rule appear once
            // matching user data arrives, and hides a filled one that no longer matches.
            mUserInfoMessage  = (UserInfoMessage) message;
            updateBanner();
        }
    }

    private void doUpdateBanner() {
        // Uses the separate static reference for this banner, so the two adapters never write to
        // each other's view.
        WeakReference<BannerView> weakReference = BannerView.mYunhuBannerViewWeakReference;
        if (weakReference == null) {
            return;
        }
        BannerView bannerView = weakReference.get();
        if(bannerView == null) {
            return;
        }

        // Without a config that has content items there is nothing to show, and the current view
        // content stays.
        if (mConfigMessage == null || mConfigMessage.interact_ui == null
                || mConfigMessage.interact_ui.content == null
                || CollectionUtils.isEmpty(mConfigMessage.interact_ui.content.items)) {
            return;
        }

        if(mConfigMessage.rule!=null) {
            // A restriction applies only when the list is non-empty and lacks "ALL". A mismatch
            // needs a known, non-empty cpCode missing from the list: ["X"] with cpCode "Y" hides
            // the banner, while no user info shows it.
            if (!CollectionUtils.isEmpty(mConfigMessage.rule.cp_code) && !mConfigMessage.rule.cp_code.contains("ALL")) {
                if (mUserInfoMessage != null && !TextUtils.isEmpty(mUserInfoMessage.cpCode) && !mConfigMessage.rule.cp_code.contains(mUserInfoMessage.cpCode)) {
                    // Emptying happens only after an earlier fill, so a first mismatch never
                    // pushes an empty list.
                    if (mShown) {
                        bannerView.refreshData(new ArrayList<BannerModel>());
                    }
                    return;
                }
            }

            // The city rule works like the cp_code rule, using the user's cityCode.
            if (!CollectionUtils.isEmpty(mConfigMessage.rule.city) && !mConfigMessage.rule.city.contains("ALL")) {
                if (mUserInfoMessage != null && !TextUtils.isEmpty(mUserInfoMessage.cityCode) && !mConfigMessage.rule.city.contains(mUserInfoMessage.cityCode)) {
                    if (mShown) {
                        bannerView.refreshData(new ArrayList<BannerModel>());
                    }
                    return;
                }
            }
        }
        try {
            ArrayList<JSONObject> items = mConfigMessage.interact_ui.content.items;
            if (!CollectionUtils.isEmpty(items)) {
                ArrayList<BannerModel> bannerModels = new ArrayList<>();
                // Items are read key by key, and absent keys stay null; forward_url and sub_id may
                // be null in the model.
                for (JSONObject item : items) {
                    String sub_id = null;
                    String img_url = null;
                    String forward_url = null;
                    if(item.containsKey("sub_id")){
                        sub_id = item.getString("sub_id");
                    }
                    if(item.containsKey("img_url")){
                        img_url = item.getString("img_url");
                    }
                    if(item.containsKey("forward_url")){
                        forward_url = item.getString("forward_url");
                    }
                    // Only the image is required; every item without one is skipped.
                    if (TextUtils.isEmpty(img_url)) {
                        continue;
                    }

                    bannerModels.add(new BannerModel(mConfigMessage.content_id, sub_id, img_url, forward_url));
                    //CNOctopus，Octous-Content-RuleTriggered（规则命中）、Octous-Content-UIShowed（UI展现）
                    IOctopusLog octopusLog = Octopus.getInstance().getOctopusLog();
                    if (octopusLog !=null) {
                        if(!TextUtils.isEmpty(mConfigMessage.content_id)) {
                            Map<String, String> hitMap = new HashMap<>();
                            hitMap.put("content_id", mConfigMessage.content_id);
                            octopusLog.hit("CNOctopus", "Octous-Content-RuleTriggered", hitMap);
                            octopusLog.hit("CNOctopus", "Octous-Content-UIShowed", hitMap);
                        }
                    }
                }
                // The view gets the complete new list, even an empty one when every item lacked an
                // image, and mShown is then set.
                bannerView.refreshData(bannerModels);
                mShown = true;
            }
        } catch (Exception e) {
            // Any exception while building or pushing the list is only printed, and mShown keeps
            // its old value.
            e.printStackTrace();
        }
    }

    /**
     * Runs a re-check using the stored config and user info.
     */
    public void updateBanner(){
        doUpdateBanner();
    }

}

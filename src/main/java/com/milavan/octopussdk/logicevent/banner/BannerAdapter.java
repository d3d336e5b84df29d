/*
 * Listens for config and user-info notifications and fills the banner view with items from the
 * latest config whose interact_ui type is "Banner" and whose own type is empty. It stores the
 * latest message of each kind, and every update calls doUpdateBanner, so whichever message arrives
 * last is checked against the other. doUpdateBanner checks the cp_code and city rules against the
 * user info. It then turns each content item into a BannerModel, pushes the list to the view and
 * logs one pair of hits per item.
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

public class BannerAdapter extends AbsLogicAdapter<IMessage> {

    private ConfigMessage mConfigMessage;
    private UserInfoMessage mUserInfoMessage;
    // Set once this adapter has filled the view, so that a later rule mismatch empties it.
    private boolean mShown;


    public BannerAdapter(Context context) {
        super(context);
    }

    @Override
    public void init() {
        // Must run before any notification is expected; an observable that is missing is skipped,
        // so that kind of message never reaches update.
        Observable configObservable = EventManager.getInstance().
                getObservable(ConfigAdapter.class);
        if (configObservable != null) {
            configObservable.registerObserver(this);
        }

        Observable userInfoObservable = EventManager.getInstance().
                getObservable(UserInfoAdapter.class);
        if (userInfoObservable != null) {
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
            if (configMessage == null || configMessage.interact_ui == null
                    || TextUtils.isEmpty(configMessage.interact_ui.type)) {
                return;
            }
            // Only configs with an empty type are accepted here, so a config typed "yunhu_banner"
            // is ignored; a rejected config leaves the previously stored one in place.
            if ((configMessage.interact_ui.type.equals("Banner") && TextUtils.isEmpty(configMessage.type))) {
                mConfigMessage = configMessage;
                updateBanner();
            }
        } else if (message instanceof UserInfoMessage) {
            // A new user info replaces the old one and re-checks the stored config; if no config
            // has arrived yet, doUpdateBanner returns early.
            mUserInfoMessage = (UserInfoMessage) message;
            updateBanner();
        }
    }

    private void doUpdateBanner() {
        // The view is reached through a static weak reference; with no view, or a collected one,
        // nothing changes, and the stored messages are used on the next update.
        WeakReference<BannerView> weakReference = BannerView.mBannerViewWeakReference;
        if (weakReference == null) {
            return;
        }
        BannerView bannerView = weakReference.get();
        if (bannerView == null) {
            return;
        }

        // A config without items leaves the view as it is, even if it was filled before.
        if (mConfigMessage == null || mConfigMessage.interact_ui == null
                || mConfigMessage.interact_ui.content == null
                || CollectionUtils.isEmpty(mConfigMessage.interact_ui.content.items)) {
            return;
        }

        if(mConfigMessage.rule!=null) {
            // A non-empty cp_code list without "ALL" restricts the banner, but it is blocked only
            // when the user's cpCode is known and not listed. For example, with list ["A","B"],
            // cpCode "C" blocks, while missing user info or an empty cpCode lets the banner show.
            if (!CollectionUtils.isEmpty(mConfigMessage.rule.cp_code) && !mConfigMessage.rule.cp_code.contains("ALL")) {
                if (mUserInfoMessage != null && !TextUtils.isEmpty(mUserInfoMessage.cpCode) && !mConfigMessage.rule.cp_code.contains(mUserInfoMessage.cpCode)) {
                    // The view is cleared only if this adapter filled it earlier; otherwise the
                    // mismatch just returns.
                    if (mShown) {
                        bannerView.refreshData(new ArrayList<BannerModel>());
                    }
                    return;
                }
            }

            // Same rule as for cp_code, applied to the user's cityCode; both rules must pass.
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
                // Each key is read only if present, so a missing key leaves that field null.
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

                    // Items without an image are dropped; if all are dropped, an empty list is
                    // still pushed and mShown becomes true.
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
                bannerView.refreshData(bannerModels);
                mShown = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Public entry for a re-check; it uses the stored messages and takes no arguments.
     */
    public void updateBanner() {
        doUpdateBanner();
    }

}

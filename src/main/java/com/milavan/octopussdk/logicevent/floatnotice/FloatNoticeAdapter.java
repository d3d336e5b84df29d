/*
 * Supplies the floating notice bar with items from a "FloatBall" config. init registers the
 * adapter with the config and user-info sources. update caches the latest message of either kind
 * and calls updateFloatNotice. That method works only while NoticeView's static weak reference
 * holds a live view. It then enforces a display cap stored in SharedPreferences under content_id
 * and applies the cp_code and city rules. Finally it converts titled items to NoticeModel entries,
 * logs a hit pair for each, and passes the list to the view's refreshData.
 */
package com.milavan.octopussdk.logicevent.floatnotice;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.milavan.octopussdk.IOctopusLog;
import com.milavan.octopussdk.Octopus;
import com.milavan.octopussdk.data.SharedPreferencesHelper;
import com.milavan.octopussdk.data.SpModel;
import com.milavan.octopussdk.event.EventManager;
import com.milavan.octopussdk.event.config.ConfigAdapter;
import com.milavan.octopussdk.event.config.ConfigMessage;
import com.milavan.octopussdk.event.userinfo.UserInfoAdapter;
import com.milavan.octopussdk.event.userinfo.UserInfoMessage;
import com.milavan.octopussdk.logicevent.AbsLogicAdapter;
import com.milavan.octopussdk.observer.IMessage;
import com.milavan.octopussdk.observer.Observable;
import com.milavan.octopussdk.uikit.notice.NoticeModel;
import com.milavan.octopussdk.uikit.notice.NoticeView;
import com.milavan.octopussdk.util.CollectionUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FloatNoticeAdapter extends AbsLogicAdapter<IMessage> {


    /**
     * Latest "FloatBall" config and latest user info; either may be null until its message
     * arrives.
     */
    private ConfigMessage mConfigMessage;
    private UserInfoMessage mUserInfoMessage;
    public FloatNoticeAdapter(Context context) {
        super(context);
    }

    @Override
    public void init() {
        Observable observable = EventManager.getInstance().getObservable(ConfigAdapter.class);
        if (null != observable) {
            observable.registerObserver(this);
        }

        Observable userInfoObservable = EventManager.getInstance().getObservable(UserInfoAdapter.class);
        if (null != userInfoObservable) {
            userInfoObservable.registerObserver(this);
        }
    }

    @Override
    public void update(IMessage data) {

        if(data instanceof ConfigMessage){
            ConfigMessage configMessage = (ConfigMessage) data;
            if (null == configMessage || null == configMessage.interact_ui || TextUtils.isEmpty(configMessage.interact_ui.type)) {
                return;
            }
            if (!configMessage.interact_ui.type.equals("FloatBall")) {
                return;
            }
            mConfigMessage = configMessage;
            updateFloatNotice();
        }else if(data instanceof UserInfoMessage){
            mUserInfoMessage = (UserInfoMessage) data;
            updateFloatNotice();
        }

    }
    /**
     * Returns the cached FloatBall config, or null if none has been accepted yet.
     */
    public ConfigMessage getConfigMessage(){
        return mConfigMessage;
    }

    // 更新悬浮条通知内容
    public void updateFloatNotice(){
        // If no view is attached or it has been collected, nothing happens. The cached messages
        // stay, so a later call can still fill the view.
        WeakReference<NoticeView> noticeViewReference = NoticeView.mNoticeViewWeakReference;
        if(null == noticeViewReference){
            return;
        }
        NoticeView noticeView = noticeViewReference.get();
        if(null == noticeView){
            return;
        }

        // 配置数据为空则不处理
        if (null == mConfigMessage || null == mConfigMessage.interact_ui || null == mConfigMessage.interact_ui.content) {
            return;
        }
        if(CollectionUtils.isEmpty(mConfigMessage.interact_ui.content.items)){
            return;
        }

        // 已曝光次数达到上限则不再展示
        if (null != mConfigMessage.lifecycle && !TextUtils.isEmpty(mConfigMessage.lifecycle.show_times) && !TextUtils.isEmpty(mConfigMessage.content_id)) {
            // The stored count under content_id is the number of times shown; a missing or
            // unparsable value counts as 0. Example: show_times "3" with stored "3" stops here,
            // and stored "2" continues. A negative cap never blocks. A non-numeric show_times
            // falls into the outer catch and display proceeds.
            try {
                SharedPreferencesHelper helper = new SharedPreferencesHelper(mContext);
                SpModel oldModel = helper.get(mConfigMessage.content_id);
                int showTime = 0;
                if(null != oldModel){//能拿到已经曝光次数
                    try {
                        showTime = Integer.parseInt(oldModel.value);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }

                int cfValue = Integer.parseInt(mConfigMessage.lifecycle.show_times);
                if (cfValue >= 0 && cfValue <= showTime) {
                    // Hands the view null instead of a list before stopping, rather than leaving
                    // its previous items untouched.
                    noticeView.refreshData(null);
                    return;
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        // 不满足展示规则则直接return
        if(null != mConfigMessage.rule){
            // A null rule means no targeting. For cp_code, an empty list or "ALL" admits everyone,
            // and an unknown user cpCode also passes.
            if (!CollectionUtils.isEmpty(mConfigMessage.rule.cp_code) && !mConfigMessage.rule.cp_code.contains("ALL")) {
                if (null != mUserInfoMessage && !TextUtils.isEmpty(mUserInfoMessage.cpCode)) {
                    //包含有cp_code
                    if (!mConfigMessage.rule.cp_code.contains(mUserInfoMessage.cpCode)) {
                        //没命中cp_code
                        return;
                    }
                }
            }

            // Here "ALL" also admits every city. Otherwise a known cityCode must be listed, for
            // example ["X"] with cityCode "Y" returns.
            if (!CollectionUtils.isEmpty(mConfigMessage.rule.city) && !mConfigMessage.rule.city.contains("ALL")) {
                if (null != mUserInfoMessage && !TextUtils.isEmpty(mUserInfoMessage.cityCode)) {
                    if (!mConfigMessage.rule.city.contains(mUserInfoMessage.cityCode)) {
                        return;
                    }
                }
            }
        }

        ArrayList<JSONObject> items = mConfigMessage.interact_ui.content.items;
        if(CollectionUtils.isEmpty(items)){
            return;
        }
        ArrayList<NoticeModel> list = new ArrayList<>();
        // Absent keys stay null, and can_close is kept as a string. Items without a title are
        // dropped, so the list may end up empty.
        for(JSONObject jsonObject:items){
            String sub_id = null;
            if(jsonObject.containsKey("sub_id")){
                sub_id = jsonObject.getString("sub_id");
            }

            String left_icon = null;
            if(jsonObject.containsKey("left_icon")){
                left_icon = jsonObject.getString("left_icon");
            }

            String title = null;
            if(jsonObject.containsKey("title")){
                title = jsonObject.getString("title");
            }

            String forward_url = null;
            if(jsonObject.containsKey("forward_url")){
                forward_url = jsonObject.getString("forward_url");
            }

            String right_icon = null;
            if(jsonObject.containsKey("right_icon")){
                right_icon = jsonObject.getString("right_icon");
            }

            String can_close = null;
            if(jsonObject.containsKey("can_close")){
                can_close = jsonObject.getString("can_close");
            }

            if(TextUtils.isEmpty(title)){//title为空的直接过滤掉
                continue;
            }

            NoticeModel noticeModel = new NoticeModel(mConfigMessage.content_id, sub_id, left_icon, title, forward_url, right_icon, can_close);
            // Copies the config's display cap onto each model, or null when the config has no
            // lifecycle block.
            noticeModel.showTimes = null == mConfigMessage.lifecycle ? null : mConfigMessage.lifecycle.show_times;
            list.add(noticeModel);

            // Two hits are logged for every kept item, so three titled items give six hits
            // carrying the same content_id. Logging is skipped without a logger or with an empty
            // content_id.
            IOctopusLog octopusLog = Octopus.getInstance().getOctopusLog();
            if (null != octopusLog && !TextUtils.isEmpty(mConfigMessage.content_id)) {
                Map<String,String> map = new HashMap<>();
                map.put("content_id", mConfigMessage.content_id);
                octopusLog.hit("CNOctopus","Octous-Content-RuleTriggered",map);
                octopusLog.hit("CNOctopus","Octous-Content-UIShowed",map);
            }

        }
        // Called even when every item was filtered out, in which case the view receives an empty
        // list.
        noticeView.refreshData(list);

    }
}

/*
 * Configures and starts Octopus with three app-side hooks and keeps its rule data in step with two
 * remote OrangeConfig groups. The navigator opens URLs through CommonRouter, and the log hook
 * forwards hits to OctopusUT. The request hook replaces placeholder parameter values with the
 * current personal user's id and session before sending them through CNMtopNetwork. After init, an
 * update check is forced and a listener pushes each updated rule group into Octopus. The Weex
 * module is initialized last.
 */
package com.milavan.cs.init.task;

import android.text.TextUtils;

import com.milavan.base.service.BgxConfigService;
import com.milavan.bgx.mtop.CNMtopNetwork;
import com.milavan.bgx.mtop.CNMtopRequest;
import com.milavan.bgx.mtop.ICNNetWorkResultListener;
import com.milavan.bgxlibrary.CommonRouter;
import com.milavan.octopussdk.IMtop;
import com.milavan.octopussdk.INavigator;
import com.milavan.octopussdk.IOctopusLog;
import com.milavan.octopussdk.Octopus;
import com.milavan.octopussdk.OctopusConfig;
import com.milavan.octopussdk.util.CollectionUtils;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.ut.OctopusUT;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.weexoctopus.OctopusWeex;
import com.milavan.wireless.common.service.account.IAccountService;
import com.milavan.wireless.common.service.account.Session;
import com.milavan.wireless.common.service.account.User;
import com.milavan.wireless.task.CNTask;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

public class OctopusTask extends CNTask {

    public OctopusTask(String tag, boolean isMainThread) {
        super(tag, isMainThread);
    }

    @Override
    public void doTask() {

        BgxConfigService config =
                (BgxConfigService) ServiceContainer.getInstance().getService("ConfigService");
        if (config == null) {
            return;
        }

        OctopusConfig.OctopusBuilder builder = new OctopusConfig.OctopusBuilder();
        builder.setNavigator(new INavigator() {
            @Override
            public void open(String url) {
                CommonRouter.getInstance().launch(url);
            }
        }).setOctopusLog(new IOctopusLog() {
            @Override
            public void hit(String actionName, String pageName, Map<String,
                    String> stringMap) {
                // A null map selects the two-argument hit, so OctopusUT never receives a null map
                // from this hook.
                if (stringMap == null) {
                    OctopusUT.customHit(actionName, pageName);
                } else {
                    OctopusUT.customHit(actionName, pageName, stringMap);
                }
            }
        }).setIMtop(new IMtop() {
            @Override
            public void doRequest(String api, String v, Map<String, String> params) {
                // Substitution is skipped when CollectionUtils.isEmpty reports the params empty,
                // but the request is still built and sent below.
                if (!CollectionUtils.isEmpty(params)) {
                    // Only the exact value "$personalUserId" is replaced, e.g.
                    // {"userId":"$personalUserId"} becomes the person-session user's id; any other
                    // value, or no user, leaves the entry as it was.
                    if (params.containsKey("userId")) {
                        String userId = params.get("userId");
                        if (!TextUtils.isEmpty(userId) && userId.equals
                                ("$personalUserId")) {
                            IAccountService accountService = CourierSDK.instance()
                                    .accountService();
                            if (accountService != null) {
                                User user = accountService.userInfo("type_session_person");
                                if (user != null) {
                                    // The put writes into the caller's own map, so the substituted
                                    // value is also visible to whoever passed it in.
                                    params.put("userId", user.getUserId());
                                }
                            }
                        }
                    }
                    // The "session" and "sessionId" keys share the "$sessionCode" placeholder and
                    // are filled from the same person session, so a map may carry either key or
                    // both.
                    if (params.containsKey("session")) {
                        String sessionArg = params.get("session");
                        if (!TextUtils.isEmpty(sessionArg) && sessionArg.equals
                                ("$sessionCode")) {
                            IAccountService session = CourierSDK.instance()
                                    .accountService();
                            if (session != null) {
                                Session s = session.session("type_session_person");
                                if (s != null) {
                                    params.put("session", s.getSession());
                                }
                            }
                        }
                    }
                    if (params.containsKey("sessionId")) {
                        String sessionId = params.get("sessionId");
                        if (!TextUtils.isEmpty(sessionId) && sessionId.equals
                                ("$sessionCode")) {
                            IAccountService session = CourierSDK.instance()
                                    .accountService();
                            if (session != null) {
                                Session s = session.session("type_session_person");
                                if (s != null) {
                                    params.put("sessionId", s.getSession());
                                }
                            }
                        }
                    }
                }
                // The request carries the params after substitution; a placeholder that could not
                // be resolved is sent as its literal text.
                CNMtopRequest.Builder builder = new CNMtopRequest.Builder();
                builder.setApi(api).setVersion(v).setDataParam(params);
                CNMtopRequest request = builder.build();

                CNMtopNetwork mtopNetwork = new CNMtopNetwork();
                // config is captured from doTask, so each request reads config.context from that
                // object; no result reaches doRequest's caller, as both callbacks have empty
                // bodies.
                mtopNetwork.send(config.context, request, new
                        ICNNetWorkResultListener<String>() {
                            @Override
                            public void onSuccess(String returnValue) {

                            }

                            @Override
                            public void onFail(String context, String errorCode, String
                                    errorMessage) {

                            }

                        }, false);
            }
        });
        Octopus.getInstance().init(config.application, builder.build());
          /* 拉取订阅数据 */
        OrangeConfig.getInstance().forceCheckUpdate();

        OrangeConfig.getInstance().getCustomConfig("octopus_dynamic_rule", "");
        OrangeConfig.getInstance().getCustomConfig("octopus_static_rule", "");

        // Octopus receives rule data through this listener. Each update for one of the two groups
        // re-reads that group's custom config, using an empty default, and passes it to
        // setConfigData with the group name. Any other or empty group name is ignored.
        OrangeConfig.getInstance().registerListener(new String[]
                        {"octopus_dynamic_rule",
                                "octopus_static_rule"}, new OConfigListener() {
                    @Override
                    public void onConfigUpdate(String group,
                                               Map<String, String> configs) {
                        if (!TextUtils.isEmpty(group) && group.equals
                                ("octopus_dynamic_rule")) {

                            String customConfig =
                                    OrangeConfig.getInstance().getCustomConfig("octopus_dynamic_rule", "");
                            Octopus.getInstance().setConfigData(group, customConfig);

                        }
                        // e.g. an update for "octopus_static_rule" fails the first check and fills
                        // only the static rule here.
                        if (!TextUtils.isEmpty(group) && group.equals
                                ("octopus_static_rule")) {

                            String customConfig =
                                    OrangeConfig.getInstance().getCustomConfig("octopus_static_rule", "");
                            Octopus.getInstance().setConfigData(group, customConfig);

                        }
                    }
                }, false);

        // 初始化Octopus weex module
        OctopusWeex.init();
    }
}

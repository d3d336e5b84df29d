/* Stand-in for the ability hub (MegaAbility) library: routes a call to the ability registered for its domain. No ability is
 * registered in this build, so each call answers "ability not found" with the domain and action sent. */
package com.alibaba.ability.hub;

import com.alibaba.ability.callback.IOnCallbackListener;
import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.env.IAbilityEnv;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.fastjson.JSONObject;

public class AbilityHubAdapter {
    private final IAbilityEnv env;

    public AbilityHubAdapter(IAbilityEnv env) {
        this.env = env;
    }

    public void asyncCall(String domain, String action, IAbilityContext context, JSONObject params,
                          IOnCallbackListener listener) {
        listener.onErrorCallback(new ErrorResult("404", "ability not found: " + domain + "." + action, null));
    }
}

/* Stand-in for the ability hub (MegaAbility) library: one call's context. */
package com.alibaba.ability.env;

import java.util.Map;

public class AbilityContext implements IAbilityContext {
    private final IAbilityEnv env;
    private Map<String, Object> userData;

    public AbilityContext(IAbilityEnv env) {
        this.env = env;
    }

    @Override
    public IAbilityEnv getEnv() {
        return env;
    }

    @Override
    public Map<String, Object> getUserDataMap() {
        return userData;
    }

    @Override
    public void setUserDataMap(Map<String, Object> userData) {
        this.userData = userData;
    }
}

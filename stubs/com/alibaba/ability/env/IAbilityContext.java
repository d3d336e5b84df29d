/* Stand-in for the ability hub (MegaAbility) library: one call's context with the caller's user data. */
package com.alibaba.ability.env;

import java.util.Map;

public interface IAbilityContext {
    IAbilityEnv getEnv();

    Map<String, Object> getUserDataMap();

    void setUserDataMap(Map<String, Object> userData);
}

/* Stand-in for the ability hub (MegaAbility) library: who calls (business and namespace) and from which context. */
package com.alibaba.ability.env;

import android.content.Context;

public interface IAbilityEnv {
    String getBusinessID();

    String getNamespace();

    Context getContext();
}

/* Stand-in for the ability hub (MegaAbility) library: the caller's environment. */
package com.alibaba.ability.env;

import android.content.Context;

public class AbilityEnv implements IAbilityEnv {
    private final String businessID;
    private final String namespace;
    private Context context;

    public AbilityEnv(String businessID, String namespace) {
        this.businessID = businessID;
        this.namespace = namespace;
    }

    public AbilityEnv withContext(Context context) {
        this.context = context;
        return this;
    }

    @Override
    public String getBusinessID() {
        return businessID;
    }

    @Override
    public String getNamespace() {
        return namespace;
    }

    @Override
    public Context getContext() {
        return context;
    }
}

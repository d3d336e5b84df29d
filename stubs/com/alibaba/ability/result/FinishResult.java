/* Stand-in for the ability hub (MegaAbility) library: the final result of a call. */
package com.alibaba.ability.result;

public class FinishResult {
    private final Object data;
    private final String type;

    public FinishResult(Object data, String type) {
        this.data = data;
        this.type = type;
    }

    public Object getData() {
        return data;
    }

    public String getType() {
        return type;
    }
}

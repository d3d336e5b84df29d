/* Stand-in for the ability hub (MegaAbility) library: an interim result of a call that goes on. */
package com.alibaba.ability.result;

public class ExecutingResult {
    private final Object data;
    private final String type;

    public ExecutingResult(Object data, String type) {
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

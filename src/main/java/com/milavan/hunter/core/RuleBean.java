package com.milavan.hunter.core;

import java.util.List;

/** One dynamic match rule: a regular expression for the action and the flex plans it selects. */
public class RuleBean {
    private String action;
    private List<String> flexPlans;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public List<String> getFlexPlans() {
        return flexPlans;
    }

    public void setFlexPlans(List<String> flexPlans) {
        this.flexPlans = flexPlans;
    }
}

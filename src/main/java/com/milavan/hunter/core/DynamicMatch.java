/*
 * Matches action strings against regex rules loaded from JSON and returns the flex plans of the
 * first rule that matches. setDynamicMatchRule fills the static rules array shared by all callers,
 * and match returns null until a non-empty rule set has been loaded.
 */
package com.milavan.hunter.core;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.milavan.hunter.base.FlexPlan;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 动态规则匹配
 */
public class DynamicMatch {
    /**
     * Replaced whole on each successful parse; kept in JSON order, so earlier rules win.
     */
    private static RuleBean[] rules;

    /**
     * 动态规则匹配，有多个匹配规则，返回第一个匹配规则的plan
     */
    public static FlexPlan[] match(String action) {
        // Null here means "no plan", the same result as when no rule matches.
        if (TextUtils.isEmpty(action) || rules == null || rules.length < 1) {
            return null;
        }

        for (RuleBean bean : rules) {
            // Compiled on every call; matches() needs the whole action to fit the pattern, not
            // just part of it.
            Pattern pattern = Pattern.compile(bean.getAction());
            Matcher matcher = pattern.matcher(action);
            if (matcher.matches()) {
                return parseFlexPlans(bean.getFlexPlans());
            }
        }
        return null;
    }

    /**
     * 设置动态规则
     */
    public static void setDynamicMatchRule(String rule) {
        try {
            if (!TextUtils.isEmpty(rule)) {
                // An empty string or a parse failure leaves the previous rules in place.
                rules = JSON.parseObject(rule, RuleBean[].class);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * flexPlan 字符串转对象
     */
    private static FlexPlan[] parseFlexPlans(List<String> plans) {
        // The result is all or nothing: one name that FlexPlan.valueOf rejects with
        // IllegalArgumentException makes the whole result null.
        if (plans == null || plans.isEmpty()) {
            return null;
        }
        List<FlexPlan> flexPlans = new ArrayList<>();
        for (String s : plans) {
            try {
                FlexPlan plan = FlexPlan.valueOf(s);
                flexPlans.add(plan);
            } catch (IllegalArgumentException e) {
                // 存在无法识别的plan时返回null
                return null;
            }
        }
        return flexPlans.toArray(new FlexPlan[0]);
    }

}

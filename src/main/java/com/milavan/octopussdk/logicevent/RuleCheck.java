/*
 * Static checks that decide whether a configured item may be shown: content id present, customer
 * code, city, app lifecycle state, entered page, and display frequency. Each check returns false
 * on null input or a missing rule or lifecycle section, and treats an empty configured value as no
 * restriction. The frequency check loads the item's stored display times by content_id through
 * SharedPreferencesHelper. checkInterval and checkTimes then count how many of those times fall
 * inside the configured window.
 */
package com.milavan.octopussdk.logicevent;

import android.content.Context;
import android.text.TextUtils;

import com.milavan.octopussdk.data.SharedPreferencesHelper;
import com.milavan.octopussdk.data.SpModel;
import com.milavan.octopussdk.event.config.ConfigMessage;
import com.milavan.octopussdk.event.lifecycle.LifeCycleMessage;
import com.milavan.octopussdk.event.userinfo.UserInfoMessage;
import com.milavan.octopussdk.util.CollectionUtils;

import java.util.ArrayList;

/**
 * 入参为配的管控规则ruleObject和相关信息,判断是否符合条件
 *
 */
public class RuleCheck {

    /**
     * Millisecond lengths of the interval units; DAY is 86,400,000, which still fits in an int.
     */
    private static final int MINUTE = 1 * 60 * 1000;
    private static final int HOUR = 60 * 60 * 1000;
    private static final int DAY = 60 * 60 * 24 * 1000;
    private static final int MANY_YEAR = 100 * 365; // in days, not milliseconds
    /**
     * 注册contentId是否符合规则,只需要检查是否存在即可
     */
    public static boolean checkContentId(ConfigMessage configMessage) {
        if (configMessage == null) {
            return false;
        }

        if (TextUtils.isEmpty(configMessage.content_id)) {
            return false;
        }

        return true;
    }

    /**
     * 计算客户编码
     */
    public static boolean checkCpCode(ConfigMessage configMessage, UserInfoMessage userInfoMessage) {
        if (configMessage == null || userInfoMessage == null) {
            return false;
        }
        if (configMessage.rule == null) {
            return false;
        }

        //没有配置 CP 则ALL
        if (CollectionUtils.isEmpty(configMessage.rule.cp_code)) {
            return true;
        }

        // ALL as a configured entry admits every user, even one without a customer code.
        if (configMessage.rule.cp_code.contains("ALL")) {
            return true;
        }

        //配置的不是ALL,且本地获取不到 CP 则返回false
        if (TextUtils.isEmpty(userInfoMessage.cpCode)) {
            return false;
        }

        //配置中包含 CP 则返回true,否则false
        if (configMessage.rule.cp_code.contains(userInfoMessage.cpCode)) {
            return true;
        }

        return false;
    }

    /**
     * Same rule as checkCpCode, applied to the city list and the user's city code.
     */
    public static boolean checkCity(ConfigMessage configMessage, UserInfoMessage userInfoMessage) {
        if (configMessage == null || userInfoMessage == null) {
            return false;
        }

        if (configMessage.rule == null) {
            return false;
        }

        if (CollectionUtils.isEmpty(configMessage.rule.city)) {
            return true;
        }

        if (configMessage.rule.city.contains("ALL")) {
            return true;
        }

        if (TextUtils.isEmpty(userInfoMessage.cityCode)) {
            return false;
        }

        if (configMessage.rule.city.contains(userInfoMessage.cityCode)) {
            return true;
        }
        return false;
    }

    /**
     * An empty applife allows any state; otherwise the configured text must equal the current
     * status exactly, case included.
     */
    public static boolean checkAppLifeCycle(ConfigMessage configMessage, LifeCycleMessage lifeCycleMessage) {
        if (configMessage == null || lifeCycleMessage == null) {
            return false;
        }

        if (configMessage.rule == null) {
            return false;
        }

        if (TextUtils.isEmpty(configMessage.rule.applife)) {
            return true;
        }

        if (configMessage.rule.applife.equals(lifeCycleMessage.getStatus())) {
            return true;
        }
        return false;
    }

    /**
     * Passes when no page is configured, or when the configured page equals the lifecycle key and
     * the status is open; a matching key with any other status fails.
     */
    public static boolean checkPage(ConfigMessage configMessage, LifeCycleMessage lifeCycleMessage) {
        if (configMessage == null || lifeCycleMessage == null) {
            return false;
        }

        if (configMessage.rule == null) {
            return false;
        }

        if (TextUtils.isEmpty(configMessage.rule.enter_page)) {
            return true;
        }

        if (configMessage.rule.enter_page.equals(lifeCycleMessage.getKey())
                && !TextUtils.isEmpty(lifeCycleMessage.getStatus())
                && lifeCycleMessage.getStatus().equals("open")) {
            return true;
        }
        return false;
    }

    /**
     * 检查展示次数,根据 spModel 的化,没有就是从没有展示过,就是true,有的话,检查是否超过最大次数
     */
    public static boolean checkShowTimes(Context context, ConfigMessage configMessage) {
        if (configMessage == null) {
            return false;
        }

        if (configMessage.lifecycle == null) {
            return false;
        }

        if (TextUtils.isEmpty(configMessage.lifecycle.show_times)) {
            return true;
        }

        // Starts at -1 so that an unparseable show_times such as abc ends in the negative branch
        // and means no limit.
        int times = -1;
        try {
            times = Integer.parseInt(configMessage.lifecycle.show_times);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //配置次数为负数,则不管
        if (times < 0) {
            return true;
        }

        //比较是否超过时间
        if (context == null) {
            // Without a context the stored records cannot be read, so the check fails.
            return false;
        }
        //有对象
        SpModel spModel = new SharedPreferencesHelper(context).get(configMessage.content_id);

        if (spModel == null) {
            //说明未展示过,肯定可以展示
            return true;
        }

        // A stored record with an empty value blocks display.
        if (TextUtils.isEmpty(spModel.value)) {
            return false;
        }


        return checkInterval(context, spModel, configMessage);

    }

    /**
     * Returns true when fewer than show_times displays fall within the last interval units.
     * Example: show_times 3, interval 2, unit hour gives a window of 7,200,000 ms, and two stored
     * times inside it give 2 < 3, so true.
     */
    private static boolean checkInterval(Context context, SpModel spModel, ConfigMessage configMessage) {
        if (configMessage == null) {
            return false;
        }
        if (configMessage.lifecycle == null) {
            return false;
        }

        // With no interval there is no frequency window, so past displays never block.
        if (TextUtils.isEmpty(configMessage.lifecycle.interval)) {
            return true;
        }

        String interval_unit = configMessage.lifecycle.interval_unit;
        if (TextUtils.isEmpty(interval_unit)) {
            // Without a unit, the interval counts in spans of MANY_YEAR days.
            interval_unit = "many_year";
        }

        if (context == null) {
            return false;
        }

        if (spModel == null) {
            return false;
        }

        // A value such as 0 or -5 turns the window off below.
        int interval = Integer.parseInt(configMessage.lifecycle.interval);
        //间隔时间不大于 0 则不限制
        if(interval <= 0){
            return true;
        }

        // Falls back to 0 if parsing fails, which makes every comparison below false;
        // checkShowTimes, the only caller here, has already returned true in that case.
        int times = 0;
        try {
            times = Integer.parseInt(configMessage.lifecycle.show_times);
        } catch (Exception e) {
            e.printStackTrace();
        }

        switch (interval_unit) {
            case "minute":
                return checkTimes(spModel, interval, MINUTE) < times;
            case "hour":
                return checkTimes(spModel, interval, HOUR) < times;
            case "day":
                return checkTimes(spModel, interval, DAY) < times;
            case "many_year":
                // The interval is first converted to days in long arithmetic and capped at
                // Integer.MAX_VALUE, so interval 1 gives 36,500 days.
                return checkTimes(spModel, (int) Math.min((long) interval * MANY_YEAR, Integer.MAX_VALUE), DAY) < times;
        }

        // Any other unit string, such as week, blocks display.
        return false;
    }

    /**
     * 统计间隔时间内的展示次数
     */
    private static int checkTimes(SpModel spModel, int checkTime, int unit) {
        // The product is taken as a long because 30 days in milliseconds, 2,592,000,000, is larger
        // than the int maximum.
        long span = (long) checkTime * unit;
        ArrayList<Long> times = spModel.getTimeList();
        int count = 0;
        // Walks from the last entry backwards and stops at the first time outside the window,
        // counting the entries after it, which assumes ascending order. Example: times 1000, 5000
        // and 9000 with now at 10000 and span 3000: index 2 is inside, index 1 is outside, so the
        // count is 3 - 1 - 1 = 1.
        for (int i = times.size() - 1; i >= 0; i--) {
            if (times.get(i) + span < System.currentTimeMillis()) {
                //说明有符合的时间,则统计符合要求的个数
                count = times.size() - i - 1;
                return count;
            }
        }
        // No stored time is old enough, so every entry is inside the window; an empty list gives
        // 0.
        return times.size();
    }


}

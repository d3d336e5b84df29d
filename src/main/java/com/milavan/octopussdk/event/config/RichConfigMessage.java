/*
 * Message carrying a whole list of ConfigMessage rules in one notification; ConfigAdapter builds
 * it from merged dynamic and bundled rules.
 */
package com.milavan.octopussdk.event.config;

import com.milavan.octopussdk.observer.IMessage;

import java.util.List;

/**
 * <p>配置文案聚合，用于投放管理器将相同规则的文案进行分发
 * <p/>
 */
public class RichConfigMessage implements IMessage {

    /**
     * 规则配置文案聚合
     */
    private List<ConfigMessage> mConfigMessageList;

    public RichConfigMessage(List<ConfigMessage> configMessageList) {
        // Keeps the caller's list itself, so later changes to that list show through
        // getConfigMessageList.
        mConfigMessageList = configMessageList;
    }

    public List<ConfigMessage> getConfigMessageList() {
        return mConfigMessageList;
    }

}

package com.milavan.wireless.im.conversation;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.im.data.Constants;

import java.io.Serializable;
import java.util.Date;

/**
 * A conversation as pushed on the conversation topic and kept in the store. The group notice and
 * member count live in the extra JSON, which the store keeps.
 */
public class Conversation implements Serializable {

    private static final String MEMBER_NUMBER = "memberNumber";

    private String conversationId;
    private Date gmtCreate;
    private Date gmtModified;
    private String conversationType;
    private boolean isTop;
    private boolean isMute;
    private String title;
    private String summary;
    private String sessionIcon;
    private String link;
    private int unReadCount;
    private String extra;
    private Date showTime;
    private String tips;
    private String description;
    private ConversationSetting setting;

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public Date getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(Date gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public Date getGmtModified() {
        return gmtModified;
    }

    public void setGmtModified(Date gmtModified) {
        this.gmtModified = gmtModified;
    }

    /**
     * The text of a {@link ConversationType}.
     */
    public String getConversationType() {
        return conversationType;
    }

    public void setConversationType(String conversationType) {
        this.conversationType = conversationType;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setIsTop(boolean isTop) {
        this.isTop = isTop;
    }

    public boolean isMute() {
        return isMute;
    }

    public void setIsMute(boolean isMute) {
        this.isMute = isMute;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getSessionIcon() {
        return sessionIcon;
    }

    public void setSessionIcon(String sessionIcon) {
        this.sessionIcon = sessionIcon;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public Date getShowTime() {
        return showTime;
    }

    public void setShowTime(Date showTime) {
        this.showTime = showTime;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public ConversationSetting getSetting() {
        return setting;
    }

    public void setSetting(ConversationSetting setting) {
        this.setting = setting;
    }

    public String getNoticeContent() {
        return extraJson().getString(Constants.GROUP_NOTICE_CONTENT);
    }

    public void setNoticeContent(String noticeContent) {
        putExtra(Constants.GROUP_NOTICE_CONTENT, noticeContent);
    }

    public Integer getNoticePeriod() {
        return extraJson().getInteger(Constants.GROUP_NOTICE_PERIOD);
    }

    public void setNoticePeriod(Integer noticePeriod) {
        putExtra(Constants.GROUP_NOTICE_PERIOD, noticePeriod);
    }

    public String getNoticeIcon() {
        return extraJson().getString(Constants.GROUP_NOTICE_ICON);
    }

    public void setNoticeIcon(String noticeIcon) {
        putExtra(Constants.GROUP_NOTICE_ICON, noticeIcon);
    }

    public int getMemberNumber() {
        Integer number = extraJson().getInteger(MEMBER_NUMBER);
        return number == null ? 0 : number;
    }

    public void setMemberNumber(int memberNumber) {
        putExtra(MEMBER_NUMBER, memberNumber);
    }

    private JSONObject extraJson() {
        if (TextUtils.isEmpty(extra)) {
            return new JSONObject();
        }
        try {
            JSONObject json = JSON.parseObject(extra);
            return json == null ? new JSONObject() : json;
        } catch (RuntimeException e) {
            return new JSONObject();
        }
    }

    private void putExtra(String key, Object value) {
        JSONObject json = extraJson();
        json.put(key, value);
        extra = json.toJSONString();
    }
}

/*
 * Chat card for the card list. It holds a ChatContent, a message type, a content type and two
 * flags that decide whether votes are shown. Its other ICard members return fixed zero, null or
 * empty values, and getViewType always returns 6.
 */
package com.milavan.component.itemview.data;

import com.milavan.component.bean.ChatContent;
import com.milavan.foundation.base.ICard;

public class AIChat implements ICard {

    private ChatContent content ; //对话内容
    private int msgType;
    private int contentType;
    private boolean closeVote; //不展示投票
    private boolean isWaiting;  //获取结果的中间态，展示loading效果

    public AIChat(ChatContent content ,int msgType) {
        this.content = content;
        this.msgType = msgType;
        // Both constructors start contentType at 11, and setContentType can change it later.
        this.contentType = 11;
    }

    public AIChat(String content, int msgType) {
        // Plain text is wrapped in a new ChatContent.
        this.content = new ChatContent(content);
        this.msgType = msgType;
        this.contentType = 11;
    }

    public ChatContent getContent() {
        return content;
    }

    public void setContent(ChatContent content) {
        this.content = content;
    }

    public String getContentText() {
        // Missing content yields an empty string rather than null.
        if (content != null) {
            return content.getAnswerText();
        }
        return "";
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setWaiting(boolean waiting) {
        isWaiting = waiting;
    }

    public boolean isWaiting() {
        return isWaiting;
    }

    @Override
    public void prepare() {
    }

    @Override
    public String getId() {
        // getId and groupId both return null, so this card carries no id.
        return null;
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public long getTimeEnd() {
        return 0;
    }

    @Override
    public double distance() {
        return 0;
    }

    @Override
    public double[] getLocation() {
        // Returns a new empty array on each call, never null.
        return new double[0];
    }

    @Override
    public void setDistance(double distance) {

    }

    @Override
    public int getViewType() {
        return 6;
    }

    @Override
    public int getDataType() {
        return 0;
    }

    @Override
    public long graspTime() {
        return 0;
    }

    @Override
    public long doneTime() {
        return 0;
    }

    @Override
    public String groupId() {
        return null;
    }

    @Override
    public String groupName() {
        return null;
    }

    public boolean isShowVote() {
        // Votes show only when neither flag is set. For example, closeVote false but waiting true
        // hides them until setWaiting(false).
        return !closeVote && !isWaiting;
    }

    public void setCloseVote(boolean closeVote) {
        this.closeVote = closeVote;
    }
}

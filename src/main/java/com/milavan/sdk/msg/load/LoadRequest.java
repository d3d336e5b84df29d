/*
 * Carries the parameters for loading one page of a session's message history: session id, start
 * index and page size, plus a receiver id and a simplify flag.
 */
package com.milavan.sdk.msg.load;

import com.milavan.sdk.user.api.ApiBaseParam;

/**
 * 历史消息加载请求
 */

public class LoadRequest extends ApiBaseParam<MsgLoadResponse> {

    private long session_id;
    private long start_index;
    private int count;
    /**
     * Not set by the constructor, so it stays 0 unless setReceiver_id is called.
     */
    private long receiver_id;
    /**
     * Starts true, and this class has no setter for it.
     */
    private boolean simplify = true;

    public LoadRequest(long session_id, long start_index, int count) {
        this.session_id = session_id;
        this.start_index = start_index;
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getReceiver_id() {
        return receiver_id;
    }

    public void setReceiver_id(long receiver_id) {
        this.receiver_id = receiver_id;
    }

    public long getSession_id() {
        return session_id;
    }

    public void setSession_id(long session_id) {
        this.session_id = session_id;
    }

    public long getStart_index() {
        return start_index;
    }

    public void setStart_index(long start_index) {
        this.start_index = start_index;
    }

    @Override
    public String methodName() {
        return "milavan.guoguo.im.msg.load";
    }
}

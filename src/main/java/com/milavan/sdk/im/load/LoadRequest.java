/*
 * Holds the paging parameters for the message-load call: the session, the starting index and how
 * many messages to fetch; MsgLoadResponse is its response type.
 */
package com.milavan.sdk.im.load;

import com.milavan.sdk.user.api.ApiBaseParam;

public class LoadRequest extends ApiBaseParam<MsgLoadResponse> {

    /**
     * Not set by the constructor, so it stays 0 unless setReceiver_id is called.
     */
    private long receiver_id;
    private long session_id;
    /**
     * TopMessageLoadRPC fills this with the last message id it was given.
     */
    private long start_index;
    private int count;
    /**
     * Starts true and has no setter, so every request keeps it true.
     */
    private boolean simplify = true;

    public LoadRequest(long session_id, long start_index, int count){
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

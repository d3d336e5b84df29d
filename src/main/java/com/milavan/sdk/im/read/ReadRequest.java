/*
 * Request for the message-read remote call, holding a session id and the message ids flattened
 * into one comma-separated string when the request is built.
 */
package com.milavan.sdk.im.read;

import com.milavan.sdk.user.api.ApiBaseParam;
import com.milavan.wireless.im.support.Aggregate;
import com.milavan.wireless.im.support.Func;
import com.milavan.wireless.im.support.Queryable;

import java.util.List;

public class ReadRequest extends ApiBaseParam<ReadResponse> {

    private long session_id;
    private String msg_ids;

    public ReadRequest(long session_id, List<Long> msg_ids) {
        this.session_id = session_id;

        // Each id becomes its decimal string, and the strings are then folded in order. The null
        // check on the running value keeps a leading comma off the first id, so [5, 7, 9] becomes
        // 5,7,9. The setter bypasses this and stores whatever string it is given.
        this.msg_ids = Queryable.each(msg_ids, new Func<Long, String>() {
            @Override
            public String map(Long item) {
                return String.valueOf(item);
            }
        }).join(new Aggregate<String>() {
            @Override
            public String join(String item, String scan) {
                return scan == null ? item : scan + "," + item;
            }
        });
    }

    public long getSession_id() {
        return session_id;
    }

    public void setSession_id(long session_id) {
        this.session_id = session_id;
    }

    public String getMsg_ids() {
        return msg_ids;
    }

    public void setMsg_ids(String msg_ids) {
        this.msg_ids = msg_ids;
    }

    @Override
    public String methodName() {
        return "milavan.guoguo.im.msg.read";
    }
}

/*
 * Request parameter for the msg.read remote method, built from a session id and a list of message
 * ids that the constructor flattens into one comma-separated string.
 */
package com.milavan.sdk.msg.read;

import com.milavan.sdk.user.api.ApiBaseParam;
import com.milavan.wireless.im.support.Aggregate;
import com.milavan.wireless.im.support.Func;
import com.milavan.wireless.im.support.Queryable;

import java.util.List;

public class ReadRequest extends ApiBaseParam<ReadResponse> {


    private long session_id;


    private String msg_ids;


    public ReadRequest(long sessionId, List<Long> msgIds) {
        this.session_id = sessionId;

        // Each id is turned to text, then folded by the Aggregate; the null check lets the first
        // item stand alone, so ids 7, 8, 9 become "7,8,9" with no leading comma.
        msg_ids = Queryable.each(msgIds, new Func<Long, String>() {
            @Override
            public String map(Long item) {
                return String.valueOf(item);
            }
        }).join(new Aggregate<String>() {
            @Override
            public String join(String item, String accumulator) {
                if (accumulator != null) {
                    return accumulator + "," + item;
                } else {
                    return item;
                }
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

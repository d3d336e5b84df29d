/*
 * Result holder for the add call: the stored entry's text, source, ids and timestamps.
 */
package com.milavan.sdk.msg.phrase.rpc;

import java.util.Date;

public class AddResponse {

    public Date gmt_create;
    public Date gmt_modified;
    public String content;
    public String source;
    public long usual_id;

    public long user_id;
}

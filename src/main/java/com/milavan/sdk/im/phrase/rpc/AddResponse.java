/*
 * Plain result holder for the add call, made of public fields only, with no behavior of its own.
 */
package com.milavan.sdk.im.phrase.rpc;

import java.util.Date;

public class AddResponse {

    public long usual_id;
    public String content;
    public Date gmt_create;
    public Date gmt_modified;
    public long user_id;
    public String source;
}

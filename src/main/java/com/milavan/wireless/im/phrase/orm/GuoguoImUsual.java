package com.milavan.wireless.im.phrase.orm;

import java.util.Date;

/**
 * Row of the common-phrase table synced on the phrase topic.
 */
public class GuoguoImUsual {

    public String uuid;
    public long usualId;
    public long userId;
    public String source;
    public String content;
    public Date gmtCreate;
    public Date gmtModified;
}

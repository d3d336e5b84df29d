package com.milavan.wireless.im.phrase;

import java.io.Serializable;
import java.util.Date;

/**
 * A common phrase the user keeps for quick replies.
 */
public class FavoritePhrase implements Serializable {

    public long usualId;
    public long userId;
    public String source;
    public String content;
    public Date gmtCreate;
    public Date gmtModified;
}

package com.milavan.wireless.hybridx.ecology.api.media.bean;

public class PlayParams {

    public String title;
    public String url;
    public boolean isPortrait;
    public boolean forbidSlideForward;
}

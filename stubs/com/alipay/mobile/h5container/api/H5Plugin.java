package com.alipay.mobile.h5container.api;

/** Stand-in for the H5Plugin of the outside H5 container SDK (its page engine is a host not in this project); only the members its callers use. */
public interface H5Plugin {
    void onPrepare(H5EventFilter filter);

    void onInitialize(H5CoreNode node);

    boolean interceptEvent(H5Event event, H5BridgeContext context);

    boolean handleEvent(H5Event event, H5BridgeContext context);

    void onRelease();

    /** Names of the events the container itself sends to pages. */
    interface CommonEvents {
        String H5_LONG_CLICK = "h5PageLongClick";
        String H5_OPEN_IN_BROWSER = "h5PageOpenInBrowser";
        String H5_FAVORITES_RESULT = "h5PageFavoritesResult";
        String HIDE_CLOSE_BUTTON = "hideCloseButton";
    }
}

/*
 * Forwards H5 page lifecycle events to BeePlayerManager. onPrepare subscribes to the physical
 * back, resume, pause and close actions, and interceptEvent routes each one to the manager,
 * passing the page taken from the event target. Only the back action can be claimed here, using
 * the manager's own result; the other actions fall through to the superclass result.
 */
package com.alipay.mobile.beehive.video.h5;

import com.alipay.mobile.beehive.utils.LogUtils;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.util.H5Utils;

public class H5BeeVideoPlayerPlugin extends H5SimplePlugin {
    private static final String TAG = "H5BeeVideoPlayerPlugin";

    @Override
    public void onPrepare(H5EventFilter filter) {
        LogUtils.info(TAG, "onPrepare");
        // listen to h5 pages' back button, resume, pause and close.
        filter.addAction("h5PagePhysicalBack");
        filter.addAction("h5PageResume");
        filter.addAction("h5PagePause");
        filter.addAction("h5PageClosed");
    }

    @Override
    public boolean interceptEvent(com.alipay.mobile.h5container.api.H5Event event, H5BridgeContext bridgeContext) {
        String action = event.getAction();
        // Null when the event target is not an H5Page, and passed to the manager as is.
        H5Page h5Page = parseH5Page(event);

        LogUtils.d(TAG, "interceptEvent, action=" + action);
        // The back action is intercepted only when handleBackPressed returns true; false lets
        // other handlers process it.
        if ("h5PagePhysicalBack".equals(action)) {
            boolean result = BeePlayerManager.getInstance().handleBackPressed();
            LogUtils.d(TAG, "interceptEvent, CommonEvents.H5_PAGE_PHYSICAL_BACK, result=" + result);

            return result;
        }else if ("h5PagePause".equals(action)) {
            BeePlayerManager.getInstance().notifyPagePaused(h5Page);
        }else if ("h5PageResume".equals(action)) {
            BeePlayerManager.getInstance().notifyPageResumed(h5Page);
        }else if ("h5PageClosed".equals(action)) {
            BeePlayerManager.getInstance().notifyPageClosed(h5Page);
        }

        return super.interceptEvent(event, bridgeContext);
    }

    /**
     * Returns the target only when it is an H5Page, otherwise null.
     */
    public  static  H5Page parseH5Page(com.alipay.mobile.h5container.api.H5Event event){
        H5CoreNode h5CoreNode = event.getTarget();
        if( h5CoreNode instanceof H5Page){
            return (H5Page) h5CoreNode;
        }
        return null;
    }
    /**
     * Returns null for targets that are not pages. If reading the target throws, it falls back to
     * the "url" param of event.getH5page().
     */
    public static String parseUrl(com.alipay.mobile.h5container.api.H5Event event) {
        try {
            H5CoreNode h5CoreNode = event.getTarget();
            if( h5CoreNode instanceof H5Page){
                return ((H5Page) h5CoreNode).getUrl();
            }else {
                return null;
            }
        }catch (Exception e){
           return H5Utils.getString(event.getH5page().getParams(), "url");
        }
    }

}

/*
 * Wraps the UT analytics tracker for page lifecycle, page properties and control click events.
 * Most entry points return at once when LegoXInitor.IS_SIMPLE_DEBUG is set. Page appear and
 * disappear go through UTPageHitHelper, while page names, properties and next-page values go
 * through the default tracker, keyed by the Activity or Context. SpmManager supplies the spm
 * values: the current page's value is attached as "spm-cnt", and a value computed for a target URL
 * or class is queued as "spm-url" for the next page. Many calls sit in a try/catch that only
 * prints the stack trace.
 */
package com.milavan.wireless.sdk.platform.datatrack;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.milavan.bgx.spm.SpmManager;
import com.milavan.wireless.sdk.platform.LegoXInitor;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.UTPageHitHelper;

import java.util.HashMap;
import java.util.Map;

public class PageDataTracker {

    /**
     * Tells the default tracker to skip this activity's automatic page tracking. pageAppearOnSkip
     * is the counterpart: it still records an appearance, under the virtual page name it is given.
     */
    public static void skipPage(Activity activity) {
        
        if (LegoXInitor.IS_SIMPLE_DEBUG) {
            return;
        }
        
        UTAnalytics.getInstance().getDefaultTracker().skipPage(activity);
    }

    public static void pageAppearOnSkip(Activity activity, String virtualPage) {

        if (LegoXInitor.IS_SIMPLE_DEBUG) {
            return;
        }
        
        UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(activity, virtualPage);
    }

    public static void pageDisAppear(Activity activity) {

        if (LegoXInitor.IS_SIMPLE_DEBUG) {
            return;
        }
        
        try {
            UTPageHitHelper.getInstance().pageDisAppear(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records the appearance first and then sets the name on the page just opened. Both steps
     * share one try, so if the first throws, the rename is skipped.
     */
    public static void pageAppear(Activity activity, String activityName) {

        if (LegoXInitor.IS_SIMPLE_DEBUG) {
            return;
        }
        
        try {
            UTPageHitHelper.getInstance().pageAppear(activity);
            UTAnalytics.getInstance().getDefaultTracker().updatePageName(activity, activityName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void updatePageName(Activity activity, String activityName) {

        if (LegoXInitor.IS_SIMPLE_DEBUG) {
            return;
        }
        
        try {
            UTAnalytics.getInstance().getDefaultTracker().updatePageName(activity, activityName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void updatePageSpmCnt(Activity activity) {

        if (LegoXInitor.IS_SIMPLE_DEBUG) {
            return;
        }
        
        try {
            Map<String, String> pageProp = new HashMap<String, String>();
            // Stored under "spm-cnt", the same key onWeexPageShow uses for the SpmManager value.
            pageProp.put("spm-cnt", SpmManager.getCntSpm(activity));

            UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(activity, pageProp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void updatePageProperties(String name, String value) {

        if (LegoXInitor.IS_SIMPLE_DEBUG) {
            return;
        }
        
        try {
            // A null or empty name ends the call with nothing sent. A null value is still put into
            // the map and passed on.
            if (TextUtils.isEmpty(name)) {
                return;
            }
            Map<String, String> pageProp = new HashMap<String, String>();
            pageProp.put(name, value);
            UTPageHitHelper.getInstance().updatePageProperties(pageProp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void updatePageProperties(HashMap<String, String> pageProp) {

        if (LegoXInitor.IS_SIMPLE_DEBUG) {
            return;
        }
        
        try {
            UTPageHitHelper.getInstance().updatePageProperties(pageProp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes a null url, so the page properties can contain only "spm-cnt", and only when
     * SpmManager returns a non-empty value.
     */
    public static void onWeexPageShow(Activity activity, String spmUrl) {
        onWeexPageShow(activity, spmUrl, null);
    }

    /**
     * The third argument goes into the properties under "url", and enter gets null as its own url,
     * so updatePageUrl is never reached from here. For example, page "home" with url "x" sets the
     * name "home" and the properties {spm-cnt, url}.
     */
    public static void onWeexPageShow(Activity activity, String pageName, String url) {

        if (LegoXInitor.IS_SIMPLE_DEBUG) {
            return;
        }
        
        try {
            Map<String, String> extra = new HashMap<>();
            String cntSpm = SpmManager.getCntSpm(activity);
            if (!TextUtils.isEmpty(cntSpm)) {
                extra.put("spm-cnt", cntSpm);
            }
            if (!TextUtils.isEmpty(url)) {
                extra.put("url", url);
            }
            enter(activity, pageName, null, extra);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always sets the page name. It then applies the properties only when the map is non-empty,
     * and sets the page URL only when url is non-empty, parsing it with Uri.parse.
     */
    private static void enter(Context activity, String pageName,
                           String url, Map<String, String> extra) {

        if (LegoXInitor.IS_SIMPLE_DEBUG) {
            return;
        }
        
        UTAnalytics.getInstance().getDefaultTracker().updatePageName(activity, pageName);
        if (extra != null && extra.size() > 0) {
            UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(activity, extra);
        }
        if (!TextUtils.isEmpty(url)) {
            UTAnalytics.getInstance().getDefaultTracker().updatePageUrl(activity, Uri.parse(url));
        }
    }

    /**
     * Computes the spm for the destination URL and queues it as "spm-url" through
     * updateNextPageProperties.
     */
    public static void updateNextProp(Context context, String url) {

        if (LegoXInitor.IS_SIMPLE_DEBUG) {
            return;
        }
        
        Map<String, String> nextProps = new HashMap<String, String>();
        String nextSpm = SpmManager.getSpm(context, url);
        nextProps.put("spm-url", nextSpm);
        UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(nextProps);
    }

    /**
     * Same as the URL overload, but the spm comes from the target class.
     */
    public static void updateNextProp(Context context, Class clazz) {

        Map<String, String> nextProps = new HashMap<String, String>();
        String nextSpm = SpmManager.getSpm(context, clazz);
        nextProps.put("spm-url", nextSpm);
        UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(nextProps);
    }
    
    /**
     * Returns without sending when the tracker instance is missing or when the control name or
     * action is null. A null extras map is replaced by an empty one, so setProperties always gets
     * a map.
     */
    public static void customHit(final String controlName, final String controlAction, final Map<String, String> extras, long time){
    	
        if (LegoXInitor.IS_SIMPLE_DEBUG) {
            return;
        }
        
    	if(UTAnalytics.getInstance() == null || UTAnalytics.getInstance().getDefaultTracker() == null)
            return;
        if(controlName == null || controlAction == null)
            return;
        
        Map temp = extras;
        if(extras == null)
            temp = new HashMap<String, String>();
        UTHitBuilders.UTControlHitBuilder builder = new UTHitBuilders.UTControlHitBuilder(controlName, controlAction);
        builder.setProperties(temp);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
	}

    /**
     * Passes 0 as the time argument.
     */
    public static void customHit(final String controlName, final String controlAction, final Map<String, String> extras) {

        if (LegoXInitor.IS_SIMPLE_DEBUG) {
            return;
        }
        customHit(controlName, controlAction, extras, 0);
    }

}

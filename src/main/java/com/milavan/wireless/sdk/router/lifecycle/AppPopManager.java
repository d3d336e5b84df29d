/*
 * Finishes groups of activities chosen by route path and extras, reading the stack from
 * AppLifecycleManager. Each activity's route path is taken from a Uri string stored under a fixed
 * key in its intent extras. find matches that path against a Uri path, or failing that a regex,
 * and requires the given extras to match. pop uses find to locate targets, picks an anchor among
 * them, widens or narrows the set per PopData flags, removes excluded matches, then finishes the
 * rest.
 */
package com.milavan.wireless.sdk.router.lifecycle;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.milavan.wireless.sdk.router.util.LogUtil;
import com.milavan.wireless.sdk.router.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class AppPopManager {

    private final static String TAG = "AppPopManager_";
    // 单例
    public static AppPopManager getInstance() {
        // The holder class is loaded on the first getInstance call, so the instance is created
        // lazily without explicit locking.
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        static AppPopManager INSTANCE = new AppPopManager();
    }

    private AppPopManager() {
        //nothing
    }

    public void pop(PopData popData) {
        LogUtil.log(TAG + "pop (popData) = " + popData);
        if (popData == null) {
            return;
        }
        // Any exception during selection or finishing is printed and swallowed, so pop never
        // throws; activities finished before the exception stay finished.
        try {
            PopData.Component targetCom = popData.mTargetComponent;

            Set<Activity> findActivities = new LinkedHashSet<>();

            // Without a target component the set stays empty and nothing is finished.
            if (targetCom != null) {
                List<Activity> activities = new ArrayList<>(find(targetCom.mUri, targetCom.mBundle, targetCom.mPathRegex));
                if (activities.size() > 0) {
                    // Matches keep stack order, so anchorLastMost picks the topmost match and
                    // false picks the bottom one.
                    Activity anchor = activities.get(popData.mAnchorLastMost ? activities.size() - 1 : 0);
                    // Example with defaults: on stack A1, X, A2, Y where A1 and A2 match, the
                    // anchor is A2 and both matches are added. popAnchor keeps A2, and setting
                    // popStackAfterAnchor would also add Y.
                    if (popData.mPopNonAnchorTargets) {
                        findActivities.addAll(activities);
                    }
                    if (popData.mPopAnchor) {
                        findActivities.add(anchor);
                    } else {
                        // With popAnchor false the anchor is removed even if popNonAnchorTargets
                        // added it, so only the other matches are finished.
                        findActivities.remove(anchor);
                    }
                    if (popData.mPopStackAfterAnchor) {
                        findActivities.addAll(AppLifecycleManager.getInstance().getTopActivitys(anchor, false));
                    }
                    // Exclusions use the two-argument find, so a component's pathRegex is ignored
                    // here, and a component without a Uri path excludes nothing.
                    for (PopData.Component component : popData.mExcludeComponents) {
                        findActivities.removeAll(find(component.mUri, component.mBundle));
                    }
                }

            }

            List<Activity> activitiesFinal = new ArrayList<>(findActivities);
            LogUtil.log(TAG + "pop (activities) = " + LogUtil.logActivityStackInfo(activitiesFinal));

            // Finishes in reverse insertion order; for the set A1, A2, Y that is Y, A2, A1, top
            // first.
            Collections.reverse(activitiesFinal);

            for (Activity activity : activitiesFinal) {
                activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean exist(String path) {
        List<Activity> activities = AppLifecycleManager.getInstance().getAllActivity();
        for (Activity a : activities) {
            Bundle bundle = a.getIntent() != null ? a.getIntent().getExtras() : null;

            String ap = null;
            if (bundle != null) {
                // Activities without this extra, or with a blank value, get a null path.
                String infoData = bundle.getString("NTeRQWvye18AkPd6G");
                if (!StringUtil.isTrimEmptyOrNull(infoData)) {
                    ap = Uri.parse(infoData).getPath();
                }
            }
            if (StringUtil.equalString(path, ap)) {
                return true;
            }
        }
        return false;
    }

    public Set<Activity> find(Uri uri, Bundle bundle) {
        return find(uri, bundle, null);
    }

    public Set<Activity> find(Uri uri, Bundle bundle, String pathRegex) {
        Set<Activity> set = new LinkedHashSet<Activity>();

        // A blank Uri path is treated as absent so the regex branch can apply.
        String path = uri != null && !StringUtil.isTrimEmptyOrNull(uri.getPath()) ? uri.getPath() : null;

        //路由和正则至少要有一个非空
        if (StringUtil.isTrimEmptyOrNull(path) && StringUtil.isTrimEmptyOrNull(pathRegex)) {
            return set;
        }

        List<Activity> activities = AppLifecycleManager.getInstance().getAllActivity();
        for (Activity a : activities) {
            boolean pathEqual = false;
            boolean bundleEqual = true;

            Bundle ab = a.getIntent() != null ? a.getIntent().getExtras() : null;

            String ap = null;
            if (ab != null) {
                String infoData = ab.getString("NTeRQWvye18AkPd6G");
                if (!StringUtil.isTrimEmptyOrNull(infoData)) {
                    ap = Uri.parse(infoData).getPath();
                }
            }

            // A non-blank path takes precedence: the regex is consulted only when the Uri supplies
            // no path, and then only for activities that have a path.
            if (!StringUtil.isTrimEmptyOrNull(path)) {
                pathEqual = StringUtil.equalString(path, ap);
            } else if (!StringUtil.isTrimEmptyOrNull(pathRegex) && !StringUtil.isTrimEmptyOrNull(ap)) {
                try {
                    // matches needs the whole path to fit the pattern; an invalid pattern is
                    // caught and leaves that activity unmatched.
                    pathEqual = ap.matches(pathRegex);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A null or empty extras filter accepts every activity whose path matched.
            if (bundle == null || bundle.keySet() == null || bundle.keySet().size() == 0) {
                bundleEqual = true;
            } else {
                // An activity with fewer extras than the filter cannot hold all its keys, so it
                // fails before the loop.
                if (ab == null || ab.keySet() == null || ab.keySet().size() < bundle.keySet().size()) {
                    bundleEqual = false;
                } else {
                    for (String key : bundle.keySet()) {
                        Object pValue = bundle.get(key);
                        Object value = ab.get(key);

                        // Values are compared by their toString text, so an Integer 5 in the
                        // filter matches the String 5 in the activity's extras.
                        if (!StringUtil.equalString(pValue != null ? pValue.toString() : null, value != null ? value.toString() : null)) {
                            bundleEqual = false;
                            break;
                        }
                    }
                }
            }

            if (pathEqual && bundleEqual) {
                set.add(a);
            }
        }

        return set;
    }

    /**
     * Options for pop; the defaults finish every activity matching the target, anchor included,
     * and nothing above the anchor.
     */
    public static class PopData {
        Component mTargetComponent;
        Set<Component> mExcludeComponents = new LinkedHashSet<>();
        boolean mAnchorLastMost = true;
        boolean mPopAnchor = true;
        boolean mPopStackAfterAnchor = false;
        boolean mPopNonAnchorTargets = true;

        public static class Component {
            public Uri mUri;

            public Bundle mBundle;

            /**
             * Set directly after construction; pop reads it only from the target component.
             */
            public String mPathRegex;

            public Component(Uri uri, Bundle bundle) {
                super();
                mUri = uri;
                mBundle = bundle;
            }

            @Override
            public String toString() {
                return "Component{" +
                        "uri=" + mUri + "" +
                        "pathRegex=" + mPathRegex + "" +
                        ", bundle=" + mBundle +
                        '}';
            }
        }

        @Override
        public String toString() {
            return "PopData{\n" +
                    ", targetCom=" + mTargetComponent + "\n" +
                    ", excludeCom=" + mExcludeComponents + "\n" +
                    ", anchorLastMost=" + mAnchorLastMost + "\n" +
                    ", popAnchor=" + mPopAnchor + "\n" +
                    ", popStackAfterAnchor=" + mPopStackAfterAnchor + "\n" +
                    ", popNonAnchorTargets=" + mPopNonAnchorTargets + "\n" +
                    '}';
        }

        //@formatter:off
        public PopData targetComponent(Component targetComponent) {mTargetComponent = targetComponent; return this;}
        /**
         * Null components are skipped; Component does not override equals, so the set merges only
         * the same object added twice.
         */
        public PopData excluseComponent(Component component) {if (component != null) {mExcludeComponents.add(component);} return this;}
        public PopData excluseComponents(Set<Component> components) {if (components != null) {for(Component component: components) excluseComponent(component);} return this;}
        public PopData anchorLastMost(boolean anchorLastMost) {mAnchorLastMost = anchorLastMost; return this;}
        public PopData popAnchor(boolean popAnchor) {mPopAnchor = popAnchor;return this;}
        public PopData popStackAfterAnchor(boolean popStackAfterAnchor) {mPopStackAfterAnchor = popStackAfterAnchor;return this;}
        public PopData popNonAnchorTargets(boolean popNonAnchorTargets) {mPopNonAnchorTargets = popNonAnchorTargets;return this;}
        //@formatter:on
    }
}

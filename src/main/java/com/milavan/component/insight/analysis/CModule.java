/*
 * Module-level node that adds nothing to BaseNode's timing and record map.
 */
package com.milavan.component.insight.analysis;

import android.app.Activity;

import com.milavan.component.insight.base.InsightNode;

public class CModule extends BaseNode {
    public CModule(Activity activity, InsightNode node) {
        super(activity, node);
    }
}

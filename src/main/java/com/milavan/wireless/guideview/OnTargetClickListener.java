/*
 * Callback that GuideView invokes with the clicked Target after it has hidden itself.
 */
package com.milavan.wireless.guideview;

import android.view.View;

public interface OnTargetClickListener extends View.OnClickListener {
}

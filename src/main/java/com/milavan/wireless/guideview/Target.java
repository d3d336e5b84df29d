/*
 * View with no behavior of its own. GuideView makes any direct child of this type dismiss the
 * guide by setting itself as that child's click listener.
 */
package com.milavan.wireless.guideview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class Target extends View {
  public Target(Context context) {
    super(context);
  }

  public Target(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public Target(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public Target(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }
}

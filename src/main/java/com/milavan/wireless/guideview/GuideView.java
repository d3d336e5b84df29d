/*
 * Shows a guide overlay that dismisses itself once and remembers that. The constructor inflates
 * the layout from android:layout into this view, keeps it hidden and keys a flag in shared
 * preferences to that layout. showIfNeed shows it only while the flag is absent or true. A click
 * on a direct Target child hides it, stores false and forwards the click to the listener; reset
 * removes the flag.
 */
package com.milavan.wireless.guideview;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class GuideView extends RelativeLayout implements View.OnClickListener {
  public static final String TAG = GuideView.class.getSimpleName();

  private static final int DEFAULT_BACKGROUND = 0xBF000000;

  private int mBackgroundRes;
  private int mLayoutRes;
  private String mPreferenceKey;

  SharedPreferences mPreferences;

  private OnTargetClickListener mListener;

  public GuideView(Context context) {
    this(context, null);
  }

  public GuideView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public GuideView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    TypedArray mArray = context.obtainStyledAttributes(attrs, R.styleable.GuideView, defStyle, defStyle);
    mLayoutRes = mArray.getResourceId(R.styleable.GuideView_android_layout, 0);
    mBackgroundRes = mArray.getColor(R.styleable.GuideView_android_background, DEFAULT_BACKGROUND);
    mArray.recycle();

    setVisibility(View.GONE);
    setBackgroundColor(mBackgroundRes);
    inflate(getContext(), mLayoutRes, this);
    // The key is "guide_" plus the layout's resource id in decimal, so each guide layout keeps its
    // own flag in the shared guide_view.xml preferences.
    mPreferenceKey = String.format("guide_%d", mLayoutRes);
    mPreferences = context.getSharedPreferences("guide_view.xml", Context.MODE_PRIVATE);

    // Raising translation Z on API 21 and later draws the overlay above sibling views that have
    // elevation.
    if (Build.VERSION.SDK_INT >= 21) {
      setTranslationZ(Short.MAX_VALUE);
    }
  }

  /**
   * LayoutInflater calls this only when the GuideView comes from XML. Only direct children of type
   * Target get this view as their click listener.
   */
  @Override protected void onFinishInflate() {
    super.onFinishInflate();

    for (int i = 0; i < getChildCount(); i++) {
      if (getChildAt(i) instanceof Target) {
        getChildAt(i).setOnClickListener(this);
      }
    }
  }

  /**
   * Returning true consumes every touch that reaches the overlay, so views beneath it get none
   * while it is visible.
   */
  @Override public boolean onTouchEvent(MotionEvent event) {
    return true;
  }

  @Override public void onClick(View v) {
    setVisibility(GONE);
    mPreferences.edit().putBoolean(mPreferenceKey, false).apply();

    if (mListener != null) {
      mListener.onClick(v);
    }
  }

  public void setOnTargetClickListener(OnTargetClickListener listener) {
    mListener = listener;
  }

  public void showIfNeed() {
    if (mPreferences.getBoolean(mPreferenceKey, true)) {
      show();
    }
  }

  public void show() {
    setVisibility(View.VISIBLE);
  }

  public void reset() {
    mPreferences.edit().remove(mPreferenceKey).apply();
  }
}

/*
 * Builds and shows a dialog with a title, a message and up to two buttons, on the framework
 * DialogFragment. Builder fills a Params holder, build() copies it into a new CNDialog through
 * attachParams, and onCreateView inflates the layout and lets initData apply those Params to the
 * views. Each button, and the container view when the dialog is cancelable, dismisses the dialog
 * before running any caller listener. onDismiss forwards dismissals to an optional
 * OnDismissListener, and show(Activity) adds the fragment under a fixed tag.
 */
package com.milavan.wireless.sdk.uikit.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milavan.wireless.sdk.uikit.R;

public class CNDialog extends DialogFragment{

  private View mRootView;
  private View mContainerView;

  private TextView mTitleView;
  private TextView mMessageView;

  private TextView mPositiveView;
  private TextView mNegativeView;

  private Params mParams;
  private OnDismissListener mOnDismissListener;

  @Override
  public void onCreate(Bundle saveBundle) {
    super.onCreate(saveBundle);
    // STYLE_NO_TITLE removes the framework title bar, so the only title shown is the layout's own
    // title view.
    setStyle(STYLE_NO_TITLE, R.style.CNDialog);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // All view fields are looked up from this root before initData runs, because initData uses
    // them without null checks.
    mRootView = inflater.inflate(R.layout.dialog_1, null, false);
    mContainerView = mRootView.findViewById(R.id.container_layout);
    mTitleView = (TextView) mRootView.findViewById(R.id.title);
    mMessageView = (TextView) mRootView.findViewById(R.id.message);
    mPositiveView = (TextView) mRootView.findViewById(R.id.left_btn);
    mNegativeView = (TextView) mRootView.findViewById(R.id.right_btn);
    initListener();
    initData();
    return mRootView;
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
    // Runs after the framework handling for button-driven and other dismissals alike; the listener
    // is not told which path closed the dialog.
    if (mOnDismissListener != null){
      mOnDismissListener.onDismiss();
    }
  }

  public CNDialog setOnDismissListener(OnDismissListener onDismissListener) {
    mOnDismissListener = onDismissListener;
    return this;
  }

  /**
   * A null activity or manager shows nothing, and any exception from show, such as the
   * IllegalStateException a fragment transaction throws after the activity saved its state, is
   * printed and swallowed.
   */
  public void show(Activity activity) {
    if (activity != null) {
      FragmentManager fm = activity.getFragmentManager();
      if (fm != null) {
        try {
          show(fm, "task_dialog");
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }

  private void initListener() {

  }

  private void initData() {
    // No Params exist when the instance was not made by Builder.build, so the layout keeps its
    // inflated defaults.
    if (mParams == null){
      return;
    }
    // A null title or message hides that view, while any non-null text, even an empty one, shows
    // it.
    if (mParams.title == null){
      mTitleView.setVisibility(View.GONE);
    }else{
      mTitleView.setVisibility(View.VISIBLE);
      mTitleView.setText(mParams.title);
    }
    if (mParams.message == null){
      mMessageView.setVisibility(View.GONE);
    }else{
      mMessageView.setVisibility(View.VISIBLE);
      mMessageView.setText(mParams.message);
    }
    if (mParams.negativeButtonText == null){
      mNegativeView.setVisibility(View.GONE);
    }else{
      mNegativeView.setVisibility(View.VISIBLE);
      mNegativeView.setText(mParams.negativeButtonText);
      // The listener reads mParams at click time and dismisses first, so the caller's
      // negativeListener runs while the dialog is already closing.
      mNegativeView.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          dismissAllowingStateLoss();
          if (mParams.negativeListener != null) {
            mParams.negativeListener.onClick(v);
          }
        }
      });
    }
    // Unlike the negative button, the positive one is always visible; with no text it keeps the
    // layout's label and its click only dismisses.
    if (mParams.positiveButtonText == null){
      // 默认加一个点击操作
      mPositiveView.setVisibility(View.VISIBLE);
      mPositiveView.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          dismissAllowingStateLoss();
        }
      });
    }else{
      mPositiveView.setVisibility(View.VISIBLE);
      mPositiveView.setText(mParams.positiveButtonText);
      mPositiveView.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          dismissAllowingStateLoss();
          if (mParams.positiveListener != null) {
            mParams.positiveListener.onClick(v);
          }
        }
      });
    }

    // setCancelable controls whether back presses and touches outside the window cancel the
    // dialog, and Params starts it at true.
    setCancelable(mParams.cancelable);
    // 可取消
    if (mParams.cancelable){
      // Only a cancelable dialog gets a click handler on the container view, and a click there
      // closes it.
      mContainerView.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          dismissAllowingStateLoss();
        }
      });
    }
  }

  private void attachParams(Params params) {
    // Copies every field into a fresh Params, so a Builder can keep being changed or build again
    // without affecting dialogs already built; the listeners themselves are shared references.
    mParams = new Params();
    mParams.cancelable = params.cancelable;
    mParams.positiveButtonText = params.positiveButtonText;
    mParams.negativeButtonText = params.negativeButtonText;
    mParams.message = params.message;
    mParams.title = params.title;
    mParams.negativeListener = params.negativeListener;
    mParams.positiveListener = params.positiveListener;
  }

  /**
   * Collects settings into one mutable Params, where each setter overwrites the previous value and
   * returns this for chaining.
   */
  public static class Builder {
    private Params mParams;

    private Builder(Params params) {
      mParams = params;
    }

    /**
     * The constructor is private, so get() is the entry point, and each call starts from default
     * Params.
     */
    public static Builder get() {
      return new Builder(new Params());
    }

    public Builder setTitle(CharSequence title) {
      mParams.title = title;
      return this;
    }

    public Builder setMessage(CharSequence message) {
      mParams.message = message;
      return this;
    }

    public Builder setPositiveButton(String text, View.OnClickListener listener) {
      mParams.positiveButtonText = text;
      mParams.positiveListener = listener;
      return this;
    }

    public Builder setNegativeButton(String text, View.OnClickListener listener) {
      mParams.negativeButtonText = text;
      mParams.negativeListener = listener;
      return this;
    }

    public Builder setCancelable(boolean cancelable) {
      mParams.cancelable = cancelable;
      return this;
    }

    public CNDialog build() {
      CNDialog dialog = new CNDialog();
      dialog.attachParams(mParams);
      return dialog;
    }
  }

  static class Params {
    /**
     * Defaults to true, so a dialog is cancelable unless setCancelable(false) is called on the
     * builder.
     */
    private boolean cancelable = true;
    private CharSequence title;
    private CharSequence message;
    private String positiveButtonText;
    private String negativeButtonText;
    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;
  }

  public interface OnDismissListener{
    void onDismiss();
  }
}

/*
 * Shows a dialog with a main message, a secondary message, an optional remote image and a close
 * view, on the framework DialogFragment. Builder collects three strings, build() stores them
 * through attachParams, and onCreateView inflates the layout and passes them to initData. The
 * image is loaded through Universal Image Loader only when a URL is given and the loader is
 * already initialised. Dismissals are forwarded to an optional OnDismissListener.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.milavan.wireless.sdk.uikit.R;
import com.milavan.wireless.sdk.uikit.imageloader.FlexibleRoundedBitmapDisplayer;
import com.milavan.wireless.sdk.uikit.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CNImageDialog extends DialogFragment{

  private View mRootView;
  private TextView mMsgView;
  private ImageView mImageView;
  private View mCloseView;
  private TextView mSubMsgView;
  private String mMsgStr;
  private String mSubMsgStr;
  private String mImageUrlStr;
  private OnDismissListener mOnDismissListener;

  @Override
  public void onCreate(Bundle saveBundle) {
    super.onCreate(saveBundle);
    setStyle(STYLE_NO_TITLE, R.style.CNDialog);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // All view fields come from this layout before initListener and initData run, because both use
    // them without null checks.
    mRootView = inflater.inflate(R.layout.dialog_2, null, false);
    mMsgView = (TextView) mRootView.findViewById(R.id.msg);
    mSubMsgView = (TextView) mRootView.findViewById(R.id.subMsg);
    mImageView = (ImageView) mRootView.findViewById(R.id.image);
    mCloseView = mRootView.findViewById(R.id.close);
    initListener();
    initData(mMsgStr, mSubMsgStr, mImageUrlStr);
    return mRootView;
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
    if (mOnDismissListener != null){
      mOnDismissListener.onDismiss();
    }
  }

  public CNImageDialog setOnDismissListener(OnDismissListener onDismissListener) {
    mOnDismissListener = onDismissListener;
    return this;
  }

  /**
   * Behaves like CNDialog.show: a null activity or manager shows nothing, and exceptions from show
   * are printed and dropped.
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
    // The close view is the only dismiss control set up here, and dismissAllowingStateLoss lets it
    // close even after the activity state is saved.
    mCloseView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismissAllowingStateLoss();
      }
    });
  }

  private void initData(String msgStr, String subMsgStr, String imageUrlStr) {
    // A null string hides its text view, while any other value, an empty one included, shows it.
    if (msgStr == null){
      mMsgView.setVisibility(View.GONE);
    }else{
      mMsgView.setVisibility(View.VISIBLE);
      mMsgView.setText(msgStr);
    }

    if (subMsgStr == null){
      mSubMsgView.setVisibility(View.GONE);
    }else{
      mSubMsgView.setVisibility(View.VISIBLE);
      mSubMsgView.setText(subMsgStr);
    }

    // Without a URL, or when ImageLoader.getInstance() has not been initialised, the image view is
    // hidden instead of loaded.
    if (imageUrlStr != null && ImageLoader.getInstance().isInited()){
      mImageView.setVisibility(View.VISIBLE);

      // A loading drawable shows while fetching, and the same empty drawable covers a missing URI
      // and a failed load; results are cached in memory and on disc.
      DisplayImageOptions options = new DisplayImageOptions.Builder()
          .showImageOnLoading(R.drawable.icon_loading)
          .showImageForEmptyUri(R.drawable.bg_load_empty)
          .showImageOnFail(R.drawable.bg_load_empty)
          .cacheInMemory()
          .cacheOnDisc()
          .displayer(new FlexibleRoundedBitmapDisplayer(Utils.dp2px(mImageView.getContext(), 12f), 3))
          .build();

      ImageLoader.getInstance().displayImage(imageUrlStr, mImageView, options);
    }else{
      mImageView.setVisibility(View.GONE);
    }
  }

  /**
   * The values are kept in fields because the views do not exist yet, and initData reads them in
   * onCreateView.
   */
  private void attachParams(String msgStr, String subMsgStr, String imageUrlStr) {
    mMsgStr = msgStr;
    mSubMsgStr = subMsgStr;
    mImageUrlStr = imageUrlStr;
  }

  /**
   * Each setter overwrites one value and returns this, and any value left unset stays null and
   * hides its view.
   */
  public static class Builder {
    private String msg;
    private String subMsg;
    private String imageUrl;

    public static Builder get() {
      return new Builder();
    }

    public Builder setMsg(String msg) {
      this.msg = msg;
      return this;
    }

    public Builder setSubMsg(String msg) {
      this.subMsg = msg;
      return this;
    }

    public Builder setImageUrl(String imageUrl) {
      this.imageUrl = imageUrl;
      return this;
    }

    public CNImageDialog build() {
      CNImageDialog dialog = new CNImageDialog();
      dialog.attachParams(msg, subMsg, imageUrl);
      return dialog;
    }
  }

  public interface OnDismissListener{
    void onDismiss();
  }
}

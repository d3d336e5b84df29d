/*
 * Shows full-screen image previews and a loading dialog for Weex pages. Each module instance
 * caches one single-image popup, one gallery popup and one loading dialog, and later calls reuse
 * them with fresh data. While an image popup shows, the host window is dimmed to 0.2 alpha, and
 * the popup's dismiss listener sets it back to 1.0. The loading dialog stays cached until
 * hideLoading dismisses it and clears the field, so its cancel setting is fixed when a new dialog
 * is created.
 */
package com.milavan.sdk.common.weex.extend.module;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.weex.base.WXContainerActivity;
import com.milavan.sdk.common.widget.LoadingProgressDialog;
import com.milavan.sdk.common.widget.ViewImagePopWindow;
import com.milavan.sdk.common.widget.ViewPicturePopupWindow;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CNWXWidgetModule extends WXModule {
    public static final String TAG = "CNWXWidgetModule";

    /**
     * Created by the first presentImage call and afterwards reused through updateData.
     */
    private ViewPicturePopupWindow mViewPicturePopupWindow;

    /**
     * Non-null from a show call until hideLoading; its cancel setting is chosen when it is
     * created.
     */
    private LoadingProgressDialog mLoadingDialog;

    /**
     * Gallery popup for presentImages, kept so dismissPresentImagesWindow can close it.
     */
    private ViewImagePopWindow mImagePopWindow;

    /**
     * 展示图片预览
     *
     * @param url 图片地址
     */
    @JSMethod
    public void presentImage(String url) {
        if (mWXSDKInstance.getContext() == null) {
            return;
        }
        // The first url builds the popup; later calls only swap the url, keeping the existing
        // popup object.
        if (mViewPicturePopupWindow == null) {
            mViewPicturePopupWindow = new ViewPicturePopupWindow(mWXSDKInstance.getContext(), url);
        } else {
            mViewPicturePopupWindow.updateData(url);
        }
        // With a context that is not an Activity, the popup is prepared but never shown.
        if (mWXSDKInstance.getContext() instanceof Activity) {
            try {
                final Activity activity = ((Activity) mWXSDKInstance.getContext());
                WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
                // The popup is sized to the whole default display.
                int width = wm.getDefaultDisplay().getWidth();
                int height = wm.getDefaultDisplay().getHeight();
                mViewPicturePopupWindow.setWidth(width);
                mViewPicturePopupWindow.setHeight(height);
                mViewPicturePopupWindow.setOutsideTouchable(true);
                mViewPicturePopupWindow.showAtLocation(activity.getWindow().getDecorView(),
                        Gravity.CENTER, 0, 0);
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                // The window behind the popup is dimmed; the dismiss listener below sets alpha
                // back to 1.0.
                lp.alpha = 0.2f;
                activity.getWindow().setAttributes(lp);
                mViewPicturePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                        lp.alpha = 1.0f;
                        activity.getWindow().setAttributes(lp);
                    }
                });
            } catch (Throwable t) {
                // Any failure while showing is printed and ignored; the script gets no signal.
                t.printStackTrace();
            }
        }
    }

    /**
     * 展示多个图片预览
     * json格式
     * {
     * "data":["",""],
     * "current": 1
     * }
     *
     * @param jsonData 图片数据
     */
    @JSMethod
    public void presentImages(String jsonData) {
        try {
            JSONObject json = new JSONObject(jsonData);
            JSONArray dataArray = json.optJSONArray("data");
            // current defaults to 0 when missing; in the documented example it is 1, the second
            // image.
            int current = json.optInt("current", 0);
            String[] urls = new String[dataArray.length()];
            for (int i = 0; i < dataArray.length(); i++) {
                urls[i] = (String) dataArray.get(i);
            }
            // An empty data array, or a context other than WXContainerActivity, shows nothing.
            if (urls.length > 0 && mWXSDKInstance.getContext() instanceof WXContainerActivity) {
                if (mImagePopWindow == null) {
                    mImagePopWindow = new ViewImagePopWindow(mWXSDKInstance.getContext(), urls, current);
                } else {
                    mImagePopWindow.updateData(urls, current);
                }
                final WXContainerActivity activity = ((WXContainerActivity) mWXSDKInstance.getContext());
                WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
                int width = wm.getDefaultDisplay().getWidth();
                int height = wm.getDefaultDisplay().getHeight();
                mImagePopWindow.setWidth(width);
                mImagePopWindow.setHeight(height);
                mImagePopWindow.setOutsideTouchable(true);
                // Anchored on the container view, not the decor view used by presentImage.
                mImagePopWindow.showAtLocation(activity.getContainer(),
                        Gravity.CENTER, 0, 0);
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 0.2f;
                activity.getWindow().setAttributes(lp);
                mImagePopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                        lp.alpha = 1.0f;
                        activity.getWindow().setAttributes(lp);
                    }
                });
            }
        } catch (JSONException e) {
            // Malformed JSON is printed and ignored; there is no callback to report it to.
            e.printStackTrace();
        }
    }

    @JSMethod
    public void dismissPresentImagesWindow() {
        if (mImagePopWindow != null) {
            // Dismissing runs the listener, which brings the window alpha back to 1.0.
            mImagePopWindow.dismiss();
        }
    }

    /**
     * 弹出loading dialog(仅调试模式下允许返回键取消)
     */
    @WXModuleAnno
    public void showLoading() {
        if (mWXSDKInstance.getContext() == null)
            return;
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingProgressDialog(mWXSDKInstance.getContext());
            // The back key can cancel the dialog only when the SDK reports debug mode.
            mLoadingDialog.setCancelable(CourierSDK.instance().isDebug());
        }
        // Calls made while the dialog is already showing change nothing.
        if (!mLoadingDialog.isShowing())
            mLoadingDialog.show();
    }

    /**
     * 弹出loading
     *
     * @param cancelable 是否允许返回键取消
     */
    @WXModuleAnno
    public void showLoadingCancelable(boolean cancelable) {
        if (mWXSDKInstance.getContext() == null)
            return;
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingProgressDialog(mWXSDKInstance.getContext());
            // cancelable applies only when a new dialog is built; a dialog still cached from an
            // earlier call keeps its earlier setting.
            mLoadingDialog.setCancelable(cancelable);
        }
        if (!mLoadingDialog.isShowing())
            mLoadingDialog.show();
    }

    @WXModuleAnno
    public void hideLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            // Clearing the field makes the next show call build a new dialog with a new cancel
            // setting. A cached dialog that is not showing is kept as it is.
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }
}

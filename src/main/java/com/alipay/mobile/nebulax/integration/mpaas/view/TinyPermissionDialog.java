/*
 * Shows a permission-request popup whose content view is inflated from a layout in the
 * nebulaappproxy bundle's resources, with a car-mode variant. Callers pass the description, app
 * name and icon URL through setDialogContent and a listener through setPermissionPermitListener,
 * then call show, which fills the views and wires the two buttons. If any of the three strings is
 * empty, show returns without displaying. Either button dismisses the dialog and then reports
 * success, or failure along with the retry checkbox state, to the listener.
 */
package com.alipay.mobile.nebulax.integration.mpaas.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.permission.view.LocalPermissionDialog;
import com.alibaba.ariver.permission.view.PermissionPermitListener;
import com.alipay.mobile.antui.basic.AUButton;
import com.alipay.mobile.antui.dialog.AUPopFloatDialog;
import com.alipay.mobile.antui.utils.DensityUtil;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5ImageListener;
import com.alipay.mobile.inside.AppInsideEnvironments;
import com.alipay.mobile.nebula.util.H5ImageUtil;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebulaappproxy.utils.H5TinyAppUtils;
import com.alipay.mobile.nebulaappproxy.view.TinyRoundImageView;
import com.alipay.mobile.nebulax.integration.mpaas.R;

public final class TinyPermissionDialog extends AUPopFloatDialog implements com.alibaba.ariver.permission.view.LocalPermissionDialog {

    private String appName = null;         //app名称
    private String iconUrl = null;         //app的icon地址
    private String permissionDesc = null;  //权限描述

    private PermissionPermitListener permitListener;

    private TextView titleView;
    private RelativeLayout iconContainer;
    private TextView descriptionView;
    private CheckBox allowRetryBox;
    private AUButton ensureButton;
    private AUButton cancelButton;

    private Context context;
    private float density;

    public TinyPermissionDialog(Context context) {
        super(context);
        allowRetryBox = null;
        this.context = context;
        density = H5TinyAppUtils.getDensity(context);

        // The layout comes from that bundle's Resources but is looked up with this module's R ids,
        // so the findViewById calls below depend on those ids matching the inflated layout.
        Resources resources = LauncherApplicationAgent.getInstance().getBundleContext().getResourcesByBundle("android-phone-wallet-nebulaappproxy");

        XmlResourceParser nebulax_tiny_permission_dialog = AppInsideEnvironments.isAppInsideCarMode()
                ?  resources.getLayout(R.layout.nebulax_tiny_permission_dialog_appinside_car)
                : resources.getLayout(R.layout.nebulax_tiny_permission_dialog);


        View contentView = LayoutInflater.from(this.context).inflate( nebulax_tiny_permission_dialog, null);
        titleView = (TextView) contentView.findViewById(R.id.tiny_permission_title);
        iconContainer = (RelativeLayout) contentView.findViewById(R.id.tiny_permission_icon);
        descriptionView = (TextView) contentView.findViewById(R.id.tiny_permission_description);
        allowRetryBox = (CheckBox) contentView.findViewById(R.id.tiny_permission_allow_retry);
        ensureButton = (AUButton) contentView.findViewById(R.id.tiny_permission_ensure);
        cancelButton = (AUButton) contentView.findViewById(R.id.tiny_permission_cancel);

        // The parent's buttons are hidden because the custom view carries its own pair, which
        // setConfirmButton and setCancelButton target; setCancelable(false) keeps the back key
        // from closing the dialog without a button choice.
        setCancelable(false);
        hideCancelButton();
        hideConfirmButton();
        setCustomView(contentView);
    }

    @Override
    public final void setDialogContent(String desc, String name, String iconUrl) {
        // Only stores the values; nothing is drawn until show.
        setPermissionInfo(desc, name, iconUrl);
    }

    private void setPermissionInfo(String desc, String name, String iconUrl) {
        this.permissionDesc = desc;
        this.appName = name;
        this.iconUrl = iconUrl;
    }

    @Override
    public final void setPermissionPermitListener( PermissionPermitListener listener) {
        permitListener = listener;
    }

    @Override
    public final void show() {

        RVLogger.w(
                "NebulaPermissionDailog",
                "test mj getWindow permission dialog " + getWindow() + " windowManager= " + getWindow().getWindowManager());
        // All three values are required; with any one null or empty the views are left untouched
        // and the dialog stays hidden.
        if (TextUtils.isEmpty(this.appName) || TextUtils.isEmpty(this.iconUrl) || TextUtils.isEmpty(this.permissionDesc)) {
            H5Log.d("NebulaPermissionDailog", "not show something null");
            return;
        }

        // The app name is HTML-encoded before it is substituted into the title string, so it
        // displays as literal text after Html.fromHtml.
        String titleString = this.context.getResources().getString(R.string.tiny_request_permission_title, TextUtils.htmlEncode(this.appName));
        titleView.setText(Html.fromHtml(titleString));

        String htmlTag = "<b>" + TextUtils.htmlEncode(this.permissionDesc) + "</b>";
        descriptionView.setText(Html.fromHtml(htmlTag));

        final TinyRoundImageView imageView = new TinyRoundImageView(this.context);
        // The icon is 30dp converted to pixels and doubled in car mode: with density 3 that is 90
        // px, or 180 px in car mode.
        int size_px = (int) (30 * density);
        if (AppInsideEnvironments.isAppInsideCarMode()) {
            size_px *= 2;
        }

        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size_px, size_px);
        imageView.setRadius(DensityUtil.dip2px(this.context, 8));
        imageView.setLayoutParams(params);
        
        iconContainer.addView(imageView);
        // The bitmap arrives through a callback, so the image view is added first and filled once
        // loading completes, possibly after the dialog is visible.
        H5ImageUtil.loadImage(this.iconUrl, "", new H5ImageListener() {
    		@Override
    		public void onImage(Bitmap bitmap) {
    			imageView.setImageBitmap(bitmap);
    		}
    	});


        Resources resources = this.context.getResources();
        CharSequence confirmText = resources.getString(R.string.tiny_request_confirm);
        CharSequence cancelText = resources.getString(R.string.tiny_request_deny);

        setConfirmButton(confirmText, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing before the callback means the listener sees the dialog already
                // closed; with a null listener the dialog just closes.
                dismiss();
                if (permitListener != null) {
                    permitListener.onSuccess();
                }
            }
        });

        setCancelButton(cancelText, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (permitListener != null) {
                    // Denial reports code -1, an empty message and whether retrying is disallowed,
                    // read from the checkbox at the moment of the click.
                    permitListener.onFailed(-1, "", isRetryDisallowed());
                }
            }
        });

        super.show();
    }

    /**
     * A checked box means retry is allowed, so this returns true when the box is unchecked.
     */
    public final boolean isRetryDisallowed() {
        return !allowRetryBox.isChecked();
    }

    @Override
    public final void setConfirmButton( CharSequence text,  View.OnClickListener listener) {
        // Overrides the parent's setter to target the layout's own button, so the calls made in
        // show land on visible views.
        ensureButton.setText(text);
        ensureButton.setOnClickListener(listener);
    }

    @Override
    public final void setCancelButton( CharSequence text, View.OnClickListener listener) {
        cancelButton.setText(text);
        cancelButton.setOnClickListener(listener);
    }

}

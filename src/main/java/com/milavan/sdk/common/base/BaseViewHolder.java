package com.milavan.sdk.common.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.milavan.sdk.CourierSDK;

/**
 * RecyclerView holder over a row view, either given or inflated from a layout into the parent.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public BaseViewHolder(Context context, ViewGroup parent, int layoutId) {
        this(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    /**
     * Binds the row's data; holders that show an object override this, a plain row shows none.
     */
    public void setObject(Object object) {
    }

    public Context getContext() {
        return itemView.getContext();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        return (T) itemView.findViewById(id);
    }
    public LayoutInflater getLayoutInflate() {
        return LayoutInflater.from(getContext());
    }

    public Resources getResources() {
        return itemView.getResources();
    }

    /**
     * Shows the hosting screen's progress dialog, when the row lives in a ToolbarActivity.
     */
    public void showProgressDialog(String msg) {
        if (getContext() instanceof ToolbarActivity) {
            ((ToolbarActivity) getContext()).showProgressDialog(msg);
        }
    }

    public void dismissProgressDialog() {
        if (getContext() instanceof ToolbarActivity) {
            ((ToolbarActivity) getContext()).dismissProgressDialog();
        }
    }

    /**
     * Starts a page intent (a cp:// view intent the manifest maps to a screen) from the row's
     * context.
     */
    public void startActivity(Intent intent) {
        startActivityWithoutRouter(intent);
    }

    /**
     * The SDK's preferences, the same file as CourierSDK.preferences().
     */
    public SharedPreferences preferences() {
        return CourierSDK.instance().preferences();
    }

    /**
     * Starts a plain Android intent (dialer, SMS) from the row's context.
     */
    public void startActivityWithoutRouter(Intent intent) {
        if (!(getContext() instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        getContext().startActivity(intent);
    }
}

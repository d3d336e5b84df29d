/*
 * Adapts the parent notice dialog to IOpenAuthNoticeDialog: the constructor fixes the title,
 * message and button labels, and each setter wraps a View.OnClickListener in the parent's listener
 * type.
 */
package com.alipay.mobile.nebulax.integration.mpaas.view;

import android.content.Context;
import android.view.View;

import com.alibaba.ariver.permission.view.IOpenAuthNoticeDialog;
import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.nebulaappproxy.view.H5OpenAuthNoticeDialog;

public final class TinyOpenAuthNoticeDialog extends H5OpenAuthNoticeDialog implements IOpenAuthNoticeDialog {

    public TinyOpenAuthNoticeDialog(Context context) {
        super(context, "提示", "取消授权，可能会使部分服务无法使用，或页面信息不完整",
                "重新授权", "我知道了", false);
    }

    @Override
    public final void setPositiveListener(final View.OnClickListener clickListener) {
        // This resolves to the parent's overload, not back to this method; the wrapped listener
        // receives the ensure button as its view, and a null listener makes clicks do nothing.
        setPositiveListener(new AUNoticeDialog.OnClickPositiveListener() {
            @Override
            public void onClick() {
                if (clickListener != null) {
                    clickListener.onClick(getEnsureBtn());
                }
            }
        });
    }

    @Override
    public final void setNegativeListener( final View.OnClickListener clickListener) {
        // Same wrapping for the negative side, passing the cancel button.
        setNegativeListener(new AUNoticeDialog.OnClickNegativeListener() {
            @Override
            public void onClick() {
                if (clickListener != null) {
                    clickListener.onClick(getCancelBtn());
                }
            }
        });
    }
}

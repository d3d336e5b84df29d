package com.alipay.android.phone.wallet.antmation.api;

/** Stand-in for the animation engine's listener: told whether an animation loaded, and of render errors. */
public interface AntMationListener {
    void onInitAnimation(boolean success, String err);

    void onRenderException(String info);
}

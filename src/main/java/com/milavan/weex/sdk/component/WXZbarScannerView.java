/*
 * Wraps a ZBar camera scanner view as a Weex component. Page attributes arrive through setProperty
 * and drive the camera, scanning, flash, autofocus and frame overlay. The disabled field is the
 * state the page asked for. Pause and destroy force the camera off without changing it, and resume
 * reapplies it. Decoded codes become a "result" event carrying contents and format name, sent only
 * when the page listens for it.
 */
package com.milavan.weex.sdk.component;

import android.content.Context;
import android.support.annotation.NonNull;

import com.milavan.weex.sdk.common.Consts;
import com.milavan.wireless.zbar.Result;
import com.milavan.wireless.zbar.ZBarScannerView;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXUtils;

import java.util.HashMap;
import java.util.Map;

public class WXZbarScannerView extends WXComponent<ZBarScannerView> implements ZBarScannerView.ResultHandler {


    private static final String TAG = "WXZbarScannerView";

    /**
     * Remembers the last requested flash state, so re-enabling after disabled(true) turned the
     * flash off restores it.
     */
    private boolean flashOn;
    /**
     * Page-requested state only; pausing does not change it, which lets resume restore the right
     * state.
     */
    private boolean disabled;

    /**
     * Created in initComponentHostView and returned as the host view. The attribute setters and
     * disabled dereference it, so they rely on that method having run.
     */
    private ZBarScannerView scannerView;


    public WXZbarScannerView(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
        super(instance, dom, parent);
        this.flashOn = false;
        this.disabled = false;

    }

    @Override
    protected ZBarScannerView initComponentHostView(@NonNull Context context) {
        scannerView = new ZBarScannerView(context);
        // Applies the current flag, which is false from the constructor by default, so camera and
        // scanning start as soon as the view is built.
        disabled(disabled);
        return scannerView;
    }


    @Override
    protected boolean setProperty(String key, Object param) {
        switch (key) {
            case Consts.Scanner.DISABLED:
                // Values that WXUtils cannot read as a Boolean give null and are ignored. Every
                // key, handled or not, still goes on to super.setProperty.
                Boolean disabledValue = WXUtils.getBoolean(param, null);
                if (disabledValue != null) {
                    // setDisabled only records the flag; disabled then starts or stops the camera
                    // to match it.
                    setDisabled(disabledValue);
                    disabled(disabledValue);
                }
                break;
            case Consts.Scanner.AUTO_FOCUS:
                Boolean autoFocusValue = WXUtils.getBoolean(param, null);
                if (autoFocusValue != null) {
                    setAutoFocus(autoFocusValue);
                }
                break;
            case Consts.Scanner.FLASH:
                Boolean flashValue = WXUtils.getBoolean(param, null);
                if (flashValue != null) {
                    setFlash(flashValue);
                }
                break;
            case Consts.Scanner.SHOW_FRAME:
                Boolean showFrame = WXUtils.getBoolean(param, null);
                if (showFrame != null) {
                    showFrame(showFrame);
                }
                break;
        }
        return super.setProperty(key, param);
    }

    @WXComponentProp(name = Consts.Scanner.DISABLED)
    @Override
    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    /**
     * Turning off switches the flash off before stopping scan and camera and detaches the result
     * handler. Turning on starts the camera before scanning, reattaches this handler, and
     * reapplies flashOn. Example: flash on, then disabled true then false, brings the flash back
     * on.
     */
    public void disabled(boolean isDisabled) {
        if (isDisabled) {
            scannerView.setFlash(false);
            scannerView.stopScan();
            scannerView.stopCamera();
            scannerView.removeResultHandler();
        } else {
            scannerView.startCamera();
            scannerView.startScan();
            scannerView.setResultHandler(this);
            scannerView.setFlash(flashOn);
        }
    }

    @WXComponentProp(name = Consts.Scanner.AUTO_FOCUS)
    public void setAutoFocus(boolean AutoFocus) {
        scannerView.setAutoFocus(AutoFocus);
    }

    @WXComponentProp(name = Consts.Scanner.FLASH)
    public void setFlash(boolean flash) {
        this.flashOn = flash;
        scannerView.setFlash(flash);
    }

    @WXComponentProp(name = Consts.Scanner.SHOW_FRAME)
    public void showFrame(boolean show) {
        scannerView.setShowFrame(show);
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
        // Forces everything off without touching the disabled field.
        disabled(true);
    }


    @Override
    public void onActivityResume() {
        super.onActivityResume();
        // Restores what the page requested, so a scanner the page disabled stays off after resume.
        disabled(disabled);
    }

    @Override
    public void destroy() {
        // The host view may never have been created, and disabled would then fail on a null
        // scanner view.
        if (scannerView != null) {
            disabled(true);
        }
        super.destroy();
    }

    @Override
    public void handleResult(Result result) {
        // Fires only when the page registered "result", with params such as {result: contents,
        // format: format name}.
        if (getDomObject().getEvents().contains(Consts.Scanner.RESULT)) {
            Map<String, Object> params = new HashMap<>();
            params.put("result", result.getContents());
            params.put("format", result.getBarcodeFormat().getName());
            fireEvent(Consts.Scanner.RESULT, params);
        }
    }
}

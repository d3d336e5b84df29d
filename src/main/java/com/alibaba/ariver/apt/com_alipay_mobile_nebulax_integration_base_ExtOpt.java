/*
 * Registers fast, reflection-free dispatch for a fixed set of extension point and bridge extension
 * classes with the Ariver extension kernel. opt1 and opt2 each hand ExtensionOpt one
 * MethodInvokeOptimizer per class. Each optimizer maps a method name plus an argument count to a
 * direct, cast-based call on the concrete extension, and returns null when nothing matches. opt3
 * registers a ProxyGenerator for each of the same six point interfaces that opt1 covers; each
 * generated proxy routes its calls into a supplied InvocationHandler, using Method objects looked
 * up once at registration. The three methods share no state, and nothing in them depends on the
 * order in which they are called.
 */
package com.alibaba.ariver.apt;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.ariver.kernel.api.extension.ExtensionOpt;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

/**
 * Holds only static registration methods and keeps no fields. Each call re-registers the same
 * classes, so repeated calls repeat the registration work with identical optimizers and
 * generators.
 */
public final class com_alipay_mobile_nebulax_integration_base_ExtOpt {
    /**
     * Covers the six interfaces in the base.points package through the plain
     * setupMethodInvokeOptimizer entry point. opt2 uses the bridge-specific variant for bridge
     * extension classes instead.
     */
    public static void opt1() {
        // Keyed by StartAppPoint.class, so this optimizer only sees calls aimed at that point. The
        // 9-argument startApp on AppBridgeExtension in opt2 is registered under its own class and
        // never reaches this dispatcher.
        ExtensionOpt.setupMethodInvokeOptimizer(com.alipay.mobile.nebulax.integration.base.points.StartAppPoint.class,
                new ExtensionOpt.MethodInvokeOptimizer() {
                    @Override
                    public Object doMethodInvoke(String method, Extension extension, Object[] args) {
                        // Both the name and the exact arity must match before any cast runs. For
                        // example, "startApp" with 4 arguments fails the length test and falls
                        // through to return null without touching the extension. Because &&
                        // short-circuits, a null args array only throws when the name matches. The
                        // call itself returns nothing, so control falls through to the shared null
                        // return.
                        if ("startApp".equals(method) && args.length == 5) {
                            ((com.alipay.mobile.nebulax.integration.base.points.StartAppPoint) extension).
                                    startApp(
                                            (java.lang.String) args[0],
                                            (java.lang.String) args[1],
                                            (android.os.Bundle) args[2],
                                            (android.os.Bundle) args[3],
                                            (android.support.v4.app.FragmentActivity) args[4]
                                    );
                        }
                        // The same null goes back for an unmatched name, a wrong arity, and a
                        // completed void call. A caller cannot tell from the return value alone
                        // whether startApp actually ran.
                        return null;
                    }
                }
        );

        // Dispatcher for the JsapiInterceptPoint interface, whose single method takes four
        // framework objects in a fixed order.
        ExtensionOpt.setupMethodInvokeOptimizer(com.alipay.mobile.nebulax.integration.base.points.JsapiInterceptPoint.class,
                new ExtensionOpt.MethodInvokeOptimizer() {
                    @Override
                    public Object doMethodInvoke(String method, Extension extension, Object[] args) {
                        // Four arguments in the order Permission, NativeCallContext,
                        // BridgeResponseHelper, Page. An argument of the wrong runtime type makes
                        // its cast throw ClassCastException out of doMethodInvoke; it is not
                        // turned into a null return.
                        if ("intercept".equals(method) && args.length == 4) {
                            // The result of intercept is autoboxed into an Object. This lets the
                            // caller tell a real false (Boolean.FALSE) apart from the null that
                            // signals no match.
                            return ((com.alipay.mobile.nebulax.integration.base.points.JsapiInterceptPoint) extension).
                                    intercept(
                                            (com.alibaba.ariver.kernel.api.security.Permission) args[0],
                                            (com.alibaba.ariver.engine.api.bridge.model.NativeCallContext) args[1],
                                            (com.alibaba.ariver.engine.api.bridge.BridgeResponseHelper) args[2],
                                            (com.alibaba.ariver.app.api.Page) args[3]
                                    );
                        }
                        // Reached for any name other than "intercept", or for "intercept" with an
                        // argument count other than four.
                        return null;
                    }
                }
        );

        // Optimizer for EventPoint, which exposes one method taking an event name and a JSON
        // payload.
        ExtensionOpt.setupMethodInvokeOptimizer(com.alipay.mobile.nebulax.integration.base.points.EventPoint.class,
                new ExtensionOpt.MethodInvokeOptimizer() {
                    @Override
                    public Object doMethodInvoke(String method, Extension extension, Object[] args) {
                        // The first argument is cast to String and the second to fastjson's
                        // JSONObject. Casting null succeeds in Java, so null entries pass through
                        // to sendEvent unchanged.
                        if ("sendEvent".equals(method) && args.length == 2) {
                            // The value sendEvent returns is handed back to the caller as the
                            // optimizer's result.
                            return ((com.alipay.mobile.nebulax.integration.base.points.EventPoint) extension).
                                    sendEvent(
                                            (java.lang.String) args[0],
                                            (JSONObject) args[1]
                                    );
                        }
                        // Fallback for names this interface's optimizer does not handle.
                        return null;
                    }
                }
        );

        // FavoritePoint has two dispatchable methods, so this optimizer tests two name and arity
        // pairs in sequence.
        ExtensionOpt.setupMethodInvokeOptimizer(com.alipay.mobile.nebulax.integration.base.points.FavoritePoint.class,
                new ExtensionOpt.MethodInvokeOptimizer() {
                    @Override
                    public Object doMethodInvoke(String method, Extension extension, Object[] args) {
                        // onFavorite takes a JSON payload and a callback typed as
                        // FavoritePoint.OnFavoriteCallback. It returns nothing, so after the call
                        // control continues into the next test.
                        if ("onFavorite".equals(method) && args.length == 2) {
                            ((com.alipay.mobile.nebulax.integration.base.points.FavoritePoint) extension).
                                    onFavorite(
                                            (JSONObject) args[0],
                                            (com.alipay.mobile.nebulax.integration.base.points.FavoritePoint.OnFavoriteCallback) args[1]
                                    );
                        }
                        // After a matched onFavorite this test runs but cannot succeed, since
                        // method already equals a different literal. The cast below to
                        // List<Map<String, String>> is unchecked because of generic erasure: only
                        // the outer List type is verified here. Elements of another type fail
                        // later, wherever the extension reads them.
                        if ("addToFavorite".equals(method) && args.length == 1) {
                            // The return value of addToFavorite is passed straight back to the
                            // caller.
                            return ((com.alipay.mobile.nebulax.integration.base.points.FavoritePoint) extension).
                                    addToFavorite(
                                            (java.util.List<java.util.Map<java.lang.String, java.lang.String>>) args[0]
                                    );
                        }
                        // Returned after a void onFavorite call as well as for any unmatched
                        // method.
                        return null;
                    }
                }
        );

        // Optimizer for InsideExtendUserInfoPoint, which has a single method taking an Android
        // Context.
        ExtensionOpt.setupMethodInvokeOptimizer(com.alipay.mobile.nebulax.integration.base.points.InsideExtendUserInfoPoint.class,
                new ExtensionOpt.MethodInvokeOptimizer() {
                    @Override
                    public Object doMethodInvoke(String method, Extension extension, Object[] args) {
                        // Exactly one argument is required; a zero-length array with this name
                        // falls through to null.
                        if ("settingUserInfoOnclick".equals(method) && args.length == 1) {
                            // The result of settingUserInfoOnclick is autoboxed and returned.
                            return ((com.alipay.mobile.nebulax.integration.base.points.InsideExtendUserInfoPoint) extension).
                                    settingUserInfoOnclick(
                                            (android.content.Context) args[0]
                                    );
                        }
                        // Fallback for names other than settingUserInfoOnclick or a wrong argument
                        // count.
                        return null;
                    }
                }
        );

        // Optimizer for UrlPaymentPoint; its one method takes a URL string and an Android Bundle
        // of extras.
        ExtensionOpt.setupMethodInvokeOptimizer(com.alipay.mobile.nebulax.integration.base.points.UrlPaymentPoint.class,
                new ExtensionOpt.MethodInvokeOptimizer() {
                    @Override
                    public Object doMethodInvoke(String method, Extension extension, Object[] args) {
                        // The argument order is String then Bundle. If a caller swaps them, the
                        // first cast throws ClassCastException.
                        if ("startPaymentWithUrl".equals(method) && args.length == 2) {
                            // startPaymentWithUrl's return value is boxed into the Object result.
                            return ((com.alipay.mobile.nebulax.integration.base.points.UrlPaymentPoint) extension).
                                    startPaymentWithUrl(
                                            (java.lang.String) args[0],
                                            (android.os.Bundle) args[1]
                                    );
                        }
                        // Reached when the name or arity does not match.
                        return null;
                    }
                }
        );
    }

    /**
     * Registers through setupMethodInvokeOptimizerForBridge for each bridge extension class in the
     * mpaas, base.jsapi, base.view and nebulaappproxy packages. Every optimizer follows the opt1
     * pattern: match by name and exact arity, cast each slot, call directly, and return either the
     * callee's result or null.
     */
    public static void opt2() {
        // WhiteScreenErrorPageExtension exposes two methods that differ in arity, so an argument
        // count alone would already tell them apart.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(com.alipay.mobile.nebulax.integration.mpaas.extensions.WhiteScreenErrorPageExtension.class,
                new ExtensionOpt.MethodInvokeOptimizer() {
                    @Override
                    public Object doMethodInvoke(String method, Extension extension, Object[] args) {
                        // Page first, then a String, exactly two slots. The callee's return value
                        // is passed back.
                        if ("showWhiteScreenErrorPage".equals(method) && args.length == 2) {
                            return ((com.alipay.mobile.nebulax.integration.mpaas.extensions.WhiteScreenErrorPageExtension) extension).
                                    showWhiteScreenErrorPage(
                                            (com.alibaba.ariver.app.api.Page) args[0],
                                            (java.lang.String) args[1]
                                    );
                        }
                        // The three-slot form adds an ApiContext after the Page and String. With
                        // "whiteScreenPageRepair" and only two arguments, nothing is called and
                        // null is returned.
                        if ("whiteScreenPageRepair".equals(method) && args.length == 3) {
                            return ((com.alipay.mobile.nebulax.integration.mpaas.extensions.WhiteScreenErrorPageExtension) extension).
                                    whiteScreenPageRepair(
                                            (com.alibaba.ariver.app.api.Page) args[0],
                                            (java.lang.String) args[1],
                                            (ApiContext) args[2]
                                    );
                        }
                        // Fallback for unmatched names or arity on this extension.
                        return null;
                    }
                }
        );

        // StartBizServiceBridgeExtension has one void method and one method with a return value.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(com.alipay.mobile.nebulax.integration.mpaas.jsapi.StartBizServiceBridgeExtension.class,
                new ExtensionOpt.MethodInvokeOptimizer() {
                    @Override
                    public Object doMethodInvoke(String method, Extension extension, Object[] args) {
                        // The four slots are String, JSONObject, BridgeCallback and Page.
                        // startBizService returns nothing, so any result it produces reaches the
                        // caller only through the BridgeCallback passed in args[2].
                        if ("startBizService".equals(method) && args.length == 4) {
                            ((com.alipay.mobile.nebulax.integration.mpaas.jsapi.StartBizServiceBridgeExtension) extension).
                                    startBizService(
                                            (java.lang.String) args[0],
                                            (JSONObject) args[1],
                                            (BridgeCallback) args[2],
                                            (Page) args[3]
                                    );
                        }
                        // saveBizServiceResult takes a JSONObject and the Page and returns a
                        // value. This test still runs after a void startBizService call but cannot
                        // match it.
                        if ("saveBizServiceResult".equals(method) && args.length == 2) {
                            return ((com.alipay.mobile.nebulax.integration.mpaas.jsapi.StartBizServiceBridgeExtension) extension).
                                    saveBizServiceResult(
                                            (JSONObject) args[0],
                                            (Page) args[1]
                                    );
                        }
                        // Returned after the void startBizService path as well as for unknown
                        // names.
                        return null;
                    }
                }
        );

        // NXEmbedViewBridgeExtension has two six-argument methods, render and sendMessage, that
        // share an arity. Only the name string tells them apart.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(com.alipay.mobile.nebulax.integration.mpaas.embedview.NXEmbedViewBridgeExtension.class,
                new ExtensionOpt.MethodInvokeOptimizer() {
                    @Override
                    public Object doMethodInvoke(String method, Extension extension, Object[] args) {
                        // For render the slots are String, JSONObject, JSONObject, String,
                        // BridgeCallback, Page. It returns nothing, so evaluation continues
                        // through the remaining tests and ends at null.
                        if ("render".equals(method) && args.length == 6) {
                            ((com.alipay.mobile.nebulax.integration.mpaas.embedview.NXEmbedViewBridgeExtension) extension).
                                    render(
                                            (java.lang.String) args[0],
                                            (com.alibaba.fastjson.JSONObject) args[1],
                                            (com.alibaba.fastjson.JSONObject) args[2],
                                            (java.lang.String) args[3],
                                            (BridgeCallback) args[4],
                                            (com.alibaba.ariver.app.api.Page) args[5]
                                    );
                        }
                        // remove takes four slots, two Strings, a BridgeCallback and a Page, and
                        // is the only method of this extension whose value is returned.
                        if ("remove".equals(method) && args.length == 4) {
                            return ((com.alipay.mobile.nebulax.integration.mpaas.embedview.NXEmbedViewBridgeExtension) extension).
                                    remove(
                                            (java.lang.String) args[0],
                                            (java.lang.String) args[1],
                                            (com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback) args[2],
                                            (com.alibaba.ariver.app.api.Page) args[3]
                                    );
                        }
                        // sendMessage also takes six slots, but slot 1 is a String where render
                        // has a JSONObject. The per-slot casts, not the arity, enforce that
                        // difference.
                        if ("sendMessage".equals(method) && args.length == 6) {
                            ((com.alipay.mobile.nebulax.integration.mpaas.embedview.NXEmbedViewBridgeExtension) extension).
                                    sendMessage(
                                            (java.lang.String) args[0],
                                            (java.lang.String) args[1],
                                            (com.alibaba.fastjson.JSONObject) args[2],
                                            (java.lang.String) args[3],
                                            (com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback) args[4],
                                            (com.alibaba.ariver.app.api.Page) args[5]
                                    );
                        }
                        // Final null for render, sendMessage and anything unmatched.
                        return null;
                    }
                }
        );

        // SnapshotBridgeExtension's snapshot call has the widest argument list in this optimizer,
        // at ten slots.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(com.alipay.mobile.nebulax.integration.base.jsapi.SnapshotBridgeExtension.class,
                new ExtensionOpt.MethodInvokeOptimizer() {
                    @Override
                    public Object doMethodInvoke(String method, Extension extension, Object[] args) {
                        // Slot types by position are Page, Integer, Integer, String, Boolean,
                        // String, String, Integer, Boolean, BridgeCallback. A null in an Integer
                        // or Boolean slot passes its cast, because casting null always succeeds;
                        // only a non-null value of another type throws here. snapshot returns
                        // nothing.
                        if ("snapshot".equals(method) && args.length == 10) {
                            ((com.alipay.mobile.nebulax.integration.base.jsapi.SnapshotBridgeExtension) extension).
                                    snapshot(
                                            (Page) args[0],
                                            (Integer) args[1],
                                            (Integer) args[2],
                                            (java.lang.String) args[3],
                                            (Boolean) args[4],
                                            (java.lang.String) args[5],
                                            (java.lang.String) args[6],
                                            (Integer) args[7],
                                            (Boolean) args[8],
                                            (BridgeCallback) args[9]
                                    );
                        }
                        // addScreenshotListener takes only the Page. Its result is returned,
                        // unlike snapshot, which reports back only through its callback.
                        if ("addScreenshotListener".equals(method) && args.length == 1) {
                            return ((com.alipay.mobile.nebulax.integration.base.jsapi.SnapshotBridgeExtension) extension).
                                    addScreenshotListener(
                                            (Page) args[0]
                                    );
                        }
                        // Fallback after the void snapshot path and for unmatched names.
                        return null;
                    }
                }
        );

        // CommonBridgeExtensionForEdge has one dispatchable method, taking a JSON payload and the
        // owning App.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(com.alipay.mobile.nebulax.integration.base.jsapi.CommonBridgeExtensionForEdge.class,
                new ExtensionOpt.MethodInvokeOptimizer() {
                    @Override
                    public Object doMethodInvoke(String method, Extension extension, Object[] args) {
                        // The slot order is JSONObject, then App. The value setSourceTracingInfo
                        // returns is returned to the caller.
                        if ("setSourceTracingInfo".equals(method) && args.length == 2) {
                            return ((com.alipay.mobile.nebulax.integration.base.jsapi.CommonBridgeExtensionForEdge) extension).
                                    setSourceTracingInfo(
                                            (JSONObject) args[0],
                                            (App) args[1]
                                    );
                        }
                        // Reached only when the name or the two-argument arity does not match.
                        return null;
                    }
                }
        );

        // TinyAppHistoryInfoBridgeExtension exposes a single method.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(com.alipay.mobile.nebulax.integration.base.jsapi.TinyAppHistoryInfoBridgeExtension.class,
                new ExtensionOpt.MethodInvokeOptimizer() {
                    @Override
                    public Object doMethodInvoke(String method, Extension extension, Object[] args) {
                        // The App comes first, then a String. removeHistoryInfo's result is passed
                        // back.
                        if ("removeHistoryInfo".equals(method) && args.length == 2) {
                            return ((com.alipay.mobile.nebulax.integration.base.jsapi.TinyAppHistoryInfoBridgeExtension) extension).
                                    removeHistoryInfo(
                                            (App) args[0],
                                            (java.lang.String) args[1]
                                    );
                        }
                        // Fallback for unmatched calls on this extension.
                        return null;
                    }
                }
        );

        // NebulaSystemBridgeExtension has the longest chain of tests in opt2, with seven methods
        // checked one after another. A call that matches late pays for the earlier string
        // comparisons first.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(com.alipay.mobile.nebulax.integration.base.jsapi.NebulaSystemBridgeExtension.class,
                new ExtensionOpt.MethodInvokeOptimizer() {
                    @Override
                    public Object doMethodInvoke(String method, Extension extension, Object[] args) {
                        // checkJSAPI takes the Page and a String and returns its result.
                        if ("checkJSAPI".equals(method) && args.length == 2) {
                            return ((com.alipay.mobile.nebulax.integration.base.jsapi.NebulaSystemBridgeExtension) extension).
                                    checkJSAPI(
                                            (Page) args[0],
                                            (java.lang.String) args[1]
                                    );
                        }
                        // goBackground takes the Page and a BridgeCallback and returns nothing. It
                        // shares its two-argument arity with checkJSAPI and sendSMS, so only the
                        // name separates them.
                        if ("goBackground".equals(method) && args.length == 2) {
                            ((com.alipay.mobile.nebulax.integration.base.jsapi.NebulaSystemBridgeExtension) extension).
                                    goBackground(
                                            (Page) args[0],
                                            (BridgeCallback) args[1]
                                    );
                        }
                        // openOtherApplication takes a String, the App and a BridgeCallback and is
                        // void. The other three-argument methods here, startPackage and
                        // openSystemSetting, have different slot types.
                        if ("openOtherApplication".equals(method) && args.length == 3) {
                            ((com.alipay.mobile.nebulax.integration.base.jsapi.NebulaSystemBridgeExtension) extension).
                                    openOtherApplication(
                                            (java.lang.String) args[0],
                                            (App) args[1],
                                            (BridgeCallback) args[2]
                                    );
                        }
                        // isInstalledApp is the only one-argument method of this extension; its
                        // value is returned.
                        if ("isInstalledApp".equals(method) && args.length == 1) {
                            return ((com.alipay.mobile.nebulax.integration.base.jsapi.NebulaSystemBridgeExtension) extension).
                                    isInstalledApp(
                                            (java.lang.String) args[0]
                                    );
                        }
                        // sendSMS takes two Strings. Calling it with ("sendSMS", [page, callback])
                        // passes the arity test and then throws ClassCastException on the first
                        // cast.
                        if ("sendSMS".equals(method) && args.length == 2) {
                            return ((com.alipay.mobile.nebulax.integration.base.jsapi.NebulaSystemBridgeExtension) extension).
                                    sendSMS(
                                            (java.lang.String) args[0],
                                            (java.lang.String) args[1]
                                    );
                        }
                        // startPackage takes a String, a Boolean and the App, in that order, and
                        // its result is returned.
                        if ("startPackage".equals(method) && args.length == 3) {
                            return ((com.alipay.mobile.nebulax.integration.base.jsapi.NebulaSystemBridgeExtension) extension).
                                    startPackage(
                                            (java.lang.String) args[0],
                                            (java.lang.Boolean) args[1],
                                            (App) args[2]
                                    );
                        }
                        // openSystemSetting takes two Strings and the App. Its arity equals
                        // startPackage's, but slot 1 must be a String rather than a Boolean.
                        if ("openSystemSetting".equals(method) && args.length == 3) {
                            return ((com.alipay.mobile.nebulax.integration.base.jsapi.NebulaSystemBridgeExtension) extension).
                                    openSystemSetting(
                                            (java.lang.String) args[0],
                                            (java.lang.String) args[1],
                                            (App) args[2]
                                    );
                        }
                        // Reached after the void goBackground and openOtherApplication calls and
                        // for any unknown name.
                        return null;
                    }
                }
        );

        // TitlebarInfoExtension has one void method that reports through a callback.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(com.alipay.mobile.nebulax.integration.base.jsapi.TitlebarInfoExtension.class,
                new ExtensionOpt.MethodInvokeOptimizer() {
                    @Override
                    public Object doMethodInvoke(String method, Extension extension, Object[] args) {
                        // The Page and BridgeCallback are passed through. Since the method returns
                        // nothing, the optimizer's result is always null here.
                        if ("getMenuButtonBoundingClientRect".equals(method) && args.length == 2) {
                            ((com.alipay.mobile.nebulax.integration.base.jsapi.TitlebarInfoExtension) extension).
                                    getMenuButtonBoundingClientRect(
                                            (Page) args[0],
                                            (BridgeCallback) args[1]
                                    );
                        }
                        // Shared fallback and post-call result for this extension.
                        return null;
                    }
                }
        );

        // RemoteCallBridgeExtension forwards a JS API call with five slots and returns nothing
        // directly.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(com.alipay.mobile.nebulax.integration.base.jsapi.RemoteCallBridgeExtension.class,
                new ExtensionOpt.MethodInvokeOptimizer() {
                    @Override
                    public Object doMethodInvoke(String method, Extension extension, Object[] args) {
                        // The slots are String, String, JSONObject, ApiContext, BridgeCallback.
                        // Any outcome travels through the callback in args[4], and the optimizer
                        // returns null.
                        if ("callJsApi".equals(method) && args.length == 5) {
                            ((com.alipay.mobile.nebulax.integration.base.jsapi.RemoteCallBridgeExtension) extension).
                                    callJsApi(
                                            (java.lang.String) args[0],
                                            (java.lang.String) args[1],
                                            (JSONObject) args[2],
                                            (ApiContext) args[3],
                                            (BridgeCallback) args[4]
                                    );
                        }
                        // Fallback for this extension.
                        return null;
                    }
                }
        );

        // KeepAliveBridgeExtension exposes one method taking only the App.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(com.alipay.mobile.nebulax.integration.base.jsapi.KeepAliveBridgeExtension.class,
                new ExtensionOpt.MethodInvokeOptimizer() {
                    @Override
                    public Object doMethodInvoke(String method, Extension extension, Object[] args) {
                        // A single App slot; skipKeepAlive's value is returned.
                        if ("skipKeepAlive".equals(method) && args.length == 1) {
                            return ((com.alipay.mobile.nebulax.integration.base.jsapi.KeepAliveBridgeExtension) extension).
                                    skipKeepAlive(
                                            (App) args[0]
                                    );
                        }
                        // Reached for other names or when the argument count is not one.
                        return null;
                    }
                }
        );

        // RemoteLogBridgeExtension takes a JSON payload plus the Page.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(com.alipay.mobile.nebulax.integration.base.jsapi.RemoteLogBridgeExtension.class,
                new ExtensionOpt.MethodInvokeOptimizer() {
                    @Override
                    public Object doMethodInvoke(String method, Extension extension, Object[] args) {
                        // The slot order is JSONObject, then Page. RemoteLogBatchBridgeExtension
                        // further down uses the same order under a different name and class.
                        if ("remoteLog".equals(method) && args.length == 2) {
                            return ((com.alipay.mobile.nebulax.integration.base.jsapi.RemoteLogBridgeExtension) extension).
                                    remoteLog(
                                            (JSONObject) args[0],
                                            (Page) args[1]
                                    );
                        }
                        // Fallback for unmatched calls.
                        return null;
                    }
                }
        );

        // DebugTestBridgeExtension has one Boolean-flag method.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(com.alipay.mobile.nebulax.integration.base.jsapi.DebugTestBridgeExtension.class,
                new ExtensionOpt.MethodInvokeOptimizer() {
                    @Override
                    public Object doMethodInvoke(String method, Extension extension, Object[] args) {
                        // The Boolean flag comes first, then the Page; a null flag passes the cast
                        // unchanged.
                        if ("enableIntegrationTesting".equals(method) && args.length == 2) {
                            return ((com.alipay.mobile.nebulax.integration.base.jsapi.DebugTestBridgeExtension) extension).
                                    enableIntegrationTesting(
                                            (java.lang.Boolean) args[0],
                                            (Page) args[1]
                                    );
                        }
                        // Fallback for unmatched calls.
                        return null;
                    }
                }
        );

        // ShowMenuBridgeExtension has one method keyed on the Page alone.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(com.alipay.mobile.nebulax.integration.base.jsapi.ShowMenuBridgeExtension.class,
                new ExtensionOpt.MethodInvokeOptimizer() {
                    @Override
                    public Object doMethodInvoke(String method, Extension extension, Object[] args) {
                        // Requires exactly one argument, which must be a Page or null.
                        if ("showMenu".equals(method) && args.length == 1) {
                            return ((com.alipay.mobile.nebulax.integration.base.jsapi.ShowMenuBridgeExtension) extension).
                                    showMenu(
                                            (Page) args[0]
                                    );
                        }
                        // Fallback for unmatched calls.
                        return null;
                    }
                }
        );

        // ServerTimeBridgeExtension's method takes no arguments at all.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(com.alipay.mobile.nebulax.integration.base.jsapi.ServerTimeBridgeExtension.class,
                new ExtensionOpt.MethodInvokeOptimizer() {
                    @Override
                    public Object doMethodInvoke(String method, Extension extension, Object[] args) {
                        // The length check expects an empty array. A null args with this name
                        // throws NullPointerException when args.length is read, rather than
                        // matching.
                        if ("getServerTime".equals(method) && args.length == 0) {
                            return ((com.alipay.mobile.nebulax.integration.base.jsapi.ServerTimeBridgeExtension) extension).
                                    getServerTime();
                        }
                        // Fallback for unmatched calls.
                        return null;
                    }
                }
        );

        // CookieBridgeExtension has two void two-argument methods whose slot orders differ.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(com.alipay.mobile.nebulax.integration.base.jsapi.CookieBridgeExtension.class,
                new ExtensionOpt.MethodInvokeOptimizer() {
                    @Override
                    public Object doMethodInvoke(String method, Extension extension, Object[] args) {
                        // getMtopToken takes a String first and then the BridgeCallback.
                        if ("getMtopToken".equals(method) && args.length == 2) {
                            ((com.alipay.mobile.nebulax.integration.base.jsapi.CookieBridgeExtension) extension).
                                    getMtopToken(
                                            (java.lang.String) args[0],
                                            (BridgeCallback) args[1]
                                    );
                        }
                        // getCookie reverses the pattern, with the BridgeCallback first and then
                        // the Page. Reusing getMtopToken's argument order here would fail the
                        // first cast.
                        if ("getCookie".equals(method) && args.length == 2) {
                            ((com.alipay.mobile.nebulax.integration.base.jsapi.CookieBridgeExtension) extension).
                                    getCookie(
                                            (BridgeCallback) args[0],
                                            (Page) args[1]
                                    );
                        }
                        // Both cookie methods are void, so every path through this optimizer
                        // returns null.
                        return null;
                    }
                }
        );

        // RemoteLogBatchBridgeExtension mirrors RemoteLogBridgeExtension's shape under a separate
        // class key.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(com.alipay.mobile.nebulax.integration.base.jsapi.RemoteLogBatchBridgeExtension.class,
                new ExtensionOpt.MethodInvokeOptimizer() {
                    @Override
                    public Object doMethodInvoke(String method, Extension extension, Object[] args) {
                        // The slots are a JSONObject and the Page; remoteLogBatch's result is
                        // returned.
                        if ("remoteLogBatch".equals(method) && args.length == 2) {
                            return ((com.alipay.mobile.nebulax.integration.base.jsapi.RemoteLogBatchBridgeExtension) extension).
                                    remoteLogBatch(
                                            (JSONObject) args[0],
                                            (Page) args[1]
                                    );
                        }
                        // Fallback for unmatched calls.
                        return null;
                    }
                }
        );

        // TitleBarVisibleBridgeExtension has a single visibility setter.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(com.alipay.mobile.nebulax.integration.base.jsapi.TitleBarVisibleBridgeExtension.class,
                new ExtensionOpt.MethodInvokeOptimizer() {
                    @Override
                    public Object doMethodInvoke(String method, Extension extension, Object[] args) {
                        // The Page comes first, then a Boolean. This is the reverse of
                        // DebugTestBridgeExtension's order, so each optimizer has to be read for
                        // its own slot order.
                        if ("setTitlebarVisible".equals(method) && args.length == 2) {
                            return ((com.alipay.mobile.nebulax.integration.base.jsapi.TitleBarVisibleBridgeExtension) extension).
                                    setTitlebarVisible(
                                            (Page) args[0],
                                            (java.lang.Boolean) args[1]
                                    );
                        }
                        // Fallback for unmatched calls.
                        return null;
                    }
                }
        );

        // ShowNetWorkCheckActivityBridgeExtension has one void four-argument method.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(com.alipay.mobile.nebulax.integration.base.jsapi.ShowNetWorkCheckActivityBridgeExtension.class,
                new ExtensionOpt.MethodInvokeOptimizer() {
                    @Override
                    public Object doMethodInvoke(String method, Extension extension, Object[] args) {
                        // Three Strings followed by the App. Nothing is returned, so the optimizer
                        // yields null after the call.
                        if ("showNetWorkCheckActivity".equals(method) && args.length == 4) {
                            ((com.alipay.mobile.nebulax.integration.base.jsapi.ShowNetWorkCheckActivityBridgeExtension) extension).
                                    showNetWorkCheckActivity(
                                            (java.lang.String) args[0],
                                            (java.lang.String) args[1],
                                            (java.lang.String) args[2],
                                            (App) args[3]
                                    );
                        }
                        // Fallback and post-call result.
                        return null;
                    }
                }
        );

        // H5JSInjectDebugBridgeExtension has two void methods with different arities.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(com.alipay.mobile.nebulax.integration.base.jsapi.H5JSInjectDebugBridgeExtension.class,
                new ExtensionOpt.MethodInvokeOptimizer() {
                    @Override
                    public Object doMethodInvoke(String method, Extension extension, Object[] args) {
                        // switchWebView takes a lone Boolean.
                        if ("switchWebView".equals(method) && args.length == 1) {
                            ((com.alipay.mobile.nebulax.integration.base.jsapi.H5JSInjectDebugBridgeExtension) extension).
                                    switchWebView(
                                            (java.lang.Boolean) args[0]
                                    );
                        }
                        // getPhoneStateInfo4Debug takes the Page and a BridgeCallback, and its
                        // result arrives only through that callback.
                        if ("getPhoneStateInfo4Debug".equals(method) && args.length == 2) {
                            ((com.alipay.mobile.nebulax.integration.base.jsapi.H5JSInjectDebugBridgeExtension) extension).
                                    getPhoneStateInfo4Debug(
                                            (Page) args[0],
                                            (BridgeCallback) args[1]
                                    );
                        }
                        // Both methods here are void, so this is the only value the optimizer ever
                        // returns.
                        return null;
                    }
                }
        );

        // SaveImageBridgeExtension's two methods have identical six-slot shapes, so the name alone
        // selects between them.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(com.alipay.mobile.nebulax.integration.base.jsapi.SaveImageBridgeExtension.class,
                new ExtensionOpt.MethodInvokeOptimizer() {
                    @Override
                    public Object doMethodInvoke(String method, Extension extension, Object[] args) {
                        // The slots are String, Boolean, Boolean, String, BridgeCallback,
                        // ApiContext; saveImage is void.
                        if ("saveImage".equals(method) && args.length == 6) {
                            ((com.alipay.mobile.nebulax.integration.base.jsapi.SaveImageBridgeExtension) extension).
                                    saveImage(
                                            (java.lang.String) args[0],
                                            (Boolean) args[1],
                                            (Boolean) args[2],
                                            (java.lang.String) args[3],
                                            (BridgeCallback) args[4],
                                            (ApiContext) args[5]
                                    );
                        }
                        // privateSaveImage uses the same slot types and order as saveImage. After
                        // a saveImage call this test runs but cannot match.
                        if ("privateSaveImage".equals(method) && args.length == 6) {
                            ((com.alipay.mobile.nebulax.integration.base.jsapi.SaveImageBridgeExtension) extension).
                                    privateSaveImage(
                                            (java.lang.String) args[0],
                                            (Boolean) args[1],
                                            (Boolean) args[2],
                                            (java.lang.String) args[3],
                                            (BridgeCallback) args[4],
                                            (ApiContext) args[5]
                                    );
                        }
                        // Both save paths are void and end here.
                        return null;
                    }
                }
        );

        // AppBridgeExtension's startApp is distinct from StartAppPoint's because the optimizers
        // are keyed by different classes.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(com.alipay.mobile.nebulax.integration.base.jsapi.AppBridgeExtension.class,
                new ExtensionOpt.MethodInvokeOptimizer() {
                    @Override
                    public Object doMethodInvoke(String method, Extension extension, Object[] args) {
                        // Nine slots: String, Boolean, Boolean, String, String, String,
                        // JSONObject, ApiContext, Page. A call built for StartAppPoint's
                        // five-argument form fails the arity test and gets null.
                        if ("startApp".equals(method) && args.length == 9) {
                            return ((com.alipay.mobile.nebulax.integration.base.jsapi.AppBridgeExtension) extension).
                                    startApp(
                                            (java.lang.String) args[0],
                                            (java.lang.Boolean) args[1],
                                            (java.lang.Boolean) args[2],
                                            (java.lang.String) args[3],
                                            (java.lang.String) args[4],
                                            (java.lang.String) args[5],
                                            (JSONObject) args[6],
                                            (ApiContext) args[7],
                                            (Page) args[8]
                                    );
                        }
                        // exitApp takes a String, a Boolean, the Page and an Integer, in that
                        // order, and its result is returned.
                        if ("exitApp".equals(method) && args.length == 4) {
                            return ((com.alipay.mobile.nebulax.integration.base.jsapi.AppBridgeExtension) extension).
                                    exitApp(
                                            (java.lang.String) args[0],
                                            (java.lang.Boolean) args[1],
                                            (Page) args[2],
                                            (Integer) args[3]
                                    );
                        }
                        // Fallback for unmatched calls.
                        return null;
                    }
                }
        );

        // SessionExtension mixes a zero-argument method with two one-argument methods.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(com.alipay.mobile.nebulax.integration.base.jsapi.SessionExtension.class,
                new ExtensionOpt.MethodInvokeOptimizer() {
                    @Override
                    public Object doMethodInvoke(String method, Extension extension, Object[] args) {
                        // preRender requires an empty args array, as getServerTime does.
                        if ("preRender".equals(method) && args.length == 0) {
                            return ((com.alipay.mobile.nebulax.integration.base.jsapi.SessionExtension) extension).
                                    preRender();
                        }
                        // getSessionData takes a JSONArray.
                        if ("getSessionData".equals(method) && args.length == 1) {
                            return ((com.alipay.mobile.nebulax.integration.base.jsapi.SessionExtension) extension).
                                    getSessionData(
                                            (JSONArray) args[0]
                                    );
                        }
                        // setSessionData shares getSessionData's arity but takes a JSONObject, so
                        // passing a JSONArray under this name throws at the cast.
                        if ("setSessionData".equals(method) && args.length == 1) {
                            return ((com.alipay.mobile.nebulax.integration.base.jsapi.SessionExtension) extension).
                                    setSessionData(
                                            (JSONObject) args[0]
                                    );
                        }
                        // Fallback for unmatched calls.
                        return null;
                    }
                }
        );

        // TinyAppCommonInfoExtension has one setter keyed on the App.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(com.alipay.mobile.nebulax.integration.base.jsapi.TinyAppCommonInfoExtension.class,
                new ExtensionOpt.MethodInvokeOptimizer() {
                    @Override
                    public Object doMethodInvoke(String method, Extension extension, Object[] args) {
                        // The App comes first, then a String; setAppxVersion's result is returned.
                        if ("setAppxVersion".equals(method) && args.length == 2) {
                            return ((com.alipay.mobile.nebulax.integration.base.jsapi.TinyAppCommonInfoExtension) extension).
                                    setAppxVersion(
                                            (App) args[0],
                                            (java.lang.String) args[1]
                                    );
                        }
                        // Fallback for unmatched calls.
                        return null;
                    }
                }
        );

        // FontBarBridgeExtension's show and hide methods share the same single App slot.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(com.alipay.mobile.nebulax.integration.base.jsapi.FontBarBridgeExtension.class,
                new ExtensionOpt.MethodInvokeOptimizer() {
                    @Override
                    public Object doMethodInvoke(String method, Extension extension, Object[] args) {
                        // showFontBar takes only the App.
                        if ("showFontBar".equals(method) && args.length == 1) {
                            return ((com.alipay.mobile.nebulax.integration.base.jsapi.FontBarBridgeExtension) extension).
                                    showFontBar(
                                            (App) args[0]
                                    );
                        }
                        // hideFontBar has the same arity and type as showFontBar; only the name
                        // selects it.
                        if ("hideFontBar".equals(method) && args.length == 1) {
                            return ((com.alipay.mobile.nebulax.integration.base.jsapi.FontBarBridgeExtension) extension).
                                    hideFontBar(
                                            (App) args[0]
                                    );
                        }
                        // Fallback for unmatched calls.
                        return null;
                    }
                }
        );

        // WebContentBridgeExtension has a one-argument setter and a zero-argument trigger.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(com.alipay.mobile.nebulax.integration.base.view.webcontent.WebContentBridgeExtension.class,
                new ExtensionOpt.MethodInvokeOptimizer() {
                    @Override
                    public Object doMethodInvoke(String method, Extension extension, Object[] args) {
                        // setCanPullDown takes just a Boolean, with no Page, unlike the
                        // ContentBridgeExtension methods below.
                        if ("setCanPullDown".equals(method) && args.length == 1) {
                            return ((com.alipay.mobile.nebulax.integration.base.view.webcontent.WebContentBridgeExtension) extension).
                                    setCanPullDown(
                                            (java.lang.Boolean) args[0]
                                    );
                        }
                        // startPullDownRefresh requires an empty args array.
                        if ("startPullDownRefresh".equals(method) && args.length == 0) {
                            return ((com.alipay.mobile.nebulax.integration.base.view.webcontent.WebContentBridgeExtension) extension).
                                    startPullDownRefresh();
                        }
                        // Fallback for unmatched calls.
                        return null;
                    }
                }
        );

        // TransContentBridgeExtension exposes one Page-only method.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(com.alipay.mobile.nebulax.integration.base.view.webcontent.TransContentBridgeExtension.class,
                new ExtensionOpt.MethodInvokeOptimizer() {
                    @Override
                    public Object doMethodInvoke(String method, Extension extension, Object[] args) {
                        // The single slot is the Page; hideTransBack's result is returned.
                        if ("hideTransBack".equals(method) && args.length == 1) {
                            return ((com.alipay.mobile.nebulax.integration.base.view.webcontent.TransContentBridgeExtension) extension).
                                    hideTransBack(
                                            (com.alibaba.ariver.app.api.Page) args[0]
                                    );
                        }
                        // Fallback for unmatched calls.
                        return null;
                    }
                }
        );

        // ContentBridgeExtension has the most methods whose values are all returned. Several share
        // the (Boolean, Page) or (String, Page) shape and differ only by name.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(com.alipay.mobile.nebulax.integration.base.view.webcontent.ContentBridgeExtension.class,
                new ExtensionOpt.MethodInvokeOptimizer() {
                    @Override
                    public Object doMethodInvoke(String method, Extension extension, Object[] args) {
                        // pullRefresh is the first of three (Boolean, Page) methods tested in
                        // order, ahead of callPullDown and showDomain.
                        if ("pullRefresh".equals(method) && args.length == 2) {
                            return ((com.alipay.mobile.nebulax.integration.base.view.webcontent.ContentBridgeExtension) extension).
                                    pullRefresh(
                                            (java.lang.Boolean) args[0],
                                            (com.alibaba.ariver.app.api.Page) args[1]
                                    );
                        }
                        // callPullDown has the same shape as pullRefresh.
                        if ("callPullDown".equals(method) && args.length == 2) {
                            return ((com.alipay.mobile.nebulax.integration.base.view.webcontent.ContentBridgeExtension) extension).
                                    callPullDown(
                                            (java.lang.Boolean) args[0],
                                            (com.alibaba.ariver.app.api.Page) args[1]
                                    );
                        }
                        // showDomain, also (Boolean, Page).
                        if ("showDomain".equals(method) && args.length == 2) {
                            return ((com.alipay.mobile.nebulax.integration.base.view.webcontent.ContentBridgeExtension) extension).
                                    showDomain(
                                            (java.lang.Boolean) args[0],
                                            (com.alibaba.ariver.app.api.Page) args[1]
                                    );
                        }
                        // closeWebview takes only the Page.
                        if ("closeWebview".equals(method) && args.length == 1) {
                            return ((com.alipay.mobile.nebulax.integration.base.view.webcontent.ContentBridgeExtension) extension).
                                    closeWebview(
                                            (com.alibaba.ariver.app.api.Page) args[0]
                                    );
                        }
                        // showProgressBar is the fourth (Boolean, Page) method in this chain.
                        if ("showProgressBar".equals(method) && args.length == 2) {
                            return ((com.alipay.mobile.nebulax.integration.base.view.webcontent.ContentBridgeExtension) extension).
                                    showProgressBar(
                                            (java.lang.Boolean) args[0],
                                            (com.alibaba.ariver.app.api.Page) args[1]
                                    );
                        }
                        // showProgressBar_fallback is a separate one-argument method.
                        // "showProgressBar" with one argument matches neither test and returns
                        // null.
                        if ("showProgressBar_fallback".equals(method) && args.length == 1) {
                            return ((com.alipay.mobile.nebulax.integration.base.view.webcontent.ContentBridgeExtension) extension).
                                    showProgressBar_fallback(
                                            (com.alibaba.ariver.app.api.Page) args[0]
                                    );
                        }
                        // setPullDownText is a (String, Page) pair.
                        if ("setPullDownText".equals(method) && args.length == 2) {
                            return ((com.alipay.mobile.nebulax.integration.base.view.webcontent.ContentBridgeExtension) extension).
                                    setPullDownText(
                                            (java.lang.String) args[0],
                                            (com.alibaba.ariver.app.api.Page) args[1]
                                    );
                        }
                        // restorePullToRefresh takes only the Page.
                        if ("restorePullToRefresh".equals(method) && args.length == 1) {
                            return ((com.alipay.mobile.nebulax.integration.base.view.webcontent.ContentBridgeExtension) extension).
                                    restorePullToRefresh(
                                            (com.alibaba.ariver.app.api.Page) args[0]
                                    );
                        }
                        // bounceTopColor is a (String, Page) pair; the string is passed through
                        // without parsing here.
                        if ("bounceTopColor".equals(method) && args.length == 2) {
                            return ((com.alipay.mobile.nebulax.integration.base.view.webcontent.ContentBridgeExtension) extension).
                                    bounceTopColor(
                                            (java.lang.String) args[0],
                                            (com.alibaba.ariver.app.api.Page) args[1]
                                    );
                        }
                        // Fallback once all nine name tests have failed.
                        return null;
                    }
                }
        );

        // ErrorPageBridgeExtension has one void callback-based method.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(com.alipay.mobile.nebulax.integration.base.view.error.ErrorPageBridgeExtension.class,
                new ExtensionOpt.MethodInvokeOptimizer() {
                    @Override
                    public Object doMethodInvoke(String method, Extension extension, Object[] args) {
                        // The Page is followed by a BridgeCallback. The optimizer's return value
                        // is null whether or not the call ran.
                        if ("startFeedBack".equals(method) && args.length == 2) {
                            ((com.alipay.mobile.nebulax.integration.base.view.error.ErrorPageBridgeExtension) extension).
                                    startFeedBack(
                                            (Page) args[0],
                                            (BridgeCallback) args[1]
                                    );
                        }
                        // Shared null result.
                        return null;
                    }
                }
        );

        // NebulaTitleBarBridgeExtension's setOptionMenu has the longest argument list in this
        // class, at thirteen slots.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(com.alipay.mobile.nebulax.integration.base.view.titlebar.NebulaTitleBarBridgeExtension.class,
                new ExtensionOpt.MethodInvokeOptimizer() {
                    @Override
                    public Object doMethodInvoke(String method, Extension extension, Object[] args) {
                        // The slot types by position are String, String, String, Boolean, String,
                        // Boolean, JSONArray, Boolean, String, String, String, JSONArray, Page.
                        // Callers must build the array in exactly this order; a JSONArray placed
                        // in slot 5 instead of 6, for example, throws at the Boolean cast.
                        if ("setOptionMenu".equals(method) && args.length == 13) {
                            return ((com.alipay.mobile.nebulax.integration.base.view.titlebar.NebulaTitleBarBridgeExtension) extension).
                                    setOptionMenu(
                                            (java.lang.String) args[0],
                                            (java.lang.String) args[1],
                                            (java.lang.String) args[2],
                                            (java.lang.Boolean) args[3],
                                            (java.lang.String) args[4],
                                            (java.lang.Boolean) args[5],
                                            (JSONArray) args[6],
                                            (java.lang.Boolean) args[7],
                                            (java.lang.String) args[8],
                                            (java.lang.String) args[9],
                                            (java.lang.String) args[10],
                                            (JSONArray) args[11],
                                            (Page) args[12]
                                    );
                        }
                        // setToolbarMenu takes a JSONArray, two Booleans and the Page.
                        if ("setToolbarMenu".equals(method) && args.length == 4) {
                            return ((com.alipay.mobile.nebulax.integration.base.view.titlebar.NebulaTitleBarBridgeExtension) extension).
                                    setToolbarMenu(
                                            (JSONArray) args[0],
                                            (java.lang.Boolean) args[1],
                                            (java.lang.Boolean) args[2],
                                            (Page) args[3]
                                    );
                        }
                        // showPopMenu takes a JSONArray and the Page.
                        if ("showPopMenu".equals(method) && args.length == 2) {
                            return ((com.alipay.mobile.nebulax.integration.base.view.titlebar.NebulaTitleBarBridgeExtension) extension).
                                    showPopMenu(
                                            (JSONArray) args[0],
                                            (Page) args[1]
                                    );
                        }
                        // setTitleSegControl takes a String and the Page; it shares showPopMenu's
                        // arity but not its first slot type.
                        if ("setTitleSegControl".equals(method) && args.length == 2) {
                            return ((com.alipay.mobile.nebulax.integration.base.view.titlebar.NebulaTitleBarBridgeExtension) extension).
                                    setTitleSegControl(
                                            (java.lang.String) args[0],
                                            (Page) args[1]
                                    );
                        }
                        // Fallback for unmatched calls.
                        return null;
                    }
                }
        );

        // TinyAppTypeExtension lives outside the nebulax packages but is registered the same way.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(com.alipay.mobile.nebulaappproxy.plugin.tinyapp.TinyAppTypeExtension.class,
                new ExtensionOpt.MethodInvokeOptimizer() {
                    @Override
                    public Object doMethodInvoke(String method, Extension extension, Object[] args) {
                        // The single App slot is passed in, and getTinyAppType's result is
                        // returned.
                        if ("getTinyAppType".equals(method) && args.length == 1) {
                            return ((com.alipay.mobile.nebulaappproxy.plugin.tinyapp.TinyAppTypeExtension) extension).
                                    getTinyAppType(
                                            (App) args[0]
                                    );
                        }
                        // Fallback for unmatched calls.
                        return null;
                    }
                }
        );
    }

    /**
     * Registers a ProxyGenerator for each of the six point interfaces opt1 covers. Each sits in
     * its own try block, so a failed reflection lookup for one interface is logged and skipped
     * without blocking the rest.
     */
    public static void opt3() {
        // Everything from the reflection lookup to registration is inside this try. If
        // getDeclaredMethod throws NoSuchMethodException, registerProxyGenerator is never reached
        // for StartAppPoint.
        try {
            // pointClass is used for the reflective lookup and proxyClass as the registration key.
            // In every block here both name the same interface.
            final Class pointClass = com.alipay.mobile.nebulax.integration.base.points.StartAppPoint.class;
            final Class proxyClass = com.alipay.mobile.nebulax.integration.base.points.StartAppPoint.class;
            // The parameter types must match the declared signature exactly, or getDeclaredMethod
            // throws. The Method is fetched once here and captured by the proxy, so calls do not
            // repeat the lookup.
            final Method startApp0 = pointClass.getDeclaredMethod("startApp",
                    new Class[]{String.class, String.class, android.os.Bundle.class, android.os.Bundle.class, android.support.v4.app.FragmentActivity.class});
            // The generator is only invoked later, when an InvocationHandler is supplied. Each
            // call to createProxyInstance builds a fresh anonymous StartAppPoint bound to that
            // handler.
            ExtensionPoint.registerProxyGenerator(proxyClass,
                    new ExtensionPoint.ProxyGenerator() {
                        @Override
                        public Object createProxyInstance(final java.lang.reflect.InvocationHandler invocationHandler) {
                            // Every interface method the proxy implements either forwards to the
                            // handler or is an empty lifecycle hook.
                            return new com.alipay.mobile.nebulax.integration.base.points.StartAppPoint() {
                                @Override
                                public void startApp(String appId, String page, android.os.Bundle channelParams, android.os.Bundle appParams, android.support.v4.app.FragmentActivity activity) {
                                    try {
                                        // Packs the arguments into a new array in declaration
                                        // order and passes the cached Method. The handler's return
                                        // value is ignored because startApp is void.
                                        invocationHandler.invoke(this, startApp0, new Object[]{appId, page, channelParams, appParams, activity});
                                    } catch (Throwable e) {
                                        // Any Throwable from the handler is reported and
                                        // swallowed, so callers of a void proxy method never see
                                        // an exception.
                                        ExtensionPoint.reportException(e);
                                    }
                                }

                                // The lifecycle hooks are not forwarded to the handler; on the
                                // proxy they do nothing.
                                @Override
                                public void onFinalized() {

                                }

                                @Override
                                public void onInitialized() {

                                }
                            };
                        }
                    }
            );
        } catch (Throwable e) {
            // Reached when the lookup or registration for StartAppPoint throws. The failure is
            // logged and execution moves on to the next interface.
            RVLogger.e("registerProxyGenerator com.alipay.mobile.nebulax.integration.base.points.StartAppPoint error, ignored", e);
        }
        // Same lookup, register and forward pattern for JsapiInterceptPoint.
        try {
            final Class pointClass = com.alipay.mobile.nebulax.integration.base.points.JsapiInterceptPoint.class;
            final Class proxyClass = com.alipay.mobile.nebulax.integration.base.points.JsapiInterceptPoint.class;
            // Four parameter types in exact declared order, matching the cast order used by opt1's
            // intercept dispatcher.
            final Method intercept1 = pointClass.getDeclaredMethod("intercept",
                    new Class[]{com.alibaba.ariver.kernel.api.security.Permission.class, com.alibaba.ariver.engine.api.bridge.model.NativeCallContext.class, com.alibaba.ariver.engine.api.bridge.BridgeResponseHelper.class, com.alibaba.ariver.app.api.Page.class});
            ExtensionPoint.registerProxyGenerator(proxyClass,
                    new ExtensionPoint.ProxyGenerator() {
                        @Override
                        public Object createProxyInstance(final java.lang.reflect.InvocationHandler invocationHandler) {
                            return new com.alipay.mobile.nebulax.integration.base.points.JsapiInterceptPoint() {
                                @Override
                                public boolean intercept(com.alibaba.ariver.kernel.api.security.Permission permission, com.alibaba.ariver.engine.api.bridge.model.NativeCallContext context, com.alibaba.ariver.engine.api.bridge.BridgeResponseHelper responseHelper, com.alibaba.ariver.app.api.Page page) {
                                    try {
                                        // The handler's Object result is cast to Boolean and
                                        // unboxed. If the handler returns null, the unboxing
                                        // throws NullPointerException inside this try, which is
                                        // caught below, so the proxy returns false.
                                        return (Boolean) invocationHandler.invoke(this, intercept1, new Object[]{permission, context, responseHelper, page});
                                    } catch (Throwable e) {
                                        // Reports the failure before substituting a default
                                        // result.
                                        ExtensionPoint.reportException(e);
                                        // false is the default on any failure, including a
                                        // ClassCastException from a non-Boolean result.
                                        return false;
                                    }
                                }

                                @Override
                                public void onFinalized() {

                                }

                                @Override
                                public void onInitialized() {

                                }
                            };
                        }
                    }
            );
        } catch (Throwable e) {
            // Logged and skipped, as for StartAppPoint.
            RVLogger.e("registerProxyGenerator com.alipay.mobile.nebulax.integration.base.points.JsapiInterceptPoint error, ignored", e);
        }
        try {
            final Class pointClass = com.alipay.mobile.nebulax.integration.base.points.EventPoint.class;
            final Class proxyClass = com.alipay.mobile.nebulax.integration.base.points.EventPoint.class;
            // sendEvent's lookup uses String and fastjson's JSONObject, the same two types opt1
            // casts to.
            final Method sendEvent2 = pointClass.getDeclaredMethod("sendEvent",
                    new Class[]{String.class, JSONObject.class});
            ExtensionPoint.registerProxyGenerator(proxyClass,
                    new ExtensionPoint.ProxyGenerator() {
                        @Override
                        public Object createProxyInstance(final java.lang.reflect.InvocationHandler invocationHandler) {
                            return new com.alipay.mobile.nebulax.integration.base.points.EventPoint() {
                                @Override
                                public boolean sendEvent(String event, JSONObject params) {
                                    try {
                                        // Same Boolean cast and unboxing as intercept: a null or
                                        // non-Boolean handler result ends in the catch and yields
                                        // false.
                                        return (Boolean) invocationHandler.invoke(this, sendEvent2, new Object[]{event, params});
                                    } catch (Throwable e) {
                                        ExtensionPoint.reportException(e);
                                        // Default result on failure.
                                        return false;
                                    }
                                }

                                @Override
                                public void onFinalized() {

                                }

                                @Override
                                public void onInitialized() {

                                }
                            };
                        }
                    }
            );
        } catch (Throwable e) {
            RVLogger.e("registerProxyGenerator com.alipay.mobile.nebulax.integration.base.points.EventPoint error, ignored", e);
        }
        try {
            final Class pointClass = com.alipay.mobile.nebulax.integration.base.points.FavoritePoint.class;
            final Class proxyClass = com.alipay.mobile.nebulax.integration.base.points.FavoritePoint.class;
            // onFavorite's second parameter is the nested OnFavoriteCallback type, referenced by
            // its full binary path.
            final Method onFavorite0 = pointClass.getDeclaredMethod("onFavorite",
                    new Class[]{JSONObject.class, com.alipay.mobile.nebulax.integration.base.points.FavoritePoint.OnFavoriteCallback.class});
            // The lookup uses the raw List.class because generic type arguments are erased at
            // runtime. The declared parameter List<Map<String, String>> is found by that erasure.
            final Method addToFavorite1 = pointClass.getDeclaredMethod("addToFavorite",
                    new Class[]{List.class});
            ExtensionPoint.registerProxyGenerator(proxyClass,
                    new ExtensionPoint.ProxyGenerator() {
                        @Override
                        public Object createProxyInstance(final java.lang.reflect.InvocationHandler invocationHandler) {
                            return new com.alipay.mobile.nebulax.integration.base.points.FavoritePoint() {
                                @Override
                                public void onFavorite(JSONObject params, com.alipay.mobile.nebulax.integration.base.points.FavoritePoint.OnFavoriteCallback callback) {
                                    try {
                                        // onFavorite is void, so the handler's result is
                                        // discarded.
                                        invocationHandler.invoke(this, onFavorite0, new Object[]{params, callback});
                                    } catch (Throwable e) {
                                        ExtensionPoint.reportException(e);
                                    }
                                }

                                @Override
                                public com.alipay.mobile.nebulax.integration.base.points.FavoritePoint.AddResult addToFavorite(List<Map<String, String>> taskConfigs) {
                                    try {
                                        // The result is cast to FavoritePoint.AddResult. A null
                                        // from the handler passes this reference cast and is
                                        // returned as null; a wrong type throws and goes to the
                                        // catch.
                                        return (com.alipay.mobile.nebulax.integration.base.points.FavoritePoint.AddResult) invocationHandler.invoke(this, addToFavorite1, new Object[]{taskConfigs});
                                    } catch (Throwable e) {
                                        ExtensionPoint.reportException(e);
                                        // null is the failure default for this reference-typed
                                        // result, so callers see the same value for a handler
                                        // failure and for a handler that legitimately returned
                                        // null.
                                        return null;
                                    }
                                }

                                @Override
                                public void onFinalized() {

                                }

                                @Override
                                public void onInitialized() {

                                }
                            };
                        }
                    }
            );
        } catch (Throwable e) {
            RVLogger.e("registerProxyGenerator com.alipay.mobile.nebulax.integration.base.points.FavoritePoint error, ignored", e);
        }
        try {
            final Class pointClass = com.alipay.mobile.nebulax.integration.base.points.InsideExtendUserInfoPoint.class;
            final Class proxyClass = com.alipay.mobile.nebulax.integration.base.points.InsideExtendUserInfoPoint.class;
            // Looks up settingUserInfoOnclick by its single Context parameter.
            final Method settingUserInfoOnclick1 = pointClass.getDeclaredMethod("settingUserInfoOnclick",
                    new Class[]{android.content.Context.class});
            ExtensionPoint.registerProxyGenerator(proxyClass,
                    new ExtensionPoint.ProxyGenerator() {
                        @Override
                        public Object createProxyInstance(final java.lang.reflect.InvocationHandler invocationHandler) {
                            return new com.alipay.mobile.nebulax.integration.base.points.InsideExtendUserInfoPoint() {
                                @Override
                                public boolean settingUserInfoOnclick(android.content.Context context) {
                                    try {
                                        // Boolean cast and unboxing with the same null-to-false
                                        // behaviour through the catch.
                                        return (Boolean) invocationHandler.invoke(this, settingUserInfoOnclick1, new Object[]{context});
                                    } catch (Throwable e) {
                                        ExtensionPoint.reportException(e);
                                        return false;
                                    }
                                }

                                @Override
                                public void onFinalized() {

                                }

                                @Override
                                public void onInitialized() {

                                }
                            };
                        }
                    }
            );
        } catch (Throwable e) {
            RVLogger.e("registerProxyGenerator com.alipay.mobile.nebulax.integration.base.points.InsideExtendUserInfoPoint error, ignored", e);
        }
        try {
            final Class pointClass = com.alipay.mobile.nebulax.integration.base.points.UrlPaymentPoint.class;
            final Class proxyClass = com.alipay.mobile.nebulax.integration.base.points.UrlPaymentPoint.class;
            // startPaymentWithUrl is looked up by String then Bundle, the same order opt1's
            // dispatcher enforces.
            final Method startPaymentWithUrl1 = pointClass.getDeclaredMethod("startPaymentWithUrl",
                    new Class[]{String.class, android.os.Bundle.class});
            ExtensionPoint.registerProxyGenerator(proxyClass,
                    new ExtensionPoint.ProxyGenerator() {
                        @Override
                        public Object createProxyInstance(final java.lang.reflect.InvocationHandler invocationHandler) {
                            return new com.alipay.mobile.nebulax.integration.base.points.UrlPaymentPoint() {
                                @Override
                                public boolean startPaymentWithUrl(String url, android.os.Bundle extras) {
                                    try {
                                        // A null handler result unboxes inside the try, ends in
                                        // the catch and is reported, so the proxy returns false.
                                        return (Boolean) invocationHandler.invoke(this, startPaymentWithUrl1, new Object[]{url, extras});
                                    } catch (Throwable e) {
                                        ExtensionPoint.reportException(e);
                                        return false;
                                    }
                                }

                                @Override
                                public void onFinalized() {

                                }

                                @Override
                                public void onInitialized() {

                                }
                            };
                        }
                    }
            );
        } catch (Throwable e) {
            // The last of the six per-interface failure logs; a failure here affects only
            // UrlPaymentPoint's proxy.
            RVLogger.e("registerProxyGenerator com.alipay.mobile.nebulax.integration.base.points.UrlPaymentPoint error, ignored", e);
        }

    }
}

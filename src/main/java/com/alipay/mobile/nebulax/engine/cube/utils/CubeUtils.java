/*
 * Helpers for cube code: they find the engine and node a call targets in the engine stack, map
 * cube exception codes to engine error types, and handle URL strings by removing dot segments,
 * joining a host with a path and checking for an http or https prefix. The only state is a regex
 * pattern compiled on first use.
 */
package com.alipay.mobile.nebulax.engine.cube.utils;

import android.text.TextUtils;

import com.alibaba.ariver.engine.api.EngineStack;
import com.alibaba.ariver.engine.api.RVEngine;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alipay.mobile.antcube.AntCube;
import com.alipay.mobile.antcube.AntCubeUtils;
import com.alipay.mobile.nebulax.engine.api.EngineType;
import com.alipay.mobile.nebulax.engine.api.extensions.error.EngineErrorType;
import com.antfin.cube.platform.handler.CKErrorType;
import com.antfin.cube.platform.handler.CKException;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CubeUtils {

    public static RVEngine getTargetEngine(String callWebViewIdOrInstanceId) {
        // Empty id: top COMP proxy, then top CUBE proxy. Id starting with the COMP type name: COMP
        // by instance id, then CUBE. Any other id: CUBE only. Null if nothing matches.
        RVEngine targetEngine = null;
        if (TextUtils.isEmpty(callWebViewIdOrInstanceId)) {
            targetEngine = EngineStack.getInstance().getTopProxy(EngineType.COMP.name());
            if (targetEngine == null) {
                targetEngine = EngineStack.getInstance().getTopProxy(EngineType.CUBE.name());
            }
        } else {
            if (callWebViewIdOrInstanceId.startsWith(EngineType.COMP.name())) {
                targetEngine = EngineStack.getInstance().getByInstanceId(EngineType.COMP.name(), callWebViewIdOrInstanceId);
                if (targetEngine == null) {
                    targetEngine = EngineStack.getInstance().getByInstanceId(EngineType.CUBE.name(), callWebViewIdOrInstanceId);
                }
            } else {
                targetEngine = EngineStack.getInstance().getByInstanceId(EngineType.CUBE.name(), callWebViewIdOrInstanceId);
            }
        }
        return targetEngine;
    }

    public static Node getTargetNode(String appId, String webId) {
        String appXId = appId;
        // Wraps a non-empty appId with AntCube.wrapAppId before the lookup; an empty one is passed
        // on as is.
        if (!TextUtils.isEmpty(appId)) {
            appXId = AntCube.wrapAppId(appId);
        }
        RVEngine target = getTargetEngine(appXId);
        if (target == null) {
            // With no engine for the id, falls back to the top engine's node, or null if there is
            // no top engine.
            target = getTargetEngine(null);
            return target == null ? null : target.getNode();
        }
        // Prefers the page of the render with webId, and otherwise uses the engine's own node.
        Render render = target.getEngineRouter().getRenderById(webId);
        if (render != null && render.getPage() != null) {
            return render.getPage();
        }
        return target.getNode();
    }

    public static EngineErrorType getErrorType(CKException exception) {
        // A null exception and any code other than the assert and JS codes map to
        // COMMON_EXCEPTION.
        if (exception == null) {
            return EngineErrorType.COMMON_EXCEPTION;
        }
        if (exception.getErrCode() == CKErrorType.ASSERT_EXCEPTION) {
            return EngineErrorType.ASSERT_EXCEPTION;
        }
        if (exception.getErrCode() == CKErrorType.JS_EXCEPTION) {
            return EngineErrorType.JS_EXCEPTION;
        }
        if (exception.getErrCode() == CKErrorType.COMMON_EXCEPTION) {
            return EngineErrorType.COMMON_EXCEPTION;
        }
        return EngineErrorType.COMMON_EXCEPTION;
    }


    /**
     * Pattern for an URL dot segment.
     */
    private static Pattern urlDotSegmentPattern;

    /**
     * remove dot segments
     */
    public static String removeUrlDotSegments(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }

        // Holds kept pieces, each with its leading slash, so ".." can drop the last one.
        Deque<String> elementQueue = new ArrayDeque<>();

        // The pattern matches an optional slash and one segment; e.g. "/a/b/../c/./d" gives "/a",
        // "/b", "/..", "/c", "/.", "/d", keeps "/a", "/c", "/d" and returns "a/c/d".
        Matcher matcher = getUrlDotSegmentPattern().matcher(url);
        while (matcher.find()) {
            String currentLine = matcher.group();
            String currentElement = matcher.group(1);

            switch (currentElement) {
                case ".":
                    break;

                case "..":
                    // A ".." with nothing kept before it is ignored, so "../x" becomes "x".
                    if (!elementQueue.isEmpty()) {
                        elementQueue.removeLast();
                    }
                    break;

                default:
                    elementQueue.add(currentLine);
                    break;
            }
        }

        StringBuilder resultBuilder = new StringBuilder();
        for (String element : elementQueue) {
            resultBuilder.append(element);
        }

        String result = resultBuilder.toString();
        // One leading slash is removed unless the result is just "/", which is returned as is.
        if (result.length() > 1 && result.startsWith("/")) {
            result = result.substring(1);
        }

        return result;
    }

    private static Pattern getUrlDotSegmentPattern() {
        if (urlDotSegmentPattern == null) {
            // Compiled on first call and then reused.
            urlDotSegmentPattern = Pattern.compile("/?([^/]*)");
        }

        return urlDotSegmentPattern;
    }

    /**
     * check whether it is an online url
     */
    public static boolean isOnlineUrl(String url) {
        return !TextUtils.isEmpty(url)
                && (url.startsWith("http://") || url.startsWith("https://"));
    }

    /**
     * connect url
     */
    public static String connectUrl(String appResourceHost, String url) {

        if (appResourceHost == null) {
            return url;
        }

        if (url == null) {
            return appResourceHost;
        }

        if (appResourceHost.endsWith("/")) {
            if (url.startsWith("/")) {
                return appResourceHost + url.substring(1);
            } else {
                return appResourceHost + url;
            }
        } else {
            if (url.startsWith("/")) {
                return appResourceHost + url;
            } else {
                return appResourceHost + "/" + url;
            }
        }
    }

    public static boolean isSupportCubePage(String appId, String pageUrl) {
        // Delegates the support decision to AntCubeUtils.isSupportPage.
        return AntCubeUtils.isSupportPage(appId, pageUrl);
    }

}

/*
 * Immutable record of a reported exception, created only through its nested Builder. Before it
 * constructs the record, build can take the page id, app id and trace info from the latest back
 * trace that FullLinkSdk returns. It captures the current thread's stack if no frames were given,
 * turns each frame into a string with '$' replaced by '.', and as a last step can use the current
 * top page id from the driver API. The filled-in values are written back into the builder's
 * fields, so a second build on the same builder treats them as if the caller had set them.
 */
package com.alipay.android.phone.fulllinktracker.api.data;

import android.support.v4.util.ArrayMap;

import com.alipay.android.phone.fulllinktracker.api.FullLinkSdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * 支持框架内自动捕获关联FullLinkSdk的相关信息。
 */
@SuppressWarnings("unused")
public final class FLException {

    /**
     * 异常日志级别
     */
    @Deprecated()
    public static final int LEVEL_INFO = 0;
    @Deprecated()
    public static final int LEVEL_WARN = 1;
    @Deprecated()
    public static final int LEVEL_ERROR = 2;

    /**
     * 异常类型
     */
    public static final int FL_EXCEPTION_TYPE_NOT_FEEL = 100;
    /**
     * Type codes for flExceptionType; build copies whatever int was set, which is 0
     * (FL_EXCEPTION_TYPE_DEFAULT) when setFlExceptionType is never called.
     */
    public static final int FL_EXCEPTION_TYPE_FEEL = 1000;
    public static final int FL_EXCEPTION_TYPE_NOT_USE = 2000;
    /**
     * 未知类型
     */
    public static final int FL_EXCEPTION_TYPE_DEFAULT = 0;

    /**
     * 异常name
     */
    public final String name;
    /**
     * 异常类型,需要外部传入
     */
    public final int flExceptionType;
    /**
     * 异常code
     */
    public final String code;
    /**
     * 异常原因
     */
    public final String reason;
    /**
     * 异常所在大biz
     */
    public final String biz;
    /**
     * 异常所在的小biz
     */
    public final String subBiz;
    /**
     * 异常所在的ExtInfo,即appId
     */
    public final String appId;
    /**
     * 异常所在的页面id
     */
    public final String pageId;
    /**
     * 外部传入的自定义内容
     */
    public final Map<String, String> userInfo;
    /**
     * 诊断信息
     */
    public final Map<String, String> diagnoseInfo;
    /**
     * 追加的trace信息
     */
    public final Map<String, String> traceInfo;
    /**
     * 调用栈信息
     */
    public final List<String> callStackInfo;

    /**
     * Passed through unchanged from setPagesInfo; build never fills it.
     */
    public final List<String> pagesInfo;

    /**
     * Private, so Builder.build is the only way to create an instance; maps and lists are kept as
     * the very objects given.
     */
    private FLException(String name, int flExceptionType, String code, String reason, String biz, String subBiz, String appId, String pageId, Map<String, String> userInfo, Map<String, String> diagnoseInfo, Map<String, String> traceInfo, List<String> callStackInfo, List<String> pagesInfo) {
        this.name = name;
        this.flExceptionType = flExceptionType;
        this.code = code;
        this.reason = reason;
        this.biz = biz;
        this.subBiz = subBiz;
        this.appId = appId;
        this.pageId = pageId;
        this.userInfo = userInfo;
        this.diagnoseInfo = diagnoseInfo;
        this.traceInfo = traceInfo;
        this.callStackInfo = callStackInfo;
        this.pagesInfo = pagesInfo;
    }

    public static Builder newBuilder() {
        return new Builder();
    }


    /**
     * Every setter returns this for chaining; all reference fields start null, and only the three
     * flags have set defaults.
     */
    public static final class Builder {
        private String mName;
        private int mFLExceptionType;
        private String mCode;
        private String mReason;
        private String mBiz;
        private String mSubBiz;
        private String mAppId;
        private String mPageId;
        private Map<String, String> mUserInfo;
        private Map<String, String> mDiagnoseInfo;
        private Map<String, String> mTraceInfo;
        private StackTraceElement[] mStackTraceElements;
        private List<String> mPagesInfo;
        /**
         * 是否从最近的BackTrace中补全pageId、appId与trace信息
         */
        private boolean mUseBackTrace = true;
        /**
         * Off by default; when on, the top page id is used only if pageId is still null after the
         * back-trace step.
         */
        private boolean isUseTopPageId = false;
        /**
         * On by default: with no frames set, build captures the calling thread's stack, which
         * begins with the frames of the capture and of build itself.
         */
        private boolean isAutoSnapshotStackTraces = true;

        /**
         *
         * @param name 异常Name
         */
        public final Builder setName(String name) {
            this.mName = name;
            return this;
        }

        /**
         *
         * @param flExceptionType 上报的异常类型
         */
        public final Builder setFlExceptionType(int flExceptionType) {
            this.mFLExceptionType = flExceptionType;
            return this;
        }

        /**
         * 异常code
         */
        public final Builder setCode(String code) {
            this.mCode = code;
            return this;
        }

        /**
         * 异常输出
         */
        public final Builder setReason(String reason) {
            this.mReason = reason;
            return this;
        }

        /**
         * 异常所在大biz
         */
        public final Builder setBiz(String biz) {
            this.mBiz = biz;
            return this;
        }

        /**
         * 异常所在小biz
         */
        public final Builder setSubBiz(String subBiz) {
            this.mSubBiz = subBiz;
            return this;
        }

        /**
         * 异常原有appId
         */
        @Deprecated()
        public final Builder setExt(String appId) {
            return setAppId(appId);
        }

        /**
         * 异常原有appId
         */
        public final Builder setAppId(String appId) {
            this.mAppId = appId;
            return this;
        }

        /**
         * 异常生成的页面id
         */
        public final Builder setPageId(String pageId) {
            this.mPageId = pageId;
            return this;
        }

        /**
         * 业务方的额外内容
         */
        public final Builder setUserInfo(Map<String, String> userInfo) {
            this.mUserInfo = userInfo;
            return this;
        }

        /**
         * 携带诊断字段信息
         */
        public final Builder setDiagnoseInfo(Map<String, String> diagnoseInfo) {
            this.mDiagnoseInfo = diagnoseInfo;
            return this;
        }

        /**
         * 携带调用栈信息
         */
        public final Builder setStackTraceElements(StackTraceElement[] stackTraceElements) {
            this.mStackTraceElements = stackTraceElements;
            return this;
        }

        /**
         * 携带页面信息
         */
        public final Builder setPagesInfo(List<String> pagesInfo) {
            this.mPagesInfo = pagesInfo;
            return this;
        }

        /**
         * 是否开启BackTrace
         */
        public final Builder setUseBackTrace(boolean useBackTrace) {
            this.mUseBackTrace = useBackTrace;
            return this;
        }

        /**
         * 未设置pageId时使用当前顶层页面Id
         */
        public final Builder setUseTopPageId(boolean isUseTopPageId) {
            this.isUseTopPageId = isUseTopPageId;
            return this;
        }

        /**
         * 未设置调用栈时自动截取当前线程调用栈
         */
        public final Builder setAutoSnapshotStackTraces(boolean autoSnapshotStackTraces) {
            this.isAutoSnapshotStackTraces = autoSnapshotStackTraces;
            return this;
        }

        /**
         * 构造生成
         */
        public final FLException build() {
            /* 自动截取最新BackTracePoint内容作为基本信息 */
            if (mUseBackTrace) {
                // A null result leaves every builder field as the caller set it.
                FLBackTrace backTrace = FullLinkSdk.getBackTraceApi().findBackTrace();
                if (backTrace != null) {
                    // Caller values win: pageId and appId are taken from the back trace only while
                    // they are still null.
                    if (mPageId == null) {
                        mPageId = backTrace.pageId;
                    }
                    if (mAppId == null) {
                        mAppId = backTrace.ext;
                    }
                    // No setter exists for trace info, so a fresh builder creates the map here;
                    // traceId and funcStack are then overwritten on each build that finds a back
                    // trace.
                    if (mTraceInfo == null) {
                        mTraceInfo = new ArrayMap<>(2);
                    }
                    mTraceInfo.put("traceId", backTrace.traceId);
                    mTraceInfo.put("funcStack", this.buildFuncStack(backTrace));
                }
            }

            /* 自动补全未传递的StackTraceElements数据 */
            if (isAutoSnapshotStackTraces && this.mStackTraceElements == null) {
                this.mStackTraceElements = Thread.currentThread().getStackTrace();
            }

            /* 调用栈转换 */
            List<String> callStackInfo;

            if (this.mStackTraceElements != null) {
                callStackInfo = new ArrayList<>(this.mStackTraceElements.length);
                for (StackTraceElement stackTraceElement : this.mStackTraceElements) {
                    // Null frames are skipped, so the list can end up shorter than the array
                    // length it was sized for.
                    if (stackTraceElement != null) {
                        String raw = stackTraceElement.toString();
                        // Nested class names become dotted, e.g.
                        // "a.Outer$Inner.run(Outer.java:12)" becomes
                        // "a.Outer.Inner.run(Outer.java:12)".
                        String line = raw.replace('$', '.');
                        callStackInfo.add(line);
                    }
                }
            } else {
                // With auto capture off and no frames set, the result is an immutable empty list,
                // not null.
                callStackInfo = Collections.emptyList();
            }

            /* 自动补充页面标识 */
            if (isUseTopPageId && this.mPageId == null) {
                // This runs after the back-trace step, so a back-trace page id takes precedence
                // over the current top page.
                mPageId = FullLinkSdk.getDriverApi().getCurrentPageId();
            }
            return new FLException(mName, mFLExceptionType, mCode, mReason, mBiz, mSubBiz, mAppId, mPageId, mUserInfo, mDiagnoseInfo, mTraceInfo, callStackInfo, mPagesInfo);
        }

        private String buildFuncStack(FLBackTrace backTrace) {
            try {
                Stack<String> stack = new Stack<>();
                stack.push(backTrace.stackTrace.toString().replace('$', '.'));
                while (backTrace.prevBackTrace != null) {
                    backTrace = backTrace.prevBackTrace;
                    stack.push(backTrace.stackTrace.toString().replace('$', '.'));
                }

                StringBuilder sb = new StringBuilder();
                boolean isFirst = true;
                while (!stack.isEmpty()) {
                    if (isFirst) {
                        isFirst = false;
                    } else {
                        sb.append("@@@");
                    }
                    sb.append(stack.pop());
                }
                return sb.toString();
            } catch (Throwable ignore) {
                // Any failure while walking or formatting, such as a node whose stackTrace is
                // null, gives an empty funcStack instead of making build fail.
                return "";
            }
        }


    }
}

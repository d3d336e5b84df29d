/*
 * Builds and launches an in-app navigation from an origin key string. Each instance gathers Bundle
 * extras and query parameters through its fluent setters. getIntent appends those parameters to
 * the source URI and passes it through the request interceptors. It then looks up a Target by
 * index URL in the static Configuration shared by all instances, merges the source and target
 * queries into a target URI, passes that through the target interceptors, and only then builds the
 * Intent. When no Target matches, the URI and extras go to the registered not-found observers
 * instead. The static getters read these values back inside the launched Activity.
 */
package com.milavan.phoenix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;

import com.milavan.bgxlibrary.ParameterMaps;
import com.milavan.phoenix.pop.Pop;
import com.milavan.phoenix.pop.PopTarget;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 实现了{@linkplain Navigation}接口
 */
public class Phoenix implements Navigation, Navigation.Extra {
    /**
     * Extra keys written by createIntent and read back by getOriginKey and getSourceUri; the
     * target key holds the final target URI string.
     */
    public static final String PARAM_TARGET = "target"; //存放目标页面target地址
    public static final String PARAM_SOURCE_URI = "source"; //存放原始地址
    public static final String PARAM_ORIGIN_KEY = "originKey";
    /**
     * When a target URI has this scheme and auto-scan is on, createIntent treats the URI host as
     * the Activity class name instead of building an ACTION_VIEW Intent.
     */
    public static final String ACTIVITY_SCHEME = "activity_autoscan";

    /**
     * Used only as the log tag in log().
     */
    private static final String PHOENIX = "libphoenix.so";
    /**
     * Single static configuration shared by every instance, so route tables, interceptors and
     * observers registered here affect all later navigations.
     */
    private static final Configuration CONFIG = new Configuration();

    /**
     * Kept exactly as trimmed by the factory methods and sent as the PARAM_ORIGIN_KEY extra.
     */
    private String originKey = null;
    /**
     * Set in getIntent once a Target is found, then possibly replaced by the target interceptors;
     * it stays null if the lookup never succeeds.
     */
    private Uri targetUri;
    private Uri sourceUri;
    private Context context;
    /**
     * Boxed so that null means no flags were given, which lets createIntent leave the Intent's
     * flags untouched.
     */
    private Integer intentFlags;
    /**
     * Extras collected by putExtras and the put* methods, copied into the Intent last.
     */
    private Bundle tokenBundle;
    /**
     * Query parameters collected by appendQueryParameter; as a HashMap it keeps only the last
     * value for a repeated key and does not keep append order.
     */
    private HashMap<String, String> queryParams;

    private Phoenix(@NonNull Context context, @NonNull String originKey) {
        this.context = context;
        this.originKey = originKey;
        // The source URI starts as the origin key parsed as-is; getIntent later rewrites it.
        this.sourceUri = Uri.parse(originKey);
        this.tokenBundle = new Bundle();
        this.queryParams = new HashMap<>();
    }

    /**
     * 创建一个{@linkplain Navigation}对象用于页面导航.
     *
     * @param context        用于启动目标{@linkplain Activity}
     * @param originKey      原始跳转地址
     * @see Pop
     */
    @NonNull
    @CheckResult
    public static Navigation navigation(@NonNull Context context, @NonNull String originKey) {
        // The key is trimmed so that surrounding whitespace does not change the parsed URI or the
        // route lookup.
        return new Phoenix(context, originKey.trim());
    }

    /**
     * 创建一个{@linkplain Navigation}对象用于页面导航.
     *
     * @param context        用于启动目标{@linkplain Activity}
     * @param originKey      原始跳转地址
     * @param flags 指定{@link Intent Intent}启动flags
     * @see Pop
     */
    @NonNull
    @CheckResult
    public static Navigation navigation(@NonNull Context context, @NonNull String originKey, int flags) {
        return new Phoenix(context, originKey.trim()).setFlags(flags);
    }

    /**
     * 获取一个支持Pop页面导航的{@linkplain PopTarget}. 这个方法能且仅能在Android SDK
     * API 14以上调用.
     *
     * @param activity     发起Pop导航的 Activity
     */
    @CheckResult
    @NonNull
    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public static PopTarget pop(@NonNull Activity activity) {
        // Pop support in the shared configuration is set up before the Pop is handed out.
        configuration().initPopIfNeed(activity);
        return new Pop(activity);
    }

    /**
     * 设置将要跳转的目标 Activity 的 {@linkplain Intent#getFlags() intent flags}.
     *
     */
    @Override
    @CheckResult
    @NonNull
    public Navigation setFlags(int flags) {
        this.intentFlags = flags;
        return this;
    }

    /**
     * 设置全局参数
     */
    @CheckResult
    @NonNull
    public static Configuration configuration() {
        return CONFIG;
    }

    public static void apply(@NonNull Map<String, Target> target) {
        // Replaces the route table in the shared configuration, so the change applies to every
        // navigation built afterwards.
        configuration().apply(target);
    }

    public static void apply(@NonNull String json) throws JSONException {
        // The JSON is parsed into a map first, so a JSONException is thrown before apply runs and
        // the current route table stays in place.
        final TargetMapParser parser = new TargetMapParser();
        final Map<String, Target> targetMap = parser.fromJson(json);
        configuration().apply(targetMap);
    }

    /**
     * 添加扩展参数
     *
     * @param extras 需要传递给目标页面的参数Bundle
     */
    @Override
    @CheckResult
    @NonNull
    public Navigation.Extra putExtras(@NonNull Bundle extras) {
        // Keys already present in tokenBundle are overwritten by those in the incoming Bundle.
        tokenBundle.putAll(extras);
        return this;
    }

    /**
     * 向source URI附加query参数.
     *
     * @param key   查询参数key
     * @param value 查询参数value
     */
    @Override
    @CheckResult
    @NonNull
    public Navigation appendQueryParameter(@NonNull String key, @NonNull String value) {
        this.queryParams.put(key, value);
        return this;
    }

    /**
     * 导航到目标页面
     *
     * @return 目标页面是否启动成功(找到了目标并且没有被拦截)
     */
    @Override
    public boolean start() {
        Intent intent = null;
        // Building and launching are wrapped separately, so an exception from either is logged and
        // reported as false rather than thrown to the caller.
        try {
            intent = getIntent();
        } catch (Exception e) {
            log(Log.ERROR, Log.getStackTraceString(e));
        }

        if (intent != null) {
            try {
                // Returns true as soon as startActivity returns without throwing.
                context.startActivity(intent);
                return true;
            } catch (Exception e) {
                log(Log.ERROR, Log.getStackTraceString(e));
            }
        } else {
            log(Log.WARN, "The target Intent is null, maybe it has been intercepted or passed to your HttpUrlNotFoundObservers.");
        }
        return false;
    }

    /**
     * 获取全局参数配置
     *
     * @return 返回配置好的映射集合
     */
    @NonNull
    public static Map<String, Target> getTargetMap() {
        // Read-only view of the current map, so callers cannot change the route table through it.
        return Collections.unmodifiableMap(CONFIG.getTargetMap());
    }

    /**
     * 获取所有的跳转配置
     * @return 一个List对象，包含全部的跳转配置元素
     */
    @NonNull
    public static List<Target> getTargets() {
        final Map<String, Target> targetMap = CONFIG.getTargetMap();
        final Collection<Target> targets = targetMap.values();
        // Copies the values into a new list, so its membership does not follow later changes to
        // the table.
        return Collections.unmodifiableList(new ArrayList<Target>(targets));
    }

    /**
     * 检查是否存在跳转配置
     *
     * @return 是否存在目标配置
     */
    @Override
    public boolean hasTarget() {
        // The lookup uses sourceUri as it stands; before getIntent runs, that is the parsed origin
        // key without the appended query parameters or interceptor rewrites.
        final Target target = CONFIG.getTarget(getIndexUrl());
        return target != null;
    }

    @NonNull
    private String getIndexUrl() {
        return Urls.indexUrl(sourceUri);
    }

    /**
     * 获取导航对应的 {@linkplain Intent}. 这里应该只在必要时才用, 例如当你想通过{@link #start()}以外的方式启动目标 Activity 时.
     *
     * @return 如果找到了目标页面并且没有被拦截器拦截则返回 {@linkplain Intent}, 否则返回 {@code null}.
     */
    @Override
    @CheckResult
    @Nullable
    public Intent getIntent() {
        // Parameters are appended before the request interceptors run, so the interceptors see
        // them, and the route lookup uses whatever URI the interceptors return. Each step
        // reassigns sourceUri, so the Intent's source extra carries the rewritten value.
        sourceUri = appendSourceUri(sourceUri, queryParams);
        Chain chain = interceptRequest(sourceUri);
        sourceUri = chain.request();

        // An interceptor may already have aborted the chain; in that case neither the lookup nor
        // the observers run, and null is returned.
        if (chain.isProceed()) {
            final Target target = CONFIG.getTarget(getIndexUrl());
            if (target != null) {
                targetUri = createTargetUri(sourceUri, target);
            } else {
                log(Log.ERROR, getIndexUrl() + " target not found");
                // Observers receive the URI after request interception, together with the extras
                // collected so far.
                onTargetNotFound(sourceUri, tokenBundle);
                // Aborting here makes the second isProceed check fail, so the target interceptors
                // are skipped and null is returned.
                chain = chain.abort();
                log(Log.INFO, String.format("The source URI(%s) and extras have been passed to your HttpUrlNotFoundObservers or TargetNotFoundObservers, so that your TargetInterceptors will not get the URI.", sourceUri));
            }
        }

        if (chain.isProceed()) {
            // Target interceptors see the merged target URI and may replace it or abort, and
            // aborting also yields null.
            chain = interceptTarget(targetUri);
            targetUri = chain.request();

            if (chain.isProceed()) {
                return createIntent();
            }
        }

        return null;
    }


    /**
     * Provide the call back if the {@link Intent} is non-null
     *
     * The purpose of introducing this api is to replace the boilerplate of the below fragment.
     * {@code
     * final Intent intent = navigation.getIntent();
     * if (intent != null) {
     *     // call you back
     * }
     * }
     */
    @Override
    public void ifIntentNonNullSendTo(@NonNull IntentReceiver receiver) {
        final Intent intent = getIntent();
        if (intent != null) {
            receiver.onReceived(intent);
        } else {
            log(Log.INFO, "ifIntentNonNullSendTo: intent == null");
        }
    }

    @NonNull
    private Intent createIntent() {
        final Intent intent;
        if (targetUri == null) {
            return null;
        }

        if (ACTIVITY_SCHEME.equals(targetUri.getScheme()) && configuration().isAutoScan()) {
            intent = new Intent();
            intent.setClassName(context, targetUri.getHost());
            intent.setData(targetUri);
        } else {
            intent = new Intent(android.content.Intent.ACTION_VIEW, targetUri);
        }

        if (context != null) {
            // Restricting the Intent to this app's package keeps an ACTION_VIEW Intent from
            // resolving to an Activity in another app.
            intent.setPackage(context.getPackageName());
        }

        // The three fixed keys are written first and the collected extras after them, so an extra
        // put under the same key replaces the fixed value.
        intent.putExtra(PARAM_SOURCE_URI, sourceUri.toString());
        intent.putExtra(PARAM_ORIGIN_KEY, originKey);
        intent.putExtra(PARAM_TARGET, targetUri.toString());
        intent.putExtras(tokenBundle);

        if (intentFlags != null) {
            // setFlags replaces any flags already on the Intent rather than adding to them.
            intent.setFlags(intentFlags);
        }
        return intent;
    }

    private Chain interceptTarget(@NonNull Uri targetUri) {
        // Interceptors run in the configured order, each receiving the chain the previous one
        // returned; the first one that aborts stops the loop, and its chain is returned.
        Chain chain = new Chain(targetUri);
        for (Interceptor interceptor : configuration().getTargetInterceptors()) {
            chain = interceptor.intercept(chain);
            if (!chain.isProceed()) {
                log(Log.INFO, "The target URI has been passed to your " + interceptor.getClass().getName() + ", and been aborted by the interceptor.");
                break;
            }
        }
        return chain;
    }

    @NonNull
    private Chain interceptRequest(@NonNull Uri sourceUri) {
        // Runs the same loop as interceptTarget, but over the request interceptors and the source
        // URI.
        Chain chain = new Chain(sourceUri);
        for (Interceptor interceptor : configuration().getRequestInterceptors()) {
            chain = interceptor.intercept(chain);
            if (!chain.isProceed()) {
                log(Log.INFO, "The source URI has been passed to your " + interceptor.getClass().getName() + ", and been aborted by the interceptor.");
                break;
            }
        }
        return chain;
    }

    @NonNull
    private Uri appendSourceUri(@NonNull Uri sourceUri, @NonNull Map<String, String> params) {
        // Parameters are appended rather than replaced: if the source already has a=1 and a=2 is
        // added, the URI carries both.
        final Uri.Builder builder = sourceUri.buildUpon();
        for (String key : params.keySet()) {
            builder.appendQueryParameter(key, params.get(key));
        }
        return builder.build();
    }

    @NonNull
    private Uri createTargetUri(@NonNull Uri sourceUri, @NonNull Target target) {
        final Uri targetUri = Uri.parse(target.toTargetUrl());
        final String query = mergeEncodedQuery(sourceUri, targetUri);
        return sourceUri.buildUpon()
                .scheme(targetUri.getScheme())
                .authority(targetUri.getAuthority())
                .path(targetUri.getPath())
                .encodedQuery(query)
                .fragment(targetUri.getFragment())
                .build();
    }

    @NonNull
    private String mergeEncodedQuery(@NonNull Uri sourceUri, @NonNull Uri targetUri) {
        // Both maps hold query values in the form ParameterMaps returns them, and they are joined
        // and set through encodedQuery without re-encoding.
        final Map<String, String> sourceParameters = ParameterMaps.encodedQueryParameters(sourceUri);
        final Map<String, String> targetParameters = ParameterMaps.encodedQueryParameters(targetUri);
        final Map<String, String> params = new HashMap<>();

        params.putAll(sourceParameters);
        // Target values are put last, so on a shared key the target's value wins.
        params.putAll(targetParameters);

        StringBuilder builder = new StringBuilder();
        // Key order follows HashMap iteration, not the order in either URI.
        for (String key : params.keySet()) {
            builder.append(key)
                    .append("=")
                    .append(params.get(key))
                    .append("&");
        }

        String query = builder.toString();
        // Drops the trailing separator; with no parameters at all, the query is an empty string.
        if (query.endsWith("&")) {
            query = query.substring(0, query.length() - 1);
        }

        return query;
    }

    private void onTargetNotFound(@NonNull final Uri sourceUri, @NonNull final Bundle extraBundle) {
        // http and https URIs go only to the HTTP observers when at least one is registered. Every
        // other case, including a web URI with no HTTP observers, goes to the target-not-found
        // observers.
        if (isWebScheme(sourceUri) && hasHttpObservers()) {
            for (HttpTargetFoundObserver observer : configuration().getHttpObservers()) {
                // Each observer receives the same context, URI, extras and flags, where the flags
                // are null when none were set.
                observer.onTargetNotFound(context, sourceUri, extraBundle, intentFlags);
            }
        } else {
            dispatchTargetNotFoundEvent(sourceUri, extraBundle);
        }
    }

    private void dispatchTargetNotFoundEvent(@NonNull Uri sourceUri, @NonNull Bundle extraBundle) {
        for (TargetNotFoundObserver observer : configuration().getTargetNotFoundObservers()) {
            observer.onTargetNotFound(context, sourceUri, extraBundle, intentFlags);
        }
    }

    private boolean hasHttpObservers() {
        return configuration().getHttpObservers().size() > 0;
    }

    private boolean isWebScheme(@NonNull Uri sourceUri) {
        // The scheme is compared case-insensitively, so a scheme written as HTTPS also counts as
        // web.
        return sourceUri.getScheme() != null && (
                sourceUri.getScheme().toLowerCase().equals("http")
                        || sourceUri.getScheme().toLowerCase().equals("https")
        );
    }

    /**
     * 添加一个int类型的参数
     *
     * @param key   参数key
     * @param value int型参数值
     */
    @CheckResult
    @NonNull
    @Override
    public Extra putInt(@NonNull String key, int value) {
        tokenBundle.putInt(key, value);
        return this;
    }

    /**
     * 添加一个long类型的参数
     *
     * @param key   参数key
     * @param value long型参数值
     */
    @CheckResult
    @NonNull
    @Override
    public Extra putLong(@NonNull String key, long value) {
        tokenBundle.putLong(key, value);
        return this;
    }

    /**
     * 添加一个float类型的参数
     *
     * @param key   参数key
     * @param value float型参数值
     */
    @CheckResult
    @NonNull
    @Override
    public Extra putFloat(@NonNull String key, float value) {
        tokenBundle.putFloat(key, value);
        return this;
    }

    /**
     * 添加一个double类型的参数
     *
     * @param key   参数key
     * @param value double型参数值
     */
    @CheckResult
    @NonNull
    @Override
    public Extra putDouble(@NonNull String key, double value) {
        tokenBundle.putDouble(key, value);
        return this;
    }

    /**
     * 添加一个boolean类型的参数
     *
     * @param key   参数key
     * @param value boolean型参数值
     */
    @CheckResult
    @NonNull
    @Override
    public Extra putBoolean(@NonNull String key, boolean value) {
        tokenBundle.putBoolean(key, value);
        return this;
    }

    /**
     * 添加一个byte类型的参数
     *
     * @param key   参数key
     * @param value byte型参数值
     */
    @CheckResult
    @NonNull
    @Override
    public Extra putByte(@NonNull String key, byte value) {
        tokenBundle.putByte(key, value);
        return this;
    }

    /**
     * 添加一个short类型的参数
     *
     * @param key   参数key
     * @param value short型参数值
     */
    @CheckResult
    @NonNull
    @Override
    public Extra putShort(@NonNull String key, short value) {
        tokenBundle.putShort(key, value);
        return this;
    }

    /**
     * 添加一个String类型的参数
     *
     * @param key   参数key
     * @param value String型参数值
     */
    @CheckResult
    @NonNull
    @Override
    public Extra putString(@NonNull String key, @Nullable String value) {
        tokenBundle.putString(key, value);
        return this;
    }

    /**
     * 添加一个CharSequence类型的参数
     *
     * @param key   参数key
     * @param value CharSequence型参数值
     */
    @CheckResult
    @NonNull
    @Override
    public Extra putCharSequence(@NonNull String key, @Nullable CharSequence value) {
        tokenBundle.putCharSequence(key, value);
        return this;
    }

    /**
     * 添加一个Parcelable类型的参数
     *
     * @param key   参数key
     * @param value Parcelable型参数值
     */
    @CheckResult
    @NonNull
    @Override
    public Extra putParcelable(@NonNull String key, @Nullable Parcelable value) {
        tokenBundle.putParcelable(key, value);
        return this;
    }

    /**
     * 添加一个Serializable类型的参数
     *
     * @param key   参数key
     * @param value Serializable型参数值
     */
    @CheckResult
    @NonNull
    @Override
    public Extra putSerializable(@NonNull String key, @Nullable Serializable value) {
        tokenBundle.putSerializable(key, value);
        return this;
    }

    @CheckResult
    @NonNull
    @Override
    public Navigation.Extra thenExtra() {
        // Returns the same instance typed as Extra, so a chain can continue with the put* methods.
        return this;
    }

    private static void log(int priority, String message) {
        // Messages are dropped unless the shared configuration is in debug mode.
        if (configuration().isDebugMode()) {
            Log.println(priority, PHOENIX, message);
        }
    }

    /**
     * 返回启动意图时传递过来的{@code origin key}
     * @param activity 跳转目标的Activity对象
     * @return origin key
     */
    public static String getOriginKey(Activity activity) {
        // Each static getter returns null when the Activity has no Intent.
        Intent intent = activity.getIntent();
        if (intent == null) {
            return null;
        }
        return intent.getStringExtra(PARAM_ORIGIN_KEY);
    }

    /**
     * 获取源地址端的 Uri 字符串
     * @param activity 跳转目标的Activity对象
     * @return 源地址端的 Uri 字符串
     */
    public static String getSourceUri(Activity activity) {
        Intent intent = activity.getIntent();
        if (intent == null) {
            return null;
        }
        return intent.getStringExtra(PARAM_SOURCE_URI);
    }

    /**
     * 获取当前请求携带的所有{@code Query Parameters}参数
     * @param activity 跳转目标的Activity对象
     * @return 包含所有{@code Query Parameters}参数的映射
     */
    public static Map<String, String> getParams(Activity activity) {
        // Reads the query of the Intent data, which createIntent set to the target URI; returns
        // null when the Activity has no Intent or no data.
        Uri uri = getTargetUri(activity);
        if (uri == null) {
            return null;
        }
        return ParameterMaps.encodedQueryParameters(uri);
    }

    /**
     * 获取指定的{@code Query Parameter}参数
     * @param activity 目标页面的Activity对象, 请确保不为{@code NULL}
     * @param key query的key值
     * @param decode 是否对参数值进行URL解码
     * @return 指定的{@code Query Parameter}参数
     */
    public static String getParamByKey(Activity activity, String key, boolean decode) {
        // A null or empty key is rejected before the Intent is read.
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("key is empty!");
        }
        Uri uri = getTargetUri(activity);
        if (uri == null) {
            return null;
        }
        // The value is the encoded one from the query; for a missing key it is null.
        final String value = ParameterMaps.encodedQueryParameters(uri).get(key);
        // Without decode, a value such as a%20b is returned as-is; with decode it becomes "a b".
        if (decode) {
            return Uri.decode(value);
        } else {
            return value;
        }
    }

    /**
     * 获取{@code Uri} 地址对象
     * @param activity 跳转目标的Activity对象
     * @return {@code Uri} 地址对象
     */
    public static Uri getTargetUri(Activity activity) {
        Intent intent = activity.getIntent();
        if (intent == null) {
            return null;
        }
        return intent.getData();
    }

    /**
     * 获取{@code Bundle}类型的全部参数
     * @param activity 跳转目标的Activity对象
     * @return {@code Bundle}类型的全部参数
     */
    public static Bundle getExtras(Activity activity) {
        Intent intent = activity.getIntent();
        if (intent == null) {
            return null;
        }
        // The result includes the three fixed keys as well as the collected extras.
        return intent.getExtras();
    }
}

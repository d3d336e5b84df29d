/*
 * Serves as the single entry point that turns a scheme, host and path, a URL string or a Uri into
 * an IBuilder, and registers behaviors, hooks and filters with their static managers. Every build
 * overload ends in buildUri. buildUri asks FilterManager first, then wraps the Uri in a Builder
 * and copies each query parameter into it as a string param. init must run before build(path),
 * because that overload reads the stored Config. findRoutePath looks a class up in ARouter's route
 * table and keeps the result in a per-instance cache.
 */
package com.milavan.wireless.sdk.router;

import android.net.Uri;

import com.alibaba.android.arouter.core.Warehouse;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;
import com.milavan.wireless.sdk.router.behavior.BehaviorManager;
import com.milavan.wireless.sdk.router.behavior.CustomBehavior;
import com.milavan.wireless.sdk.router.behavior.protocol.IDegradeBehavior;
import com.milavan.wireless.sdk.router.behavior.protocol.IInterceptBehavior;
import com.milavan.wireless.sdk.router.behavior.protocol.IPrecheckBehavior;
import com.milavan.wireless.sdk.router.builder.Builder;
import com.milavan.wireless.sdk.router.builder.IBuilder;
import com.milavan.wireless.sdk.router.builder.NullBuilder;
import com.milavan.wireless.sdk.router.extra.filter.FilterManager;
import com.milavan.wireless.sdk.router.extra.filter.IAppMainFilter;
import com.milavan.wireless.sdk.router.extra.filter.IUriFilter;
import com.milavan.wireless.sdk.router.hook.DynamicHookManager;
import com.milavan.wireless.sdk.router.hook.Hook;
import com.milavan.wireless.sdk.router.lifecycle.AppLifecycleManager;
import com.milavan.wireless.sdk.router.util.LogUtil;
import com.milavan.wireless.sdk.router.util.StringUtil;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * 路由器总入口
 *
 * <p>
 * 提供多种组件拼接方法，还提供组件服务API
 */
public class Router {

    private static final String TAG = "Router_";

    /**
     * The holder class is initialized only on the first getInstance call, so the JVM's class
     * initialization creates exactly one Router lazily.
     */
    private static class InstanceHolder {
        static Router INSTANCE = new Router();
    }

    public static Router getInstance() {
        return InstanceHolder.INSTANCE;
    }

    // Router 配置
    private Config mConfig;
    /**
     * Router目标页面缓存
     * <p>
     * 记录目标Class实例跟其路由路径的映射
     */
    private Map<Class, String> mTargetPathCache = new LinkedHashMap<Class, String>();

    private Router() {
    }

    /**
     * 初始化路由器，该步骤至关重要
     *
     * @param config 路由器初始化配置
     */
    public void init(Config config) {
        LogUtil.log(TAG + "init (config) = " + config);
        // Validation runs before mConfig is assigned, so a rejected Config throws and leaves any
        // earlier configuration in place.
        checkConfig(config);
        mConfig = config;
        // The log and debug switches are applied before ARouter.init so they already hold while
        // ARouter starts up.
        if (config.mOpenLog) {
            ARouter.openLog();
            LogUtil.openLog();
        } else {
            ARouter.closeLog();
            LogUtil.closeLog();
        }
        if (config.mDebugable) {
            ARouter.openDebug();
        }

        // ARouter is started before the lifecycle manager, and both receive the same Application
        // from the validated Config.
        ARouter.init(config.mApplication);
        AppLifecycleManager.getInstance().init(config.mApplication);
    }

    /**
     * 建立一个默认路由器建造器
     *
     * @param path 路由器Builder路由目标
     * @return 返回Builder
     * <p>
     * 使用Config中设置的默认scheme和host来建造
     */
    public IBuilder build(String path) {
        // If init has not succeeded, mConfig is null and this line throws.
        return build(mConfig.mDefScheme, mConfig.mDefHost, path);
    }

    /**
     * 手动设置路由目标信息建造一个路由
     *
     * @param scheme 路由目标的scheme
     * @param host   路由目标的host
     * @param path   路由目标的path
     * @return 返回Builder
     * <p>
     * 单次构造的路由功能，之前的默认scheme和host都无效，由本次的scheme和host来拼接
     * <p>
     * scheme或host为空时返回空目标的建造器；当path带有查询参数时，直接拼接成URL字符串后解析
     */
    public IBuilder build(String scheme, String host, String path) {
        // A blank scheme or host does not throw, and the result is whatever buildUri produces for
        // a null target.
        if (StringUtil.isTrimEmptyOrNull(scheme) || StringUtil.isTrimEmptyOrNull(host)) {
            return buildUri(null);
        } else {
            Uri.Builder uriBuilder = new Uri.Builder();
            uriBuilder.scheme(scheme.trim()).authority(host.trim());
            if (!StringUtil.isTrimEmptyOrNull(path)) {
                if (path.contains("?")) {
                    int zeroPos = path.trim().indexOf("/");
                    StringBuilder sb = new StringBuilder();
                    sb.append(uriBuilder.toString()).append(zeroPos == 0 ? path.trim() : "/" + path.trim());
                    return buildUrl(sb.toString());
                } else {
                    // Without a query, the untrimmed path is handed to Uri.Builder, which encodes
                    // it as needed.
                    uriBuilder.path(path);
                }
            }
            return buildUri(uriBuilder.build());
        }
    }

    /**
     * 建立一个URL路由器建造器
     *
     * @param url 路由器Builder路由目标
     * @return 返回Builder
     */
    public IBuilder buildUrl(String url) {
        Uri uri = null;
        try {
            // If parsing fails, uri stays null and buildUri still runs with a null target.
            uri = Uri.parse(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buildUri(uri);
    }

    /**
     * 建立一个URI路由器建造器
     *
     * @param uri 路由器Builder路由目标
     * @return 返回Builder
     * <p>
     * 建造一个路由器建造器，这是最核心的方法，所有Router的建造方法最终都会走向这里
     */
    public IBuilder buildUri(Uri uri) {
        // A URI that the filter rejects never reaches Builder and yields an empty NullBuilder.
        if (FilterManager.doFilter(uri)) {
            LogUtil.log(TAG + "buildUri [过滤] (uri) = " + uri);
            return new NullBuilder();
        } else {
            IBuilder builder = null;
            try {
                // Construction and parameter copying share one try block. Any exception, such as
                // getQueryParameterNames on an opaque URI like "mailto:x", replaces the result
                // with a NullBuilder.
                builder = new Builder(uri);
                Map<String, String> params = extractUriParams(uri);
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    builder.paramString(key, value);
                }
                LogUtil.log(TAG + "buildUri [成功] (builder) = " + builder);
            } catch (Exception e) {
                e.printStackTrace();
                builder = new NullBuilder();
                LogUtil.log(TAG + "buildUri [失败] (builder) = " + builder);
            }
            return builder;
        }
    }

    /**
     * 增加自定义路由
     */
    public Router addCustomBehavior(CustomBehavior customBehavior) {
        BehaviorManager.addCustomBehavior(customBehavior);
        return this;
    }

    /**
     * 增加全局性预检查组件
     */
    public Router addGlobalPrecheckBehavior(IPrecheckBehavior precheckBehavior) {
        BehaviorManager.addGlobalPrecheckBehavior(precheckBehavior);
        return this;
    }

    /**
     * 增加全局性降级组件
     */
    public Router addGlobalDegradeBehavior(IDegradeBehavior degradeBehavior) {
        BehaviorManager.addGlobalDegradeBehavior(degradeBehavior);
        return this;
    }

    /**
     * 增加全局性拦截组件
     */
    public Router addGlobalInterceptBehavior(IInterceptBehavior interceptBehavior) {
        BehaviorManager.addGlobalInterceptBehavior(interceptBehavior);
        return this;
    }

    /**
     * 增加动态钩子
     */
    public Router addDynamicHook(Hook hook) {
        DynamicHookManager.addHook(hook);
        return this;
    }

    /**
     * 清除所有动态钩子
     */
    public Router clearDynamicHooks() {
        DynamicHookManager.clearHooks();
        return this;
    }

    /**
     * URL地址过滤器
     */
    public Router setUriFilter(IUriFilter uriFilter) {
        FilterManager.setUriFilter(uriFilter);
        return this;
    }

    /**
     * 应用起点过滤器
     */
    public Router setAppMainFilter(IAppMainFilter appFilter) {
        FilterManager.setAppMainFilter(appFilter);
        return this;
    }

    /**
     * 提供Config配置信息
     */
    public Config getConfig() {
        return mConfig;
    }

    /**
     * 把阿里路由器建造器信息设置到自定义路由建造器内
     *
     * @param postcard 阿里路由建造器
     * @param builder  自定义路由建造器
     */
    public void convertPostcard2Builder(Postcard postcard, IBuilder builder) {
        // If either argument is null, nothing is copied and the builder is left unchanged.
        if (postcard != null && builder != null) {
            builder.paramBundle(postcard.getExtras());
            builder.setTransition(postcard.getEnterAnim(), postcard.getExitAnim());
            builder.setFlag(postcard.getFlags());
            // The postcard's single request code is passed to the activity target and to both
            // fragment targets.
            builder.activity(postcard.getActivity(), postcard.getRequestCode());
            // Both fragment overloads are called, one with the platform fragment and one with the
            // support fragment, so whichever the postcard holds is carried over.
            builder.fragment(postcard.getFragmentApp(), postcard.getRequestCode());
            builder.fragment(postcard.getFragmentSupport(), postcard.getRequestCode());
        }
    }

    /**
     * 参照阿里路由器的页面注解信息查找页面路由目标URL路径
     *
     * @param target 目标对象
     * @return 返回找到的页面路由路径，找不到时返回null
     * <p>
     * 该方法会在阿里路由器的全局路由表中查询目标为该对象Class的路由，找到后返回其路径
     * 找到的结果会被缓存起来，后续直接在缓存内寻找
     */
    public String findRoutePath(Object target) {
        if (target == null) {
            return null;
        }
        try {
            Class targetClass = target.getClass();
            if (targetClass == null) {
                return null;
            }
            // A cache hit returns without scanning the route table. Only found paths are cached.
            String routePath = mTargetPathCache.get(targetClass);
            if (routePath != null) {
                return routePath;
            } else {
                Map<String, RouteMeta> routeMetas = Warehouse.routes;
                RouteMeta routeMeta = null;
                // Scans the routes linearly and returns the first entry whose destination is
                // exactly the target's class, so a subclass of a routed class does not match. A
                // miss is not cached, so it rescans every time.
                for (Map.Entry<String, RouteMeta> entry : routeMetas.entrySet()) {
                    if (entry != null) {
                        routeMeta = entry.getValue();
                        if (routeMeta != null) {
                            Class destinationClass = routeMeta.getDestination();
                            if (destinationClass != null && destinationClass == targetClass) {
                                routePath = routeMeta.getPath();
                                mTargetPathCache.put(targetClass, routePath);
                                return routePath;
                            }
                        }
                    }
                }
                return null;
            }
        } catch (Exception e) {
            // Any exception during lookup is printed and treated as not found.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取URI中的参数信息
     */
    private Map<String, String> extractUriParams(Uri uri) {
        // LinkedHashMap keeps the query's order. A repeated name appears once with
        // getQueryParameter's first value, so "a=1&a=2" yields a→"1". A null uri yields an empty
        // map.
        Map<String, String> params = new LinkedHashMap<String, String>();
        if (uri != null) {
            Set<String> nameSet = uri.getQueryParameterNames();
            if (nameSet != null) {
                for (String name : nameSet) {
                    if (name != null) {
                        params.put(name, uri.getQueryParameter(name));
                    }
                }
            }
        }
        return params;
    }

    /**
     * 检验设置的Config信息是否合理
     */
    private void checkConfig(Config config) throws RuntimeException {
        // The checks run in order (config, then Application, then scheme or host), and the first
        // failure throws with its own message. Blank means null or only whitespace.
        if (config == null) {
            throw new RuntimeException("init config is null");
        } else if (config.mApplication == null) {
            throw new RuntimeException("init application is null");
        } else if (StringUtil.isTrimEmptyOrNull(config.mDefScheme) || StringUtil.isTrimEmptyOrNull(config.mDefHost)) {
            throw new RuntimeException("init default scheme or host is null");
        }
    }
}

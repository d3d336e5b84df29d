// Stand-in for the app's ARouter build (the served com.alibaba:arouter-api lacks members the app calls,
// such as closeLog, Postcard.route and tickets). Routes come from the route tables in the package
// com.alibaba.android.arouter.routes (IRouteGroup classes), found on the class path at init; providers
// are made once and initialised with the application context; X$$ARouter$$Autowired injectors fill
// fields on inject(); a hooked path (DynamicHookManager) runs its hook. Activities start with the postcard's extras, flags and host; fragments get them
// as arguments.
package com.alibaba.android.arouter.launcher;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.android.arouter.core.Warehouse;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.service.DegradeService;
import com.alibaba.android.arouter.facade.service.PathReplaceService;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.utils.TextUtils;

import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Enumeration;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public final class ARouter {
    private static final String TAG = "ARouter";
    private static final String ROUTES_PACKAGE = "com.alibaba.android.arouter.routes";
    private static final String SUFFIX_AUTOWIRED = "$$ARouter$$Autowired";

    private static volatile ARouter instance;
    private static volatile boolean hasInit;
    private static boolean logOn;
    private static Context context;
    private static boolean routesLoaded;

    private ARouter() {
    }

    public static ARouter getInstance() {
        if (instance == null) {
            synchronized (ARouter.class) {
                if (instance == null) {
                    instance = new ARouter();
                }
            }
        }
        return instance;
    }

    public static synchronized void init(Application application) {
        if (hasInit) {
            return;
        }
        context = application;
        hasInit = true;
        loadRoutes();
        log("init, " + Warehouse.routes.size() + " routes");
    }

    public static synchronized void openLog() {
        logOn = true;
    }

    public static synchronized void closeLog() {
        logOn = false;
    }

    /** Route tables are read from the class path at every start, so debug mode changes nothing here. */
    public static synchronized void openDebug() {
    }

    private static void log(String msg) {
        if (logOn) {
            Log.i(TAG, msg);
        }
    }

    /** Runs, once, every route table (IRouteGroup) found in the routes package on the class path. */
    private static synchronized void loadRoutes() {
        if (routesLoaded) {
            return;
        }
        routesLoaded = true;
        ClassLoader loader = ARouter.class.getClassLoader();
        String dir = ROUTES_PACKAGE.replace('.', '/');
        TreeSet<String> names = new TreeSet<>();
        try {
            Enumeration<URL> urls = loader.getResources(dir);
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                if ("file".equals(url.getProtocol())) {
                    String[] files = new File(URLDecoder.decode(url.getPath(), "UTF-8")).list();
                    if (files != null) {
                        for (String f : files) {
                            if (f.endsWith(".class")) {
                                names.add(ROUTES_PACKAGE + "." + f.substring(0, f.length() - 6));
                            }
                        }
                    }
                } else if ("jar".equals(url.getProtocol())) {
                    JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                    Enumeration<JarEntry> entries = jar.entries();
                    while (entries.hasMoreElements()) {
                        String n = entries.nextElement().getName();
                        if (n.startsWith(dir + "/") && n.endsWith(".class") && n.indexOf('/', dir.length() + 1) < 0) {
                            names.add(n.substring(0, n.length() - 6).replace('/', '.'));
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "route tables not readable", e);
        }
        for (String name : names) {
            try {
                Class<?> c = Class.forName(name, true, loader);
                if (IRouteGroup.class.isAssignableFrom(c)) {
                    ((IRouteGroup) c.getConstructor().newInstance()).loadInto(Warehouse.routes);
                }
            } catch (Throwable e) {
                Log.e(TAG, "route table " + name + " failed", e);
            }
        }
    }

    /** Fills the @Autowired fields of target (and of its parent classes) through their generated injectors. */
    public void inject(Object target) {
        if (target == null) {
            return;
        }
        for (Class<?> c = target.getClass(); c != null && !c.getName().startsWith("android.")
                && !c.getName().startsWith("java."); c = c.getSuperclass()) {
            Class<?> syringe;
            try {
                syringe = Class.forName(c.getName() + SUFFIX_AUTOWIRED, true, c.getClassLoader());
            } catch (ClassNotFoundException e) {
                continue;
            }
            try {
                ((ISyringe) syringe.getConstructor().newInstance()).inject(target);
            } catch (Exception e) {
                Log.e(TAG, "inject " + c.getName() + " failed", e);
            }
        }
    }

    public Postcard build(String path) {
        if (TextUtils.isEmpty(path)) {
            throw new IllegalArgumentException("ARouter: empty path");
        }
        PathReplaceService replace = navigation(PathReplaceService.class);
        if (replace != null) {
            path = replace.forString(path);
        }
        return new Postcard(path, extractGroup(path), null, null);
    }

    public Postcard build(Uri uri) {
        if (uri == null || TextUtils.isEmpty(uri.toString())) {
            throw new IllegalArgumentException("ARouter: empty uri");
        }
        PathReplaceService replace = navigation(PathReplaceService.class);
        if (replace != null) {
            uri = replace.forUri(uri);
        }
        return new Postcard(uri.getPath(), extractGroup(uri.getPath()), uri, null);
    }

    private static String extractGroup(String path) {
        if (path == null || !path.startsWith("/") || path.indexOf('/', 1) < 0) {
            return null;
        }
        return path.substring(1, path.indexOf('/', 1));
    }

    /** The provider whose class implements service, or null when no route gives one. */
    @SuppressWarnings("unchecked")
    public <T> T navigation(Class<? extends T> service) {
        loadRoutes();
        for (RouteMeta meta : Warehouse.routes.values()) {
            Class<?> dest = meta.getDestination();
            if (meta.getType() == RouteType.PROVIDER && dest != null && service.isAssignableFrom(dest)) {
                IProvider provider = provider(dest);
                if (provider != null) {
                    return (T) provider;
                }
            }
        }
        return null;
    }

    private static IProvider provider(Class<?> dest) {
        synchronized (Warehouse.providers) {
            IProvider provider = Warehouse.providers.get(dest);
            if (provider == null) {
                try {
                    provider = (IProvider) dest.getConstructor().newInstance();
                    provider.init(context);
                    Warehouse.providers.put(dest, provider);
                } catch (Throwable e) {
                    Log.e(TAG, "provider " + dest.getName() + " failed", e);
                    return null;
                }
            }
            return provider;
        }
    }

    public Object navigation(Context ctx, final Postcard postcard, final int requestCode,
                             final NavigationCallback callback) {
        loadRoutes();
        final Context from = ctx != null ? ctx : postcard.getActivity() != null ? postcard.getActivity() : context;
        RouteMeta meta = Warehouse.routes.get(postcard.getPath());
        if (meta == null) {
            log("no route for " + postcard);
            DegradeService degrade = navigation(DegradeService.class);
            if (degrade != null) {
                degrade.onLost(from, postcard);
            }
            if (callback != null) {
                callback.onDegrade(postcard);
            }
            return null;
        }
        postcard.setDestination(meta.getDestination());
        postcard.setType(meta.getType());
        postcard.setPriority(meta.getPriority());
        postcard.setExtra(meta.getExtra());
        if (callback != null) {
            callback.onFound(postcard);
        }
        try {
            switch (meta.getType()) {
                case PROVIDER:
                    // A route added by the app's DynamicHookManager names the abstract Hook class:
                    // the registered hook for the path handles the navigation.
                    com.milavan.wireless.sdk.router.hook.Hook hook =
                            com.milavan.wireless.sdk.router.hook.DynamicHookManager.getHook(postcard.getPath());
                    if (hook != null) {
                        hook.hook(postcard);
                        if (callback != null) {
                            callback.onArrival(postcard);
                        }
                        return hook;
                    }
                    IProvider provider = provider(meta.getDestination());
                    if (callback != null) {
                        if (provider == null) {
                            callback.onError(postcard, "provider " + meta.getDestination() + " not created");
                        } else {
                            callback.onArrival(postcard);
                        }
                    }
                    return provider;
                case ACTIVITY:
                    final Intent intent = new Intent(from, meta.getDestination());
                    intent.putExtras(postcard.getExtras());
                    if (postcard.getFlags() != 0) {
                        intent.setFlags(postcard.getFlags());
                    } else if (!(from instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    Runnable start = new Runnable() {
                        @Override
                        public void run() {
                            if (requestCode >= 0 && postcard.getActivity() != null) {
                                postcard.getActivity().startActivityForResult(intent, requestCode);
                            } else if (requestCode >= 0 && postcard.getFragmentSupport() != null) {
                                postcard.getFragmentSupport().startActivityForResult(intent, requestCode);
                            } else if (requestCode >= 0 && postcard.getFragmentApp() != null) {
                                postcard.getFragmentApp().startActivityForResult(intent, requestCode);
                            } else {
                                from.startActivity(intent);
                            }
                            if (postcard.getEnterAnim() != -1 && postcard.getExitAnim() != -1 && from instanceof Activity) {
                                ((Activity) from).overridePendingTransition(postcard.getEnterAnim(), postcard.getExitAnim());
                            }
                            if (callback != null) {
                                callback.onArrival(postcard);
                            }
                        }
                    };
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        start.run();
                    } else {
                        new Handler(Looper.getMainLooper()).post(start);
                    }
                    return null;
                case FRAGMENT:
                    Object fragment = meta.getDestination().getConstructor().newInstance();
                    if (fragment instanceof android.app.Fragment) {
                        ((android.app.Fragment) fragment).setArguments(postcard.getExtras());
                    } else if (fragment instanceof android.support.v4.app.Fragment) {
                        ((android.support.v4.app.Fragment) fragment).setArguments(postcard.getExtras());
                    }
                    if (callback != null) {
                        callback.onArrival(postcard);
                    }
                    return fragment;
                default:
                    return null;
            }
        } catch (Exception e) {
            Log.e(TAG, "route " + postcard.getPath() + " failed", e);
            if (callback != null) {
                callback.onError(postcard, String.valueOf(e));
            }
            return null;
        }
    }
}

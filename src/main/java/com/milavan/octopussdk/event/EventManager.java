/*
 * Builds the SDK's event adapters and hands them out by type. init stores the Context, makes a new
 * registry, and creates each adapter through its (Context) constructor. Each adapter is keyed by
 * its simple class name. initAdapter then calls init on every registered adapter, so it must run
 * after init. getObservable finds an adapter by the simple name of the requested class and casts
 * it to that type.
 */
package com.milavan.octopussdk.event;

import android.content.Context;

import com.milavan.octopussdk.event.config.ConfigAdapter;
import com.milavan.octopussdk.event.lifecycle.AppLifeCycleAdapter;
import com.milavan.octopussdk.event.mtop.MtopAdapter;
import com.milavan.octopussdk.event.navigator.NavigatorAdapter;
import com.milavan.octopussdk.event.push.PushAdapter;
import com.milavan.octopussdk.event.userinfo.UserInfoAdapter;
import com.milavan.octopussdk.util.CollectionUtils;

import java.lang.reflect.Constructor;
import java.util.HashMap;

/**
 * <pre>
 * eventManager 负责各个事件的初始化和管理
 * </pre>
 */
public class EventManager {

    public static EventManager instance;
    private Context mContext;
    private HashMap<String, AbsAdapter> mAdapterMap;

    public static EventManager getInstance() {
        if (instance == null) {
            synchronized (EventManager.class) {
                if (instance == null) {
                    instance = new EventManager();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化事件管理中心
     *
     * @param context 上下文
     */
    public void init(Context context) {
        mContext = context;
        // Each init call replaces the map, dropping adapters built earlier and creating a fresh
        // set.
        mAdapterMap = new HashMap<>();
        // mContext must already be set here, because doRegister passes it to every adapter
        // constructor.
        registerAdapter();
    }

    public Context getContext() {
        return mContext;
    }

    private void registerAdapter() {
        // 配置
        doRegister(ConfigAdapter.class);

        // 进入页面
        doRegister(NavigatorAdapter.class);

        // 生命周期
        doRegister(AppLifeCycleAdapter.class);

        // 用户信息
        doRegister(UserInfoAdapter.class);

        // 推送
        doRegister(PushAdapter.class);

        // mtop
        doRegister(MtopAdapter.class);
    }

    /**
     * 初始化所有已注册的adapter
     */
    public void initAdapter() {
        if (CollectionUtils.isEmpty(mAdapterMap)) {
            return;
        }

        // HashMap iteration order is unspecified, so adapters are not initialized in registration
        // order.
        for (AbsAdapter adapter : mAdapterMap.values()) {
            adapter.init();
        }
    }

    /**
     * 获取指定事件的观察者
     *
     * @param tClass 需要的类型
     * @return 对应的adapter，不存在时返回null
     */
    @SuppressWarnings("unchecked")
    public <T> T getObservable(Class<T> tClass) {
        if (!CollectionUtils.isEmpty(mAdapterMap)) {
            if (tClass == null) {
                return null;
            }
            // Classes sharing a simple name map to one slot. The cast is unchecked, so a type
            // mismatch surfaces only where the caller uses the result.
            String name = tClass.getSimpleName();
            if (mAdapterMap.containsKey(name)) {
                Object obj = mAdapterMap.get(name);
                T t = (T) obj;
                return t;
            }
        }
        return null;
    }

    /**
     * 通过反射创建adapter并按类名注册
     */
    private void doRegister(Class cls) {
        if (cls == null) {
            return;
        }
        try {
            // Each adapter needs a constructor taking exactly a Context. A class without one, or
            // whose constructor throws, is logged and left unregistered.
            Constructor constructor = cls.getDeclaredConstructor(Context.class);
            Object obj = constructor.newInstance(mContext);
            // Objects that are not AbsAdapter instances are dropped.
            if (obj != null && obj instanceof AbsAdapter) {
                AbsAdapter absAdapter = (AbsAdapter) obj;
                mAdapterMap.put(cls.getSimpleName(), absAdapter);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

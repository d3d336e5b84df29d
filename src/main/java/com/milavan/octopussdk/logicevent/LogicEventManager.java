/*
 * Builds one instance of each listed logic adapter by reflection and keeps them in a map keyed by
 * simple class name, so other code can fetch them with getLogicAdapter. The singleton must receive
 * init before any lookup; until then the map is null and every lookup returns null. Calling init
 * again replaces the map and builds new adapter instances.
 */
package com.milavan.octopussdk.logicevent;

import android.content.Context;

import com.milavan.octopussdk.logicevent.banner.BannerAdapter;
import com.milavan.octopussdk.logicevent.banner.YunhuBannerAdapter;
import com.milavan.octopussdk.logicevent.command.CommandAdapter;
import com.milavan.octopussdk.logicevent.floatnotice.FloatNoticeAdapter;
import com.milavan.octopussdk.logicevent.highlight.HighLightAdapter;
import com.milavan.octopussdk.logicevent.notification.NotificationAdapter;
import com.milavan.octopussdk.logicevent.ui.UiAdapter;
import com.milavan.octopussdk.util.CollectionUtils;

import java.lang.reflect.Constructor;
import java.util.HashMap;

/**
 * 逻辑被观察事件管理类
 */
public class LogicEventManager {
    /**
     * Keyed by getSimpleName, so two adapter classes with the same simple name in different
     * packages would share one slot, and the one registered later would win.
     */
    private HashMap<String, AbsLogicAdapter> mAdapterMap;

    private static LogicEventManager instance;
    private Context mContext;

    private LogicEventManager() {

    }

    /**
     * Creates the instance lazily, checking again inside the class lock so that concurrent first
     * callers end up with one object.
     */
    public static LogicEventManager getInstance() {
        if (instance == null) {
            synchronized (LogicEventManager.class) {
                if (instance == null) {
                    instance = new LogicEventManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        mContext = context;
        mAdapterMap = new HashMap<>();
        // Registration needs both mContext and the new map, so both are set before it runs.
        registerAdapter();
    }


    /**
     * 注册事件,注册 Adapter
     */
    private void registerAdapter() {

        //1 banner
        doRegister(BannerAdapter.class);

        //2 浮动通知
        doRegister(FloatNoticeAdapter.class);

        //3 UI
        doRegister(UiAdapter.class);

        //4 通知栏
        doRegister(NotificationAdapter.class);

        //5 高亮蒙层
        doRegister(HighLightAdapter.class);

        //6 指令控制
        doRegister(CommandAdapter.class);

        // 云湖 banner
        doRegister(YunhuBannerAdapter.class);

    }

    public AbsLogicAdapter getLogicAdapter(Class clazz) {
        // The lookup goes by simple name, so the caller must pass the exact registered class, not
        // a superclass.
        if (!CollectionUtils.isEmpty(mAdapterMap) && clazz != null && mAdapterMap.containsKey(clazz.getSimpleName())) {
            return mAdapterMap.get(clazz.getSimpleName());
        }
        return null;
    }


    //通过反射创建 Adapter,初始化后按类名注册
    private void doRegister(Class clazz) {

        if (clazz == null) {
            return;
        }

        try {
            // Each adapter class must declare a constructor taking exactly one Context; a class
            // without one throws here, is logged and is skipped.
            Constructor constructor = clazz.getDeclaredConstructor(new Class[]{Context.class});
            Object object = constructor.newInstance(mContext);
            if (object != null) {
                // An object that is not an AbsLogicAdapter is built but not registered.
                if (object instanceof AbsLogicAdapter) {
                    AbsLogicAdapter observer = (AbsLogicAdapter) object;

                    //初始化方法
                    observer.init();

                    // The adapter is stored only after init returns; if init throws, it never
                    // enters the map.
                    mAdapterMap.put(clazz.getSimpleName(), observer);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

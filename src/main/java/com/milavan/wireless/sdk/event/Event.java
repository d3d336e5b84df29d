/*
 * Single entry point of the event bus. A lazily created singleton owns one bridge for each target
 * kind (native, Weex, WV, Nebula) and routes calls to them. post(String, Object) wraps the name
 * and data in a GlobalEvent and hands it to every bridge in the registry map. The native-only
 * methods go straight to the native bridge, and postToWeex goes straight to the Weex bridge.
 * Callers must go through getInstance, so that init has filled the registry before any fan-out.
 */
package com.milavan.wireless.sdk.event;

import com.milavan.wireless.sdk.event.helper.Native;
import com.milavan.wireless.sdk.event.helper.Weex;
import com.milavan.wireless.sdk.event.hybrid.nebula.NebulaEvent;
import com.milavan.wireless.sdk.event.hybrid.ntv.NativeEvent;
import com.milavan.wireless.sdk.event.hybrid.weex.WeexEvent;
import com.milavan.wireless.sdk.event.hybrid.wv.WVEvent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class Event {

    private static Event sEvent;
    /**
     * Dedicated monitor for the creation block in getInstance, so callers locking on Event itself
     * cannot contend with it.
     */
    private static final byte[] mLock = new byte[0];

    /**
     * Each bridge is created with the Event and lives as long as the singleton; init also stores
     * these same objects in mEvents.
     */
    private NativeEvent mNativeEvent = new NativeEvent();
    private WeexEvent mWeexEvent = new WeexEvent();
    private WVEvent mWVEvent = new WVEvent();
    private NebulaEvent mNebulaEvent = new NebulaEvent();

    /**
     * Raw map from a bridge class's simple name to its IEvent; post(String, Object) casts each
     * value back to IEvent.
     */
    private Map mEvents = new HashMap();

    /**
     * The first caller creates the instance and runs init while holding mLock; later callers skip
     * the lock and return the stored instance.
     */
    public static Event getInstance() {
        if (sEvent == null) {
            synchronized (mLock) {
                if (sEvent == null) {
                    sEvent = new Event();
                    sEvent.init();
                } else {
                    return sEvent;
                }
            }
        }
        return sEvent;
    }

    private void init(){
        mEvents.put(NativeEvent.class.getSimpleName(), mNativeEvent);
        mEvents.put(WeexEvent.class.getSimpleName(), mWeexEvent);
        mEvents.put(WVEvent.class.getSimpleName(), mWVEvent);
        mEvents.put(NebulaEvent.class.getSimpleName(), mNebulaEvent);
    }

    /**
     * 是否开启日志
     * @param isOpen
     */
    public static void enableLogger(boolean isOpen) {
        // Static flag shared by all EventLog calls, so it takes effect for every instance and
        // thread that reads it.
        EventLog.isOpen = isOpen;
    }

    /***************************************************************************************
     *                                          native event
     ***************************************************************************************/

    /**
     * 原生事件注册
     * @param subscribe
     */
    @Native
    public void register(Object subscribe){
        mNativeEvent.register(subscribe);
    }


    /**
     * 原生事件取消注册
     * @param subscribe
     */
    @Native
    public void unregister(Object subscribe){
        mNativeEvent.unregister(subscribe);
    }


    /***************************************************************************************
     *                                          Convey event
     ***************************************************************************************/

    public void post(String eventName, Object data) {
        // One GlobalEvent object is shared by all bridges. HashMap iteration order is unspecified,
        // so no bridge is guaranteed to run first. NebulaEvent and WVEvent ignore it.
        final GlobalEvent globalEvent = new GlobalEvent();
        globalEvent.eventName = eventName;
        globalEvent.data = data;
        Set entrys = mEvents.entrySet();
        for (Iterator it = entrys.iterator(); it.hasNext(); ) {
            Map.Entry entry = (Map.Entry) it.next();
            ((IEvent)entry.getValue()).post(globalEvent);
            System.out.println("key:"+entry.getKey() + " \u00A0key:"+entry.getValue());
        }
    }

    /***************************************************************************************
     *                                          posting event
     ***************************************************************************************/

    /**
     * 发送原生事件
     * @param event
     */
    @Native
    public void post(Object event){
        // Unlike the two-argument post, this overload reaches only the native bridge, not Weex
        // pages.
        mNativeEvent.post(event);
    }

    /**
     * 发送黏性事件
     * @param event
     */
    @Native
    public void postSticky(Object event){
        mNativeEvent.postSticky(event);
    }

    /***************************************************************************************
     *                                          cross Weex event
     ***************************************************************************************/

    /**
     * 只发送给weex页面
     * @param eventName
     * @param event
     */
    @Weex
    public void postToWeex(String eventName , Object event){
        // Builds the same wrapper as post(String, Object) but skips the other bridges.
        final GlobalEvent globalEvent = new GlobalEvent();
        globalEvent.eventName = eventName;
        globalEvent.data = event;
        mWeexEvent.post(globalEvent);
    }
}

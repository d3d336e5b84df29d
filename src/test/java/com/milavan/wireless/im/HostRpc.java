package com.milavan.wireless.im;

import android.content.Context;

import com.milavan.wireless.im.data.EnvType;
import com.milavan.wireless.im.message.MessageServiceImpl;
import com.milavan.wireless.im.module.rpc.IRPCModule;
import com.milavan.wireless.im.module.rpc.RPCModuleCreator;
import com.milavan.wireless.im.support.Supplier;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;

/** Test set-up: configures the IM engine with a host RPC module that hands out the given RPCs by builder name. */
public final class HostRpc {

    private HostRpc() {
    }

    public static IMServiceEngine install(Context context, final Map<String, Object> rpcs) throws Exception {
        IMServiceEngine engine = IMServiceEngine.getInstance();
        dropCachedSender(engine);
        engine.configure(context, "app", EnvType.DAILY).setRpcModule(new RPCModuleCreator() {
            @Override
            protected IRPCModule create() {
                return (IRPCModule) Proxy.newProxyInstance(IRPCModule.class.getClassLoader(),
                        new Class[]{IRPCModule.class}, new InvocationHandler() {
                            @Override
                            public Object invoke(Object p, final Method m, Object[] a) {
                                if (m.getReturnType() == Supplier.class) {
                                    return new Supplier<Object>() {
                                        @Override
                                        public Object get() {
                                            return rpcs.get(m.getName());
                                        }
                                    };
                                }
                                return m.getReturnType() == boolean.class ? Boolean.TRUE : null;
                            }
                        });
            }
        }).config();
        engine.getDatabaseModule().initContext("7");
        return engine;
    }

    /** Back to the default modules, with no sender kept from the test's RPC module. */
    public static void reset(Context context) throws Exception {
        IMServiceEngine engine = IMServiceEngine.getInstance();
        dropCachedSender(engine);
        engine.logout();
        engine.configure(context, "app", EnvType.DAILY);
    }

    /** The message service keeps the sender it built first, with the RPC module of that time. */
    private static void dropCachedSender(IMServiceEngine engine) throws Exception {
        Field f = MessageServiceImpl.class.getDeclaredField("messageSender");
        f.setAccessible(true);
        f.set(engine.getMessageService(), null);
    }
}

/*
 * Replaces the mRemote binder inside chosen proxy objects with a HookedBinder wrapper, and
 * restores the wrapped binder on unSetup. Each Description names a class and a field, and getProxy
 * follows a chain of them by reflection to reach the object whose mRemote is swapped. hookList is
 * static, so every PlanD instance shares it, and add appends to it.
 */
package com.alipay.mobile.monitor.ipc.api.impl.plans;

import android.os.IBinder;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.monitor.ipc.api.Plan;
import com.alipay.mobile.monitor.ipc.hooked.HookedBinder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class PlanD implements Plan {
    public static final String       TAG = "IpcMonitor.PlanD";

    /**
     * The first entry reads the static ActivityManager.IActivityManagerSingleton and then that
     * object's mInstance field; the second reads the static
     * WindowManagerGlobal.sWindowManagerService directly.
     */
    private static List<Description> hookList = new ArrayList<Description>() {
                                                  {
                                                      add(new Description("android.app.ActivityManager", "IActivityManagerSingleton", true,
                                                          new Description("android.util.Singleton", "mInstance", false, null)));
                                                      add(new Description("android.view.WindowManagerGlobal", "sWindowManagerService", true, null));
                                                  }
                                              };

    @Override
    public void setup() {
        if (hookList != null) {
            for (Description description : hookList) {
                // A failure on one entry is dropped so the remaining entries still get hooked.
                try {
                    hookmRemote(getProxy(description, null));
                } catch (Throwable t) {
                    // ignore
                }
            }
        }
    }

    @Override
    public void unSetup() {
        if (hookList != null) {
            for (Description description : hookList) {
                try {
                    unhookmRemote(getProxy(description, null));
                } catch (Throwable t) {
                    // ignore
                }
            }
        }
    }

    /**
     * hookList is a plain ArrayList, so adding while setup or unSetup iterates it throws
     * ConcurrentModificationException; entries added after setup are hooked only on the next setup
     * call.
     */
    public static void add(Description description) {
        hookList.add(description);
    }

    /**
     * getDeclaredField finds only fields declared by the named class itself, not inherited ones;
     * host must be null for a static field, and any reflection failure is rethrown unchanged.
     */
    public static Object getField(String clazz, String field, Object host) {
        try {
            Class<?> targetClazz = Class.forName(clazz);
            Field target = targetClazz.getDeclaredField(field);
            target.setAccessible(true);
            return target.get(host);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Recurses down fieldDesc, using each value read as the host of the next lookup: for the first
     * hookList entry, a null host gives the singleton object, which then becomes the host for
     * reading mInstance, and that value is returned.
     */
    private static Object getProxy(Description description, Object host) {
        Object field = getField(description.clazzName, description.fieldName, description.isStatic
            ? null : host);
        if (description.fieldDesc == null) {
            return field;
        } else {
            return getProxy(description.fieldDesc, field);
        }
    }

    public static void hookmRemote(Object target) {
        try {
            if (target != null) {
                // Looked up on the target's runtime class, so mRemote must be declared by that
                // class, not by a superclass.
                Field mRemoteField = target.getClass().getDeclaredField("mRemote");
                mRemoteField.setAccessible(true);
                IBinder iBinder = (IBinder) mRemoteField.get(target);
                // Skipping an existing HookedBinder keeps repeated setup calls from wrapping
                // twice.
                if (!(iBinder instanceof HookedBinder)) {
                    mRemoteField.set(target, new HookedBinder(iBinder));
                }
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static void unhookmRemote(Object target) {
        try {
            Field mRemoteField = target.getClass().getDeclaredField("mRemote");
            mRemoteField.setAccessible(true);
            IBinder iBinder = (IBinder) mRemoteField.get(target);
            if (iBinder instanceof HookedBinder) {
                mRemoteField.set(target, ((HookedBinder) iBinder).delegate);
            } else {
                LoggerFactory.getTraceLogger().warn(TAG, "mRemote is not hooked, no need to unhook.");
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Rethrows any Throwable, checked ones included, without declaring it, because the cast to T
     * is erased; the return type exists only so callers can write throw sneakyThrow(t).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }

    /**
     * One link in a field path: isStatic makes the lookup use a null host, and a non-null
     * fieldDesc continues the path on the value read.
     */
    public static class Description {
        public String clazzName;
        public String fieldName;
        public boolean isStatic;
        public Description fieldDesc;

        public Description() {

        }

        @Override
        public String toString() {
            return "Description{" +
                "clazzName='" + clazzName + '\'' +
                ", fieldName='" + fieldName + '\'' +
                ", isStatic=" + isStatic +
                ", fieldDesc=" + fieldDesc +
                '}';
        }

        public Description(String clazzName, String fieldName, boolean isStatic, Description fieldDesc) {
            this.clazzName = clazzName;
            this.fieldName = fieldName;
            this.isStatic = isStatic;
            this.fieldDesc = fieldDesc;
        }

        public Description(String clazzName, String fieldName, boolean isStatic) {
            this.clazzName = clazzName;
            this.fieldName = fieldName;
            this.isStatic = isStatic;
            this.fieldDesc = null;
        }

        public Description setClazzName(String clazzName) {
            this.clazzName = clazzName;
            return this;
        }

        public Description setDescription(Description description) {
            this.fieldDesc = description;
            return this;
        }


    }
}

/*
 * Reflection helpers that load a class by its fully qualified name and then call one of its
 * no-argument static methods or list its enum constants. Both print any exception and return null.
 */
package test.tinyapp.alipay.com.testlibrary.utils;

import java.lang.reflect.Method;

public final class ReflectUtils2 {


    /**
     * 反射执行静态方法
     *
     * @param clazz      静态方法所在类的全路径名
     * @param methodName 方法名
     * @return 方法的返回值 可能为null
     */
    public static Object invokeStaticMethod(String clazz, String methodName) {
        try {
            Class mClass = Class.forName(clazz);
            // getDeclaredMethod finds only methods declared on that class itself, with no
            // parameters, and setAccessible lets private ones be called.
            Method method = mClass.getDeclaredMethod(methodName);
            method.setAccessible(true);
            Object result = method.invoke(null);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Enum[] getEnumValues(String clazz) {
        try {
            Class mClass = Class.forName(clazz);
            // getEnumConstants returns null for a non-enum class, so callers get null there too.
            return (Enum[]) mClass.getEnumConstants();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();

        }
        return null;
    }

}

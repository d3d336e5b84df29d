package com.milavan.wireless.reflection;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reaches optional libraries by name: loads classes, calls static or instance methods and reads
 * static fields, reporting each outcome as a Result instead of throwing.
 */
public class ReflectionUtil {

    /** Outcome of one reflective call: whether it worked, its return value or the error. */
    public static class Result {
        private final boolean success;
        private final Object objResult;
        private final Throwable error;

        Result(boolean success, Object objResult, Throwable error) {
            this.success = success;
            this.objResult = objResult;
            this.error = error;
        }

        public boolean isSuccess() {
            return success;
        }

        public Object getObjResult() {
            return objResult;
        }

        public Throwable getError() {
            return error;
        }
    }

    public static Result getClassByName(String className) {
        try {
            return new Result(true, Class.forName(className), null);
        } catch (Throwable t) {
            return new Result(false, null, t);
        }
    }

    /** Calls a static method; the parameter types are those of the arguments. */
    public static Result exeStaticMethod(String className, String methodName, Object[] args) {
        return exeStaticMethod(className, methodName, args, typesOf(args));
    }

    public static Result exeStaticMethod(String className, String methodName, Object[] args, Class<?>[] types) {
        try {
            Method method = Class.forName(className).getMethod(methodName, types);
            return new Result(true, method.invoke(null, args), null);
        } catch (Throwable t) {
            return new Result(false, null, t);
        }
    }

    public static Result exeMethod(Object target, String methodName, Object[] args, Class<?>[] types) {
        if (target == null) {
            return new Result(false, null, new NullPointerException("target"));
        }
        try {
            Method method = target.getClass().getMethod(methodName, types);
            return new Result(true, method.invoke(target, args), null);
        } catch (Throwable t) {
            return new Result(false, null, t);
        }
    }

    public static Result getStaticFieldValue(String className, String fieldName) {
        try {
            Field field = Class.forName(className).getField(fieldName);
            return new Result(true, field.get(null), null);
        } catch (Throwable t) {
            return new Result(false, null, t);
        }
    }

    private static Class<?>[] typesOf(Object[] args) {
        Class<?>[] types = new Class<?>[args == null ? 0 : args.length];
        for (int i = 0; i < types.length; i++) {
            types[i] = args[i] == null ? Object.class : args[i].getClass();
        }
        return types;
    }
}

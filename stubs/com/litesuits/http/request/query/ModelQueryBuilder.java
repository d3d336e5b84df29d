package com.litesuits.http.request.query;

import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.param.HttpParam;
import com.litesuits.http.request.param.HttpReplace;
import com.litesuits.http.request.param.HttpRichParamModel;
import com.litesuits.http.request.param.NonHttpParam;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;

/**
 * Stand-in for LiteHttp's ModelQueryBuilder: turns a parameter model into name/value text pairs.
 * Every non-static, non-transient field of the model and its superclasses is a parameter, named by
 * @HttpParam or the field name, except @NonHttpParam and @HttpReplace fields, listeners and null
 * values. Plain values (text, numbers, booleans) are written as they are; others as the
 * subclass's sentence.
 */
public abstract class ModelQueryBuilder {

    public LinkedHashMap<String, String> buildPrimaryMap(Object model) throws IllegalAccessException {
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        if (model == null) {
            return map;
        }
        for (Class<?> c = model.getClass(); c != null && c != Object.class && c != HttpRichParamModel.class;
             c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()
                        || f.isAnnotationPresent(NonHttpParam.class) || f.isAnnotationPresent(HttpReplace.class)) {
                    continue;
                }
                f.setAccessible(true);
                Object value = f.get(model);
                if (value == null || value instanceof HttpListener) {
                    continue;
                }
                HttpParam p = f.getAnnotation(HttpParam.class);
                String key = p != null ? p.value() : f.getName();
                if (!map.containsKey(key)) {
                    map.put(key, isPrimitive(value) ? String.valueOf(value) : buildSentence(value));
                }
            }
        }
        return map;
    }

    protected static boolean isPrimitive(Object value) {
        return value instanceof CharSequence || value instanceof Number || value instanceof Boolean
                || value instanceof Character || value instanceof Enum;
    }

    /** The text of a value that is not plain. */
    protected abstract String buildSentence(Object value);
}

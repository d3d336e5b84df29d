/*
 * Wraps a component class: instances are built through a pluggable ComponentCreator, and the
 * class's public methods are scanned once, on first query, for JSMethod, WXComponentProp, JSSetter
 * and JSGetter annotations. Each annotation kind fills its own name-to-MethodInvoker map. Every
 * public query runs that scan if it has not run yet, then reads a map, and the list methods expose
 * the registered names as JSON array strings.
 */
package com.taobao.android.weex_framework.platform;

import android.content.Context;
import android.util.Log;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;

public class SimpleComponentHolder {
  private static final String TAG = "SimpleComponentHolder";
  /**
   * With the one-argument constructor this is a DefaultComponentCreator.
   */
  private ComponentCreator mCreator;
  private final Class<?> mClazz;
  private Map<String, MethodInvoker> mPropertyInvokers;
  private Map<String, MethodInvoker> mMethodInvokers;
  private Map<String, MethodInvoker> mSetterInvokers;
  private Map<String, MethodInvoker> mGetterInvokers;

  /**
   * Set once retrievalMethod has run, even if the scan threw, so a failed scan is not retried and
   * the maps keep whatever was added before the failure.
   */
  private boolean mHasLoaded = false;

  public SimpleComponentHolder(Class<?> clazz, ComponentCreator creator) {
    mClazz = clazz;
    mCreator = creator;
    mPropertyInvokers = new HashMap<>();
    mMethodInvokers = new HashMap<>();
    mSetterInvokers = new HashMap<>();
    mGetterInvokers = new HashMap<>();
  }

  public SimpleComponentHolder(Class<?> clazz) {
    this(clazz, new DefaultComponentCreator(clazz));
  }

  /**
   * Synchronized so that concurrent creations run one at a time, which also covers the default
   * creator's lookup of its constructor on first use.
   */
  public synchronized Object createInstance(Context context, int component) {
    return mCreator.create(context, component);
  }

  private void retrievalMethod() {
    if (mHasLoaded) {
      return;
    }

    try {
      for(Method method:mClazz.getMethods()){
        // Errors thrown while reading one method's annotations skip just that method; the scan
        // goes on with the rest.
        try {
          Annotation[] annotations = method.getDeclaredAnnotations();
          for(Annotation annotation:annotations){
            if(annotation == null){
              continue;
            }
            if(annotation instanceof JSMethod){
              JSMethod jsMethod = (JSMethod)annotation;
              String methodName = jsMethod.alias();
              // An alias of "_" means the Java method name is used, e.g. alias "_" on a method
              // named focus registers it as focus.
              if("_".equals(methodName)){
                methodName = method.getName();
              }
              mMethodInvokers.put(methodName, new MethodInvoker(method, jsMethod.uiThread()));
              // Each break stops at the first recognised annotation, so a method lands in at most
              // one map.
              break;
            }
            if(annotation instanceof WXComponentProp){
              WXComponentProp wxComponentProp = (WXComponentProp)annotation;
              String name = wxComponentProp.name();
              // Property, setter and getter invokers are always flagged for the UI thread;
              // JSMethod entries take the flag from uiThread().
              mPropertyInvokers.put(name, new MethodInvoker(method, true));
              break;
            }
            if(annotation instanceof JSSetter){
              JSSetter jsSetter = (JSSetter)annotation;
              String name = jsSetter.name();
              mSetterInvokers.put(name, new MethodInvoker(method, true));
              break;
            }
            if(annotation instanceof JSGetter){
              JSGetter jsGetter = (JSGetter)annotation;
              String name = jsGetter.name();
              mGetterInvokers.put(name, new MethodInvoker(method, true));
              break;
            }
          }
        } catch (ArrayIndexOutOfBoundsException e) {
          //ignore
        } catch (IncompatibleClassChangeError e) {
          //ignore
        }
      }
    } catch (Exception e) {
      Log.e(TAG, "retrievalMethod", e);
    }

    mHasLoaded = true;
  }

  public boolean isPropertyInvokersEmpty(){
    if (!mHasLoaded) {
      retrievalMethod();
    }
    return mPropertyInvokers.isEmpty();
  }

  public boolean isMethodInvokersEmpty(){
    if (!mHasLoaded) {
      retrievalMethod();
    }
    return mMethodInvokers.isEmpty();
  }

  public MethodInvoker getPropertyInvoker(String key) {
    if (!mHasLoaded) {
      retrievalMethod();
    }
    return mPropertyInvokers.get(key);
  }

  /**
   * JSMethod names win. Otherwise a non-empty arguments array picks the setter and an empty one
   * picks the getter, e.g. key width with [10] gives the setter and with [] the getter. arguments
   * must be non-null unless key is a JSMethod name, and the result is null when nothing matches.
   */
  public MethodInvoker getMethodInvoker(String key, JSONArray arguments) {
    if (!mHasLoaded) {
      retrievalMethod();
    }
    if(mMethodInvokers.containsKey(key)){
      return mMethodInvokers.get(key);
    }
    if(arguments.length()>0){
      return mSetterInvokers.get(key);
    } else {
      return mGetterInvokers.get(key);
    }
  }

  /**
   * Order follows HashMap iteration, so the order of names is unspecified.
   */
  public String getDOMMethods(){
    if(!mHasLoaded){
      retrievalMethod();
    }
    return setToJsonString(mMethodInvokers.keySet());
  }

  public String getSetterMethods() {
    if (!mHasLoaded) {
      retrievalMethod();
    }
    Set<String> methods = mSetterInvokers.keySet();
    return setToJsonString(methods);
  }

  public String getGetterMethods() {
    if (!mHasLoaded) {
      retrievalMethod();
    }
    Set<String> methods = mGetterInvokers.keySet();
    return setToJsonString(methods);
  }

  /**
   * Serializes through fastjson and falls back to the literal [] if that throws.
   */
  private String setToJsonString(Set<String> set) {
    try {
      com.alibaba.fastjson.JSONArray jsonArray = new com.alibaba.fastjson.JSONArray();
      jsonArray.addAll(set);
      return jsonArray.toJSONString();
    } catch (Exception e){
      return "[]";
    }
  }

  /**
   * Creates instances through the class's public (Context, int) constructor, which is looked up on
   * first use and then cached.
   */
  public static class DefaultComponentCreator implements ComponentCreator {
    private Class<?> mClazz;
    private Constructor<?> mConstructor;

    public DefaultComponentCreator(Class<?> clazz) {
      mClazz = clazz;
    }

    @Override
    public Object create(Context context, int component) {
      if (mConstructor == null) {
        loadConstructor();
      }
      Object result = null;
      try {
        // Reflection unboxes the Integer to match the int parameter. Construction failures are
        // logged and yield null; exceptions thrown by the constructor itself arrive wrapped as
        // InvocationTargetException.
        result = mConstructor.newInstance(context, Integer.valueOf(component));
      } catch (IllegalAccessException e) {
        Log.e(TAG, "create", e);
      } catch (InstantiationException e) {
        Log.e(TAG, "create", e);
      } catch (InvocationTargetException e) {
        Log.e(TAG, "create", e);
      }

      return result;
    }

    private void loadConstructor() {
      Class<?> cls = mClazz;
      Constructor<?> constructor;
      try {
        // getConstructor finds only public constructors; if the constructor is missing, create
        // throws a RuntimeException instead of returning null.
        constructor = cls.getConstructor(Context.class, int.class);
      } catch (NoSuchMethodException e) {
        throw new RuntimeException("Can't find constructor of component");
      }
      mConstructor = constructor;
    }
  }
}

/*
 * Builds view holders for one cell type. A subclass supplies the root view through createView, and
 * createViewHolder reflectively calls the holder class's public constructor that takes a single
 * View. The class has to be passed through the one-argument constructor; the no-argument one
 * leaves tClass null, and then createViewHolder returns null.
 */
package com.milavan.bgx.athrun;

import android.content.Context;
import android.util.Log;
import android.view.View;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * 实例化泛型ViewHolder
 */

public abstract class AthrunViewHolderCreator<T extends AthrunBaseViewHolder> {
    protected Class<T> tClass;

    public AthrunViewHolderCreator(){

    }

    public AthrunViewHolderCreator(Class<T> tClass){
        this.tClass = tClass;
    }
    /*
    * 创建ViewHolder
    * @param context，这个主要是作为View初始化使用
    *
    * 通过反射来实例化具体VH的构造函数，view来自子类重写的createView
    * */
    public T createViewHolder(Context context){
        // The view is made before the reflective lookup, so createView runs even when construction
        // later fails. Every failure, including a null tClass or a constructor that throws, is
        // logged and swallowed, and the result stays null.
        T t = null;
        View view = createView(context);
        try {
            Log.e("==ALPHA==","in createViewHolder");
            // getConstructor finds only public constructors, so holders need a public (View)
            // constructor. Nested holder classes must also be static, because an inner class's
            // constructor also takes its enclosing instance.
            Constructor constructor = tClass.getConstructor(new Class<?>[]{View.class});
            t = (T) constructor.newInstance(new Object[]{view});
        } catch (InstantiationException e) {
            Log.e("==ALPHA==","in InstantiationException "+e.getMessage());
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            Log.e("==ALPHA==","in IllegalAccessException "+e.getMessage());
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            Log.e("==ALPHA==","in InvocationTargetException "+e.getMessage());
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            Log.e("==ALPHA==","in NoSuchMethodException "+e.getMessage());
            e.printStackTrace();
        } catch (Throwable e) {
            Log.e("==ALPHA==","in Throwable "+e.getMessage());
            e.printStackTrace();
        }
        return t;
    }

    protected abstract View createView(Context context);
}

package com.milavan.wireless.locus.util;

import android.content.Context;
import android.content.SharedPreferences;

public class ShareStoreUtils {
	/**
	 * 存储String到磁盘
	 * @param context  上下文
	 * @param clazz    请使用逻辑相关的类进行区分，禁止使用通用或者工具类
	 * @param key      键
	 * @param value      值
	 */
	public static void setString  (Context context, Class<?> clazz, String key, String value) {
		// A null context, class or key makes the call do nothing.
		if ((context == null) || (clazz == null) || (key == null)){
			return ;
		}
		// The store file is named after the class's simple name, so two classes with the same
		// simple name share one file.
		SharedPreferences sp = context.getSharedPreferences(clazz.getSimpleName(), Context.MODE_PRIVATE);
		sp.edit().putString(key, value).apply();
	}

	/**
	 * 读取指定字符串
	 * @param context  上下文
	 * @param clazz    请使用逻辑相关的类进行区分，禁止使用通用或者工具类
	 * @param key      键
	 */
	public static String getString (Context context, Class<?> clazz, String key){
		if ((context == null) || (clazz == null) || (key == null)){
			return null;
		}
		SharedPreferences sp = context.getSharedPreferences(clazz.getSimpleName(),	Context.MODE_PRIVATE);
		// A missing key reads as "", while null arguments give null.
		return sp.getString(key, "");
	}

	/**
	 * 存储int到磁盘
	 * @param context  上下文
	 * @param clazz    请使用逻辑相关的类进行区分，禁止使用通用或者工具类
	 * @param key      键
	 * @param value      值
	 */
	public static void setInt(Context context, Class<?> clazz, String key, int value) {
		if ((context == null) || (clazz == null) || (key == null)){
			return ;
		}
		SharedPreferences sp = context.getSharedPreferences(clazz.getSimpleName(), Context.MODE_PRIVATE);
		sp.edit().putInt(key, value).apply();
	}

	/**
	 * 读取指定Int类型
	 * @param context  上下文
	 * @param clazz    请使用逻辑相关的类进行区分，禁止使用通用或者工具类
	 * @param key      键
	 */
	public static int getInt(Context context, Class<?> clazz, String key) {
		if ((context == null) || (clazz == null) || (key == null)){
			return 0;
		}
		SharedPreferences sp = context.getSharedPreferences(clazz.getSimpleName(),	Context.MODE_PRIVATE);
		// A missing key and null arguments both read as 0, so a stored 0 cannot be told apart.
		return sp.getInt(key, 0);
	}
}

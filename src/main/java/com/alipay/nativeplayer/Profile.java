package com.alipay.nativeplayer;

import android.content.Context;

import com.alipay.player.util.PlayerEgg;

import java.lang.ref.WeakReference;

/**
 * 播放器常用属性设置
 */
public class Profile
{
    /**logtag*/
    public static String TAG;

    public static boolean USE_SYSTEM_PLAYER = false;                 //true - 纯用系统播放器 ； false - 内置播放器 ；

    /** 是否使用打印日志*/
    public static boolean LOG = true;

    /** 是否已经被初始化*/
    public static boolean isInited = false;
    
    /** ua*/
    public static String USER_AGENT = "";

    /** 是否加载过ChinaDRM库，防止重复加载*/
    public static boolean isLoadChinaDrm = false;

    /** 预期的缓存文件的路径， 格式例如 /data/data/preCached_data/*/
    public static String PRE_DATA_PATH = "/data/data/";

    /**
     * The reference is weak, so get() can return null once the Context is collected.
     */
    public static WeakReference<Context> mContext;

    Profile() {}

    /**
     * 初始化方法
     * @param tag logtag
     * @param ua ua
     * @param context context
     */
    public static void initProfile(String tag, String ua, Context context)
    {
    	// The flag is raised before the other fields are set, so any reader of isInited during
    	// this call can still see the old TAG and USER_AGENT.
    	isInited = true;
    	
        TAG = tag;
        USER_AGENT = ua;

        //保存context
        mContext = new WeakReference<Context>(context);

        // This must run after mContext is assigned, because PlayerEgg.initData reads
        // Profile.mContext and logs whether it still holds a live Context.
        PlayerEgg.getInstance().initData();
    }
}

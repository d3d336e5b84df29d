/*
 * Holds one process-wide instance that, after init, owns a ContentLoader rooted in the app's
 * private files directory and a black-box store taken from the config. Content requests and the
 * string store calls are forwarded to those two objects. Before init, each call falls back to a
 * no-op or an empty result instead of throwing.
 */
package com.milavan.wireless.cache;

import android.content.Context;

import com.milavan.bgx.bgxcommon.AbsConfig;
import com.milavan.bgx.bgxcommon.IBlackBoxes;
import com.milavan.wireless.cache.loader.ContentLoader;
import com.milavan.wireless.cache.loader.base.Action;
import com.milavan.wireless.cache.loader.base.IContentLoader;

/**
 * 当前该cache worker只有cache资源文件的功能
 */
public class CacheManager implements IContentLoader{

    /**
     * Created eagerly when the class loads, so getInstance never returns null, but its fields stay
     * null until init runs.
     */
    private static CacheManager manager= new CacheManager();

    private ContentLoader loader = null;
    private IBlackBoxes blackBoxes = null;
    private CacheManager(){

    }

    public void init(AbsConfig config){
        loader = new ContentLoader(config.context,getWeexCacheDir(config.context));
        // Debug configs turn caching off, so every fetch goes to the network and nothing is
        // stored.
        loader.setCacheable(!config.debug);
        blackBoxes = config.blackBoxes;
    }

    String getWeexCacheDir(Context context){
        String path = context.getFilesDir().getAbsolutePath();
        path = path.concat("/weex/cache");
        return  path;
    }
    public ContentLoader getLoader(){
        return loader;
    }

    public static CacheManager getInstance(){
        return manager;
    }

    @Override
    public void featchContent(String uri, Action<String> action) {
        // Without init the action is still called, synchronously and with null.
        if(loader == null){
            action.action(null);
            return;
        }
        loader.featchContent(uri,action);
    }

    /**
     * 存储字符串到黑匣子
     */
    public int daynamicPutString(String key,String value){
        if(blackBoxes == null){
            return -1;
        }
        return  blackBoxes.daynamicPutString(key,value);
    }

    /**
     * 从黑匣子获取字符串
     */
    public String daynamicGetString(String key){
        if(blackBoxes == null){
            return  null;
        }
        return  blackBoxes.daynamicGetString(key);
    }

    /**
     * 从黑匣子中移除字符串
     */
    public void daynamicRemoveString(String key){
        if(blackBoxes == null){
            return;
        }
        blackBoxes.daynamicRemoveString(key);
    }

    public void disableCache(){
        if(loader == null){
            return;
        }
       loader.setCacheable(false);
    }


}

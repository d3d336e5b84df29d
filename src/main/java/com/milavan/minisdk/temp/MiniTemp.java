/*
 * Lazily created shared registry of plugin classes, filled through registerPlugin.
 */
package com.milavan.minisdk.temp;

import java.util.HashSet;

public class MiniTemp {

    public static MiniTemp instance;

    /**
     * A set of classes, so registering the same class twice keeps one entry; getMiniPluginList
     * returns this set itself, not a copy.
     */
    private HashSet<Class<? extends MiniPlugin>> miniPluginList=new HashSet<>();

    public static MiniTemp getInstance(){

        if(null==instance){

            instance=new MiniTemp();
        }

        return instance;
    }

    public void registerPlugin(Class<? extends MiniPlugin> plugin){

        miniPluginList.add(plugin);
    }

    public HashSet<Class<? extends MiniPlugin>> getMiniPluginList() {
        return miniPluginList;
    }
}

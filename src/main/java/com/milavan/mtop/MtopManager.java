/*
 * Holds a single MtopFilter in one instance created on the first getInstance call. registerFilter
 * replaces any earlier filter, and getMtopFilter returns null until one is registered.
 */
package com.milavan.mtop;

/**
 * @Description MtopManager
 */
public class MtopManager {

    private static MtopManager instance;

    /**
     * MtopManager初始化,获取单例
     */
    public static MtopManager getInstance(){

        if (instance==null){

            instance=new MtopManager();
        }

        return instance;
    }


    /**
     * Mtop请求统一拦截器
     */
    private MtopFilter mtopFilter;


    /**
     * 注册MtopFilter
     */
    public void registerFilter(MtopFilter filter){

        mtopFilter=filter;
    }

    public MtopFilter getMtopFilter() {
        return mtopFilter;
    }
}

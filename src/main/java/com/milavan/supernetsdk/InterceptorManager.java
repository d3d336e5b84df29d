/*
 * Holds the ordered interceptor chain that every task passes through. Interceptors run in list
 * order until one returns true. DaemonInterceptor is added first, and each registered interceptor
 * is inserted just before the last entry, so DaemonInterceptor stays at the end.
 */
package com.milavan.supernetsdk;

import java.util.ArrayList;
import java.util.List;

public class InterceptorManager {

    private static InterceptorManager instance;

    private  List<Interceptor> interceptorList = new ArrayList<>();

    private InterceptorManager() {
        init();
    }

    public static InterceptorManager getInstance(){
        if (null == instance){
            instance = new InterceptorManager();
        }
        return instance;
    }

    private void init(){
        //此处注意顺序
        interceptorList.add(new DaemonInterceptor());
    }

    public void registerInterceptor(Interceptor interceptor){
        //注册时，在最后一个之前插入
        interceptorList.add(interceptorList.size() - 1, interceptor);
    }

    public void doIntercept(CNTask tasks){
        // If no interceptor returns true, the loop ends without any of them claiming the task.
        for(Interceptor interceptor : interceptorList){
            if (interceptor.doIntercept(tasks)){
                break;
            }
        }
    }
}

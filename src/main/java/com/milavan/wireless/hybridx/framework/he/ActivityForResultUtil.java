package com.milavan.wireless.hybridx.framework.he;

import android.content.Intent;
import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

/**
 * activity result 处理工具
 * 用于处理处理容器的 onActivityResult 回调
 * 因为框架不同所以这里要替换 context
 */

public class ActivityForResultUtil {

    /**
     * Generated request codes fall in 1..65530 inclusive: nextInt(65530) gives 0..65529, the
     * modulo leaves it unchanged, and +1 shifts it up.
     */
    private static final int REQUEST_CODE_START = 1;
    private static final int REQUEST_CODE_END = 65530;

    /**
     * Maps each generated request code to the caller's own code and context. An entry is removed
     * only when its result arrives, so a launch whose result never comes keeps its entry.
     */
    private static Map<Integer,RequestBean> sRequestBeanMap = new LinkedHashMap<>();

    /**
     * 生成假的requestCode
     */
    private static int generateRequestCode() {
        int requestCode;
        Random random = new Random();
        do {
            // With all 65530 codes in use this loop would never end. It is redrawn until the code
            // is not already a pending key, so two launches in flight never share a code.
            requestCode = random.nextInt(REQUEST_CODE_END) % REQUEST_CODE_END + REQUEST_CODE_START;
        } while (sRequestBeanMap.containsKey(requestCode));
        return requestCode;
    }

    /**
     * 启动activity for result
     * 使用 context 的 startActivityForResult(Intent intent, int requestCode, Bundle options)
     * @param hybridContext 在他的 context 中启动
     * @param requestCode 真实的 requestCode
     * @param intent
     * @param options
     * @return 是否启动成功
     */
    public static boolean startActivityForResult(IHybridContext hybridContext, int requestCode, Intent intent, Bundle options) {
        // A null context, a context without an Activity, or a null intent returns false without
        // launching anything.
        if (hybridContext != null && hybridContext.getActivity() != null && intent != null) {
            try {
                // 生成一个假的requestCode , 处理了冲突，没有重复的
                int realRequestCode = generateRequestCode();
                // 用假的 requestCode 去启动
                hybridContext.getActivity().startActivityForResult(intent, realRequestCode, options);
                // 保存了 requestCode, hybridContext
                sRequestBeanMap.put(realRequestCode, new RequestBean(hybridContext, requestCode));
                // For example, if the caller passes 3 and 4711 is drawn, the Activity sees 4711
                // and the map stores 4711 -> (context, 3).
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 对 activity 的 onActivityResult 进行代理
     * 在你的 Activity 的 onActivityResult 方法中接入此方法
     */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // 从启动的时候的保存中直接取出来
        RequestBean requestBean = sRequestBeanMap.get(requestCode);
        // An unknown code returns false so the host Activity can handle the result itself.
        if (requestBean != null) {
            final IHybridContext hybridContext = requestBean.hybridContext;
            if (hybridContext != null) {
                // 回调时使用的 requestCode 是真实的而不是假的
                hybridContext.onActivityResult(requestBean.requestCode, resultCode, data, hybridContext);
            }
            // 处理完移除
            sRequestBeanMap.remove(requestCode);
            // Returns true even when the stored context was null, because the entry is still
            // consumed.
            return true;
        }
        return false;
    }

    /**
     * Pairs the context to call back with the request code the caller originally passed.
     */
    private static class RequestBean {
        public IHybridContext hybridContext;
        public int requestCode;

        public RequestBean(IHybridContext hybridContext, int requestCode) {
            this.hybridContext = hybridContext;
            this.requestCode = requestCode;
        }
    }
}

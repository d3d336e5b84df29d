/*
 * Builds dotted four-part tracking strings of the form a.b.c.d for pages and the actions on them.
 * The a part is a process-wide static that initSpmA replaces. The b part comes from the activity:
 * its ISpm name, then its IPage name, then its class simple name. The c part comes from an ISpm
 * context's getSpmC, else "0". The d part comes from a caller-supplied name, URL or class.
 * getCntSpm fixes c and d to "0". The getSpm overloads all end in getSpm(Context, String, String),
 * which returns a fully default string if anything throws.
 */
package com.milavan.bgx.spm;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

/**
 * 统计SPM
 * */
public class SpmManager {
    /**
     * Stands in for b or d when no usable name is found.
     */
    private static final String SPMB_DEFAULT = "unknow_spmb";
    /**
     * The d value for an http source that has no .htm in it.
     */
    private static final String SPMB_H5_UNKNOW = "spmb_h5_unknow";
    /**
     * spm的a段
     * */
    private static String SPMA = "a2d4t";


    /**
     * 设置应用生成spm的值
     * @param spmA
     * */
    public static void initSpmA(String spmA) {
        SPMA = spmA;
    }

    /**
     * ISpm is checked before IPage, so a class implementing both reports its ISpm name. An
     * exception from either getPageName also yields the default.
     */
    private static String getSpmB(Activity activity) {
        if (activity == null) {
            return SPMB_DEFAULT;
        }
        try {
            if (activity instanceof ISpm) {
                return ((ISpm) activity).getPageName();
            } else if (activity instanceof IPage) {
                return ((IPage) activity).getPageName();
            } else {
                return activity.getClass().getSimpleName();
            }
        } catch (Exception e) {
            return SPMB_DEFAULT;
        }
    }


    /**
     * Example: for a plain activity class OrderActivity, the result is the a part followed by
     * .OrderActivity.0.0. An empty page name becomes SPMB_DEFAULT.
     */
    public static String getCntSpm(Activity activity) {
        String spmB = getSpmB(activity);
        if (TextUtils.isEmpty(spmB)) {
            spmB = SPMB_DEFAULT;
        }
        return SPMA + "." + spmB + "." + "0" + "." + "0";

    }

    /**
     * Only a context implementing ISpm can supply c; a null or empty getSpmC result is replaced by
     * "0".
     */
    private static String getSpmc(Context context) {
        String spmc = "0";
        if (context instanceof ISpm) {
            spmc = ((ISpm) context).getSpmC();
        }
        if (!TextUtils.isEmpty(spmc)) {
            return spmc;
        } else {
            return "0";
        }
    }

    public static String getSpm(Context context, String spmDOrUrl) {
        String c = getSpmc(context);
        return getSpm(context,c, spmDOrUrl);
    }


    /**
     * The class simple name becomes d and is lowercased further on.
     */
    public static String getSpm(Context context, Class cls) {
        String c = getSpmc(context);
        return getSpm(context, c, cls.getSimpleName());
    }

    /**
     * 获取服务端log跟踪的唯一标识
     *
     * @param b
     */
    public static String getSpm(Context context, String c, String b) {
        String spmB;
        String spmD;
        try {
            spmB = SPMB_DEFAULT;
            // A context that is not an Activity keeps the default b, even when it implements ISpm.
            if (context instanceof Activity) {
                Activity model = (Activity) context;
                spmB = getSpmB(model);
            }

            if (TextUtils.isEmpty(b)) {
                spmD = SPMB_DEFAULT;
            } else {
                // Lowercasing applies to every source, including plain names and class names.
                b = b.toLowerCase();
                if (b.startsWith("http")) {
                    //这里把 b告诉服务端的一律转小写简化避免大小写online和本地不一致
                    try {
                        // Example: an http value whose last path segment is page.htm loses
                        // everything from .htm on, then keeps the text from the last slash, so d
                        // is "/page" with its leading slash.
                        if (b.contains(".htm")) {
                            b = b.substring(0, b.indexOf(".htm"));
                            int lastIndex = b.lastIndexOf("/");
                            if (lastIndex >= 0) {
                                b = b.substring(lastIndex);
                            }
                            spmD = b;
                        } else {
                            spmD = SPMB_H5_UNKNOW;
                        }
                    } catch (Exception e) {
                        spmD = SPMB_H5_UNKNOW;
                    }
                } else {
                    // Example: "detail?id=3" gives d "detail".
                    if (b.contains("?")) {
                        spmD = b.substring(0, b.indexOf("?"));
                    } else {
                        spmD = b;
                    }
                }
            }
            return SPMA + "." + spmB + "." + c + "." + spmD;
        } catch (Exception e) {
            // Any failure yields the a part with default b, c "0" and d "0".
            return SPMA + "." + SPMB_DEFAULT + "." + "0" + "." + "0";
        }
    }

    public static String getSpm(Context context, String c, Class cls) {
        return getSpm(context, c, cls.getSimpleName());
    }

}

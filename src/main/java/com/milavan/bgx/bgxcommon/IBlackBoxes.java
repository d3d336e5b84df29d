/*
 * Contract for a black-box store reached through AbsConfig. It covers static values that can only
 * be read, a dynamic key-value store with get, put and remove, app keys looked up by index, and
 * signing of request strings.
 */
package com.milavan.bgx.bgxcommon;

import java.util.TreeMap;

// 黑盒接口
public interface IBlackBoxes {
    public static final String IMG_AUTH_CODIBlackBoxesE = "0d18";
    public  String getAppKeyByIndex(int index);
    /*
     * 获取静态黑盒中的key值
     */
    public  String getStaticExtraData(String key);
    /*
     * 获取动态黑盒中的key值
     */
    public  String daynamicGetString(String key);
    /*
     * 添加或更新动态黑盒中的key值
     */
    public  int daynamicPutString(String key, String value);
    /*
     * 移除动态黑盒中的key值
     */
    public  void daynamicRemoveString(String key);
    /*
     * 获取加密信息
     * @params signString: 签名源字符串
     * @params sortedParams: 签名源字符串中包含key和请求内容的请求参数
     * @return 加密签名信息，返回空为签名失败
     */
    public  String sign(String signString, TreeMap<String, String> sortedParams);

}

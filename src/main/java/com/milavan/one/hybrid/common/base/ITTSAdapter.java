package com.milavan.one.hybrid.common.base;

/**
 * <ul>
 * <li/>定义文字转音频的接口标准
 * </ul>
 */
public interface ITTSAdapter {

    /**
     * 文字转语音
     *
     * @param text 文字
     */
    void readText(String text);

    /**
     * 按指定参数文字转语音
     *
     * @param text   文字
     * @param voice  声音类型
     * @param speed  语速
     * @param pitch  语调
     * @param volume 音量
     */
    void readText(String text, String voice, int speed, int pitch,
                  int volume);

    /**
     * 释放资源
     */
    void release();

}

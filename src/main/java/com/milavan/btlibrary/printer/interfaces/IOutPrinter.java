package com.milavan.btlibrary.printer.interfaces;

import android.graphics.Bitmap;

import com.milavan.btlibrary.ble.listener.PrintListener;

public interface IOutPrinter {

    /**
     * Style flags are separate bits and can be OR-ed together. For example, BOLD | UNDERLINE = 5.
     */
    int STYLE_NO = 0;
    int STYLE_BOLD = 0X01;
    int STYLE_ITALIC = 0X02;
    int STYLE_UNDERLINE = 0X04;

    /**
     * Values for the color parameters of the draw methods.
     */
    int CNC_BLUETOOTH_PRINT_COLOR_BLACK = 0x00;
    int CNC_BLUETOOTH_PRINT_COLOR_WHITE = 0x01;

    //===========初始化信息
    void setDevInfo(String name, String address);
    /**
     * Return the values given to setDevInfo.
     */
    String getName();
    String getAddress();

    /**
     *准备任务，打印之前使用
     */
    void prepare();

    /**
     * 直接写 指令
     */
    void print(byte[] cmd, int offset, int length);

    /**
     *
     * 设置打印页面参数
     * @param label_width_mm 标签宽度 单位 毫米
     * @param label_height_mm 标签高度 单位 毫米
     * @param corvert 是否为 竖直方向打印 0 ，1, 2
     */
    void setPage(int label_width_mm, int label_height_mm, int corvert);

    /**
     * @param color 颜色
     * @param left 左
     * @param top 上
     * @param right 右
     * @param bottom 下
     * @param width 线宽
     */
    void drawRect(int color, int left, int top, int right, int bottom, int width);

    /**
     * @param content 文字内容
     * @param x,y 坐标
     * @param color 颜色
     * @param fontSize 字体大小
     * @param style 样式
     * @param corvert 旋转角度 (顺时针)
     */
    void drawText(String content, int x, int y, int color, int fontSize, int style, int corvert);

    /**
     * @param color 颜色
     * @param x,y,x1,y1 坐标
     * @param width 线宽
     */
    void drawLine(int color, int x, int y, int x1, int y1, int width);

    /**
     *
     * @param content 内容
     * @param x,y,width,height 坐标和 大小
     * @param readable 文字是否可读
     * @param corvert 旋转角度 (顺时针)
     */
    void drawBarCode(String content, int x, int y, int width, int height, int readable, int corvert);

    /**
     * 画一个实心矩形
     * @param color 反转颜色 {@link #CNC_BLUETOOTH_PRINT_COLOR_WHITE} 白色 is {@link #CNC_BLUETOOTH_PRINT_COLOR_BLACK} 黑色
     * @param left,bottom,right,top 大小和坐标
     */
    void drawRectFill(int color, int left, int bottom, int right, int top);
    /**
     * @param color 反转颜色 {@link #CNC_BLUETOOTH_PRINT_COLOR_WHITE} 白色 is {@link #CNC_BLUETOOTH_PRINT_COLOR_BLACK} 黑色
     * @param x,y,x1,y1 起始坐标 结束坐标
     * @param width 虚线宽度
     * @param intervalLen 虚线之间空白距离
     * @param lineLen 虚线长度
     */
    void drawDashLine(int color, int x, int y, int x1, int y1, int width, int lineLen, int intervalLen);

    /**
     * 打印一个二维码
     * @param content 二维码内容
     * @param x,y 坐标
     * @param cellwidth 每个像素的宽度
     * @param color 颜色
     * @param corlvl 纠错级别
     * @param corvert 打印方向和角度
     */
    void drawQRCode(String content, int x, int y, int cellwidth, int color, int corlvl, int corvert);

    /**
     * 打印一个位图 默认 原图打印
     * @param bmp 图像
     * @param x,y 坐标
     */
    void drawImage(Bitmap bmp, int x, int y);

    /**
     * 按照指定大小输出位图
     * @param bmp 图像
     * @param x,y 坐标
     * @param width 输出大小
     * @param height 输出大小
     */
    void drawImage(Bitmap bmp, int x, int y, int width, int height);

    /**
     * 向下跳到标签开始处
     */
    void feedToNextLabel();

    /**
     * 打印
     */
    void print();

    /**
     * 设置打印机的打印状态监听
     */
    void setPrintListener(PrintListener listener);

}

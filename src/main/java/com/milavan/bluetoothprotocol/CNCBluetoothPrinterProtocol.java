package com.milavan.bluetoothprotocol;

import android.graphics.Bitmap;

/**
 * Drawing calls fill a page set up by setPage; the print or feed calls then output it.
 */
public interface CNCBluetoothPrinterProtocol {

    //图形垂直和文字向右的指定定义
    int ORIENTATION_PORTRAIT = 0;  //垂直，文字向右
    /**
     * Orientation values 0 to 3 are passed as the orientation argument of setPage and the draw
     * calls.
     */
    int ORIENTATION_PORTRAIT_UPSIDE_DOWN = 1;  //垂直旋转180度，文字向右
    int ORIENTATION_LANDSCAPE_LEFT = 2;  //垂直向左旋转90度，文字向右
    int Orientation_Landscape_Right = 3;  //垂直向右旋转90度，文字向右

    //字体样式定义
    int STYLE_NO = 0x00;        //正常字体
    /**
     * Style values are single bits, so they can be combined with OR; for example bold plus
     * underline is 0x01 | 0x04 = 0x05.
     */
    int STYLE_BOLD = 0x01;      //加粗字体
    int STYLE_ITALIC = 0x02;    //倾斜字体
    int STYLE_UNDERLINE = 0x04; //字体下划线

    //打印机的状态定义
    int STATUS_OK = 0x00;           //正常
    /**
     * Status values are also single bits, so several can be set at once; for example 0x03 means
     * the cover is open and there is no paper.
     */
    int STATUS_COVER_OPENED = 0x01; //打印机盖子打开
    int STATUS_NOPAPER = 0x02;      //无纸
    int STATUS_BATTERY_LOW = 0x04;  //电量过低
    int STATUS_OVER_HEATING = 0x08; //打印头已经过热，或者无法检测打印头温度
    int STATUS_PRINTING = 0x10;     //打印机正在打印

    /**
     * onPrintFail receives the status bitmask defined above.
     */
    interface PrintCallback {
        /**
         * 打印成功回调
         * */
        void onPrintSuccess();

        /**
         * 打印失败回调
         * */
        void onPrintFail(int printerStatus);
    }
//指定打印的颜色， 黑色或者白色
    int CNC_BLUETOOTH_PRINT_COLOR_BLACK = 0; //黑色
    /**
     * Color values used by the line, rectangle and dash-line calls.
     */
    int CNC_BLUETOOTH_PRINT_COLOR_WHITE = 1; //白色

    /**
     * 设置打印的显示参数， 方向， 横屏或者竖屏，最好不要改
     * @param orientation， 建议页面数据宽度为720 * 240
     * 将页面数据按照orientation 参数内存方向设置，
     * 最佳建议是传 CNCBluetoothPrinterProtocol.ORIENTATION_PORTRAIT 值，即竖屏
     * */
    void setPage(int width, int height, int orientation);


    /**
     * 打印条码数据, 文字按照从左向右排列
     * @param x 打印数据的起始位置x坐标
     * @param y 打印数据的起始位置y坐标
     * @param width 此参数无用，可以随便填
     * @param height 此参数无用，可以随便填
     * @param code 合法的条码code 数据
     * @param orientation 图像旋转方向，目前支持竖屏和横屏， 最好指定为竖屏，对方可以直接打印而不需要更改方向
     * @param style， 字体样式
     * */
    void drawBarCode(String code, int x, int y, int width, int height, int orientation, int style);


    /**
     * Printable width of the device, for laying out coordinates.
     */
    int getPrintWidth();


    /**
     * stepLength is the drawn length and spaceLength is the gap that follows, repeated from the
     * start point to the end point.
     */
    void drawDashLine(int startX, int startY, int endX, int endY, int stepLength,
        int spaceLength, int lineWidth, int color);


    /**
     * 打印二维码数据, 文字按照从左向右排列
     * @param x 打印数据的起始位置x坐标
     * @param y 打印数据的起始位置y坐标
     * @param width 此参数无用，可以随便填
     * @param height 此参数无用，可以随便填
     * @param code 合法的二维码code 数据
     * @param orientation 图像旋转方向，目前支持竖屏和横屏， 最好指定为竖屏，对方可以直接打印而不需要更改方向
     * @param style， 字体样式
     * */
    void drawQRCode(String code, int x, int y, int width, int height, int orientation, int style);


    /**
     * 打印文字， 文字按照从左向右排列
     * @param x 打印数据的起始位置x坐标
     * @param y 打印数据的起始位置y坐标
     * @param width 此参数无用，可以随便填
     * @param height 此参数无用，可以随便填
     * @param text 要打印的文字
     * @param orientation 图像旋转方向，目前支持竖屏和横屏， 最好指定为竖屏，对方可以直接打印而不需要更改方向
     * @param style， 字体样式
     * */
    void drawText(String text, int x, int y, int width, int height, int orientation, int style);

    /**
     * 打印直线
     * @param startX 起始坐标x
     * @param startY 起始坐标y
     * @param endX  终点坐标x
     * @param endY  终点坐标y
     * @param lineWidth  画笔的宽度
     * @param color  颜色
     * */
    void drawLine(int startX, int startY, int endX, int endY, int lineWidth, int color);


    /**
     * 打印长方形
     * @param startX 起始坐标x
     * @param startY 起始坐标y
     * @param endX  终点坐标x
     * @param endY  终点坐标y
     * @param lineWidth  画笔的宽度
     * @param color  颜色
     * */
    void drawRect(int startX, int startY, int endX, int endY, int lineWidth, int color);


    /**
     * 填充长方形
     * @param startX 起始坐标x
     * @param startY 起始坐标y
     * @param endX  终点坐标x
     * @param endY  终点坐标y
     * @param color  颜色
     * */
    void drawRectFill(int startX, int startY, int endX, int endY, int color);


    /**
     * 打印图片数据，任何转成位图的图片均可
     * @param bitmap 图片数据
     * @param startX 起点坐标x
     * @param startY 起点坐标y
     *
     * */
    void drawImage(Bitmap bitmap, int startX, int startY);


    /**
     * 打印图片数据，任何转成位图的图片均可
     * @param bitmap 图片数据
     * @param startX 起点坐标x
     * @param startY 起点坐标y
     * @param width 图片宽度
     * @param height 图片高度
     *
     * **/
    void drawImage(Bitmap bitmap, int startX, int startY, int width, int height);


    /**
     * 打印并退纸， 此接口必须在 {@link #setPage(int, int, int)}
     * 之后使用
     * */
    void printAndFeed(PrintCallback callback);

    /**
     * 打印不退纸， 此接口必须在 {@link #setPage(int, int, int)}
     * 之后使用
     * */
    void print(PrintCallback callback);

    /**
     * 退纸到下一张， 此接口必须在 {@link #setPage(int, int, int)}
     * 之后使用
     * */
    void feedToNextLabel();

}

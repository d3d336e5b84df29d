/*
 * Translates drawing calls into binary label-printer commands and sends them through the write and
 * read methods inherited from AbsPrinter. Each draw method fills a fixed-size header that starts
 * with 0x1A, a command character and a flag byte, followed by 16-bit parameters sent low byte
 * first. Text, barcode and QR commands then send GBK content and a 0x00 terminator. Images are
 * converted in this class into one bit per pixel by grayscale threshold and sent in bands of at
 * most 10 rows. print sends closing commands, reads the reply and reports cover-open, no-paper or
 * success to the inherited listener.
 */
package com.milavan.btlibrary.printer;

import android.bluetooth.BluetoothSocket;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.milavan.btlibrary.util.CollectionUtils;

public class JqPrinterV1 extends AbsPrinter {
    /**
     * Bit masks over the first reply byte; resolve tests only the cover-open and no-paper masks.
     */
    private static final int STATE_BATTERYLOW_UNMASK = 0x04;    // 电量不足
    private static final int STATE_COVEROPEN_UNMASK = 0x10;     // 封盖打开
    private static final int STATE_NOPAPER_UNMASK = 0x01;       // 缺纸
    private static final int STATE_OVERHEAT_UNMASK = 0x02;      // 过热保护
    private static final int STATE_PRINTING_UNMASK = 0x08;      // 正在打印

    public JqPrinterV1(BluetoothSocket bluetoothSocket) {
        super(bluetoothSocket);
    }

    // -----------------------------------------------公共API---------------------------------------

    /**
     * 设置打印页面
     */
    @Override
    public void setPage(int width, int height, int printingMode) {
        // Page header: origin fixed at 0, 0, then width and height as low-byte-first pairs (384
        // becomes 0x80, 0x01), and a final byte that is 1 only when printingMode is 2.
        byte[] args = new byte[12];

        args[0] = 0x1A;
        args[1] = '[';
        args[2] = 1;

        args[3] = (byte) (0 & 0xff);
        args[4] = (byte) (0 >> 8 & 0xff);

        args[5] = (byte) (0 & 0xff);
        args[6] = (byte) (0 >> 8 & 0xff);

        // Only the low 16 bits survive, so a width of 70000 would be sent as 4464.
        args[7] = (byte) (width & 0xff);
        args[8] = (byte) (width >> 8 & 0xff);

        args[9] = (byte) (height & 0xff);
        args[10] = (byte) (height >> 8 & 0xff);

        args[11] = (byte) (printingMode == 2 ? 1 : 0);

        write(args);
    }


    /**
     * 打印文本
     *
     * @param text          文本打印内容
     * @param x             文字x坐标
     * @param y             文字y坐标
     * @param alignType     文本对齐方式  1：右对齐
     * @param charsize      文字大小
     * @param charstyle     字体样式  1：加粗；4：下划线
     * @param rotateDegrees 旋转角度
     */
    @Override
    public void drawText(String text, int x, int y, int alignType, int charsize, int charstyle, int rotateDegrees) {
        // Null or empty text returns before any header is sent.
        if (TextUtils.isEmpty(text)) { // 内容判空
            return;
        }

        byte[] args = new byte[11];
        // Negative coordinates drop the call; the check runs on the caller's values, before the
        // rotation shifts below.
        if (x < 0 || y < 0) {
            return;
        }

        // Maps caller flags to the style word: charstyle bit 1 becomes 0x01, charstyle bit 4
        // becomes 0x02, and alignType 1 sets 0x04; other charstyle bits are ignored.
        int style = 0;
        if ((charstyle & 1) != 0) {
            style |= 0x01;
        }
        if ((charstyle & 4) != 0) {
            style |= 0x02;
        }
        if (alignType == 1) {
            style |= 0x04;
        }


        // Rotation sets bits 4-5 and moves the anchor back by one charsize; angles other than 90,
        // 180 and 270 add nothing. Example: charstyle 5, alignType 1 and 180 degrees give 0x27,
        // and x 50, y 80 with charsize 24 become 26, 56.
        switch (rotateDegrees) {
            case 0:    // 0
            {
                style |= 0x00;
            }
            break;
            case 90: //90
            {
                style |= 0x30;
                y -= charsize;
            }
            break;
            case 180:    //180
            {
                style |= 0x20;
                x -= charsize;
                y -= charsize;
            }
            break;
            case 270:    //270
            {
                style |= 0x10;
                x -= charsize;
            }
            break;
        }

        // Style never exceeds 0x37, so the high style byte is always 0.
        int functionID = 0;
        functionID |= style;

        args[0] = 0x1A;
        args[1] = 'T';
        args[2] = 1;
        //x
        args[3] = (byte) (x & 0xff);
        args[4] = (byte) (x >> 8 & 0xff);
        //y
        args[5] = (byte) (y & 0xff);
        args[6] = (byte) (y >> 8 & 0xff);
        //charsize
        args[7] = (byte) (charsize & 0xff);
        args[8] = (byte) (charsize >> 8 & 0xff);
        //style
        args[9] = (byte) (functionID & 0xff);
        args[10] = (byte) (functionID >> 8 & 0xff);

        write(args);
        //print text
        if (write(text, "GBK")) {
            this.writeNULL();
        }

    }


    /**
     * 打印直线
     *
     * @param startX    直线起始X坐标
     * @param startY    直线起始Y坐标
     * @param endX      直线结束X坐标
     * @param endY      直线结束Y坐标
     * @param lineWidth 线条的宽度
     */
    @Override
    public void drawLine(int color, int startX, int startY, int endX, int endY, int lineWidth) {
        // Line header: both endpoints and the width as low-byte-first pairs, then one color byte
        // from getByteColor.
        byte[] lineArgs = new byte[14];
        lineArgs[0] = 0x1A;
        lineArgs[1] = '\\';
        lineArgs[2] = 1;

        //x1
        lineArgs[3] = (byte) (startX & 0xff);
        lineArgs[4] = (byte) (startX >> 8 & 0xff);
        //y1
        lineArgs[5] = (byte) (startY & 0xff);
        lineArgs[6] = (byte) (startY >> 8 & 0xff);

        //x2
        lineArgs[7] = (byte) (endX & 0xff);
        lineArgs[8] = (byte) (endX >> 8 & 0xff);
        //y2
        lineArgs[9] = (byte) (endY & 0xff);
        lineArgs[10] = (byte) (endY >> 8 & 0xff);

        //width
        lineArgs[11] = (byte) (lineWidth & 0xff);
        lineArgs[12] = (byte) (lineWidth >> 8 & 0xff);

        //color
        lineArgs[13] = getByteColor(color);

        write(lineArgs);


    }


    /**
     * 打印条形码
     *
     * @param text          条形码内容
     * @param x             条形码左上角坐标X
     * @param y             条形码左上角坐标Y
     * @param barcodetype   条形码类型
     * @param width         条形码单元宽度
     * @param height        条形码的高度
     * @param rotateDegrees 确定条码的旋转角度
     */
    @Override
    public void drawBarCode(String text, int x, int y, int barcodetype, int width, int height, int rotateDegrees) {
        if (TextUtils.isEmpty(text)) { // 内容判空处理
            return;
        }

        // Arguments land in _1D_barcode_base in this order: 73 as codeSystem, barcodetype as its
        // width, width + 1 as its height, and the code from getByteRotation.
        _1D_barcode_base(x, y, 73, barcodetype, width + 1, getByteRotation(rotateDegrees), text);
    }


    /**
     * 条码基础逻辑
     *
     * @param x          起始x
     * @param y          起始y
     * @param codeSystem 编码系统
     * @param width      单元宽度
     * @param height     高度
     * @param rotation   角度
     * @param content    内容
     */
    private void _1D_barcode_base(int x, int y, int codeSystem, int width, int height, int rotation, String content) {
        // Width takes two bytes but height and rotation one each, so a height above 255 keeps only
        // its low 8 bits.
        byte[] bleInfoData = new byte[12];
        bleInfoData[0] = 0x1A;
        bleInfoData[1] = '0';
        bleInfoData[2] = 0;
        bleInfoData[3] = (byte) (x & 0xff);
        bleInfoData[4] = (byte) (x >> 8 & 0xff);
        bleInfoData[5] = (byte) (y & 0xff);
        bleInfoData[6] = (byte) (y >> 8 & 0xff);
        //code system
        bleInfoData[7] = (byte) (codeSystem & 0xff);
        bleInfoData[8] = (byte) (width & 0xff);
        bleInfoData[9] = (byte) (width >> 8 & 0xff);

        bleInfoData[10] = (byte) (height & 0xff);
        bleInfoData[11] = (byte) (rotation & 0xff);


        write(bleInfoData);
        //print barcode data
        if (write(content, "GBK")) {
            this.writeNULL();
        }

    }


    /**
     * 打印矩形框
     *
     * @param startX    左上角的横坐标
     * @param startY    左上角的纵坐标
     * @param endX      右下角的横坐标
     * @param endY      右下角的纵坐标
     * @param lineWidth 线条的宽度
     */
    @Override
    public void drawRect(int color, int startX, int startY, int endX, int endY, int lineWidth) {
        // Same 14-byte layout as drawLine under the '&' command, with the two points read as
        // opposite corners.
        byte[] rectArgs = new byte[14];
        rectArgs[0] = 0x1A;
        rectArgs[1] = '&';
        rectArgs[2] = 1;

        //x1
        rectArgs[3] = (byte) (startX & 0xff);
        rectArgs[4] = (byte) (startX >> 8 & 0xff);
        //y1
        rectArgs[5] = (byte) (startY & 0xff);
        rectArgs[6] = (byte) (startY >> 8 & 0xff);

        //x2
        rectArgs[7] = (byte) (endX & 0xff);
        rectArgs[8] = (byte) (endX >> 8 & 0xff);
        //y2
        rectArgs[9] = (byte) (endY & 0xff);
        rectArgs[10] = (byte) (endY >> 8 & 0xff);

        //width
        rectArgs[11] = (byte) (lineWidth & 0xff);
        rectArgs[12] = (byte) (lineWidth >> 8 & 0xff);

        //color
        rectArgs[13] = getByteColor(color);

        write(rectArgs);

    }

    /**
     * 绘制填充矩形
     *
     * @param x      左上角的横坐标
     * @param y      左上角的纵坐标
     * @param width  矩形宽度
     * @param height 矩形高度
     */
    @Override
    public void drawRectFill(int color, int x, int y, int width, int height) {
        // Corner, width and height as low-byte-first pairs and a trailing color byte; the flag
        // byte here is 0.
        byte[] cmd = new byte[12];

        cmd[0] = 0x1A;
        cmd[1] = '*';
        cmd[2] = 0;
        // x
        cmd[3] = (byte) (x & 0xff);
        cmd[4] = (byte) (x >> 8 & 0xff);
        // y
        cmd[5] = (byte) (y & 0xff);
        cmd[6] = (byte) (y >> 8 & 0xff);
        // width
        cmd[7] = (byte) (width & 0xff);
        cmd[8] = (byte) (width >> 8 & 0xff);
        // height
        cmd[9] = (byte) (height & 0xff);
        cmd[10] = (byte) (height >> 8 & 0xff);
        // color
        cmd[11] = getByteColor(color);

        write(cmd);

    }

    /**
     * 绘制虚线（以实线代替）
     */
    @Override
    public void drawDashLine(int color, int startX, int startY, int endX, int endY, int lineWidth, int solidLineLen,
                             int spacingLineLen) {
        // The dash lengths are not sent; a solid line with the same ends, width and color is
        // drawn.
        drawLine(color, startX, startY, endX, endY, lineWidth);
    }


    /**
     * 打印二维码
     *
     * @param text          二维码内容
     * @param x             二维码左上角坐标X
     * @param y             二维码左上角坐标Y
     * @param unitWidth     二维码每个单元格的宽度
     * @param correctLevel  二维码纠错等级
     * @param maskNum       指定二维码的掩模样式
     * @param rotateDegrees 确定二维码的旋转角度
     */
    @Override
    public void drawQRCode(String text, int x, int y, int unitWidth, int correctLevel, int maskNum, int rotateDegrees) {
        // Empty text or a unit width below 1 returns before anything is sent.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (unitWidth < 1) {
            return;
        }
        // Error level, mask and unit width are single bytes, so a unit width of 256 would be sent
        // as 0.
        byte[] bleInfoData = new byte[11];

        bleInfoData[0] = 0x1A;
        bleInfoData[1] = '1';
        bleInfoData[2] = 0;
        bleInfoData[3] = (byte) (correctLevel & 0xff);
        bleInfoData[4] = (byte) (maskNum & 0xff);
        bleInfoData[5] = (byte) (x & 0xff);
        bleInfoData[6] = (byte) (x >> 8 & 0xff);
        bleInfoData[7] = (byte) (y & 0xff);
        bleInfoData[8] = (byte) (y >> 8 & 0xff);
        bleInfoData[9] = (byte) (unitWidth & 0xff);

        // rotation
        bleInfoData[10] = getByteRotation(rotateDegrees);

        write(bleInfoData);
        // print QR code
        if (write(text, "GBK")) {
            this.writeNULL();
        }
    }

    /**
     * 打印图片
     *
     * @param bitmap 图片资源
     * @param x      起始x坐标
     * @param y      起始y坐标
     */
    @Override
    public void drawImage(Bitmap bitmap, int x, int y) {
        // Pixels darker than gray 128 print; the output length always matches the row-size check
        // in imageBase, so the image is not rejected there.
        byte[] data = CovertImageHorizontal(bitmap, 128);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        imageBase(x, y, width, height, data, false, 0, 0, 0);

    }

    //产品打印图片中 编码 程序
    public byte[] CovertImageHorizontal(Bitmap image, int threshold) {
        int bitWidth = image.getWidth();
        int bitHeight = image.getHeight();

        // Bytes per row, rounded up to whole bytes: width 100 gives 13, with the last byte holding
        // only 4 pixels.
        int paintWidth = (bitWidth - 1) / 8 + 1;

        byte[] freeBitMap0 = new byte[paintWidth * bitHeight];
        for (int i = 0; i < freeBitMap0.length; i++) {
            freeBitMap0[i] = 0;
        }
        int idxFreeBitMap = 0;
        // Bytes fill row by row, so row y starts at index y * paintWidth, which is the layout
        // imageBase slices into 10-row bands.
        for (int y = 0; y < bitHeight; y++) {
            for (int x8 = 0; x8 < paintWidth; x8++) {
                for (int k = 0; k < 8; k++) {
                    int x = x8 * 8 + k;
                    // Padding bits past the bitmap width stay 0 and so print as white.
                    if (x >= bitWidth) {
                        break;
                    }
                    int gray = image.getPixel(x, y);
                    if (PixelIsBlack(gray, threshold)) {
                        // Pixel x8 * 8 + k sets bit k, so the leftmost pixel of each group is the
                        // lowest bit: black pixels at k = 0 and k = 3 give 0x09.
                        freeBitMap0[idxFreeBitMap] |= 1 << (k);
                    }
                }
                idxFreeBitMap++;
            }
        }

        return freeBitMap0;
    }


    private boolean PixelIsBlack(int color, int threshold) {
        // Alpha is ignored, so a fully transparent pixel with black RGB (0x00000000) counts as
        // black.
        int red = (color & 0xff0000) >> 16;
        int green = (color & 0xff00) >> 8;
        int blue = color & 0xff;

        // Weighted luminance, truncated toward zero: pure red 0xFFFF0000 gives 255 * 0.299 = 76.2,
        // so 76, which is below 128 and prints black.
        int gray = (int) (red * 0.299 + green * 0.587 + blue * 0.114);
        return (gray < threshold);
    }

    /**
     * 图片基础逻辑，按每次最多10行分段发送
     *
     * @param binData  图片数据
     * @param isZebra  颜色是否进行反转，即原图像中1（0xFF）表示黑，0（0x00）表示白，如果设置为true，则1（0xFF）表示白，0（0x00）表示黑
     * @param rotation 打印图形的旋转方向 0-3
     * @param zoomY    y轴缩放倍数 如果等于0 说明不进行缩放
     * @param zoomX    x轴缩放倍数 如果等于0 说明不进行缩放
     */
    private boolean imageBase(int x, int y, int width, int height, byte[] binData, boolean isZebra, int rotation, int zoomY, int zoomX) {
        // 做校验，无效则返回
        if (width < 0 || height < 0) {
            return false;
        }

        // Bytes per row, rounded up: width 100 gives 99 / 8 + 1 = 13, and the data must be exactly
        // 13 * height bytes or the whole image is rejected.
        int rowes = (width - 1) / 8 + 1;
        if (rowes * height != binData.length) {
            return false;
        }


        // Packs isZebra into bit 0, rotation into bits 1-2 and zoomY into bits 8-11; zoomX is
        // shifted by 14, so only its two low bits reach bits 14-15. Example: rotation 2 and zoomY
        // 1 give 0x0104.
        short functionID = 0;
        functionID |= (isZebra ? 0x0001 : 0x0000) |
                ((rotation << 1) & 0x0006) |
                ((zoomY << 8) & 0x0f00) |
                ((zoomX << 14) & 0xf000);

        // Fixed fields are set once; position (bytes 3-6) and row count (bytes 9-10) are refilled
        // for each band.
        byte[] bleInfoData = new byte[13];
        bleInfoData[0] = 0x1A;
        bleInfoData[1] = '!';
        bleInfoData[2] = 1;
        bleInfoData[7] = (byte) (width & 0xff);
        bleInfoData[8] = (byte) (width >> 8 & 0xff);
        bleInfoData[11] = (byte) (functionID & 0xff);
        bleInfoData[12] = (byte) (functionID >> 8 & 0xff);


        int beginI = 0;
        // Sends full 10-row bands while more than 10 rows remain, then the rest. Example: height
        // 25 at 13 bytes per row sends rows 0-9, rows 10-19, then 5 rows from offset 260 with
        // length 65. Height 0 still sends one header with a count of 0.
        while (true) {
            //x
            bleInfoData[3] = (byte) (x & 0xff);
            bleInfoData[4] = (byte) (x >> 8 & 0xff);
            //y
            bleInfoData[5] = (byte) (y & 0xff);
            bleInfoData[6] = (byte) (y >> 8 & 0xff);
            // Position is written before this test, so the final band also carries the advanced
            // origin.
            if (height <= 10) {
                break;
            }
            // 每段10行
            bleInfoData[9] = (byte) 10;
            bleInfoData[10] = (byte) 0;
            //write header data
            write(bleInfoData);
            //write data
            write(binData, beginI * rowes, 10 * rowes);
            // The origin advances 10 rows times (zoom + 1) along the rotation direction; values
            // outside 0-3 leave it unchanged between bands.
            switch (rotation) {
                case 0:
                    y += 10 * (zoomY + 1);
                    break;
                case 1:
                    x -= 10 * (zoomX + 1);
                    break;
                case 2:
                    y -= 10 * (zoomY + 1);
                    break;
                case 3:
                    x += 10 * (zoomX + 1);
                    break;
            }
            beginI += 10;
            height -= 10;
        }
        // 剩余行
        bleInfoData[9] = (byte) (height & 0xff);
        bleInfoData[10] = (byte) (height >> 8 & 0xff);
        write(bleInfoData);
        write(binData, beginI * rowes, height * rowes);
        return true;
    }


    /**
     * 缩放位图后打印
     *
     * @param bitmap 代表要获取的图像
     * @param width  代表要压缩缩放的图像宽度
     * @param height 代表要压缩缩放的图像高度
     */
    @Override
    public void drawImage(Bitmap bitmap, int x, int y, int width, int height) {
        // Scales with filtering first, so the header carries the scaled width and height.
        Bitmap temp = Bitmap.createScaledBitmap(bitmap, width, height, true);
        drawImage(temp, x, y);


    }

    // 接收打印机打印完成后反馈
    private void callback() {
        // Requests 10 bytes of reply; when CollectionUtils.isEmpty reports it empty, the listener
        // gets neither success nor failure.
        byte[] data = read(10);
        if (CollectionUtils.isEmpty(data)) {
            return;
        }
        resolve(data);
    }


    /**
     * 打印
     */
    @Override
    public void print() {
        // Sends four 3-byte commands in this order through one reused array, the last being 0x10
        // 0x04 0x05, then reads the reply through callback.
        byte[] list = new byte[]{0x1A, 0x5D, 0x00};
        write(list);
        list[0] = 0x1A;
        list[1] = 0x4f;
        list[2] = 0x00;
        write(list);
        list[0] = 0x1A;
        list[1] = 0x0C;
        list[2] = 0x00;
        write(list);


        list[0] = 0x10;
        list[1] = 0x04;
        list[2] = 0x05;
        write(list);

        callback();
    }


    /**
     * 打印
     */
    @Override
    public void print(byte[] data, int start, int length) {
        // Pre-built bytes go out unchanged, followed by the same status read as print().
        write(data, start, length);
        callback();
    }


    /**
     * Only the first byte is tested, and cover-open wins: a byte with both 0x10 and 0x01 reports
     * 1. Any other value, including battery-low or overheat bits alone, reports success.
     */
    private void resolve(byte[] bleInfoData) {
        int printError;
        if ((bleInfoData[0] & STATE_COVEROPEN_UNMASK) != 0) { // 开盖
            printError = 1;
            mPrintListener.onPrintFail(printError);
        } else if ((bleInfoData[0] & STATE_NOPAPER_UNMASK) != 0) { // 缺纸
            printError = 2;
            mPrintListener.onPrintFail(printError);
        } else {
            mPrintListener.onPrintSuccess();
        }
    }

    @Override
    public void feedToNextLabel() {

    }

    /**
     * 打印NULL
     */
    public boolean writeNULL() {
        // Returns true regardless of what write does.
        byte buffer[] = new byte[]{0x00};
        write(buffer);
        return true;
    }

    /**
     * Color 1 becomes 0 and every other value becomes 1.
     */
    private byte getByteColor(int color) {
        return (byte) (color == 1 ? 0 : 1);
    }

    /**
     * Degrees become rotation codes: 90 gives 3, 180 gives 2, 270 gives 1, and 0 or any other
     * angle gives 0.
     */
    private byte getByteRotation(int rotation) {
        byte byteRotation = 0;
        switch (rotation) {
            case 90:
                byteRotation = 3;
                break;
            case 180:
                byteRotation = 2;
                break;
            case 270:
                byteRotation = 1;
                break;
        }
        return byteRotation;
    }
}

/*
 * Builds the command bytes for a label printer's text command language: page setup, lines, boxes,
 * text, one-dimensional barcodes, QR codes, bitmaps and the final print command. Each is returned
 * as GBK-encoded bytes for the caller to send. Most methods get the command text from LabelPrint
 * and, when logging is on, also write it to storage through IOUtils. The paper width in dots, set
 * by pageSetup, clips lines, boxes and text areas. The border thickness recorded by drawBorder
 * shifts the area drawText and its inverse bar, so pageSetup and drawBorder should come before the
 * drawing calls they affect, and print ends the job.
 */
package com.printer.sdk;

import android.content.Context;
import android.graphics.Bitmap;

import com.printer.sdk.PrinterConstants.LableFontSize;
import com.printer.sdk.PrinterConstants.LablePaperType;
import com.printer.sdk.PrinterConstants.PAlign;
import com.printer.sdk.PrinterConstants.PBarcodeType;
import com.printer.sdk.PrinterConstants.PRotate;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * 标签打印功能类 提供相应的标签打印机打印命令接口
 */
public class PrinterContext {
	private static String TAG = "dev";
	Context mContext;
	/**
	 * Every command string is encoded with this charset, so non-ASCII text in the content is
	 * emitted as GBK bytes.
	 */
	private static String CHARSETNAME = "gbk";
	/**
	 * Printable width in dots used for clipping; the default equals the value pageSetup picks for
	 * 80 mm paper.
	 */
	int paperWidth = 576;
	/**
	 * When true, every command is also written to storage as text and as bytes; isWriteLog() sets
	 * it, and nothing here clears it except writing the public field.
	 */
	public boolean isWriteLog = false;
	/**
	 * Border thickness from the last drawBorder call, read by the area drawText to keep text and
	 * the inverse bar inside the border; it stays zero until drawBorder runs.
	 */
	int mLineWidth = 0;

	public PrinterContext() {
	};

	/**
	 * 供外部调用，生成标签打印对象
	 * 
	 * @param context
	 * 
	 */
	public PrinterContext(Context context) {
		this.mContext = context;
	}

	/**
	 * 开启写字节流数据日志，默认关闭保存字节流数据日志
	 */
	public void isWriteLog() {
		this.isWriteLog = true;
	}

	public int getPaperWidth() {
		return paperWidth;
	}

	public void setPaperWidth(int printWidth) {
		this.paperWidth = printWidth;
	}

	/**
	 * 自检页打印
	 * 
	 */
	public byte[] selfPagePrint() throws UnsupportedEncodingException {
		// With logging on, the same text that is returned is written out first.
		if (isWriteLog) {
			IOUtils.writeStrToSD(mContext, "SELFTEST\r\n");
		}
		return "SELFTEST\r\n".getBytes(CHARSETNAME);
	}

	/**
	 * 设置纸张大小、高度、偏移量、
	 * 
	 * @param lableSize
	 * @param lableHeight
	 * @param lableGap
	 */
	public byte[] pageSetup(LablePaperType lableSize, int lableHeight,
			int lableGap) throws UnsupportedEncodingException {
		// Only the stored paper width is derived from the size; the emitted command carries just
		// the height and gap. A size outside these three cases keeps the current width.
		switch (lableSize) {
		case Size_58mm:
			setPaperWidth(384);
			break;
		case Size_80mm:
			setPaperWidth(576);
			break;
		case Size_100mm:
			setPaperWidth(724);
			break;
		default:
			break;
		}

		// With logging on, the command is logged as text and then as its GBK bytes, and each of
		// the three uses rebuilds it from LabelPrint.
		if (isWriteLog) {
			IOUtils.writeStrToSD(mContext, LabelPrint.label_set_page(
					lableHeight, lableGap, 0));
			IOUtils.writeStrToSD(mContext, LabelPrint.label_set_page(
					lableHeight, lableGap, 0).getBytes(CHARSETNAME));
		}
		return LabelPrint.label_set_page(lableHeight, lableGap, 0).getBytes(
				CHARSETNAME);
	}

	/**
	 * 画线
	 * 
	 * @param x
	 *            起始x坐标
	 * @param y
	 *            起始y坐标
	 * @param lineWidth
	 *            线长
	 * @param thickness
	 *            线粗
	 */
	public byte[] drawLine(int x, int y, int lineWidth, int lineHeight,
			int thickness, boolean isHorizontal)
			throws UnsupportedEncodingException {
		// Clips the length so the line ends at the paper edge: with x=100, lineHeight=500 and a
		// 576-dot paper it becomes 476. The clipped value is lineHeight, not lineWidth.
		int totalWidth = lineHeight + x;
		if (totalWidth > paperWidth) {
			lineHeight = paperWidth - x;
		}

		if (isWriteLog) {
			IOUtils.writeStrToSD(mContext, LabelPrint.label_put_lines(x, y,
					lineWidth, lineHeight, thickness, isHorizontal));
			IOUtils.writeStrToSD(mContext, LabelPrint.label_put_lines(x, y,
					lineWidth, lineHeight, thickness, isHorizontal).getBytes(
					CHARSETNAME));
		}
		return LabelPrint.label_put_lines(x, y, lineWidth, lineHeight,
				thickness, isHorizontal).getBytes(CHARSETNAME);
	}

	/**
	 * 画方框
	 * 
	 * @param margin
	 *            边框线宽(max:5)
	 * @param x
	 *            起始x坐标
	 * @param y
	 *            起始y坐标
	 * @param lineWidth spacing间距
	 * @param lineHeight lineHeight 行高
	 */
	public byte[] drawBorder(int margin, int x, int y, int lineWidth,
			int lineHeight) throws UnsupportedEncodingException {
		// The clip uses the margin as passed, before the reset below: lineWidth=580 and margin=2
		// on 576-dot paper give 574.
		int totalWidth = lineWidth + margin;

		if (totalWidth > paperWidth) {
			lineWidth = paperWidth - margin;
		}
		// A margin above 5 falls back to 1, not to 5; for example 8 becomes 1.
		if (margin > 5) {
			margin = 1;
		}
		// Recorded so the area drawText can treat it as the border thickness.
		mLineWidth = margin;
		if (isWriteLog) {
			IOUtils.writeStrToSD(mContext, LabelPrint.label_put_box(margin, x,
					y, lineWidth, lineHeight));
			IOUtils.writeStrToSD(mContext, LabelPrint.label_put_box(margin, x,
					y, lineWidth, lineHeight).getBytes(CHARSETNAME));
		}
		return LabelPrint.label_put_box(margin, x, y, lineWidth, lineHeight)
				.getBytes(CHARSETNAME);
	}

	/**
	 * 文本
	 * 
	 * @param x
	 *            起始x坐标
	 * @param y
	 *            起始y坐标
	 * @param content
	 *            打印的字符内容
	 * @param fontSize
	 *            字符大小
	 * @param orientation
	 *            旋转方向 0 不旋转 1 顺时针旋转90度
	 */
	public byte[] drawText(int x, int y, String content, LableFontSize fontSize,
			PRotate orientation, int narrow, int wide, int horizontal)
			throws UnsupportedEncodingException {
		// FontSize turns the enum into the font number and scale passed to the text command.
		LabelPrint.FontSize font = new LabelPrint.FontSize();
		font.getFontAndSize(fontSize);
		int textSize = font.getFont();
		int textWide = font.getSize();
		// Values outside 0 to 2 become 0.
		if (horizontal < 0 || horizontal > 2) {
			horizontal = 0;
		}
		if (isWriteLog) {
			IOUtils.writeStrToSD(mContext, LabelPrint.label_put_text(x, y,
					content, textSize, textWide, orientation, narrow, horizontal, wide));
			IOUtils.writeStrToSD(mContext, LabelPrint.label_put_text(x, y,
					content, textSize, textWide, orientation, narrow, horizontal, wide)
					.getBytes(CHARSETNAME));
		}
		return LabelPrint.label_put_text(x, y, content, textSize, textWide,
				orientation, narrow, horizontal, wide).getBytes(CHARSETNAME);
	}

	/**
	 * 打印一维条码
	 * 
	 * @param x 起始x坐标
	 * @param y 起始y坐标
	 * @param content
	 *            打印的字符内容
	 * @param type
	 *            条形码的类型
	 * @param width
	 *            窄条的宽度
	 * @param height
	 *            高度
	 * @param orientation
	 *            旋转方向 0 不旋转 1 顺时针旋转90度
	 */
	public byte[] drawBarCode(int x, int y, String content,
			PBarcodeType type, int width, int height, PRotate orientation)
			throws UnsupportedEncodingException {
		// Invalid input does not throw: the method logs and returns the encoded error text in
		// place of a command.
		if (x < 0 || y < 0 || (content == null || content.isEmpty()) || width < 0
				|| height <= 0) {
			XLog.e(TAG, "dev at PrinterInstance.java drawBarCode()参数异常");
			return "参数异常".getBytes(CHARSETNAME);
		}
		// Types not listed here, such as UPC_E, keep the CODE128 default in this overload.
		String typeValue = "128";
		switch (type) {
		case CODE128:
			typeValue = "128";
			break;
		case CODE39:
			typeValue = "39";
			break;
		case CODE93:
			typeValue = "93";
			break;
		case CODABAR:
			typeValue = "CODABAR";
			break;
		case JAN8_EAN8:
			typeValue = "EAN8";
			break;
		case JAN3_EAN13:
			typeValue = "EAN13";
			break;
		case UPC_A:
			typeValue = "UPCA";
			break;
		default:
			break;
		}
		// Every orientation other than Rotate_0 maps to 1.
		int orientationType = 1;
		if (orientation == PRotate.Rotate_0) {
			orientationType = 0;
		} 
		if (isWriteLog) {
			IOUtils.writeStrToSD(mContext, LabelPrint.label_put_barcode(x, y,
					content, typeValue, orientationType, width, height));
			IOUtils.writeStrToSD(mContext, LabelPrint.label_put_barcode(x, y,
					content, typeValue, orientationType, width, height)
					.getBytes(CHARSETNAME));
		}
		return LabelPrint.label_put_barcode(x, y, content, typeValue,
				orientationType, width, height).getBytes(CHARSETNAME);
	}

	/**
	 * 获取一维条码指令
	 * 
	 * @param x
	 * @param y
	 * @param content
	 * @param type
	 * @param horizontal
	 * @param vertical
	 * @param leftMargin
	 * @param topMargin
	 * @param orientation
	 * @return
	 * @throws UnsupportedEncodingException
	 */
	public byte[] drawBarCode(int x, int y, int areaWidth, int areaHeight,
			PAlign horizontal, PAlign vertical, int leftMargin, int topMargin,
			String content, PBarcodeType type, int width, int height,
			PRotate orientation) throws UnsupportedEncodingException {

		// 区域内对齐方式
		int horizontalValue = 0;
		// Horizontal alignment is left to the printer through the area command (0 start, 1 centre,
		// 2 end), while vertical placement is computed here.
		if (horizontal == PAlign.CENTER) {
			horizontalValue = 1;
		} else if (horizontal == PAlign.END) {
			horizontalValue = 2;
		}
		int y_real = y;
		// Centring includes the offset y: y=10, areaHeight=100 and height=40 give (100-10-40)/2+10
		// = 35. END places the code at areaHeight-height without adding y.
		if (vertical == PAlign.CENTER) {
			y_real = (areaHeight - y - height) / 2 + y;
		} else if (vertical == PAlign.END) {
			y_real = areaHeight - height;
		}
		// 条形码格式
		String symbology = "128";
		// Unlike the shorter overload, this chain also maps UPC_E; anything else keeps 128.
		if (type == PBarcodeType.CODABAR) {
			symbology = "CODABAR";
		} else if (type == PBarcodeType.CODE128) {
			symbology = "128";
		} else if (type == PBarcodeType.CODE39) {
			symbology = "39";
		} else if (type == PBarcodeType.CODE93) {
			symbology = "93";
		} else if (type == PBarcodeType.JAN8_EAN8) {
			symbology = "EAN8";
		} else if (type == PBarcodeType.JAN3_EAN13) {
			symbology = "EAN13";
		} else if (type == PBarcodeType.UPC_A) {
			symbology = "UPCA";
		} else if (type == PBarcodeType.UPC_E) {
			symbology = "UPCE";
		}

		int human_readable = 2;
		// The barcode is emitted between an area-open command and a fixed area-close command, all
		// built into one buffer so they are returned together and in order.
		String openAreaCommand = "BA " + x + " " + y + " " + (areaWidth) + " "
				+ (areaHeight) + " " + horizontalValue + "\r\n";
		XLog.d(TAG, "dev at PrinterInstance.java drawBarCode() 区域内打印条码：str:"
				+ openAreaCommand);
		// 打印区域内部内容，旋转时使用垂直条码指令
		String barcodeCommand = (orientation != PRotate.Rotate_0 ? "VB" : "B") + " "
				+ symbology + " " + width + " " + human_readable + " "
				+ height + " " + x + " " + y_real + " " + content + "\r\n";

		XLog.d(TAG, "dev at PrinterInstance.java drawBarCode() 区域内打印条码：str2:"
				+ barcodeCommand);

		// 关闭区域打印
		String closeAreaCommand = "BA 0 0 0 0 3\r\n";
		XLog.d(TAG, "dev at PrinterInstance.java drawBarCode() 区域内打印条码：str3:"
				+ closeAreaCommand);
		StringBuffer sB = new StringBuffer(openAreaCommand);
		sB.append(barcodeCommand);
		sB.append(closeAreaCommand);
		String imgStr = sB.toString();
		if (isWriteLog) {
			IOUtils.writeStrToSD(mContext, imgStr);
			IOUtils.writeStrToSD(mContext, imgStr.getBytes(CHARSETNAME));
		}
		return imgStr.getBytes(CHARSETNAME);
	}

	/**
	 * 二维码
	 * 
	 * @param x
	 *            起始x坐标
	 * @param y
	 *            起始y坐标
	 * @param orientation
	 *            旋转方向 0 不旋转 1 顺时针旋转90度
	 * @param size
	 *            条宽，单个小方格长宽
	 */
	public byte[] drawQrCode(int x, int y, String message, PRotate orientation,
			int size, int level) throws UnsupportedEncodingException {
		// Levels 0 to 3 map to L, M, Q and H; any other value keeps M.
		String levelStr = "M";
		if (level == 0) {
			levelStr = "L";
		} else if (level == 1) {
			levelStr = "M";
		} else if (level == 2) {
			levelStr = "Q";
		} else if (level == 3) {
			levelStr = "H";
		}
		StringBuffer sB = new StringBuffer();
		// Any rotation other than Rotate_0 uses the vertical VB form.
		if (orientation == PRotate.Rotate_0) {
			sB.append("B ");
		} else {
			sB.append("VB ");
		}
		// The command spans three CRLF-terminated lines: the header with position and cell size,
		// the level followed by the message, and the ENDQR terminator.
		sB.append("QR " + x + " " + y + " M" + " 2" + " U " + size + "\r\n");
		sB.append(levelStr + "A,");
		sB.append(message + "\r\n");
		sB.append("ENDQR\r\n");
		String imgStr = sB.toString();
		XLog.i(TAG, imgStr);
		if (isWriteLog) {
			IOUtils.writeStrToSD(mContext, imgStr);
			IOUtils.writeStrToSD(mContext, imgStr.getBytes(CHARSETNAME));
		}
		return imgStr.getBytes(CHARSETNAME);
	}

	/**
	 * 位图，getBytes为乱码,这个方法暂时不可用
	 * 
	 * @param x
	 *            起始x坐标
	 * @param y
	 *            起始y坐标
	 * @param bitmap
	 *            位图，尺寸是x轴尺寸必须能被8整除
	 * @return
	 * @throws UnsupportedEncodingException
	 */
	@Deprecated
	public byte[] drawGraphic(int x, int y, int lineHeight, int thickness,
			Bitmap bitmap) throws UnsupportedEncodingException {
		// Bytes per row, rounded up: a 100-pixel-wide bitmap gives 13, that is 12 full bytes plus
		// a partial one.
		int WIDTH = bitmap.getWidth() % 8 == 0 ? bitmap.getWidth() / 8
				: bitmap.getWidth() / 8 + 1;
		int HEIGHT = bitmap.getHeight();
		// The EG command carries the bitmap as the string built by bmp2str, after the byte width,
		// height and position.
		String str = "EG " + WIDTH + " " + HEIGHT + " " + x
				+ " " + y + " " + LabelPrint.bmp2str(bitmap);

		XLog.i(TAG, str);
		if (isWriteLog) {
			IOUtils.writeStrToSD(mContext, str);
			IOUtils.writeStrToSD(mContext, str.getBytes(CHARSETNAME));
		}
		return str.getBytes(CHARSETNAME);
	}

	public byte[] drawGraphic(int x, int y, Bitmap bitmap) {
		int WIDTH = bitmap.getWidth() % 8 == 0 ? bitmap.getWidth() / 8
				: bitmap.getWidth() / 8 + 1;
		int HEIGHT = bitmap.getHeight();
		// Only this header goes through the charset; the pixel data from bmp2bytes is appended
		// afterwards as raw bytes.
		String str = "CG " + WIDTH + " " + HEIGHT + " " + x + " " + y + " ";
		if (isWriteLog) {
			IOUtils.writeStrToSD(mContext, str);
		}
		byte[] byteStr = null;
		try {
			byteStr = str.getBytes(CHARSETNAME);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		byte[] bs = LabelPrint.bmp2bytes(bitmap);
		if (isWriteLog) {
			IOUtils.writeStrToSD(mContext,
					Utils.bytesToHexString(bs, bs.length));
		}
		// Header bytes, then bitmap bytes, then CRLF are copied into new arrays in that order.
		byte[] numArray1 = new byte[byteStr.length + bs.length];
		System.arraycopy(byteStr, 0, numArray1, 0, byteStr.length);
		System.arraycopy(bs, 0, numArray1, byteStr.length, bs.length);
		byte[] numArray2 = new byte[numArray1.length + 2];
		System.arraycopy(numArray1, 0, numArray2, 0, numArray1.length);
		numArray2[numArray2.length - 2] = '\r';
		numArray2[numArray2.length - 1] = '\n';
		if (isWriteLog) {
			IOUtils.writeStrToSD(mContext, numArray2);
		}
		return numArray2;
	}

	/**
	 * 位图，getBytes为乱码
	 * 
	 * @param x
	 *            起始x坐标
	 * @param y
	 *            起始y坐标
	 * @param areaHeight
	 *            位图打印区域高度
	 * @param areaWidth
	 *            位图打印区域宽度
	 * @param horizontal
	 * @param vertical
	 * @param pictureWidth
	 * @param pictureHeight
	 * @param bitmap
	 *            位图，尺寸是x轴尺寸必须能被8整除
	 * @return
	 * @throws UnsupportedEncodingException
	 */
	public byte[] drawGraphic(int x, int y, int areaWidth, int areaHeight,
			PAlign horizontal, PAlign vertical, int pictureWidth,
			int pictureHeight, Bitmap bitmap)
			throws UnsupportedEncodingException {
		// The bitmap is first scaled to pictureWidth by pictureHeight, and the alignment below
		// uses the scaled size.
		Bitmap bitmap3 = Bitmap.createScaledBitmap(bitmap, pictureWidth,
				pictureHeight, true);
		int height = bitmap3.getHeight();
		int width = bitmap3.getWidth();
		int start_x = x;
		int start_y = y;
		if (horizontal == PAlign.CENTER) {
			// The centred x includes the offset x, like the barcode path. With x=10,
			// areaWidth=200 and width=100 it gives 55.
			start_x = (areaWidth - x - width) / 2 + x;
		} else if (horizontal == PAlign.END) {
			start_x = areaWidth - width;
		}
		// Vertical centring uses the same formula as the horizontal case; END uses
		// areaHeight-height without the offset y.
		if (vertical == PAlign.CENTER) {
			start_y = (areaHeight - y - height) / 2 + y;
		} else if (vertical == PAlign.END) {
			start_y = areaHeight - height;
		}
		// Hands off to the EG-based overload, passing the scaled size in its two int slots.
		return drawGraphic(start_x, start_y, bitmap3.getWidth(),
				bitmap3.getHeight(), bitmap3);
	}

	/**
	 * 命令打印结束，之后会进行渲染打印
	 * 
	 * @param orientation
	 *            旋转方向 0 不旋转 1 顺时针旋转90度
	 * @param num
	 *            打印的初始张数
	 */
	public byte[] print(PRotate orientation, int num)
			throws UnsupportedEncodingException {
		// num is the copy count passed to label_print; this command closes the job after the
		// drawing commands.
		if (isWriteLog) {
			IOUtils.writeStrToSD(mContext,
					LabelPrint.label_print(orientation, num));
			IOUtils.writeStrToSD(mContext,
					LabelPrint.label_print(orientation, num).getBytes(
							CHARSETNAME));
		}
		return LabelPrint.label_print(orientation, num).getBytes(CHARSETNAME);
	}

	/**
	 * 文本打印（支持换行）
	 * 
	 * @param txt
	 *            要打印的文字内容
	 * @param size
	 *            要打印的文字尺寸大小
	 * @param linespace
	 *            行距
	 * @param inverse
	 *            为1时反色显示
	 */
	public byte[] drawText(int area_start_x, int area_start_y, int area_end_x,
			int area_end_y, PAlign horizontal, PAlign vertical, String txt,
			LableFontSize size, int linespace, int inverse, int left_margin,
			int right_margin, PRotate rotate)
			throws UnsupportedEncodingException {
		// The local paperWidth shadows the field. The right edge is pulled in so text stays inside
		// the border: paperWidth=576, mLineWidth=2 and area_end_x=580 give 574.
		int mWidth = mLineWidth;
		int paperWidth = this.paperWidth;

		if (area_end_x + mWidth > paperWidth) {
			area_end_x = paperWidth - mWidth;
		}
		int area_width = area_end_x - area_start_x;
		int area_height = area_end_y - area_start_y;
		// Line height in dots for each font size; it drives both vertical alignment and line
		// spacing. Sizes not listed keep 24.
		int text_height = 24;
		switch (size) {
		case Size_16:
			text_height = 16;
			break;
		case Size_24:
			text_height = 24;
			break;
		case Size_32:
			text_height = 32;
			break;
		case Size_48:
			text_height = 48;
			break;
		case Size_64:
			text_height = 64;
			break;
		case Size_72:
			text_height = 72;
			break;
		case Size_96:
			text_height = 96;
			break;
		default:
			break;
		}

		// 内容的元素对
		Map<Integer, String[]> ele_value = Utils.dealContent(txt, area_width,
				area_height, size);
		StringBuffer strBuffer = new StringBuffer("");
		// 打印每行的文字
		for (int i = 0; i < ele_value.size(); i++) {
			int text_x = 0;
			// Each line is aligned on its own width: an area of 0 to 400 with a 200-dot line
			// centres it at x=100.
			if (horizontal == PAlign.CENTER) {
				text_x = text_x
						+ ((area_width - Integer
								.parseInt(ele_value.get(i)[0])) / 2);
				text_x = text_x + area_start_x;
			} else if (horizontal == PAlign.END) {
				text_x = text_x
						+ (area_width - Integer.parseInt(ele_value.get(i)[0]));
				text_x = text_x + area_start_x;
			} else {
				text_x = area_start_x;
			}
			int text_y = 0;
			// The block of all lines is aligned as a whole: a 100-dot area holding 3 lines of 24
			// dots centres at (100-72)/2 = 14 below area_start_y. END subtracts from area_end_y,
			// which is already absolute.
			if (vertical == PAlign.CENTER) {
				text_y = text_y
						+ ((area_height - (ele_value.size() * text_height)) / 2);
				text_y = text_y + area_start_y;
			} else if (vertical == PAlign.END) {
				text_y = text_y + (area_end_y - (ele_value.size() * text_height));
			} else {
				text_y = area_start_y;
			}
			XLog.i(TAG, "area_start_x:" + area_start_x + "area_end_x"
					+ area_end_x + "areaWidth:" + area_width + "text_x:"
					+ text_x + "sss:" + Integer.parseInt(ele_value.get(i)[0]));
			// Lines after the first move down by their index times the line height plus 3 dots:
			// with Size_24 the rows sit at offsets 0, 27 and 54.
			if (i != 0) {
				// 后续行下移行高和3点间距
				text_y = text_y + (text_height * i) + i * 3;
			} else {
				text_y = text_y + (i * text_height);
			}
			// 内容
			String strText = ele_value.get(i)[1];
			// left_margin is passed as the alignment argument of drawText2 and linespace as its
			// narrow argument, with wide fixed at 0.
			if (left_margin < 0 || left_margin > 2) {
				left_margin = 0;
			}
			strBuffer.append(drawText2(text_x, text_y, strText, size, rotate,
					linespace, 0, left_margin));
			// The inverse bar is appended once, after the last line, covering the area inside the
			// border from area_start_y+mLineWidth down to area_end_y.
			if (inverse == 1 && i == ele_value.size() - 1) {
				// 是否开启底色，开启逆方所有文字
				int tempWidth = area_end_x + mLineWidth > paperWidth ? paperWidth - mLineWidth
						: area_end_x;
				int inverse_end_x = tempWidth - mLineWidth;

				int inverse_start_y = area_start_y + mLineWidth;
				String inverseText = "INVERSE-LINE " + area_start_x + " "
						+ inverse_start_y + " " + inverse_end_x + " " + inverse_start_y
						+ " " + (area_end_y - inverse_start_y) + "\r\n";
				strBuffer.append(inverseText);
				XLog.i(TAG, inverseText);
			}
		}
		if (isWriteLog) {
			IOUtils.writeStrToSD(mContext, strBuffer.toString());
			IOUtils.writeStrToSD(mContext, strBuffer.toString().getBytes(
					CHARSETNAME));
		}
		// The whole multi-line sequence is encoded in one pass.
		return strBuffer.toString().getBytes(CHARSETNAME);
	}

	// 与drawText相同，但返回指令字符串
	public String drawText2(int x, int y, String content, LableFontSize fontSize,
			PRotate orientation, int narrow, int wide, int horizontal) {
		// Builds the same command as drawText but returns the unencoded string, so the area
		// drawText can join several lines before one encoding. An encoding error while logging is
		// only printed.
		LabelPrint.FontSize font = new LabelPrint.FontSize();
		font.getFontAndSize(fontSize);
		int textSize = font.getFont();
		int textWide = font.getSize();
		if (horizontal < 0 || horizontal > 2) {
			horizontal = 0;
		}
		if (isWriteLog) {
			IOUtils.writeStrToSD(mContext, LabelPrint.label_put_text(x, y,
					content, textSize, textWide, orientation, narrow, horizontal, wide));
			try {
				IOUtils.writeStrToSD(mContext, LabelPrint.label_put_text(x, y,
						content, textSize, textWide, orientation, narrow, horizontal, wide)
						.getBytes(CHARSETNAME));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return LabelPrint.label_put_text(x, y, content, textSize, textWide,
				orientation, narrow, horizontal, wide);
	}

}

/*
 * Static helpers that turn raw values into display strings: dates and times, file sizes, route
 * distances, durations and money, masked phone numbers, and canned share and mark titles, plus a
 * money-input check and an emoji replacer. The methods are independent except for a few chains:
 * MillisecondToDateHasss calls millisecondToDate, the one-argument getRouteMoney passes flag true,
 * getDoubleFormat goes through getString, and replaceEmojiCharacter tests each char with
 * isEmojiCharacter. Only formatTimeDefault and both formatTime overloads share the static
 * dateFormat; the other date helpers build their own formatter on each call.
 */
package com.milavan.wireless.locus.util;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;

import com.litesuits.orm.db.assit.Checker;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 一些全局的功能
 */
public class GlobalUtil {

	static final String Tag = GlobalUtil.class.getSimpleName();

	/**
	 * Shared by formatTimeDefault and both formatTime overloads; each applies its own pattern just
	 * before formatting, because the formatter keeps whatever pattern the previous call left.
	 */
	static SimpleDateFormat dateFormat = new SimpleDateFormat();

	public static String formatTimeDefault(long timeMillis) {

		dateFormat.applyPattern("yyyy-MM-dd HH:mm:ss");
		return dateFormat.format(new Date(timeMillis));
	}


	public static String formatTime(Date date, String pattern) {

		dateFormat.applyPattern(pattern);
		return dateFormat.format(date);
	}


	public static String formatTime(long time, String pattern) {

		dateFormat.applyPattern(pattern);
		return dateFormat.format(new Date(time));
	}

	public static int convertInt(Integer I, int defInt) {
		return (I != null) ? I.intValue() : defInt;
	}

	public static void printFragmentState(Fragment... list) {

		if (list != null) {
			for (Fragment f : list) {
				Log.i(Tag, "fragment: ---------------------------> " + f);
				// The null entry is still logged above; skipping here keeps the state getters from
				// being called on null.
				if (f == null)
					continue;
				Log.i(Tag, "fragment  isVisible: " + f.isVisible() + "   isHidden: " + f.isHidden());
				Log.i(Tag, "fragment  isAdded: " + f.isAdded() + "   isRemoving: " + f.isRemoving());
				Log.i(Tag, "fragment  isResumed: " + f.isResumed() + "   isInLayout: " + f.isInLayout());
				Log.i(Tag, "fragment  isDetached: " + f.isDetached() + "   isMenuVisible: " + f.isMenuVisible());
				Log.i(Tag, "fragment  getUserVisibleHint: " + f.getUserVisibleHint());
			}
		}
	}


	public static String formatRoadTitle(String tag, String address) {
		// The first %s takes tag and the second takes address; if formatting throws, the
		// unformatted template is returned.
		String str = new String("＃实时路况＃ [%s]，好友们，\"%s\"");
		try {
			str = String.format(str, tag, address);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}


	public static String formatFileSize(long fileSize) {
		String s;
		// Zero and negative sizes both give "0.00B".
		if (fileSize <= 0) {
			s = "0.00B";
		} else {
			DecimalFormat df = new DecimalFormat("#.00");
			// Thresholds are powers of 1024, e.g. 1536 is under 1048576, so 1536 / 1024.0 = 1.5
			// gives "1.50K"; 5 gives "5.00B".
			s = fileSize < 1024 ? df.format((double) fileSize) + "B" :
					fileSize < 1048576 ? df.format(fileSize / 1024.0) + "K" :
							fileSize < 1073741824 ? df.format(fileSize / 1048576.0) + "M" :
									df.format(fileSize / 1073741824.0) + "G";
		}
		return s;
	}


	public static String getString(Object str) {
		// Non-null values are turned into text by string concatenation, which calls toString.
		return (str == null) ? "" : str + "";
	}

	/**
	 * 给出一个字符串形式的手机号码, 返回一个加密了的手机号码;
	 */
	public static String getCryptPhoneNumber(String str) {
		String cryptNumber = str;
		try {
			// Keeps the first 3 and last 4 chars, e.g. "13812345678" gives "138 **** 5678"; a null
			// or shorter-than-4 input throws inside the try and comes back unchanged.
			cryptNumber = str.substring(0, 3) + " **** " + str.substring(str.length() - 4, str.length());
		} catch (Exception e) {
		}
		return cryptNumber;
	}

	/**
	 * 给出一个字符串形式的手机号码, 返回一个两边各4个字符的手机号码;
	 */
	public static String getFormatPhoneNumber(String str) {
		String formatNumber = str;
		try {
			// "13812345678" gives "138 1234 5678"; inputs under 7 chars or null come back
			// unchanged, and for lengths other than 11 the middle and tail can overlap or skip
			// chars, e.g. "1234567" gives "123 4567 4567".
			formatNumber = str.substring(0, 3) + " " + str.substring(3, 7) + " "
					+ str.substring(str.length() - 4, str.length());
		} catch (Exception e) {
		}
		return formatNumber;
	}

	/**
	 * 把字符串列表用逗号拼接, 列表为空时返回null
	 */
	public static String getStringForArray(List<String> str) {
		if (str == null || str.size() == 0)
			return null;
		StringBuilder lists = new StringBuilder();
		for (String s : str) {
			lists.append(s).append(",");
		}
		// Prints the joined text with and without its trailing comma; the returned value drops the
		// last comma, so ["a","b"] gives "a,b", and null elements appear as "null".
		System.out.print(lists.toString());
		System.out.print(lists.substring(0, lists.length() - 1));
		return lists.substring(0, lists.length() - 1);
	}

	/**
	 * 定义一个方法，把毫秒转换成字符串
	 */
	public static String millisecondToDate(Long time, String dateStyle) {
		DateFormat formatter = new SimpleDateFormat(dateStyle);
		// The Long is unboxed here, so a null time throws NullPointerException.
		return formatter.format(new Date(time));
	}

	/**
	 * 定义一个方法，把日期字符串转换成毫秒
	 */
	public static Long dateToMillisecond(String date, String datestyle) {
		SimpleDateFormat sdf = new SimpleDateFormat(datestyle);
		Long millionSeconds = null;
		try {
			// On a parse failure the stack trace is printed and null is returned, so callers must
			// handle null.
			millionSeconds = sdf.parse(date).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return millionSeconds;// 毫秒
	}

	/**
	 * 定义一个方法，把毫秒转换成 yyyy-MM-dd HH:mm:ss 格式的字符串
	 */
	public static String MillisecondToDateHasss(Long time) {
		String dateStyle = "yyyy-MM-dd HH:mm:ss";// 定义日期格式
		return millisecondToDate(time, dateStyle);
	}

	/**
	 * 把路线的距离转换为产品名称的方式进行显示
	 */
	public static String getRouteMiDes(double mi) {
		StringBuilder info = new StringBuilder();
		DecimalFormat format = new DecimalFormat("0.00");
		double oneGL = (double) 1000;
		// Under 1000 m shows meters, under 10,000,000 m shows km, otherwise units of ten thousand
		// km, e.g. 25,000,000 / 1000 / 10000 = 2.5 gives "2.50 万公里".
		if (mi < oneGL) {
			info = info.append(format.format(mi)).append(" 米");
		} else if (mi < 10000 * oneGL) {
			info = info.append(format.format(mi / 1000d)).append(" 公里");
		} else {
			float w = (float) mi / 1000f / 10000f;
			info = info.append(format.format(w)).append(" 万公里");
		}
		return info.toString();
	}

	/**
	 * 把时间转化为产品的格式进行展示
	 */
	public static String getTimeDes(long timeMillis) {
		// Example 90,061,000 ms: 90061 s, 1501 min, 25 h, 1 day; after the remainders below,
		// seconds 1, minute 1, hour 1, day 1.
		int seconds = (int) (timeMillis / 1000);
		int minute = seconds / 60;
		int hour = minute / 60;
		int day = hour / 24;
		int year = day / 365;
		seconds = seconds % 60;
		minute = minute % 60;
		hour = hour % 24;
		day = day % 365;
		String des = "";
		// Only the two largest units are shown, except that the hour branch adds minutes and
		// seconds; under one hour the result is the empty string, and each unit ends with a space,
		// so the example gives "1天 1小时 ".
		if (year != 0) {
			des += year + "年 ";
			if (day != 0)
				des += day + "天 ";
		} else if (day != 0) {
			des += day + "天 ";
			if (hour != 0)
				des += hour + "小时 ";
		} else if (hour != 0) {
			des += hour + "小时 ";
			if (minute != 0)
				des += minute + "分钟 ";
			if (seconds != 0)
				des += seconds + "秒 ";
		}
		return des;
	}


	public static String getRouteMoney(double money) {
		return getRouteMoney(money, true);
	}

	/**
	 * 把路线传入的金额转换为产品要求的格式进行显示
	 */
	public static String getRouteMoney(double money, boolean flag) {
		StringBuilder moneys = new StringBuilder();
		DecimalFormat format = new DecimalFormat("0.00");
		double oneWan = (double) 10000;
		// Below 10000 the plain amount is shown, e.g. 12.5 gives "12.50 元" or "12.50" when flag is
		// false; 25000 gives "2.50 万元", or "2.50万" when flag is false.
		if (money < oneWan) {
			moneys = moneys.append(format.format(money));
			if (flag)
				moneys = moneys.append(" 元");
		} else {
			float w = (float) money / 10000f;
			moneys = moneys.append(format.format(w));
			if (flag)
				moneys = moneys.append(" 万元");
			else
				moneys = moneys.append("万");
		}
		return moneys.toString();
	}


	public static String getMoney(Double money) {
		StringBuilder moneys = new StringBuilder();
		DecimalFormat format = new DecimalFormat("0.00");
		// Rounds to two decimals, e.g. 3.456 gives "3.46".
		moneys = moneys.append(format.format(money));
		return moneys.toString();
	}


	/**
	 * 判断金额是否合法并作处理
	 */
	public static Map<String, Object> judgeMoney(String money) {
		Map<String, Object> map = new HashMap<>();
		//值为空时
		if (Checker.isEmpty(money)) {
			map.put("gudge", false);
			map.put("content", money);
		} else if (money.startsWith(".")
				&& (money.length() == 1 || money.length() > 3 || money.equals(".0") || money.equals(".00"))) {//开始为"."符号时
			map.put("gudge", 2);
			map.put("content", money);
		} else {//找不到"."时直接返回整数,超过八位时标记为1
			// ".5" reaches here and passes, as f is "" and s is "5", giving 0 with 0.5; "123.456"
			// has three decimals and gives 2; non-numeric text throws NumberFormatException, which
			// is not caught.
			int num = money.indexOf(".");
			if (num == -1) {
				if (money.length() < 9) {
					map.put("gudge", 0);
					map.put("content", Double.parseDouble(money));
				} else {
					map.put("gudge", 1);
					map.put("content", Double.parseDouble(money));
				}
			} else { //其他情况下
				String f = money.substring(0, num);
				String s = money.substring(num + 1, money.length());
				if (s.length() > 2 || f.length() > 8) {
					map.put("gudge", 2);
					map.put("content", Double.parseDouble(money));
				} else {
					map.put("gudge", 0);
					map.put("content", Double.parseDouble(money));
				}
			}
		}
		return map;
	}


	/**
	 * 通过状态和地址名称获取不同的标记标题内容
	 */
	public static String getMarkTitleForStateAndAddress(int state, String address) {
		String title = "";
		// States outside 1 to 6 return ""; the titles carry HTML font tags and insert address
		// verbatim.
		switch (state) {
			case 1://加油
				title = "#标记＃ 好友们,“" + address + "“,可以<font color=#A38354>［加油］</font>,我的车,我来爱～";
				break;
			case 2://吃喝
				title = "#标记＃ 好友们,“" + address + "“,可以<font color=#A38354>［吃香喝辣］</font>,速度来围观～";
				break;
			case 3://修车
				title = "#标记＃ 好友们,“" + address + "“,可以<font color=#A38354>［修车保养］</font>,我的车,我来爱～";
				break;
			case 4://住宿
				title = "#标记＃ 好友们,“" + address + "“,可以<font color=#A38354>［就寝］</font>,围观的不用～";
				break;
			case 5://娱乐
				title = "#标记＃ 好友们,“" + address + "“,可以<font color=#A38354>［休闲娱乐］</font>,速度来,一起happy~";
				break;
			case 6://停车
				title = "#标记＃ 好友们,“" + address + "“,可以<font color=#A38354>［停车］</font>,<font color=#A38354>［停车］</font>,<font color=#A38354>［停车］</font>,重要的事情说三遍～";
				break;
		}
		return title;
	}


	public static String getNickByMail(String mail) {
		String nick = mail;
		try {
			String[] ch = nick.split("@");
			nick = ch[0];
		} catch (Exception e) {
		}
		return nick;
	}


	/**
	 * 过滤掉emoji表情符号, 用空格替换
	 */
	public static String replaceEmojiCharacter(String msg) {
		try {
			// Each UTF-16 char is tested alone, so a surrogate pair in range becomes two spaces; a
			// null msg is logged and returned as null.
			char[] chars = msg.toCharArray();
			for (int i = 0; i < chars.length; i++) {
				if (isEmojiCharacter(chars[i])) {
					chars[i] = ' ';
				}
			}
			msg = new String(chars);
		} catch (Exception e) {
			Log.e(Tag, e.toString());
		}
		return msg;
	}

	/**
	 * 判断是否是Emoji表情符号
	 */
	private static boolean isEmojiCharacter(char codePoint) {
		// Covers 0xD83C through 0xDFFF inclusive.
		return codePoint >= 0XD83C && codePoint <= 0X0DFFF;
	}

	/**
	 * 为积分页面的textview设置文字
	 */
	public static String getIntegralPointFormat(String text, String point) {
		// text is the format string; point fills its first %s.
		return String.format(text, point);
	}


	/**
	 * 获取当天零点的 long时间
	 */
	public static long getCurrentTime() {
		long currentTime = 0;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String defaultEndDate = sdf.format(new Date());
			// Formatting to a date only and parsing back drops the time of day, giving local
			// midnight of today; on failure 0 is returned.
			currentTime = sdf.parse(defaultEndDate).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return currentTime;
	}


	/**
	 * 根据当前时间生成文件名用的时间串
	 */
	public static String getCurrentFilePathByDate(){
		// A 17-digit year-to-millisecond stamp, so two calls in the same millisecond give the same
		// string.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		return sdf.format(new Date());
	}



	/**
	 * 获取当前年月日
	 */
	public static String getCurrentData(){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		return sdf.format(new Date());
	}




	/**
	 * 当前月第一天
	 */
	public static long getMonthFirstDay() {
		long currentTime = 0;
		// The "00:00:00" in the pattern is literal text, so the parse below yields local midnight
		// of day 1.
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date());
		cal.set(Calendar.MONTH, cal.get(Calendar.MONTH));
		cal.set(Calendar.DAY_OF_MONTH, 1);
		String monthStart = sdf1.format(cal.getTime());
		try {
			currentTime = sdf1.parse(monthStart).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return currentTime;
	}

	/**
	 * 当前月最后一天
	 */
	public static long getMonthLastDay() {
		long currentTime = 0;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
			Calendar calendar = Calendar.getInstance();
			// Moving to day 1 of the next month at midnight and subtracting 1 ms gives the last
			// millisecond of the current month; Calendar carries December into January of the next
			// year.
			calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + 1);
			calendar.set(Calendar.DAY_OF_MONTH, 1);
			String s = sdf.format(calendar.getTime());
			currentTime = sdf.parse(s).getTime() - 1;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return currentTime;
	}

	/**
	 * 通过字符串拿到对应的 double值
	 */
	public static Double getDoubleForString(String txt){
		// Null or empty gives 0.0; non-numeric text throws NumberFormatException.
		return (!TextUtils.isEmpty(txt)) ? Double.parseDouble(txt) : 0.00d;
	}

	public static String getDoubleFormat(Object o) {
		DecimalFormat df = new DecimalFormat("0.00");
		// Going through the string into BigDecimal keeps the exact decimal digits, e.g. "2.005" is
		// an exact tie and DecimalFormat's default half-even rounding gives "2.00"; null becomes
		// "" and BigDecimal throws NumberFormatException.
		return df.format(new BigDecimal(getString(o)));
	}

  public static void main(String[] args) {
	}
}

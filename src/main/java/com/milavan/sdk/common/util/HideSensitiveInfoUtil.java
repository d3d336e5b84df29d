/*
 * Masks personal data for display: names, phone numbers, email addresses, and accounts that are
 * either an email or a number. Each public method returns blank input unchanged and picks a rule
 * by length or shape. Most rules delegate to `replaceStr`, which turns each character in a
 * half-open index range into "*". `hideAlipayAccount` routes to `hideEmail` or `hideMobile`.
 * `main` prints sample results.
 */
package com.milavan.sdk.common.util;

/**
 * 敏感信息，隐藏处理工具类
 */
public class HideSensitiveInfoUtil {

    /**
     * 处理中文姓名隐藏处理
     *
     * @param trueName 真实姓名
     * @return String
     */
    public static String hideChineseName(String trueName) {

        if (StringUtil.isBlank(trueName)) {
            return trueName;
        } else {
            // Names of 2–3 characters lose their first character ("宋小宝" → "*小宝"). Names of 4–6
            // characters keep only the last two ("宋小宝是" → "**宝是"). Longer names keep the first and
            // the last two ("宋小宝就是你啦" → "宋****你啦"). A single character is returned unchanged.
            if (trueName.length() >= 2 && trueName.length() <= 3) {
                return replaceStr(trueName, 0, 1, "*");
            } else if (trueName.length() > 3 && trueName.length() <= 6) {
                return replaceStr(trueName, 0, trueName.length() - 2, "*");
            } else if (trueName.length() > 6) {
                return replaceStr(trueName, 1, trueName.length() - 2, "*");
            } else {
                return trueName;
            }
        }
    }

    /**
     * 隐藏手机号
     *
     * @param mobile 手机号
     * @return String
     */
    public static String hideMobile(String mobile) {

        if (StringUtil.isBlank(mobile)) {
            return mobile;
        }
        // Eleven characters keep the first 3 and last 4 ("13812345678" → "138****5678"). Eight
        // characters keep the first 2 and last 2 ("91234567" → "91****67"). Any other length is
        // returned unchanged.
        if (mobile.length() == 11) {
            return replaceStr(mobile, 3, mobile.length() - 4, "*");
        } else if (mobile.length() == 8) {
            return replaceStr(mobile, 2, mobile.length() - 2, "*");
        }

        return mobile;
    }

    /**
     * 隐藏支付宝账号
     *
     * @param accountName 支付宝账号
     * @return String
     */
    public static String hideAlipayAccount(String accountName) {

        if (StringUtil.isBlank(accountName)) {
            return accountName;
        }
        // 支付宝账号是邮箱
        if (accountName.contains("@")) {
            return hideEmail(accountName);
        }
        // 支付宝账号是手机号码
        if (accountName.trim().matches("^[0-9]*$")) {
            return hideMobile(accountName);
        }
        return accountName;
    }

    /**
     * 隐藏邮箱
     *
     * @param email 邮箱
     * @return String
     */
    public static String hideEmail(String email) {

        if (StringUtil.isBlank(email)) {
            return email;
        }
        String[] _email = email.split("@");
        StringBuilder sb = new StringBuilder();
        if (_email[0].length() < 3) {
            sb.append(_email[0]);
        } else {
            sb.append(_email[0].substring(0, 3));
        }
        sb.append("***");
        sb.append("@");
        sb.append(_email[1]);

        return sb.toString();
    }


    /**
     * @param orginStr      原字符串
     * @param beginIndex    需要替换字符串的开始下标
     * @param replaceLength 需要替换字符串的结束下标（不包含）
     * @param replaceStr    替换字符
     * @return java.lang.String
     */
    private static String replaceStr(String orginStr, int beginIndex, int replaceLength, String replaceStr) {

        // Walks every index once. Indices below `beginIndex` are copied, those in [`beginIndex`,
        // `replaceLength`) become `replaceStr`, and the rest are copied. With a one-character
        // replacement, the output length equals the input length. If `replaceLength` ≤
        // `beginIndex`, nothing is replaced.
        StringBuilder newString = new StringBuilder(orginStr.length());
        for (int i = 0; i < orginStr.length(); i++) {
            if (i < beginIndex) {
                newString.append(orginStr.charAt(i));
            }
            if (i >= beginIndex && i < replaceLength) {
                newString.append(replaceStr);
            }
            if (i >= replaceLength) {
                newString.append(orginStr.charAt(i));
            }
        }
        return newString.toString();
    }

    /**
     * Demo entry point that prints each masking rule applied to sample inputs.
     */
    public static void main(String[] args) {

        System.out.println("null的:" + hideChineseName(null));
        System.out.println("空的:" + hideChineseName(""));
        System.out.println("一个字:" + hideChineseName("宋"));
        System.out.println("两个字:" + hideChineseName("宋小"));
        System.out.println("三个字:" + hideChineseName("宋小宝"));
        System.out.println("四个字:" + hideChineseName("宋小宝是"));
        System.out.println("五个字:" + hideChineseName("宋小宝是你"));
        System.out.println("六个字:" + hideChineseName("宋小宝是你吗"));
        System.out.println("七个字:" + hideChineseName("宋小宝就是你啦"));
        System.out.println("------------------------------------------");
        System.out.println("大陆手机号:" + hideMobile("13812345678"));
        System.out.println("香港、澳门手机号:" + hideMobile("91234567"));
        System.out.println("------------------------------------------");
        System.out.println("邮箱@前只有1个字符:" + hideEmail("t@163.com"));
        System.out.println("邮箱@前只有2个字符:" + hideEmail("tt@163.com"));
        System.out.println("邮箱@前只有3个字符:" + hideEmail("ttt@163.com"));
        System.out.println("邮箱@前只有4个字符:" + hideEmail("tttt@163.com"));
        System.out.println("------------------------------------------");
        System.out.println("支付宝是手机号:" + hideAlipayAccount("13812345678"));
        System.out.println("支付宝是邮箱:" + hideAlipayAccount("hello@163.com"));
    }
}

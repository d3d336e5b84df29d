/*
 * Builds a spoken announcement by concatenating prerecorded mp3 clips, one clip per word or digit,
 * into a file named after the text. The clip folder is a downloaded resource folder when a
 * shared-preferences flag is set, and the built-in voice folder otherwise. With the built-in
 * folder, segmentation matches two fixed payment phrases and reads out the amount. With a
 * downloaded folder, segmentationDynamic takes its templates and split rules from protocols.json.
 * convertNum turns the amount into Chinese uppercase numerals, and each numeral becomes one clip
 * name.
 */
package com.milavan.one.hybrid.common.utils;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VoiceFileUtil {

    /**
     * 是否加载资源
     */
    public static final String SP_RESOURCE_HAS_LOAD = "hasLoadResource";

    /**
     * 资源包文件名
     */
    private static final String SP_RESOURCE_FILE_NAME = "resourceFileName";

    /**
     * pro文件名
     */
    private static final String PROTOCOLS_JSON = "protocols.json";

    /**
     * 浮点型正则表达式
     */
    private static final String FLOAT_REGEX = "\\d+(_\\d+)?";

    /**
     * 本地播报匹配 version 1
     */
    private static final String BASE_VOICE_RECEIVE_V1 = "你有一笔订单成功收款";

    /**
     * 本地播报匹配 version 2
     */
    private static final String BASE_VOICE_RECEIVE_V2 = "收到一笔支付消息";

    /**
     * 小数点代替符号
     */
    private static final String DECIMAL_REPLACE = "_";

    /**
     * VoiceText类型
     */
    private static final String VOICE_TEXT_TYPE = "VoiceText";

    /**
     * native资源报名
     */
    private static final String RESOURCE_NATIVE = "voice";

    /**
     * NUMBERS is indexed by digit value and UNIT by place counted from the right; UNIT has five
     * entries, so integer parts of at most five digits (up to 99999) can be spoken.
     */
    private static final String[] NUMBERS = {"零", "壹", "贰", "叁", "肆", "伍", "陆", "柒",
            "捌", "玖"};
    private static final String[] UNIT = {"", "拾", "佰", "仟", "万"};


    /**
     * 本地合成语音（需要保证语音文件存在）
     *
     * @param context
     * @param text
     * @return 生成的语音文件路径
     */
    public static String createVoiceFile(Context context, String text) throws IOException {
        // Returns null whenever the folder, the segments or any clip is missing, so the caller can
        // fall back to synthesis.
        if (context == null || TextUtils.isEmpty(text)) {
            return null;
        }

        boolean hasLoadResource = PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(SP_RESOURCE_HAS_LOAD, false);
        File voiceFileDirectory;
        if (hasLoadResource) { //如果加载了资源.获取热更新包路径
            String resourceFileName = PreferenceManager.getDefaultSharedPreferences(context)
                    .getString(SP_RESOURCE_FILE_NAME, "");
            voiceFileDirectory = context.getExternalFilesDir(resourceFileName);
        } else { //如果没有加载资源.获取native资源路径
            voiceFileDirectory = context.getExternalFilesDir(RESOURCE_NATIVE);
        }

        if (voiceFileDirectory == null || !voiceFileDirectory.exists()) {
            return null;
        }

        // 将":"替换为全角的"：",将"."替换为"_",以解决音频命名存在"."的问题
        text = text.replaceAll(":", "：");
        // The changed text also names the cached output, so 12.5 is looked up as 12_5 and cached
        // as 12_5.mp3; FLOAT_REGEX expects this underscore form.
        text = text.replaceAll("\\.", "_");
        File destFile = new File(voiceFileDirectory, text + ".mp3");
        // A file built earlier for the same text is reused without rebuilding.
        if (destFile.exists()) {
            return destFile.getAbsolutePath();
        }

        List<String> playFiles = null;
        if (hasLoadResource) { //如果加载了资源.获取热更新包路径
            playFiles = VoiceFileUtil.segmentationDynamic(voiceFileDirectory, text);
        } else { //如果没有加载资源.获取native资源路径
            playFiles = VoiceFileUtil.segmentation(text);
        }

        if (playFiles == null || playFiles.isEmpty()) {
            return null;
        }

        // createNewFile returns false if the file already exists, so a half-written file is never
        // appended to twice.
        if (!destFile.createNewFile()) {
            return null;
        }

        // Clips are joined by appending their raw bytes in order; a missing clip deletes the
        // partial output so it is not mistaken for a cached result next time.
        for (String file : playFiles) {
            File voiceFile = new File(voiceFileDirectory, file + ".mp3");
            if (!voiceFile.exists()) {
                destFile.delete();
                return null;
            }

            InputStream input = new FileInputStream(voiceFile);
            OutputStream os = new FileOutputStream(destFile, true);
            byte[] buf = new byte[1024 * 4];

            int readLen = -1;
            while ((readLen = input.read(buf)) != -1) {
                os.write(buf, 0, readLen);
            }
            input.close();
            os.close();
        }

        return destFile.getAbsolutePath();
    }

    /**
     * 对文本内容进行分割
     *
     * @param text
     * @return
     */
    public static List<String> segmentation(String text) {
        List<String> playFiles = new ArrayList<>();
        String prefixFile = BASE_VOICE_RECEIVE_V1;

        // When both phrases are present, the first one is used as the leading clip; text with
        // neither phrase returns an empty list, which createVoiceFile treats as no result.
        if (text.contains(BASE_VOICE_RECEIVE_V1) || text.contains(BASE_VOICE_RECEIVE_V2)) {
            prefixFile = !text.contains(BASE_VOICE_RECEIVE_V1) ? BASE_VOICE_RECEIVE_V2 : BASE_VOICE_RECEIVE_V1;
            playFiles.add(prefixFile);
            // Example: text containing 12_5 gives the clips for the phrase, then 拾, 贰, 点, 伍, and
            // 元.
            String num = getNum(text);
            if (TextUtils.isEmpty(num)) {
                return null;
            }
            char[] nums = num.toCharArray(); //获取每个数字
            for (char s : nums) {
                playFiles.add(String.valueOf(s));
            }
            playFiles.add("元");
            return playFiles;
        }
        return playFiles;
    }

    /**
     * 动态原则
     * 将text语音内容转化为本地合成的语音内容
     *
     * @param voiceFileDirectory
     * @param text
     * @return
     */
    private static List<String> segmentationDynamic(File voiceFileDirectory, String text) {
        // protocols.json must hold a resource array and a protocol object; the resource whose type
        // is VoiceText names the key in protocol where the templates are listed.
        File protocolFile = new File(voiceFileDirectory, PROTOCOLS_JSON);
        if (!protocolFile.exists()) {
            return null;
        }
        String proString = getJsonString(protocolFile.getAbsolutePath());
        JSONObject proJSON = JSON.parseObject(proString);
        if (proJSON == null) {
            return null;
        }
        JSONArray resourceArr = proJSON.getJSONArray("resource");
        JSONObject protocolJSON = proJSON.getJSONObject("protocol");
        if (resourceArr == null || resourceArr.isEmpty() || protocolJSON == null) {
            return null;
        }

        List<ResourceBean> resourceList = new Gson().fromJson(resourceArr.toJSONString(), new TypeToken<List<ResourceBean>>() {
        }.getType());
        if (resourceList == null || resourceList.isEmpty()) {
            return null;
        }

        // voice text 类型结构描述
        String voiceTextType = null;
        for (ResourceBean re : resourceList) {
            if (VOICE_TEXT_TYPE.equals(re.getResourceType())) {
                voiceTextType = re.getProtocolType();
                break;
            }
        }
        JSONArray voiceTextProArr = protocolJSON.getJSONArray(voiceTextType);
        if (voiceTextProArr == null || voiceTextProArr.isEmpty()) {
            return null;
        }
        List<VoiceTextProBean> voiceTextProBeanList = new Gson().fromJson(voiceTextProArr.toJSONString()
                , new TypeToken<List<VoiceTextProBean>>() {
                }.getType());
        if (voiceTextProBeanList == null || voiceTextProBeanList.isEmpty()) {
            return null;
        }

        List<String> playFiles = new ArrayList<>();

        List<VoiceTextProBean.SplitRuleListBean> splitRuleList = new ArrayList();
        // Only the first template whose regex matches the entire text supplies the split rules.
        for (VoiceTextProBean vt : voiceTextProBeanList) {
            Pattern pattern = Pattern.compile(vt.getTemplate());
            Matcher matcher = pattern.matcher(text);
            if (matcher.matches()) {
                splitRuleList = vt.getSplitRuleList();
                break;
            }
        }
        if (splitRuleList == null || splitRuleList.isEmpty()) {
            return null;
        }

        // Rules are applied in list order and each must find a match; a single miss returns null
        // for the whole text.
        for (VoiceTextProBean.SplitRuleListBean vtRule : splitRuleList) {
            Pattern pattern = Pattern.compile(vtRule.getRegex());
            Matcher matcher = pattern.matcher(text);
            if (matcher.find()) {
                String group = matcher.group();
                // A Number segment is converted to numerals and spoken one character per clip; any
                // other segment is used as a clip name unchanged.
                if ("Number".equals(vtRule.getType())) {
                    group = convertNum(group);
                    if (TextUtils.isEmpty(group)) {
                        return null;
                    }
                    for (char item : group.toCharArray()) {
                        playFiles.add(String.valueOf(item));
                    }
                } else {
                    playFiles.add(group);
                }
                text = text.replaceFirst(group, "");
            } else {
                return null;
            }
        }
        return playFiles;
    }

    /**
     * 获取json文件内容
     *
     * @param filePath
     * @return
     */
    private static String getJsonString(String filePath) {
        // Lines are joined without separators; after an IOException, whatever had been read so far
        // is returned.
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }

        StringBuilder jsonString = new StringBuilder();
        try {
            InputStream is = new FileInputStream(filePath);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                jsonString.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return jsonString.toString();
    }

    /**
     * 数字转文本
     *
     * @param text
     * @return
     */
    private static String getNum(String text) {
        // Only the first run of digits, with an optional underscore decimal part, is converted.
        Pattern pattern = Pattern.compile(FLOAT_REGEX);
        Matcher matcher = pattern.matcher(text);
        if (matcher.find()) {

            String number = matcher.group(0);
            number = convertNum(number);
            return number;
        }
        return null;
    }

    /**
     * 阿拉字数字转文本
     *
     * @param numStr
     * @return
     */
    public static String convertNum(String numStr) {
        // Example: 1205_50 splits into 1205 and 50; the trailing zero is dropped, giving 壹仟贰佰零伍点伍.
        if (TextUtils.isEmpty(numStr) || !numStr.matches(FLOAT_REGEX)) {
            return null;
        }
        int index = numStr.indexOf(DECIMAL_REPLACE);
        String decimalPart = "";
        // A leading underscore, as in _5, leaves an empty integer part, so the result is 点伍 with
        // no integer words.
        if (index > 0) {
            decimalPart = numStr.substring(index + 1);
            numStr = numStr.substring(0, index);
        } else if (index == 0) {
            decimalPart = numStr.substring(1);
            numStr = "";
        }

        if (numStr.length() > UNIT.length) { //如果超过"万"数量单位
            return null;
        }
        int[] integerNumbers = toIntArray(numStr); //整数部分数字数组
        // Multi-digit integers with a leading zero, such as 05, are rejected; a lone 0 is allowed.
        if (integerNumbers.length > 1 && integerNumbers[0] == 0) { //多位整数第一位如果是"0"返回null
            return null;
        }
        decimalPart = decimalPart.replaceAll("(0){1,}$", "");
        int[] decimalNumbers = toIntArray(decimalPart); //小数部分数字数组
        String integerStr = getChineseInteger(integerNumbers); //整数转为汉字
        String decimalStr = getChineseDecimal(decimalNumbers); //小数转为汉字
        if (!TextUtils.isEmpty(decimalStr)) {
            return integerStr + "点" + decimalStr;
        } else {
            return integerStr;
        }
    }

    /**
     * 将字符串转换位int数组
     *
     * @param strNum
     * @return
     */
    private static int[] toIntArray(String strNum) {
        int[] numArray = new int[strNum.length()];
        for (int i = 0; i < strNum.length(); i++) {
            String tempNum = strNum.substring(i, i + 1);
            numArray[i] = Integer.parseInt(tempNum);
        }
        return numArray;
    }

    /**
     * 整数部分转为中文
     *
     * @param numArray 整数部分数字数组
     * @return
     */
    private static String getChineseInteger(int[] numArray) {
        StringBuilder chineseStr = new StringBuilder("");
        int numLen = numArray.length;
        // A single zero reads as 零; any other all-zero position is handled by the skipping rules
        // below.
        if (numLen == 1 && numArray[0] == 0) { //0 零
            return NUMBERS[0];
        }
        // Example: for 1005, the first zero is skipped because the next digit is also zero, the
        // second adds 零, and the result is 壹仟零伍; for 10, the trailing zero ends the loop.
        for (int i = 0; i < numLen; i++) {
            if (numArray[i] == 0) { //为0时
                if (i == numLen - 1) { //如果是最后一位不读,Eg(10,520)
                    break;
                }
                if (numArray[i + 1] == 0) { //下一位也为0,跳过不读,Eg(10,023,456)
                    continue;
                }
            }
            String tempNumStr;
            if (numArray[i] == 0){
                tempNumStr = NUMBERS[0];
            } else {
                tempNumStr = NUMBERS[numArray[i]] + UNIT[numLen - 1 - i];
            }
            chineseStr.append(tempNumStr); //得到对应阿拉伯数字和单位
        }
        String r = chineseStr.toString();
        // 10 to 19 start with 壹拾, and the leading 壹 is dropped, so 15 reads 拾伍.
        if (r.startsWith("壹拾")) { //解決10 壹拾 读为拾
            r = r.substring(1);
        }
        return r;
    }

    /**
     * 小数部分转为中文
     *
     * @param numArray
     * @return
     */
    private static String getChineseDecimal(int[] numArray) {
        StringBuilder chineseStr = new StringBuilder();
        for (int i = 0; i < numArray.length; i++) {
            // Only two decimal digits are spoken, so 1_234 gives 壹点贰叁.
            if (i == 2) { //对数字精度保留到百分位
                break;
            }
            chineseStr.append(NUMBERS[numArray[i]]);
        }
        return chineseStr.toString();
    }

}

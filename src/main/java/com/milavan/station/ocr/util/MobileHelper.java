/*
 * Pulls mobile numbers out of OCR output. The word text of each element in the JSON array is
 * scanned, and every 11-digit run that starts with 1 followed by a digit from 3 to 9 is collected.
 * Results are deduplicated, and the order of the returned list is not defined because it comes
 * from a HashSet.
 */
package com.milavan.station.ocr.util;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MobileHelper {
    public static List<String> extractMobiles(final JSONArray ocrResultRetJSONArray) {
        Set<String> set = new HashSet<>();
        if (ocrResultRetJSONArray != null) {
            // The lookarounds reject a match that touches other digits: in Tel 138123456789 the
            // 12-digit run yields nothing, while 13812345678x yields 13812345678.
            Pattern pattern = Pattern.compile("(?<!\\d)(1[3-9]\\d{9})(?!\\d)");
            for (int i = 0; i < ocrResultRetJSONArray.size(); i++) {
                JSONObject o = ocrResultRetJSONArray.getJSONObject(i);
                if (o != null) {
                    String word = o.getString("word");
                    // Words shorter than 11 characters cannot hold a match, so they skip the
                    // regex.
                    if (word != null && word.length() >= 11) {
                        Matcher matcher = pattern.matcher(word);
                        while (matcher.find()) {
                            String m = matcher.group();
                            if (m.length() == 11) {
                                set.add(m);
                            }
                        }
                    }
                }
            }
        }

        // A null array gives an empty list, not null.
        return new ArrayList<>(set);
    }
}

/*
 * Answers free-text questions from a FAQ list stored as a JSON array in an app asset. The
 * constructor loads the array once. searchAnswer compares the query with each item's question by
 * edit distance and returns the closest item's answer if it is near enough. If loading failed,
 * faqData stays null and every search returns null.
 */
package com.milavan.component.util;

import android.content.Context;

import com.alibaba.android.arouter.utils.TextUtils;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.text.similarity.LevenshteinDistance;
import org.json.JSONArray;
import org.json.JSONObject;

public class NLPFaqSearcher {
    private JSONArray faqData;

    public NLPFaqSearcher(Context context, String jsonFileName) {
        try {
            InputStream is = context.getAssets().open(jsonFileName);
            // available() is taken as the whole asset size, and the buffer of that length is
            // filled by a single read.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            String json = new String(buffer, StandardCharsets.UTF_8);
            faqData = new JSONArray(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String searchAnswer(String query, int maxDistance) {
        if (TextUtils.isEmpty(query) || faqData == null) {
            return null;
        }

        LevenshteinDistance levenshtein = new LevenshteinDistance();
        int minDistance = Integer.MAX_VALUE;
        JSONObject bestMatch = null;

        try {
            for (int i = 0; i < faqData.length(); i++) {
                JSONObject faqItem = faqData.getJSONObject(i);
                String question = faqItem.getString("question");

                // The comparison ignores case; for example, "Refund" against "refunds" gives
                // distance 1.
                int distance = levenshtein.apply(query.toLowerCase(), question.toLowerCase());

                // Strict less-than keeps the earliest item among equally close ones.
                if (distance >= 0 && distance < minDistance) {
                    minDistance = distance;
                    bestMatch = faqItem;
                }
            }

            // The best match counts only within maxDistance, so distance 1 with maxDistance 0
            // returns null. An item lacking question or answer throws, which is caught and also
            // yields null.
            if(minDistance <= maxDistance){
                return bestMatch != null ? bestMatch.getString("answer") : null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * True if text contains any whitespace-separated word of keywords as a substring; empty inputs
     * give false.
     */
    private boolean containsKeyWords(String text, String keywords) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(keywords)) {
            return false;
        }

        Set<String> keywordSet = extractKeywords(keywords);
        for (String keyword : keywordSet) {
            if (text.contains(keyword)) {
                return true;
            }
        }

        return false;
    }

    private Set<String> extractKeywords(String input) {
        String[] words = input.split("\\s+");
        return new HashSet<>(Arrays.asList(words));
    }

}

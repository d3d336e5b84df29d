/*
 * Keeps a per-user store of face feature vectors in default shared preferences and scores new
 * captures against it. getScoreAndUpdateCache compares new features with the committed database,
 * then merges them with that database into a deduplicated cache under a separate key.
 * updateFaceDatabase later copies that cache over the database, so callers score first and commit
 * only once they accept the result. Vectors are saved as comma-joined strings inside a string set.
 */
package com.milavan.cs.auth.utils;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.milavan.sdk.CourierSDK;
import com.milavan.wireless.common.service.account.User;
import com.taobao.android.alinnkit.net.FaceDetectionNet;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FaceDetectUtil {
    private static final String SEPARATOR = ",";
    /**
     * Similarity above which two vectors count as the same face when the cache is rebuilt.
     */
    private static final float THRESHOLD_UPDATE = 0.92f;
    private static final int LIMIT_HISTORY_SIZE = 300;

    public static final int FACE_NET_UNFINISH = 0;
    public static final int FACE_NET_SUCCESS = 1;
    public static final int FACE_NET_FAIL = 2;
    public static final int FACE_NET_UNCOLLECT = 3;
    public static final int FACE_NET_COLLECTED = 4;

    public static float getScoreAndUpdateCache(Context context, FaceDetectionNet faceDetectionNet, Set<float[]> features) {
        // Starts at 0, so with no stored history, or only negative scores, the result is 0.
        float result = 0;
        if (context == null || faceDetectionNet == null || features == null || features.isEmpty()) {
            return result;
        }

        Set<float[]> history = getStoredFloatSet(context, faceDatabaseKey());
        if (history != null && !history.isEmpty()) {
            // Every new vector is compared with every stored one and the best score wins, e.g.
            // scores 0.41, 0.88 and 0.63 give 0.88.
            for (float[] feature : features) {
                for (float[] cache : history) {
                    float score = faceDetectionNet.faceRecognitionSimilarity(feature, cache);
                    result = Math.max(result, score);
                }
            }

        }
        updateFaceDatabaseCache(context, faceDetectionNet, features, history);
        return result;
    }

    public static boolean updateFaceDatabase(Context context) {
        if (context == null) {
            return false;
        }

        Set<float[]> cacheFeatures = getStoredFloatSet(context, faceDatabaseCacheKey());
        if (cacheFeatures == null || cacheFeatures.isEmpty()) {
            return false;
        }

        return storeFloatSet(context, cacheFeatures, faceDatabaseKey());
    }


    private static void updateFaceDatabaseCache(
            Context context, FaceDetectionNet faceDetectionNet, Set<float[]> features, Set<float[]> history) {
        if (context == null || faceDetectionNet == null || features == null || features.isEmpty()) {
            return;
        }
        Set<float[]> cacheFeatures = new HashSet<>();
        // New features come first and the committed history last, so a new vector close to a
        // stored one is dropped below and the stored one is kept.
        List<float[]> faceList = new ArrayList<>(features);
        if (history != null && !history.isEmpty()) {
            faceList.addAll(history);
        }
        for (int i = 0; i < faceList.size(); i++) {
            float[] ref = faceList.get(i);
            boolean add = true;
            // Only later entries are compared, so the last of a group of near-duplicates survives:
            // for [A, B, C] with similarity(A, C) = 0.95, A is dropped and B and C are kept.
            for (int j = i + 1; j < faceList.size(); j++) {
                float[] target = faceList.get(j);
                float score = faceDetectionNet.faceRecognitionSimilarity(ref, target);
                if (score > THRESHOLD_UPDATE) {
                    add = false;
                    break;
                }
            }
            if (add) {
                if (cacheFeatures.size() < LIMIT_HISTORY_SIZE) {
                    cacheFeatures.add(ref);
                } else {
                    // Once 300 vectors are kept the scan stops, and the remaining entries, the
                    // tail of history, are not stored.
                    break;
                }
            }
        }
        // Replaces the whole cache value; an empty result writes nothing and the old cache stays.
        storeFloatSet(context, cacheFeatures, faceDatabaseCacheKey());
    }

    private static boolean storeFloatSet(Context context, Set<float[]> features, String key) {
        if (context == null || features == null || features.isEmpty()) {
            return false;
        }

        Set<String> stringSet = new HashSet<>();
        for (float[] array : features) {
            stringSet.add(floatsToStr(array));
        }

        // apply() writes asynchronously, so true means the value was queued, not that it reached
        // disk.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putStringSet(key, stringSet)
                .apply();

        return true;
    }

    private static Set<float[]> getStoredFloatSet(Context context, String key) {
        if (context == null) {
            return null;
        }

        Set<String> stringSet = PreferenceManager.getDefaultSharedPreferences(context).getStringSet(key, null);
        // Returns null rather than an empty set when nothing is stored under the key.
        if (stringSet == null || stringSet.isEmpty()) {
            return null;
        }

        Set<float[]> result = new HashSet<>();
        for (String str : stringSet) {
            result.add(strToFloats(str));
        }

        return result;
    }

    private static String faceDatabaseKey() {
        return generateKeyWithUser("face_database");
    }

    private static String faceDatabaseCacheKey() {
        return generateKeyWithUser("face_database_cache");
    }

    private static String floatsToStr(float[] floats) {
        if (floats == null || floats.length <= 0) {
            return null;
        }

        // Each value is followed by a comma, so [0.5, 1.0] becomes 0.5,1.0, with a trailing
        // separator.
        StringBuilder sb = new StringBuilder();
        for (float f : floats) {
            sb.append(f);
            sb.append(SEPARATOR);
        }

        return sb.toString();
    }

    private static float[] strToFloats(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }

        // split drops trailing empty pieces, so 0.5,1.0, parses back to two values, and an empty
        // piece in the middle leaves 0 at that position.
        String[] strArray = str.split(SEPARATOR);
        if (strArray.length <= 0) {
            return null;
        }

        float[] result = new float[strArray.length];
        for (int i = 0; i < strArray.length; ++i) {
            if (!TextUtils.isEmpty(strArray[i])) {
                result[i] = Float.parseFloat(strArray[i]);
            }
        }

        return result;
    }

    /**
     * Appends a slash and the logged-in person's user id to the key; with no such user, all
     * accounts share the bare key.
     */
    private static String generateKeyWithUser(String key) {
        User user = CourierSDK.instance().accountService().userInfo("type_session_person");
        if (user != null && !TextUtils.isEmpty(user.getUserId())) {
            key += "/" + user.getUserId();
        }
        return key;
    }
}

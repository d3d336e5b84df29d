/*
 * Builds a SpannableString from a description in which each placeholder substring is drawn as an
 * inline drawable, looked up by resource name. Each map entry is handled on its own: a missing
 * resource or an exception skips only that entry. The underlying text is never changed; images are
 * only laid over it as spans.
 */
package com.milavan.task.popup;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import java.util.Map;

public class ImageReplacer {

    public static SpannableString replacePlaceholdersWithImages(Context context, String text, Map<String, String> drawableNames) {
        SpannableString spannableString = new SpannableString(text);

        if (drawableNames == null || drawableNames.isEmpty()) {
            return spannableString;
        }

        // 定义图片大小
        int imageWidth = 55;

        // Entries are applied in map iteration order, and each placeholder is searched in the full
        // unchanged text.
        for (Map.Entry<String, String> entry : drawableNames.entrySet()) {
            String placeholder = entry.getKey();
            String drawableName = entry.getValue();

            try {
                // 通过资源名称获取资源 ID
                int resourceId = context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());

                // 检查资源 ID 是否有效
                if (resourceId == 0) {
                    continue; // 资源不存在
                }

                // 加载 Drawable
                Drawable drawable = ContextCompat.getDrawable(context, resourceId);

                if (drawable != null) {
                    // 保持宽高比并设置边界
                    float aspectRatio = (float) drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight();
                    // Width is fixed at 55 px and the height follows the intrinsic ratio: a 110 by
                    // 50 drawable gives a ratio of 2.2 and bounds of 55 by 25.
                    drawable.setBounds(0, 0, imageWidth, (int) (imageWidth / aspectRatio));

                    // 替换所有占位符
                    int startIndex = spannableString.toString().indexOf(placeholder);
                    while (startIndex != -1) {
                        // 创建 ImageSpan，每处占位符各用一个
                        ImageSpan imageSpan = null;
                        // ALIGN_CENTER exists only from Android Q, so older systems fall back to
                        // baseline alignment.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_CENTER);
                        } else {
                            imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
                        }
                        int endIndex = startIndex + placeholder.length();
                        spannableString.setSpan(imageSpan, startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        // The search resumes at the end of the current match, so matches never
                        // overlap: placeholder "##" in "####" spans positions 0–2 and then 2–4.
                        startIndex = spannableString.toString().indexOf(placeholder, endIndex);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return spannableString;
    }
}

/*
 * Static helpers that copy plain text to the system clipboard, read text from it and clear it,
 * through a Context the caller supplies.
 */
package com.milavan.wireless.hybridx.framework.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtil {

    /**
     * Returns false instead of throwing when the context is null or the clipboard service cannot
     * be used.
     */
    public static boolean copy(Context context, String text) {
        try {
            ClipboardManager clipboardManager = (ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText(null, text);
            clipboardManager.setPrimaryClip(clipData);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns the first clip item coerced to text, or null when there is no clip or it has no
     * items; unlike copy, this method does not catch exceptions.
     */
    public static String get(Context context) {
        String text = null;

        ClipboardManager clipboardManager = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        if(clipboardManager != null){
            ClipData clipData = clipboardManager.getPrimaryClip();
            if(clipData != null && clipData.getItemCount() > 0){
                ClipData.Item item = clipData.getItemAt(0);
                if(item != null){
                    CharSequence sequence =  item.coerceToText(context);
                    if(sequence != null){
                        text = sequence.toString();
                    }
                }
            }
        }

        return text;
    }

    public static boolean clear(Context context) {
        boolean clear = false;

        ClipboardManager clipboardManager = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        if(clipboardManager != null){
            try{
                // Sets the current primary clip again before clearing the text with the older
                // setText call; any exception leaves the result false.
                ClipData clipData = clipboardManager.getPrimaryClip();
                clipboardManager.setPrimaryClip(clipData);
                clipboardManager.setText(null);
                clear = true;
            }catch(Exception e){
            }
        }

        return clear;
    }
}

package com.milavan.wireless.im.ui.emoticon;

import com.milavan.wireless.im.ui.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The base emoticon set, keyed by "/:" keys.
 */
public class EmoticonFactory {

    private final Map<String, Emoticon> baseEmoticons = new LinkedHashMap<>();
    private int minKeyLength = Integer.MAX_VALUE;
    private int maxKeyLength = 0;

    private EmoticonFactory() {
        add("/:smile", R.drawable.im_emoticon_smile);
        add("/:laugh", R.drawable.im_emoticon_laugh);
        add("/:sad", R.drawable.im_emoticon_sad);
        add("/:cry", R.drawable.im_emoticon_cry);
        add("/:angry", R.drawable.im_emoticon_angry);
        add("/:wow", R.drawable.im_emoticon_wow);
        add("/:ok", R.drawable.im_emoticon_ok);
        add("/:heart", R.drawable.im_emoticon_heart);
    }

    public static EmoticonFactory getInstance() {
        return Holder.INSTANCE;
    }

    private void add(String key, int resId) {
        baseEmoticons.put(key, new Emoticon(key, resId));
        minKeyLength = Math.min(minKeyLength, key.length());
        maxKeyLength = Math.max(maxKeyLength, key.length());
    }

    public List<Emoticon> getBaseEmoticons() {
        return Collections.unmodifiableList(new ArrayList<>(baseEmoticons.values()));
    }

    public boolean isBaseEmoticon(String key) {
        return baseEmoticons.containsKey(key);
    }

    /**
     * The picture of the key, or 0 for an unknown key.
     */
    public int getBaseEmoticonResId(String key) {
        Emoticon emoticon = baseEmoticons.get(key);
        return emoticon == null ? 0 : emoticon.getResId();
    }

    public int getMinBaseEmoticonKeyLength() {
        return minKeyLength;
    }

    public int getMaxBaseEmoticonKeyLength() {
        return maxKeyLength;
    }

    private static class Holder {
        private static final EmoticonFactory INSTANCE = new EmoticonFactory();
    }
}

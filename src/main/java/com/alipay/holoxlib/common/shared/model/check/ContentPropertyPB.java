/*
 * Carries the content to be checked as a Wire protobuf message: one text, a text list, a URL list
 * and ContentAddressPB lists for pictures, videos and audios. Five of the six fields are repeated.
 * fillTagValue stores those through immutableCopyOf and the copy constructor through copyOf, while
 * text is assigned directly. equals and hashCode cover every field, and the hash is cached in the
 * inherited hashCode field on first use, so the lists should be set before hashing.
 */
package com.alipay.holoxlib.common.shared.model.check;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * 待识别的内容属性
 * 
 */
public final class ContentPropertyPB extends Message {

    /**
     * Tag 1 is the only scalar and tags 2 to 6 are repeated fields. fillTagValue's literal case
     * labels must match these numbers.
     */
    public static final int TAG_TEXT = 1;
    public static final int TAG_TEXTLIST = 2;
    public static final int TAG_URLS = 3;
    public static final int TAG_PICTURES = 4;
    public static final int TAG_VIDEOS = 5;
    public static final int TAG_AUDIOS = 6;

    /** 文本 */
    @ProtoField(tag = TAG_TEXT, type = Message.Datatype.STRING)
    public String text;

    /** 文本列表 */
    @ProtoField(tag = TAG_TEXTLIST, label = Message.Label.REPEATED, type = Message.Datatype.STRING)
    public List<String> textList;

    /** url列表 */
    @ProtoField(tag = TAG_URLS, label = Message.Label.REPEATED, type = Message.Datatype.STRING)
    public List<String> urls;

    /** 图片列表 */
    @ProtoField(tag = TAG_PICTURES, label = Message.Label.REPEATED)
    public List<ContentAddressPB> pictures;

    /** 视频列表 */
    @ProtoField(tag = TAG_VIDEOS, label = Message.Label.REPEATED)
    public List<ContentAddressPB> videos;

    /** 音频列表 */
    @ProtoField(tag = TAG_AUDIOS, label = Message.Label.REPEATED)
    public List<ContentAddressPB> audios;

    /**
     * text is assigned by reference and each of the five lists passes through copyOf. A null src
     * returns a message with every field null.
     */
    public ContentPropertyPB(ContentPropertyPB src) {
        super();
        if (src == null) {
            return;
        }
        text = src.text;
        textList = copyOf(src.textList);
        urls = copyOf(src.urls);
        pictures = copyOf(src.pictures);
        videos = copyOf(src.videos);
        audios = copyOf(src.audios);
    }

    public ContentPropertyPB() {
        super();
    }

    /**
     * A non-List value for tags 2 to 6 throws ClassCastException. The element type is not checked
     * by the cast because generics are erased at run time.
     */
    public final ContentPropertyPB fillTagValue(int tag, Object value) {
        switch (tag) {
        case 1:
            text = (String) value;
            break;
        case 2:
            textList = immutableCopyOf((List<String>) value);
            break;
        case 3:
            urls = immutableCopyOf((List<String>) value);
            break;
        case 4:
            pictures = immutableCopyOf((List<ContentAddressPB>) value);
            break;
        case 5:
            videos = immutableCopyOf((List<ContentAddressPB>) value);
            break;
        case 6:
            audios = immutableCopyOf((List<ContentAddressPB>) value);
            break;
        }
        return this;
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof ContentPropertyPB)) {
            return false;
        }

        ContentPropertyPB msg = (ContentPropertyPB) obj;

        return equals(text, msg.text) && equals(textList, msg.textList) && equals(urls, msg.urls)
               && equals(pictures, msg.pictures) && equals(videos, msg.videos) && equals(audios, msg.audios);
    }

    public final int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // Each null list adds 1, so a message with all fields null hashes through 0, 1, 38,
            // 1407, 52060 to 1926221. Because that value is nonzero it is cached, and a message
            // holding only empty lists gets the same value.
            result = text != null ? text.hashCode() : 0;
            result = result * 37 + (textList != null ? textList.hashCode() : 1);
            result = result * 37 + (urls != null ? urls.hashCode() : 1);
            result = result * 37 + (pictures != null ? pictures.hashCode() : 1);
            result = result * 37 + (videos != null ? videos.hashCode() : 1);
            result = result * 37 + (audios != null ? audios.hashCode() : 1);
            hashCode = result;
        }
        return result;
    }

    /**
     * No constructor here assigns these defaults. The Collections.emptyList values throw
     * UnsupportedOperationException if modified.
     */
    public static final String DEFAULT_TEXT = "";
    public static final List<String> DEFAULT_TEXTLIST = Collections.emptyList();
    public static final List<String> DEFAULT_URLS = Collections.emptyList();
    public static final List<ContentAddressPB> DEFAULT_PICTURES = Collections.emptyList();
    public static final List<ContentAddressPB> DEFAULT_VIDEOS = Collections.emptyList();
    public static final List<ContentAddressPB> DEFAULT_AUDIOS = Collections.emptyList();

}

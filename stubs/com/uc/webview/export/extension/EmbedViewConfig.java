package com.uc.webview.export.extension;

/** Stand-in for the third-party web kernel's description of an embedded view (id, type, size). */
public class EmbedViewConfig {
    public int mEmbedViewID;
    public String mType;
    public int mWidth;
    public int mHeight;

    @Override
    public String toString() {
        return "EmbedViewConfig{id=" + mEmbedViewID + ", type=" + mType + ", " + mWidth + "x" + mHeight + "}";
    }

    /** The params the page gave the embedded view ("id", "type", ...). */
    public java.util.Map<String, String> mObjectParam;
}

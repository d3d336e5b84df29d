/*
 * Shows an HTML string as styled text inside a Cube component and reports its size to the layout
 * engine. createView applies the component data through updateComponentData, and sizeOfView
 * measures the text. Both parse the HTML with RichText.fromHtml using the same flags and image
 * getter. sizeOfView sets the width and text on this same view, so measuring also changes what it
 * displays.
 */
package com.alipay.mobile.beehive.antui.richtext.cube;

import android.content.Context;
import android.graphics.Color;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.beehive.antui.richtext.CssStyleUtil;
import com.alipay.mobile.beehive.antui.richtext.RichText;
import com.alipay.mobile.beehive.antui.richtext.RichTextImageGetter;
import com.antfin.cube.cubecore.component.CKComponentUtils;
import com.antfin.cube.platform.component.ICKComponentProtocol;

import java.util.Map;

public class CubeRichTextView extends AUTextView implements ICKComponentProtocol {
    public static float DEFAULT_FONT_SIZE = -1;
    public static final String TAG = "RichText";
    /**
     * Shared by sizeOfView and updateComponentData, so both parse the HTML with the same image
     * handling.
     */
    private RichText.ImageGetter imageGetter = new RichTextImageGetter(this);

    public static final int CUBE_HTML_FLAGS = 319;

    public CubeRichTextView(Context context) {
        super(context);
        Log.i(TAG, "创建CubeRichTextView.");
    }

    @Override
    public View createView(Map<String, Object> compData, View parentView, int nodeIndex, int componentType) {
        // Null data yields no view; otherwise the data is applied and this instance itself is
        // returned as the component's view.
        if (compData == null) {
            return null;
        }
        updateComponentData(compData);
        return this;
    }

    @Override
    public float[] sizeOfView(Object context, Map<String, String> compAttr, Map<String, Object> compData, int fixedWidth, int fixedHeight) {
        String fontSize = compAttr.get("fontSize");
        if (!TextUtils.isEmpty(fontSize)) {
            // The attribute font size is converted to pixels and set before measuring, so the
            // height reflects that size.
            this.setTextSize(TypedValue.COMPLEX_UNIT_PX, CKComponentUtils.getPixelValue(fontSize));
        }
        String text = (String) compData.get("text");
        float height = 0;

        // Empty or null text skips measuring; for example, fixedWidth 300 returns {300, 0}.
        if (!TextUtils.isEmpty(text)) {
            Spanned spanned = RichText.fromHtml(text, CUBE_HTML_FLAGS, imageGetter, null);
            this.setWidth(fixedWidth);
            this.setText(spanned);

            // The width is fixed at exactly fixedWidth and the height is unspecified, so the
            // measured height is what the wrapped text needs at that width.
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(fixedWidth, View.MeasureSpec.EXACTLY);
            int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            this.measure(widthMeasureSpec, heightMeasureSpec);
            height = this.getMeasuredHeight();
        }

        return new float[] {fixedWidth, height};
    }

    @Override
    public void updateComponentData(Map<String, Object> compData) {
        //自行解析compData里面各项值
        String text;
        if (compData == null) {
            Log.i(TAG, "数据为空.");
            return;
        }
        // Without an attrs entry nothing changes, not even the style.
        Object compAttr = compData.get("attrs");
        if (compAttr == null) {
            return;
        }
        Map<String, Object> attrData = compData;
        // Styles are read from the top-level data under "styles", not from attrs; a missing
        // fontSize keeps the current size.
        Map<String, String> styleData = (Map<String, String>)attrData.get("styles");
        if (styleData != null && styleData.get("fontSize") != null) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, CKComponentUtils.getPixelValue(styleData.get("fontSize")));
        }
        // Reset on every update, so an earlier color does not remain when the new styles omit
        // color.
        setTextColor(Color.BLACK);
        if (styleData != null && styleData.get("color") != null) {
            setTextColor(CssStyleUtil.parseColor(styleData.get("color")));
        }
        Map<String, String> map = (Map<String, String>)compAttr;
        if (map.get("text") != null) {
            text = map.get("text");
        } else {
            text = "";
        }
        Log.i(TAG, "更新RichText：" + text);
        // Only non-empty text is parsed as HTML; absent text clears the view with a plain empty
        // string.
        if (text.length() > 0) {
            setText(RichText.fromHtml(text, CUBE_HTML_FLAGS, imageGetter, null));
        } else {
            setText(text);
        }
    }

    @Override
    public void onActivityCreate() {

    }

    @Override
    public void onActivityDestroy() {

    }

    @Override
    public void onActivityStart() {

    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public void reset() {

    }

    /**
     * This view reports itself as not reusable, and the lifecycle hooks around it do nothing.
     */
    @Override
    public boolean canReuse() {
        return false;
    }

    @Override
    public void destroy() {

    }

    @Override
    public boolean onActivityBack() {
        return false;
    }
}

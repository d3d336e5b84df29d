/*
 * Static builders for TagView.Style presets. Each one fills a new Style with colours looked up by
 * resource id through DisplayUtil.getColor, and with sizes converted from dp to pixels. The
 * isSelect flag switches between the main-colour palette and the unselected palette. applyStyle
 * does not build a new Style: it recolours the Style a CNTag already holds, so the sizes set by
 * the builder that made it stay the same.
 */
package com.milavan.component.ui.tags;

import com.milavan.component.R;
import com.milavan.foundation.bean.CNTag;
import com.milavan.foundation.bean.TagView;
import com.milavan.foundation.util.DisplayUtil;

public class TagStyleFactory {
    /**
     * textColor is a colour resource id that is passed to getColor, not a colour value. The border
     * takes the background colour and has zero width, so no border shows.
     */
    public static TagView.Style itemTag(int textColor) {
        TagView.Style style = new TagView.Style();
        style.borderColor = DisplayUtil.getColor(R.color.bg_light);
        style.textColor = DisplayUtil.getColor(textColor);
        style.backgroundColor = DisplayUtil.getColor(R.color.bg_light);
        style.borderWidth = 0;
        style.textSize = DisplayUtil.dip2px(12);
        style.paddingH = DisplayUtil.dip2px(6);
        style.paddingV = DisplayUtil.dip2px(2);
        style.borderRadius = DisplayUtil.dip2px(4);
        style.spaceImageText = DisplayUtil.dip2px(4);
        style.imgLeft = true;
        return style;
    }

    /**
     * borderColor is not set, so it keeps the Style's default. Only the text and background
     * colours depend on isSelect.
     */
    public static TagView.Style phoneTag(boolean isSelect) {
        TagView.Style style = new TagView.Style();
        style.textColor = DisplayUtil.getColor(isSelect ? R.color.dwd_main_color : R.color.un_select);
        style.backgroundColor = DisplayUtil.getColor(isSelect ? R.color.bg_light : R.color.bg_light_gray);
        style.borderWidth = 0;
        style.textSize = DisplayUtil.dip2px(8);
        style.paddingH = DisplayUtil.dip2px(2);
        style.paddingV = DisplayUtil.dip2px(3);
        style.borderRadius = DisplayUtil.dip2px(3);
        style.spaceImageText = 0;
        style.imgLeft = false;
        return style;
    }
    /**
     * Selected: main-colour border and text on a light background. Unselected: grey text on white,
     * with a white border that blends into the background.
     */
    public static TagView.Style tab(boolean isSelect) {
        TagView.Style style = new TagView.Style();
        style.borderColor = DisplayUtil.getColor(isSelect ? R.color.dwd_main_color : R.color.white);
        style.textColor = DisplayUtil.getColor(isSelect ? R.color.dwd_main_color : R.color.un_select);
        style.backgroundColor = DisplayUtil.getColor(isSelect ? R.color.bg_light : R.color.white);
        style.borderWidth = DisplayUtil.dip2px(1);
        style.textSize = DisplayUtil.dip2px(13);
        style.paddingH = DisplayUtil.dip2px(12);
        style.paddingV = DisplayUtil.dip2px(6);
        style.borderRadius = -1;
        style.spaceImageText = 0;
        style.imgLeft = false;
        return style;
    }

    /**
     * The background is transparent in both states, so only the border and text colours show
     * whether the button is selected.
     */
    public static TagView.Style btn(boolean isSelect) {
        TagView.Style style = new TagView.Style();
        style.borderColor = DisplayUtil.getColor(isSelect ? R.color.dwd_main_color : R.color.white);
        style.textColor = DisplayUtil.getColor(isSelect ? R.color.dwd_main_color : R.color.un_select);
        style.backgroundColor = DisplayUtil.getColor(R.color.transparent);
        style.borderWidth = DisplayUtil.dip2px(1);
        style.textSize = DisplayUtil.dip2px(13);
        style.paddingH = DisplayUtil.dip2px(3);
        style.paddingV = DisplayUtil.dip2px(6);
        style.borderRadius = DisplayUtil.dip2px(5);
        style.spaceImageText = 0;
        style.imgLeft = false;
        return style;
    }

    /**
     * Changes the tag's existing Style in place, so the tag must already hold a non-null Style. It
     * sets the same three colours that tab and picker use and changes nothing else.
     */
    public static void applyStyle(CNTag tag) {
        boolean isSelect = tag.isSelected();
        TagView.Style style = tag.getStyle();
        style.borderColor = DisplayUtil.getColor(isSelect ? R.color.dwd_main_color : R.color.white);
        style.textColor = DisplayUtil.getColor(isSelect ? R.color.dwd_main_color : R.color.un_select);
        style.backgroundColor = DisplayUtil.getColor(isSelect ? R.color.bg_light : R.color.white);
    }

    /**
     * Uses the same colours as tab, with wider padding: 30 dp horizontal and 9 dp vertical.
     */
    public static TagView.Style picker(boolean isSelect) {
        TagView.Style style = new TagView.Style();
        style.borderColor = DisplayUtil.getColor(isSelect ? R.color.dwd_main_color : R.color.white);
        style.textColor = DisplayUtil.getColor(isSelect ? R.color.dwd_main_color : R.color.un_select);
        style.backgroundColor = DisplayUtil.getColor(isSelect ? R.color.bg_light : R.color.white);
        style.borderWidth = DisplayUtil.dip2px(1);
        style.textSize = DisplayUtil.dip2px(13);
        style.paddingH = DisplayUtil.dip2px(30);
        style.paddingV = DisplayUtil.dip2px(9);
        style.borderRadius = -1;
        style.spaceImageText = 0;
        style.imgLeft = false;
        return style;
    }
}

/*
 * Key-value label row with fastjson field names, so it can be parsed from the JSON keys name,
 * value, value_color, url and margin_top. equals and hashCode cover all five fields, and equals
 * also requires the exact same class.
 */
package com.milavan.sdk.user.profile.multitype;

import com.alibaba.fastjson.annotation.JSONField;

public class LabelItem {

    @JSONField(name = "name")
    public String name;

    @JSONField(name = "value")
    public String value;

    @JSONField(name = "value_color")
    public String valueColor;

    @JSONField(name = "url")
    public String url;

    /**
     * Maps margin_top; when true, LabelItemViewProvider shows the row's gap view.
     */
    @JSONField(name = "margin_top")
    public boolean marginTop;

    public LabelItem() {
    }

    public LabelItem(String name, String value, String valueColor, String url) {
        this.name = name;
        this.value = value;
        this.valueColor = valueColor;
        this.url = url;
    }

    public LabelItem(String name, String value, String valueColor, String url, boolean marginTop) {
        this.name = name;
        this.value = value;
        this.valueColor = valueColor;
        this.url = url;
        this.marginTop = marginTop;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // getClass is used rather than instanceof, so a MoneyLabelItem never equals a LabelItem,
        // even with identical fields.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        LabelItem that = (LabelItem) o;

        if (marginTop != that.marginTop) {
            return false;
        }
        // Null-safe comparison: two null fields count as equal, while null and non-null do not.
        if (name != null ? !name.equals(that.name) : that.name != null) {
            return false;
        }
        if (value != null ? !value.equals(that.value) : that.value != null) {
            return false;
        }
        if (valueColor != null ? !valueColor.equals(that.valueColor) : that.valueColor
                != null) {
            return false;
        }
        return url != null ? url.equals(that.url) : that.url == null;
    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier hash in field order, with marginTop adding 1 or 0 last; all
        // strings null and marginTop true gives 1.
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (value != null ? value.hashCode() : 0);
        result = 31 * result + (valueColor != null ? valueColor.hashCode() : 0);
        result = 31 * result + (url != null ? url.hashCode() : 0);
        result = 31 * result + (marginTop ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "KeyValueItem {" +
                "name='" + name + '\'' +
                ", value='" + value + '\'' +
                ", valueColor='" + valueColor + '\'' +
                ", url='" + url + '\'' +
                ", marginTop=" + marginTop +
                '}';
    }
}

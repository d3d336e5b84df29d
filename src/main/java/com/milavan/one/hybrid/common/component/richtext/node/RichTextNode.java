package com.milavan.one.hybrid.common.component.richtext.node;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One node of a rich text: its "value" text, its "style" and "attr", and its "children", which
 * follow its own text. A rich text is a JSON array of such nodes, each of a "type" that has a
 * creator; nodes of other types are left out.
 */
public abstract class RichTextNode {

    private static final String TYPE = "type";
    private static final String STYLE = "style";
    private static final String ATTR = "attr";
    private static final String CHILDREN = "children";
    private static final String VALUE = "value";
    private static final String COLOR = "color";
    private static final int MAX_PRIORITY = Spanned.SPAN_PRIORITY >> Spanned.SPAN_PRIORITY_SHIFT;

    private static final Map<String, RichTextNodeCreator> creators = new HashMap<>();

    static {
        creators.put(SpanNode.NODE_TYPE, new SpanNode.SpanNodeCreator());
        creators.put(ANode.NODE_TYPE, new ANode.ANodeCreator());
    }

    protected final Context mContext;
    protected final String mInstanceId;
    protected Map<String, Object> style;
    protected Map<String, Object> attr;
    protected List<RichTextNode> children;

    protected RichTextNode(Context context, String instanceId) {
        mContext = context;
        mInstanceId = instanceId;
    }

    /**
     * The spanned text of a rich text; a value that is not a JSON array of nodes shows as it is.
     */
    public static Spanned parse(Context context, String instanceId, String text) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (TextUtils.isEmpty(text)) {
            return builder;
        }
        JSONArray nodes;
        try {
            Object parsed = JSON.parse(text);
            if (!(parsed instanceof JSONArray)) {
                return builder.append(text);
            }
            nodes = (JSONArray) parsed;
        } catch (RuntimeException e) {
            return builder.append(text);
        }
        for (RichTextNode node : createNodes(context, instanceId, nodes)) {
            builder.append(node.toSpan(1));
        }
        return builder;
    }

    /**
     * Spans are drawn from the highest priority down, each over the one before; a deeper level
     * gets a lower priority, so a node's style shows over that of the nodes around it and level 0
     * (the whole text's) under all of them.
     */
    public static int createSpanFlag(int level) {
        int priority = Math.max(0, MAX_PRIORITY - level);
        return Spanned.SPAN_INCLUSIVE_EXCLUSIVE | (priority << Spanned.SPAN_PRIORITY_SHIFT);
    }

    private static List<RichTextNode> createNodes(Context context, String instanceId, JSONArray array) {
        List<RichTextNode> nodes = new ArrayList<>();
        if (array == null) {
            return nodes;
        }
        for (int i = 0; i < array.size(); i++) {
            JSONObject json = array.getJSONObject(i);
            if (json == null) {
                continue;
            }
            RichTextNodeCreator creator = creators.get(json.getString(TYPE));
            if (creator == null) {
                continue;
            }
            RichTextNode node = creator.createRichTextNode(context, instanceId);
            node.style = json.getJSONObject(STYLE);
            node.attr = json.getJSONObject(ATTR);
            node.children = createNodes(context, instanceId, json.getJSONArray(CHILDREN));
            nodes.add(node);
        }
        return nodes;
    }

    private Spannable toSpan(int level) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (attr != null && attr.get(VALUE) != null) {
            builder.append(attr.get(VALUE).toString());
        }
        for (RichTextNode child : children) {
            builder.append(child.toSpan(level + 1));
        }
        if (builder.length() > 0) {
            List<Object> spans = new ArrayList<>();
            addSpans(spans);
            for (Object span : spans) {
                builder.setSpan(span, 0, builder.length(), createSpanFlag(level));
            }
        }
        return builder;
    }

    /**
     * The spans over this node's text; a node adds its own kind after the style's.
     */
    protected void addSpans(List<Object> spans) {
        if (style != null && style.get(COLOR) != null) {
            try {
                spans.add(new ForegroundColorSpan(Color.parseColor(style.get(COLOR).toString())));
            } catch (IllegalArgumentException e) {
                // an unknown colour leaves the text's own
            }
        }
    }

    protected String getAttr(String key) {
        Object value = attr == null ? null : attr.get(key);
        return value == null ? null : value.toString();
    }
}

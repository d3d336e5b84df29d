/*
 * A DinamicX widget node that renders a TaskCollectionView from template attributes. The engine
 * passes attributes to onSetListAttribute and onSetStringAttribute, which compare each long key
 * with the constants declared here and store images, text and textColor. onClone copies those
 * fields into a cloned node. onRenderView converts the images array into RewardBean objects with
 * Gson and hands them, along with the text, to the view. Keys that match none of the constants
 * fall through to the text-view base class.
 */
package com.milavan.cs.cubex.view;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.milavan.cs.cubex.expand.RewardBean;
import com.milavan.cs.cubex.expand.TaskCollectionView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taobao.android.dinamicx.widget.DXTextViewWidgetNode;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

import java.util.List;

/**
 * 此类为动态化实体组件类,走的是原先DinamicX机制进行注册
 */
public class DXCNBGXTaskCollectionViewWidgetNode extends DXTextViewWidgetNode {

    public static final String TAG = "Task_Collection_View";

    /**
     * The setters below store a value only when its key equals one of these constants; any other
     * key goes to the superclass.
     */
    public static final long DXCNBGXTASKCOLLECTIONVIEW_CNBGXTASKCOLLECTIONVIEW = -6770325125031791677L;
    public static final long DXCNBGXTASKCOLLECTIONVIEW_TEXT = 38178040921L;
    public static final long DXCNBGXTASKCOLLECTIONVIEW_IMAGES = 9421717623643260L;
    public static final long DXCNBGXTASKCOLLECTIONVIEW_TEXTCOLOR = 5737767606580872653L;

    /**
     * This build method and the nested Builder both return a fresh, empty node; its attributes are
     * filled later by the setters or by onClone.
     */
    @Override
    public DXWidgetNode build(Object o) {
        return new DXCNBGXTaskCollectionViewWidgetNode();
    }

    private JSONArray images;
    private String text;
    private String textColor;

    //克隆
    @Override
    public void onClone(DXWidgetNode dxWidgetNode, boolean isDeeper) {
        // A null node, or a node of another type, is ignored before super.onClone runs, so nothing
        // at all is copied in that case.
        if (dxWidgetNode == null || !(dxWidgetNode instanceof DXCNBGXTaskCollectionViewWidgetNode)) {
            return;
        }
        super.onClone(dxWidgetNode, isDeeper);

        DXCNBGXTaskCollectionViewWidgetNode node = (DXCNBGXTaskCollectionViewWidgetNode) dxWidgetNode;
        // The fields are copied by reference, so the clone shares the same images JSONArray with
        // the source node.
        this.images = node.images;
        this.text= node.text;
        this.textColor = node.textColor;
    }

    @Override
    protected View onCreateView(Context context) {
        return new TaskCollectionView(context);
    }

    @Override
    protected void onRenderView(Context context, View view) {
        super.onRenderView(context, view);
        if (view instanceof TaskCollectionView) {
            // When there are no images the view is not populated at all, so text alone never
            // reaches initData.
            if (images == null || images.size() == 0) {
                return;
            }
            TaskCollectionView pictureView = (TaskCollectionView) view;

            // The fastjson array is written out as a JSON string and parsed again by Gson into a
            // typed list. The anonymous TypeToken subclass keeps the generic element type.
            List<RewardBean> list = new Gson().fromJson(images.toJSONString(), new TypeToken<List<RewardBean>>() {}.getType());
            pictureView.setRewardList(list);
            // The reward list is set first; initData then receives the parent widget node and the
            // text.
            pictureView.initData(this.getParentWidget(), text);
        }
    }

    @Override
    protected void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
    }

    // 支持控制控件大小变化，不支持业务上大小动态变化
    @Override
    protected void onMeasure(int specWidth, int specHeight) {
        super.onMeasure(specWidth, specHeight);
        // The size is read from each spec and resolved against that same spec, so the measured
        // size follows the spec, not the content.
        int width = DXMeasureSpec.getSize(specWidth);
        int height = DXMeasureSpec.getSize(specHeight);
        setMeasuredDimension(resolveSize(width, specWidth), resolveSize(height, specHeight));
    }

    /**
     * Builder handed to the engine, for example through DXBizEngine.registerWidget, so that it can
     * create instances of this node.
     */
    public static class Builder implements IDXBuilderWidgetNode {

        @Override
        public DXWidgetNode build(Object o) {
            return new DXCNBGXTaskCollectionViewWidgetNode();
        }
    }

    @Override
    protected void onSetListAttribute(long key, JSONArray value) {
        if (key == DXCNBGXTASKCOLLECTIONVIEW_IMAGES) {
            images = value;
        } else {
            super.onSetListAttribute(key, value);
        }
    }

    @Override
    protected void onSetStringAttribute(long key, String value) {
        if (key == DXCNBGXTASKCOLLECTIONVIEW_TEXT) {
            text = value;
        } else if(key == DXCNBGXTASKCOLLECTIONVIEW_TEXTCOLOR) {
            textColor = value;
        } else {
            super.onSetStringAttribute(key, value);
        }
    }
}

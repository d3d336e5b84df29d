/*
 * String constants for the values a server protocol uses: node kinds (page or node), page models,
 * the group control type, visibility, positioning, and flex layout settings. They are grouped into
 * nested types so callers can compare parsed strings against names such as Visibility.GONE instead
 * of literals.
 */
package com.milavan.wireless.sdk.platform.protocol.data.constant;

/**
 * 协议数据的常量定义
 *
 */
public class BeanConstant {

    /**
     * 节点类型定义
     */
    public @interface ProtocolType {
        /**
         * ProtocolType is an annotation type, but its members still act as plain constants: fields
         * declared in an annotation type are implicitly public static final, just as in an
         * interface.
         */
        String PAGE = "page";
        String NODE = "node";
    }

    /**
     * Page的model类型
     */
    public interface Model {
        /**
         * The members of these nested interfaces are implicitly public static final, so each is a
         * compile-time constant usable in switch cases.
         */
        String FRAME = "frame";
        String COMPONENT = "component";
        String LINEAR = "linear";
    }

    /**
     * 控件类型: group
     */
    public interface Type {
        String GROUP = "group";
    }

    /**
     * 可见性
     */
    public interface Visibility {
        /**
         * These three strings are the visibility states a parsed value is matched against.
         */
        String VISIBLE = "visible";
        String INVISIBLE = "invisible";
        String GONE = "gone";
    }

    /**
     * 位置定义
     */
    public interface Position {
        /**
         * The relative and absolute strings are the two position modes a parsed value is matched
         * against.
         */
        String RELATIVE = "relative";
        String ABSOLUTE = "absolute";
    }

    /**
     * flex 布局方向
     */
    public interface FlexDirection {
        //水平，元素按照从左到右的顺序排列
        String ROW = "row";
        //水平，元素按照从右到左的顺序排列
        String ROW_REVERSE = "row-reverse";
        //垂直，元素按照从上到下的顺序排列
        String COLUMN = "column";
        //垂直，元素按照从下到上的顺序排列
        String COLUMN_REVERSE = "column-reverse";
    }

    /**
     * flex-wrap定义
     */
    public interface FlexWrap {

        //元素排列为一行（单行）
        String NOWRAP = "nowrap";
        //元素会换行（多行）
        String WRAP = "wrap";
        //元素会换行（多行），并按相反顺序
        String WRAP_REVERSE = "wrap-reverse";

    }

    /**
     * justify-content 定义
     */
    public interface JustifyContent {

        //项目向左对齐，这是默认值。
        String FLEX_START = "flex-start";
        //项目向右对齐
        String FLEX_END = "flex-end";
        //项目沿中心线向两边对齐
        String CENTER = "center";
        //项目对齐行首
        String LEFT = "left";
        //项目对齐行尾
        String RIGHT = "right";
        //项目位于各行之间留有空白的容器内
        String SPACE_BETWEEN = "space-between";
        //项目位于各行之前、之间、之后都留有空白的容器内
        String SPACE_AROUND = "space-around";

    }

    /**
     * align-items定义
     */
    public interface AlignItems {

        //容器的项目按起点位置对齐
        String FLEX_START = "flex-start";
        //容器的项目按终点位置对齐
        String FLEX_END = "flex-end";
        //容器的项目居中对齐
        String CENTER = "center";
        //项目对齐行首
        String LEFT = "left";
        //项目对齐行尾
        String RIGHT = "right";
        //容器的项目被拉伸以匹配线条
        String STRETCH = "stretch";

    }


}

/* Stand-in for the Weex 2 (MUS) render engine: one node of the rendered tree. */
package com.taobao.android.weex_framework.ui;

public interface INode {
    int getNodeId();
}

package com.alibaba.ariver.kernel.api.node;

/** Stand-in for the mini-app kernel's runtime node (app, page) tree. */
public interface Node {
    Node getParentNode();

    long getNodeId();

    /** Walks up from this node to the first one of the given type. */
    default <T extends Node> T bubbleFindNode(Class<T> type) {
        Node node = this;
        while (node != null) {
            if (type.isInstance(node)) {
                return type.cast(node);
            }
            node = node.getParentNode();
        }
        return null;
    }
}

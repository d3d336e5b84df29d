package com.alibaba.ariver.kernel.api.node;

/** Stand-in for the mini-app kernel's node that holds data objects keyed by their class. */
public interface DataNode extends Node {
    <T> T getData(Class<T> clazz);

    /** The node's object of the class; with create, a new one is made (no-arg constructor) and kept when absent. */
    <T> T getData(Class<T> clazz, boolean create);

    <T> void setData(Class<T> clazz, T data);

    /** How many child nodes (pages of an app, embedded pages of a page) the node has. */
    int getChildCount();
}
